/*
 * Fetches the members of a live room's chat group from the TIM SDK and turns them into MemberInfo
 * lists. The static getMemberList chains two asynchronous calls, group members and then user
 * profiles, and hands entries with nickname and avatar to a MemberListCallback. The instance
 * getMemberList queries the current user's own room, drops the current user, and flags members
 * that QavsdkControl reports as having a video view. It shows the result through the
 * MembersDialogView, which is held only until onDestory clears it.
 */
package com.bu54.teacher.live.presenters;

import android.content.Context;

import com.bu54.teacher.live.avcontrollers.QavsdkControl;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.model.MemberInfo;
import com.bu54.teacher.live.model.MySelfInfo;
import com.bu54.teacher.live.presenters.viewinface.MembersDialogView;
import com.bu54.teacher.live.utils.SxbLog;
import com.bu54.teacher.util.LogUtil;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class GetMemberListHelper extends Presenter {
    private final static String TAG = GetMemberListHelper.class.getSimpleName();

    private Context context;
    private MembersDialogView membersView;
    /**
     * Reused buffer for the instance path: it is cleared and refilled on each load, so the view
     * receives the same list object every time.
     */
    private ArrayList<MemberInfo> members = new ArrayList<>();

    public GetMemberListHelper(Context context, MembersDialogView view) {
        this.context = context;
        this.membersView = view;
    }


    public static void getMemberList(String roomNum, final MemberListCallback callback) {
        TIMGroupManager.getInstance().getGroupMembers("" + CurLiveInfo.getRoomNum(), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {
                LogUtil.d("bbf", "get MemberList error");
                callback.onError(i, s);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                // Ids are compared case-insensitively against the host id, so a host id that
                // differs only in letter case is still excluded.
                final ArrayList<String> userIdlist = new ArrayList<>();
                //主播不需要查询
                for (TIMGroupMemberInfo info : timGroupMemberInfos) {
                    //排除老师
                    if (info.getUser().equalsIgnoreCase(CurLiveInfo.getHostID()))
                        continue;
                    userIdlist.add(info.getUser());
                }

                // The profile lookup is nested inside the member callback, so callback.onSuccess
                // fires only after both requests succeed. A failure at either step goes to
                // callback.onError instead, and no partial list is delivered.
                TIMFriendshipManager.getInstance().getUsersProfile(userIdlist, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int arg0, String arg1) {
                        callback.onError(arg0, arg1);
                        LogUtil.e("bbf", "getUsersProfile failed: " + arg0 + " desc:" + arg1);
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> arg0) {
                        LogUtil.d("bbf", "getUsersProfile succ");
                        // Entries follow the order of the returned profiles; the id, nickname and
                        // face URL are copied from each profile.
                        ArrayList<MemberInfo> memberlist = new ArrayList<>();
                        for (TIMUserProfile item : arg0) {
                            MemberInfo info = new MemberInfo();
                            info.setUserId(item.getIdentifier());
                            info.setUserName(item.getNickName());
                            info.setAvatar(item.getFaceUrl());
                            memberlist.add(info);
                        }
                        callback.onSuccess(memberlist);
                    }
                });
            }
        });
    }

    @Override
    public void onDestory() {
        membersView = null;
        context = null;
    }

    /**
     * Runs inside the group-members callback. The membersView null check lets a response that
     * arrives after onDestory be dropped without touching the view.
     */
    private void loadMembers(List<TIMGroupMemberInfo> tmpMemberList) {
        members.clear();
        for (TIMGroupMemberInfo item : tmpMemberList) {
            if (item.getUser().equals(MySelfInfo.getInstance().getId())) //host自己不显示
                continue;
            MemberInfo info = new MemberInfo();
            info.setUserId(item.getUser());
            // The video-chat flag is set only for members whose id QavsdkControl currently holds a
            // view for; the others are left unset.
            if (QavsdkControl.getInstance().containIdView(item.getUser()))
                info.setIsOnVideoChat(true);
            members.add(info);
        }
        if (membersView != null)
            membersView.showMembersList(members);
    }

    public void getMemberList() {
        TIMGroupManager.getInstance().getGroupMembers("" + MySelfInfo.getInstance().getMyRoomNum(), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {
                // Errors are only logged and the view is not told, so the dialog keeps whatever
                // list it showed last.
                SxbLog.i(TAG, "get MemberList ");
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                SxbLog.i(TAG, "get MemberList ");
                loadMembers(timGroupMemberInfos);
            }
        });
    }

    public interface MemberListCallback {
        void onSuccess(ArrayList<MemberInfo> lisit);

        void onError(int i, String s);
    }
}
