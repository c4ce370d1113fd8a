/* Stand-in for the EaseMob 2.x SDK's EMChatOptions: accepts the options; the in-memory chat raises no
   notifications, receipts or sounds of its own, so none of them changes what it does. */
package com.easemob.chat;

public class EMChatOptions {
    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setNoticeBySound(boolean value) {
    }

    public void setNoticedByVibrate(boolean value) {
    }

    public void setNotifyBySoundAndVibrate(boolean value) {
    }

    public void setNotifyText(OnMessageNotifyListener listener) {
    }

    public void setNumberOfMessagesLoaded(int count) {
    }

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
    }

    public void setRequireAck(boolean value) {
    }

    public void setRequireDeliveryAck(boolean value) {
    }

    public void setShowNotificationInBackgroud(boolean value) {
    }

    public void setUseRoster(boolean value) {
    }

    public void setUseSpeaker(boolean value) {
    }
}
