/* Stand-in for the live SDK's chat message. */
package com.baijiahulian.livecore.models;

import com.baijiahulian.livecore.models.imodels.IMessageModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;

public class LPMessageModel implements IMessageModel {

    public LPUserModel from;
    public String content;
    public String channel;

    @Override
    public IUserModel getFrom() {
        return from;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getChannel() {
        return channel;
    }
}
