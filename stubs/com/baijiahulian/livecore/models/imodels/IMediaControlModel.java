/* Stand-in for the live SDK's teacher's answer to a speak request or media control. */
package com.baijiahulian.livecore.models.imodels;

public interface IMediaControlModel {

    IUserModel getUser();

    boolean isApplyAgreed();
}
