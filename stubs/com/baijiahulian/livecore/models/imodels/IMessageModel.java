/* Stand-in for the live SDK's chat message (channel empty for plain chat). */
package com.baijiahulian.livecore.models.imodels;

public interface IMessageModel {

    IUserModel getFrom();

    String getContent();

    String getChannel();
}
