/*
 * Backs a member avatar list for the live room screens: each row shows a default head image and
 * then loads the member's avatar if one is set. A tap logs an analytics event, opens a detail
 * dialog for that member and plays a shrink-then-restore animation on the tapped avatar. The
 * dialog's @ action goes back to the owning activity to prefill a message. Data changes through
 * addData, clearData or setData do not refresh the view on their own.
 */
package com.bu54.teacher.live.adapters;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bu54.teacher.custom.LiveUserDetailDialog;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.MemberInfo;
import com.bu54.teacher.live.views.LiveActivity;
import com.bu54.teacher.livebj.LiveBJActivity;
import com.bu54.teacher.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 直播间对应ListView成员列表adapter.
 */
public class LiveRommMembersAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener {

    /**
     * Shared with callers: getDatas returns this list itself, and setData swaps in the caller's
     * list by reference.
     */
    private ArrayList<MemberInfo> members = new ArrayList<MemberInfo>();

    private Activity activity;

    private LayoutInflater inflater;

    private LiveUserDetailDialog userDetailDialog;

    public LiveRommMembersAdapter(LiveActivity activity) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        userDetailDialog = new LiveUserDetailDialog(activity);
        userDetailDialog.setListener(new LiveUserDetailDialog.ATTaListener() {
            @Override
            public void atTa(MemberInfo item) {
                activity.inputMsgDialog("@" + item.getUserName() + " ");
            }
        });
    }

    /**
     * Same wiring as the LiveActivity constructor, for the other live screen type.
     */
    public LiveRommMembersAdapter(LiveBJActivity activity) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        userDetailDialog = new LiveUserDetailDialog(activity);
        userDetailDialog.setListener(new LiveUserDetailDialog.ATTaListener() {
            @Override
            public void atTa(MemberInfo item) {
                activity.inputMsgDialog("@" + item.getUserName() + " ");
            }
        });
    }

    /**
     * Only appends; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void addData(MemberInfo data) {
        this.members.add(data);
    }

    public void clearData() {
        this.members.clear();
    }

    public void closeDialog() {
        if (userDetailDialog != null) {
            userDetailDialog.close();
        }
    }

    @Override
    public int getCount() {
        return members.size();
    }

    public ArrayList<MemberInfo> getDatas() {
        return members;
    }

    /**
     * Returns the position boxed as an Integer, not the MemberInfo; use getDatas().get(position)
     * to reach the member.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class MemberViewHolder {
        ImageView headerImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view holder caches the avatar ImageView in the row's tag, so findViewById runs only
        // when a row is first inflated.
        MemberViewHolder headerViewHolder;
        if (convertView == null) {
            headerViewHolder = new MemberViewHolder();
            convertView = inflater.inflate(R.layout.item_list_live_room_nember_item,
                    null);
            headerViewHolder.headerImage = (ImageView) convertView
                    .findViewById(R.id.img_header);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (MemberViewHolder) convertView.getTag();
        }
        MemberInfo info = members.get(position);
        // Reset to the default head first, because a recycled row still shows the previous
        // member's image; when the avatar is empty the default stays.
        headerViewHolder.headerImage.setImageResource(R.drawable.icon_live_room_head_default);
        if (!TextUtils.isEmpty(info.getAvatar()))
            ImageLoader.getInstance(activity).DisplayImage(false, info.getAvatar(),
                    headerViewHolder.headerImage, 66);

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(activity, "zhiboshi_xueshengtouxiang_click");
        MemberInfo item = members.get(position);
        if (item != null) {
            userDetailDialog.show(item);
            AnimatorSet as = new AnimatorSet();
            final View headerView = view.findViewById(R.id.img_header);
            ObjectAnimator s1 = ObjectAnimator.ofFloat(headerView, "ScaleX",
                    1.0f, 0.6f);
            ObjectAnimator s2 = ObjectAnimator.ofFloat(headerView, "ScaleY",
                    1.0f, 0.6f);
            ObjectAnimator s3 = ObjectAnimator.ofFloat(headerView, "pivot",
                    0.5f, 0.5f);

            as.play(s1).with(s2).with(s3);
            // The listener is attached just after start; only its end callback does work, so the
            // 320 ms shrink to 60% scale is followed by a 120 ms return to full scale.
            as.setDuration(320).start();
            as.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ObjectAnimator s11 = ObjectAnimator.ofFloat(headerView, "ScaleX",
                            0.6f, 1.0f);
                    ObjectAnimator s22 = ObjectAnimator.ofFloat(headerView, "ScaleY",
                            0.6f, 1.0f);
                    ObjectAnimator s33 = ObjectAnimator.ofFloat(headerView, "pivot",
                            0.5f, 0.5f);

                    AnimatorSet ass = new AnimatorSet();
                    ass.play(s11).with(s22).with(s33);
                    ass.setDuration(120).start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }
    }

    /**
     * Replaces the list by reference without notifying; a later addData or clearData also changes
     * the caller's list.
     */
    public void setData(ArrayList<MemberInfo> array) {
        members = array;
    }

}
