/* Stand-in for the live SDK's chat ban on one user (a duration of 0 lifts it). */
package com.baijiahulian.livecore.models.imodels;

public interface IForbidChatModel {

    IUserModel getForbidUser();

    long getDuration();
}
