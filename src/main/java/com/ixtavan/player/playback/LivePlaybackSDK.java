/*
 * Static factory for playback rooms, where each overload builds a PBRoomImpl. Two overloads take a
 * local video file, with the signal data given either as a File or as a package path string. The
 * third takes no files and builds the room from the id, user token and deploy type.
 */
package com.ixtavan.player.playback;

import android.content.Context;

import com.ixtavan.player.playback.mocklive.PBRoomImpl;
import com.baijiahulian.livecore.context.LPConstants;

import java.io.File;

public class LivePlaybackSDK {

    public static final int PB_Error_Code_FILE_NOT_EXISTS = -100;
    public static final int PB_Error_Code_UNINVALID_FILE = -101;

    public static PBRoom newPlayBackRoom(Context context,
                                         long roomId,
                                         LPConstants.LPDeployType deployType,
                                         File videoFile,
                                         File signalFile) {
        return new PBRoomImpl(context, roomId, deployType, videoFile, signalFile);
    }

    /**
     * Same local-video route, but the signal data is named by a path string instead of a File.
     */
    public static PBRoom newPlayBackRoom(Context context,
                                         long roomId,
                                         LPConstants.LPDeployType deployType,
                                         File videoFile,
                                         String packageSignalFilePath) {
        return new PBRoomImpl(context, roomId, deployType, videoFile, packageSignalFilePath);
    }

    /**
     * No local files; the room is built from the room id, user token and deploy type alone.
     */
    public static PBRoom newPlayBackRoom(Context context,
                                         long roomId,
                                         String userToken,
                                         LPConstants.LPDeployType deployType) {
        return new PBRoomImpl(context, roomId, userToken, deployType);
    }

}
