/* Stand-in for the common library's disk cache: one file per key in the given directory; no size limit is enforced. */
package com.baijiahulian.common.cache.disk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskCacheV2 {

    private final File dir;

    private DiskCacheV2(File dir) {
        this.dir = dir;
    }

    public static DiskCacheV2 create(File dir, int appVersion, int maxSize) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create cache directory " + dir);
        }
        return new DiskCacheV2(dir);
    }

    /**
     * Returns the value last put under key, or null when there is none.
     */
    public String getString(String key) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public void put(String key, String value) {
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // The key is hex-encoded so that any key makes a valid file name.
    private File file(String key) {
        StringBuilder name = new StringBuilder();
        for (char c : key.toCharArray()) {
            name.append(String.format("%04x", (int) c));
        }
        return new File(dir, name.toString());
    }
}
