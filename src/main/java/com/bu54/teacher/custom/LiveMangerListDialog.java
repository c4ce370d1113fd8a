/*
 * Shows a dialog listing the live-stream managers fetched from the server and lets each one be
 * revoked from its row. The constructor calls init, which builds and sizes the dialog window,
 * binds managerAdapter to the list and starts the fetch at once; show only makes the dialog
 * visible. The managers list is the shared state: getManagerList replaces its contents on a
 * non-empty reply, cancelManager removes one entry before its request is sent, and the adapter
 * reads the list directly. The LiveBusinessView passed in is told of a revoke only when that
 * request succeeds.
 */
package com.bu54.teacher.custom;

import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.MemberInfo;
import com.bu54.teacher.live.model.MySelfInfo;
import com.bu54.teacher.live.presenters.LiveBusinessHelper;
import com.bu54.teacher.live.presenters.viewinface.LiveBusinessView;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.TeacherLiveInfoVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.view.CustomDialog;

import java.util.ArrayList;

public class LiveMangerListDialog implements View.OnClickListener {
    private final BaseActivity mContext;
    private Dialog mManagerDialog;
    private ListView mListView;
    /**
     * Read directly by managerAdapter, so every change to it must be followed by
     * notifyDataSetChanged for the ListView to match.
     */
    private ArrayList<MemberInfo> managers = new ArrayList<>();
    /**
     * Each row shows the member's avatar and name, plus a cancel button that calls cancelManager
     * for that row's member.
     */
    private BaseAdapter managerAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return managers.size();
        }

        @Override
        public Object getItem(int position) {
            return managers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id because rows carry no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.item_dialog_live_manager_list, null);

            ImageView headerImage = (ImageView) convertView.findViewById(R.id.imageview_header);
            TextView nameText = (TextView) convertView.findViewById(R.id.textview_name);
            View buttonCancel = convertView.findViewById(R.id.button_cancel_manager);
            // Captured as final so the click listener revokes the member bound here, not whatever
            // sits at this position later.
            final MemberInfo member = managers.get(position);


            ImageLoader loader = ImageLoader.getInstance(mContext);
            loader.DisplayImage(member.getAvatar(), headerImage);
            nameText.setText(member.getUserName());

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelManager(member);
                }
            });
            return convertView;
        }
    };

    /**
     * Removes the member and refreshes the list before the server answers, so the row disappears
     * at once; on an error the entry stays removed and the view is not told.
     */
    public void cancelManager(final MemberInfo member) {
        // remove(Object) matches by equals; rows pass the very instance taken from managers, so
        // the entry is found even if MemberInfo keeps the default identity equals.
        managers.remove(member);
        managerAdapter.notifyDataSetChanged();
        LiveOnlineVO vo = new LiveOnlineVO();
        vo.setUser_id(member.getUserId());
        vo.setIs_admin_tb("1");

        ZJsonRequest zjfr = ZJsonRequest.getDefault();
        zjfr.setData(vo);
        HttpUtils_2.httpPost(mContext, "api/live/set/student/manager", zjfr, new BaseRequestCallback() {

            @Override
            public void onError(int resultCode, String msg) {
                super.onError(resultCode, msg);
            }

            @Override
            public void onSuccess(int result, Object object) {
                // Only the success path reports back, passing true and the revoked user's id.
                mLiveBusinessView.cancelManagerResult(true, member.getUserId());
            }
        });
    }

    private LiveBusinessHelper mLiveMemberHelper;

    /**
     * Posts the current user's id from MySelfInfo and rebuilds managers from the reply, marking
     * each entry as a manager.
     */
    public void getManagerList() {
        ZJsonRequest zjfr = ZJsonRequest.getDefault();
        zjfr.setData(MySelfInfo.getInstance().getId());
        HttpUtils_2.httpPost(mContext, "api/live/get/student/manager/list", zjfr, new BaseRequestCallback() {

            @Override
            public void onError(int resultCode, String msg) {
                super.onError(resultCode, msg);
            }

            @Override
            public void onSuccess(final int result, Object object) {
                // A null reply, a null list or an empty list returns early, so the previous rows
                // stay on screen.
                if (object == null) {
                    return;
                }
                // The cast expects a TeacherLiveInfoVO from this endpoint; any other type would
                // throw ClassCastException.
                TeacherLiveInfoVO teacherLiveInfoVO = (TeacherLiveInfoVO) object;
                final ArrayList<LiveOnlineVO> list = teacherLiveInfoVO.getList();
                if (list == null || list.size() <= 0) return;
                ArrayList<MemberInfo> members = new ArrayList<>();
                for (int j = 0; j < list.size(); j++) {
                    MemberInfo info = new MemberInfo();
                    info.setUserName(list.get(j).getUser_nickname());
                    info.setUserId(list.get(j).getUser_id());
                    info.setAvatar(list.get(j).getHeadUrl());
                    info.setIsManager(true);
                    members.add(info);
                }

                // Entries are built into a temporary list first and then swapped in, so the
                // adapter never sees a half-filled list.
                managers.clear();
                managers.addAll(members);
                managerAdapter.notifyDataSetChanged();
            }
        });
    }

    private View mBtClose;
    private LiveBusinessView mLiveBusinessView;

    /**
     * The constructor already starts the network fetch through init; show must still be called to
     * display the dialog.
     */
    public LiveMangerListDialog(BaseActivity context, LiveBusinessView liveBusinessView) {
        mContext = context;
        mLiveBusinessView = liveBusinessView;
        init();
    }

    private void init() {
        // Only the constructor calls init, so the field is always null here and the window is
        // always configured.
        if (mManagerDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
            mManagerDialog = builder.create();
            mManagerDialog.setContentView(R.layout.dialog_live_manager_list);
            mManagerDialog.setCanceledOnTouchOutside(true);
            Window mWindow = mManagerDialog.getWindow();
            mWindow.setGravity(Gravity.CENTER_VERTICAL);
            mWindow.setWindowAnimations(R.style.mystyle);
            Display d = mContext.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = mWindow.getAttributes(); // 获取对话框当前的参数值
            // Width is the screen width minus 100 pixels; for example, a 1080 px wide screen gives
            // 980 px, and a 1920 px tall screen gives a height of 960 px.
            p.width = d.getWidth() - 100;
            p.height = d.getHeight() / 2; // 高度设置为屏幕的1/2
            mWindow.setAttributes(p);
        }
        // The lookups run after setContentView so that these ids resolve inside the dialog's
        // layout.
        mListView = (ListView) mManagerDialog.findViewById(R.id.listview_manager);
        mListView.setAdapter(managerAdapter);

        mBtClose = mManagerDialog.findViewById(R.id.button_close);
        mBtClose.setOnClickListener(this);

        // The fetch starts here, so the list may fill either before or after show is called.
        getManagerList();
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener.
        switch (v.getId()) {
            case R.id.button_close:
                mManagerDialog.dismiss();
                break;
        }

    }

    public void show() {
        mManagerDialog.show();
    }
}
