/*
 * Abstract base for a list-row holder that keeps the MusicInfo it currently shows. Subclasses draw
 * that info in init, refresh it, show messages and react to download steps.
 */
package com.bu54.teacher.music;

import com.bu54.teacher.net.vo.MusicInfo;

public abstract class BaseHolder {
	protected MusicInfo mMusicInfo;
	
	public BaseHolder(MusicInfo mMusicInfo) {
		this.mMusicInfo = mMusicInfo;
	}
	
	public BaseHolder() {
	}
	
	public abstract void init();
	
	public abstract void makeToast(String msg);
	
	public abstract void refresh();

	public void setmMusicInfo(MusicInfo mMusicInfo) {
		this.mMusicInfo = mMusicInfo;
	}

	/**
	 * Swaps in new data and calls init right away to redraw, which is how a recycled row picks up
	 * its new item.
	 */
	public void update(MusicInfo musicInfo){
		this.mMusicInfo = musicInfo;
		init();
	}
	
	public MusicInfo getmMusicInfo() {
		return mMusicInfo;
	}
	
	public abstract void doNextdownload(boolean isDo);
}
