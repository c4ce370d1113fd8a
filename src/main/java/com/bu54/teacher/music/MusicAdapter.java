/*
 * Adapter that turns a MusicInfo list into rows showing name, singer, a mm:ss duration, and either
 * an action button or a round progress bar chosen by download status. Each row's MusicViewHolder
 * draws that state and is also attached to the item's download callback. This lets download
 * progress call refresh, makeToast and doNextdownload on the UI thread. A tap on the action button
 * is sent to the registered item-click listener, with the row's download status passed as the id.
 */
package com.bu54.teacher.music;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.music.net.BaseCallBack;
import com.bu54.teacher.net.vo.MusicInfo;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.RoundProgressBar;

import java.util.List;

public class MusicAdapter extends BaseAdapter{

	private Context context;
    private List<MusicInfo> musicList;
    private AdapterView.OnItemClickListener onItemClickListener;
    
	public MusicAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Example: 125 seconds gives minute 2 and second 5, which becomes 02:05. Minutes are not
	 * wrapped into hours, so 3725 gives 62:05.
	 */
	private String formatDuration(int duration){
    	int minute = duration / 60;
    	int second = duration % 60;
    	second = (second == 0) ? 0 : second;
    	String time = "";
    	time += (minute < 10) ? ("0" + minute) : (minute + "");
    	time += ":";
    	time += (second < 10) ? ("0" + second) : (second + "") ;
    	
		return time;
	}
	
    @Override
    public int getCount() {
    	// A null or empty list reports zero rows, so the ListView shows nothing until setmList
    	// supplies data.
    	if(!Util.isNullOrEmpty(musicList)){
    		return musicList.size();
    	}
        return 0;
    }

    @Override
    public Object getItem(int index) {
    	if(!Util.isNullOrEmpty(musicList)){
    		return musicList.get(index);
    	}
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        // Reads musicList directly, so it relies on getCount having reported rows, which only
        // happens when the list is non-null.
        final MusicInfo musicInfo = musicList.get(position);
        final MusicViewHolder holder;
        if (convertView == null) {
            // A new row gets a holder whose views are wired up before init draws the state. A
            // recycled row keeps its holder and calls update, which replaces the data and runs
            // init again.
            holder = new MusicViewHolder(musicInfo);
            v = View.inflate(context, R.layout.item_music, null);
            holder.nameView = (TextView) v.findViewById(R.id.textview_music_name);
            holder.singerView = (TextView) v.findViewById(R.id.textview_singer_name);
            holder.sizeView = (TextView) v.findViewById(R.id.textview_music_size);
            holder.progressBar = (RoundProgressBar) v.findViewById(R.id.progressBar);
            holder.actionButton = (TextView) v.findViewById(R.id.button);
            v.setTag(holder);
            holder.init();
        } else {
            v = convertView;
            holder = (MusicViewHolder) v.getTag();
            holder.update(musicInfo);
        }
        
        holder.nameView.setText(musicInfo.getFilename());
        holder.singerView.setText(musicInfo.getSingername());
        holder.sizeView.setText(formatDuration(musicInfo.getDuration()));
        
        //0:正在下载 1：下载成功 -1：未下载
        final int downloadStatus = musicInfo.getDownloadStatus();
        holder.actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The parent is passed as null and the status goes in the id slot; listeners
                    // must not rely on either being a real AdapterView value.
                    onItemClickListener.onItemClick(null, v, position, downloadStatus);
                }
            }
        });
        BaseCallBack callback = musicInfo.getCallback();
        if(callback!=null){
        	// Points the item's download callback at the holder now showing it, so progress
        	// updates reach the row on screen.
        	callback.setTag(holder);
        }
        return v;
    }
    
    public class MusicViewHolder extends BaseHolder{
    	TextView nameView;
        TextView singerView;
        TextView sizeView;
        RoundProgressBar progressBar;
        TextView actionButton;
		
        public MusicViewHolder(MusicInfo musicInfo) {
			super(musicInfo);
		}
        
        @Override
		public void doNextdownload(boolean isDo) {
        	// Moving to the next download only applies when the adapter belongs to
        	// MusicSearchActivity; in other screens it does nothing.
        	if(isDo && context instanceof MusicSearchActivity){
        		((MusicSearchActivity)context).doNextDownload();
        	}
		}
		
		@Override
		public void init() {
			
			// Three statuses are handled: -1 shows the download button, 0 shows progress as loaded
			// out of total size, and 1 shows the select button. Any other value leaves the views
			// as they are.
			if(mMusicInfo.getDownloadStatus() == -1){
				progressBar.setMax(mMusicInfo.getFilesize());
				progressBar.setProgress(0);
				progressBar.setVisibility(View.GONE);
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText("下载");
				actionButton.setTextColor(context.getResources().getColor(R.color.text_blue));
				actionButton.setBackgroundResource(R.drawable.shape_background_moreroundconner_white_bule);
			}else if(mMusicInfo.getDownloadStatus() == 0){
				//正在下载
				actionButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setMax(mMusicInfo.getFilesize());
				progressBar.setProgress(mMusicInfo.getLoadsize());
			}else if(mMusicInfo.getDownloadStatus() == 1){
				//下载成功
				progressBar.setVisibility(View.GONE);
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText("选择");
				actionButton.setTextColor(context.getResources().getColor(R.color.white));
				actionButton.setBackgroundResource(R.drawable.shape_background_moreroundconner_blue);
			}
		}
		
		@Override
		public void makeToast(final String msg) {
			((Activity)context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(context instanceof MusicSearchActivity){
		        		((MusicSearchActivity)context).removeDownLoadingInfo(mMusicInfo);
		        	}
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		@Override
		public void refresh() {
			((Activity)context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Redraws only this row. A full notifyDataSetChanged runs only once the status
					// leaves 0, so progress ticks during a download do not rebind every row.
					update(mMusicInfo);
					if(mMusicInfo.getDownloadStatus() != 0){
						MusicAdapter.this.notifyDataSetChanged();
					}
				}
			});
		}
    	
    	
    }

    public void setViewOnclick(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    
    public void setmList(List<MusicInfo> musicList) {
        // Stores the given list reference and asks the ListView to rebind all rows.
        this.musicList = musicList;
        notifyDataSetChanged();
    }
}
