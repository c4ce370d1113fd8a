/* Stand-in for the live SDK's user's published media state. */
package com.baijiahulian.livecore.models.imodels;

public interface IMediaModel {

    IUserModel getUser();

    boolean isAudioOn();

    boolean isVideoOn();
}
