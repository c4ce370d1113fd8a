/* Stand-in for the ExoPlayer r1 CacheEvictor: chooses cache entries to drop (the app implements it). */
package com.google.android.exoplayer.upstream.cache;

public interface CacheEvictor {
}
