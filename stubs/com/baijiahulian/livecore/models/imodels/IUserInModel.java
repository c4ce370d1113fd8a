/* Stand-in for the live SDK's user-joined event. */
package com.baijiahulian.livecore.models.imodels;

public interface IUserInModel {

    IUserModel getUser();
}
