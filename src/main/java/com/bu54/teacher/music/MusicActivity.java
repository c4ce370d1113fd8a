/*
 * Screen that lists songs already downloaded to the bu54/music folder on external storage. onStart
 * runs a background thread that scans the folder, keeps only files whose size matches the size
 * stored in MetaDbManager, and deletes database records whose files are gone; the result goes to
 * MusicAdapter on the UI thread. Tapping a downloaded row plays it and returns it to the caller as
 * the result. The search screen is started for a result, and an OK from it is passed straight back
 * up.
 */
package com.bu54.teacher.music;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.music.util.MusicUtils;
import com.bu54.teacher.net.vo.MusicInfo;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MusicActivity extends BaseActivity {

    private MusicAdapter adapter;
    private ListView listView;
    private CustomTitle customTitle;
    private List<MusicInfo> musicList;
    private final int requestCode = 1001;
    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	// The adapter passes the row's download status as id; 1 means downloaded, so rows that
        	// are still downloading or not yet downloaded ignore the tap.
        	if(id==1){
        		Object item = adapter.getItem(position);
        		if(item!=null && item instanceof MusicInfo){
        			MusicInfo musicInfo = (MusicInfo) item;
        			String localUrl = musicInfo.getUrl();
        			if(!TextUtils.isEmpty(localUrl)){
        				MusicUtils.play(localUrl);
        				
                    	Intent data = new Intent();
                    	// The caller reads the chosen song from the extra_music extra.
                    	data.putExtra("extra_music", musicInfo);
                    	setResult(RESULT_OK, data);
                    	finish();
        			}
        		}
        	}
        }
    };

    /**
     * 获取指定文件大小
     */
    private int getAvailableSize(File file) {
        // Returns 0 for a missing file, and also when opening fails, because the exception is only
        // logged. FileInputStream.available() on a freshly opened stream is used here as the
        // file's byte size.
        if (!file.exists()) {
            return 0;
        }
        FileInputStream fis = null;
        int size = 0;
        try {
            fis = new FileInputStream(file);
            size = fis.available();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
        return size;
    }

    private void initTitle() {
        customTitle.setTitleText("点歌");
        customTitle.getleftlay().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
    }

    private boolean isFullyDownloaded(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A partly written file does not count. For example, a stored size of 4000000 against
        // 2500000 bytes on disk gives false, so that file is left out of the list.
        return MetaDbManager.getInstance(this).getMusicSize(url) == getAvailableSize(new File(url));
    }

    private boolean isMusicInFileList(List<String> fileList, String musicUrl) {
        if (fileList.contains(musicUrl)) {
            return true;
        } else {
            // Besides answering, this removes the database record for any song whose file was not
            // found in the scan.
            MetaDbManager.getInstance(this).deleteMusicInfo(musicUrl);
            return false;
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        adapter = new MusicAdapter(MusicActivity.this);
        listView.setAdapter(adapter);
        adapter.setViewOnclick(onItemClickListener);
    }

    private void loadLocalMusic() {
    	new Thread(){
    		public void run() {
    			// The folder scan and database reads run off the UI thread; only the final list
    			// assignment and view changes are posted back.
    			final List<MusicInfo> newList = new ArrayList<MusicInfo>();
    			
    	        List<String> scanLocalMusic = scanLocalMusic();
    			List<MusicInfo> localMusicInfo = MetaDbManager.getInstance(MusicActivity.this).getMusicInfo();
    			
    			// If the scan finds nothing, or there are no records, the loop is skipped, so no
    			// records are deleted and an empty list is shown.
    			if(!Util.isNullOrEmpty(scanLocalMusic) && !Util.isNullOrEmpty(localMusicInfo)){
    				for(MusicInfo info : localMusicInfo){
    					String musicUrl = info.getUrl();
    					if(isMusicInFileList(scanLocalMusic, musicUrl)){
    						if (TextUtils.isEmpty(info.getSingername())) {
    							// Rows with no singer show a fixed placeholder label instead of a
    							// blank.
    							info.setSingername("未知艺术家");
                            }
    						newList.add(info);
    					}
    				}
    			}
    			runOnUiThread(new Runnable() {
    				
    				@Override
    				public void run() {
	    				musicList = newList;
	    				if(adapter != null){
	    		            adapter.setmList(musicList);
	    		            // The no-data view is hidden first and shown again only when the new
	    		            // list is empty.
	    		            findViewById(R.id.layout_notdata).setVisibility(View.GONE);
	    		            if(adapter.getCount() == 0){
	    		            	findViewById(R.id.layout_notdata).setVisibility(View.VISIBLE);
	    		            }
	    				}
    				}
    			});
    			
    		}
    	}.start();
    }

    private List<String> scanLocalMusic() {
    	List<String> list = new ArrayList<String>();
        // Returns an empty list when external storage is not mounted, when the folder is missing,
        // or when it has no entries. Subfolders are skipped, and only files that pass
        // isFullyDownloaded are kept.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
        	String musicPath = Environment.getExternalStorageDirectory() + "/bu54/music/";
            File file = new File(musicPath);

            if (file != null && file.exists()) {
                File[] files = file.listFiles();
                if (!Util.isNullOrEmpty(files)) {
                    for (File fileItem : files) {
                        if (!fileItem.isDirectory()) {
                            String url = fileItem.getAbsolutePath();
                            
                            if (!TextUtils.isEmpty(url)) {
                            	if (isFullyDownloaded(url)) {
    								list.add(url);
    							}
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only the search screen's own request code with RESULT_OK is forwarded. That result's
    	// Intent becomes this screen's result, so the caller gets the search choice as if it had
    	// been picked here.
    	if(requestCode == this.requestCode && resultCode == RESULT_OK){
    		setResult(RESULT_OK, data);
    		finish();
    	}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        customTitle= new CustomTitle(MusicActivity.this, 5);
        customTitle.setContentLayout(R.layout.activity_music);
        setContentView(customTitle.getMViewGroup());
        // Both init steps must come after setContentView, because they look up views inside the
        // content set by CustomTitle.
        initTitle();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is reloaded each time the screen becomes visible, including after returning
        // from search, so new downloads show up.
        loadLocalMusic();
    }

	public void searchMusicOnclick(View view) {
		Intent intent = new Intent(MusicActivity.this, MusicSearchActivity.class);
		// Sends the current local list to the search screen. The extra is null if no load has
		// finished yet.
		intent.putExtra("extra_local", (Serializable)musicList);
		startActivityForResult(intent, requestCode);
	}

}
