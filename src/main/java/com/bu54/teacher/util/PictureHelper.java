/*
 * Builds a cached list of picture folders from MediaStore. One query maps image ids to thumbnail
 * paths, and a second walks all images newest first and groups them by folder name. The singleton
 * needs init with a Context before the first list call, because the ContentResolver comes from it.
 * The result stays in buckets until a refresh is asked for.
 */
package com.bu54.teacher.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.bu54.teacher.bean.PictureBucket;
import com.bu54.teacher.bean.PictureItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Groups the device's pictures (MediaStore) into folders ("buckets") for the picture picker. */
public class PictureHelper {
    private static PictureHelper helper;
    private ContentResolver resolver;
    private List<PictureBucket> buckets;

    public static synchronized PictureHelper getHelper() {
        if (helper == null) {
            helper = new PictureHelper();
        }
        return helper;
    }

    public void init(Context context) {
        resolver = context.getContentResolver();
    }

    /** The folders with their pictures, newest first; read again when refresh or not read yet. */
    public List<PictureBucket> getImagesBucketList(boolean refresh) {
        if (buckets != null && !refresh) {
            return buckets;
        }
        // Thumbnails are read up front so each image can look its own up by id; an image without
        // one keeps a null thumbnailPath.
        Map<String, String> thumbnails = readThumbnails();
        // A LinkedHashMap keeps folders in the order they are first met, and rows come newest
        // first, so each folder sits at the place of its newest picture. Example: rows A (Camera),
        // B (Screenshots), C (Camera) give Camera [A, C] and then Screenshots [B].
        Map<String, PictureBucket> byName = new LinkedHashMap<String, PictureBucket>();
        Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // With no cursor the list comes back empty and is still cached.
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    PictureItem item = new PictureItem();
                    item.imageId = c.getString(0);
                    item.imagePath = c.getString(1);
                    item.thumbnailPath = thumbnails.get(item.imageId);
                    String name = c.getString(2);
                    PictureBucket bucket = byName.get(name);
                    if (bucket == null) {
                        bucket = new PictureBucket();
                        bucket.bucketName = name;
                        bucket.imageList = new ArrayList<PictureItem>();
                        byName.put(name, bucket);
                    }
                    bucket.imageList.add(item);
                    // count grows together with imageList, so the two match for every bucket built
                    // here.
                    bucket.count++;
                }
            } finally {
                c.close();
            }
        }
        buckets = new ArrayList<PictureBucket>(byName.values());
        return buckets;
    }

    private Map<String, String> readThumbnails() {
        Map<String, String> map = new HashMap<String, String>();
        Cursor c = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
                null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    map.put(c.getString(0), c.getString(1));
                }
            } finally {
                c.close();
            }
        }
        return map;
    }
}
