/* Stand-in for the ExoPlayer r1 DrmSessionManager: no DRM is used (always passed as null). */
package com.google.android.exoplayer.drm;

public interface DrmSessionManager {
}
