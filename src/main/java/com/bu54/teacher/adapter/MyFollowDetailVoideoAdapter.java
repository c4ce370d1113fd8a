/*
 * Lays out LiveOnlineVO entries two to a row: getCount halves the list size rounding up, getItem
 * packs entries 2i and 2i+1 into a map under "v1" and "v2", and getView fills the left cell from
 * "v1" and the right cell from "v2", hiding the right cell when there is none. Tapping a cell
 * while logged in calls setLiveJump. Recorded content opens the player directly, password rooms
 * without try-see open a password dialog, and other cases ask LiveUtil to join by room id. The
 * dialog passes the typed password to the same join call. A BaseActivity is required because the
 * dialog uses its layout inflater and mBaseHandler.
 */
package com.bu54.teacher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.utils.LiveUtil;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CircleImageView;
import com.bu54.teacher.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFollowDetailVoideoAdapter extends BaseAdapter {
    /**
     * Starts empty and is replaced by reference in setData; every row is derived from positions in
     * this one list.
     */
    List<LiveOnlineVO> data = new ArrayList<LiveOnlineVO>();
    /**
     * Typed as BaseActivity, not Context, because showPasswordDialog posts to its mBaseHandler.
     */
    BaseActivity activity;

    public MyFollowDetailVoideoAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Rows hold two entries each, rounded up: 4 entries give 2 rows and 5 entries give 2 + 1 =
        // 3 rows. A list that Util.isNullOrEmpty rejects gives 0.
        if (!Util.isNullOrEmpty(getData())) {
            int number = getData().size();
            if (0 == number % 2) {
                return number / 2;
            } else {
                return number / 2 + 1;
            }
        }

        return 0;
    }

    public List<LiveOnlineVO> getData() {
        return data;
    }

    @Override
    public Map<String, LiveOnlineVO> getItem(int i) {
        if (!Util.isNullOrEmpty(getData())) {
            Map<String, LiveOnlineVO> map = new HashMap<String, LiveOnlineVO>();
            List<LiveOnlineVO> list = getData();
            // Entry 2i exists for every row index below getCount, so "v1" is present in every map
            // returned for a valid row.
            map.put("v1", list.get(2 * i));
            if ((2 * i + 1) < getData().size()) {
                map.put("v2", getData().get(2 * i + 1));
            }


            return map;
        }

        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row index, not an entry index, is used as the id.
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row inflates the two-cell layout and caches both cells' views in one holder;
        // views ending in 1 in the layout belong to the right cell.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.follow_detail_video_list, null);
            viewHolder.liveIcon = (ImageView) convertView
                    .findViewById(R.id.ivvideo_live_icon);
            viewHolder.status = (TextView) convertView
                    .findViewById(R.id.tvvideo_status);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.tvvideo_title);
            viewHolder.username = (TextView) convertView
                    .findViewById(R.id.tvvideo_username);
            viewHolder.watchCount = (TextView) convertView
                    .findViewById(R.id.tvvideo_watchcount);
            viewHolder.major = (TextView) convertView
                    .findViewById(R.id.tvvideo_major);
            viewHolder.userIcon = (CircleImageView) convertView
                    .findViewById(R.id.ivvideo_usericon);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_layout_0);

            viewHolder.liveIcon2 = (ImageView) convertView
                    .findViewById(R.id.ivvideo_live_icon1);
            viewHolder.status2 = (TextView) convertView
                    .findViewById(R.id.tvvideo_status1);
            viewHolder.title2 = (TextView) convertView
                    .findViewById(R.id.tvvideo_title1);
            viewHolder.username2 = (TextView) convertView
                    .findViewById(R.id.tvvideo_username1);
            viewHolder.watchCount2 = (TextView) convertView
                    .findViewById(R.id.tvvideo_watchcount1);
            viewHolder.major2 = (TextView) convertView
                    .findViewById(R.id.tvvideo_major1);
            viewHolder.userIcon2 = (CircleImageView) convertView
                    .findViewById(R.id.ivvideo_usericon1);
            viewHolder.layout2 = (LinearLayout) convertView.findViewById(R.id.ll_layout_1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Recomputed on every bind; null only when the list is empty.
        final Map<String, LiveOnlineVO> map = getItem(position);
        if (map != null) {
            final LiveOnlineVO vo = map.get("v1");
            // The label is cleared first so a recycled row never keeps the previous entry's
            // status.
            String status = vo.getStatus();
            viewHolder.status.setText("");
            if (!TextUtils.isEmpty(status)) {
                // Status codes: 1 upcoming, 2 live, 3 recorded, 5 cancelled, 6 expired. Any other
                // code leaves the label empty.
                if ("1".equals(status)) {
                    viewHolder.status.setText("预播");
                } else if ("3".equals(status)) {
                    viewHolder.status.setText("录播");
                } else if ("2".equals(status)) {
                    viewHolder.status.setText("直播");
                } else if ("5".equals(status)) {
                    viewHolder.status.setText("已取消");
                } else if ("6".equals(status)) {
                    viewHolder.status.setText("已过期");
                }

            }

            // 网络直播列表封面
            String liveCoverUrl = vo.getLive_cover();
            // The cover is cleared before loading so a recycled cell shows nothing instead of the
            // old cover; an empty URL leaves it blank.
            viewHolder.liveIcon.setImageDrawable(null);
            if (!TextUtils.isEmpty(liveCoverUrl)) {
                ImageLoader.getInstance(activity).DisplayImage(true, liveCoverUrl,
                        viewHolder.liveIcon, 500);
            }

            // 头像
            String headImageUrl = vo.getHeadUrl();
            // With no avatar URL, a default image is chosen from genderStr, even when genderStr is
            // empty.
            if (!TextUtils.isEmpty(headImageUrl)) {
                ImageLoader.getInstance(activity).DisplayHeadImage(true,
                        headImageUrl, viewHolder.userIcon);// 视频头像
            } else {
                // 性别
                String genderStr = vo.getGenderStr();
                ImageUtil.setDefaultImage(viewHolder.userIcon, genderStr);
            }

            String title = vo.getO_title();
            // Title, nickname and watch count are each reset to "" before the conditional set,
            // since the row may be recycled.
            viewHolder.title.setText("");
            if (!TextUtils.isEmpty(title)) {
                viewHolder.title.setText(title);
            }

            String username = vo.getUser_nickname();
            viewHolder.username.setText("");
            if (!TextUtils.isEmpty(username)) {
                viewHolder.username.setText(username);
            }
            String watchCount = vo.getPerson_num();
            viewHolder.watchCount.setText("");
            if (!TextUtils.isEmpty(watchCount)) {
                viewHolder.watchCount.setText(watchCount);
            }

            // The major line shows the famous tag, or nothing when it is empty.
            String major = vo.getFamousTag();
            if (!TextUtils.isEmpty(major)) {
                viewHolder.major.setText(major);
            } else {
                viewHolder.major.setText("");
            }
            // A tap does nothing unless LoginManager reports a logged-in user; then it routes this
            // entry through setLiveJump.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginManager loginManager = LoginManager.getInstance();
                    if (loginManager.isLogin()) {
                        setLiveJump(vo);
                    }

                }
            });

            // A size of 2 means entry 2i+1 exists. Only the final row of an odd-length list takes
            // the else branch.
            if (map.size() == 2) {
                viewHolder.layout2.setVisibility(View.VISIBLE);
                final LiveOnlineVO vo2 = map.get("v2");
                // The right cell repeats the left cell's status mapping and reset rules for its
                // own entry.
                String status2 = vo2.getStatus();
                viewHolder.status2.setText("");
                if (!TextUtils.isEmpty(status2)) {
                    if ("1".equals(status2)) {
                        viewHolder.status2.setText("预播");
                    } else if ("3".equals(status2)) {
                        viewHolder.status2.setText("录播");
                    } else if ("2".equals(status2)) {
                        viewHolder.status2.setText("直播");
                    } else if ("5".equals(status2)) {
                        viewHolder.status2.setText("已取消");
                    } else if ("6".equals(status2)) {
                        viewHolder.status2.setText("已过期");
                    }

                }

                // 网络直播列表封面
                String liveCoverUrl2 = vo2.getLive_cover();
                // Cleared for the same reason as the left cover: the cell may still hold a cover
                // from a recycled row.
                viewHolder.liveIcon2.setImageDrawable(null);
                if (!TextUtils.isEmpty(liveCoverUrl2)) {
                    ImageLoader.getInstance(activity).DisplayImage(true, liveCoverUrl2,
                            viewHolder.liveIcon2, 500);
                }

                // 头像
                String headImageUrl2 = vo2.getHeadUrl();
                if (!TextUtils.isEmpty(headImageUrl2)) {
                    ImageLoader.getInstance(activity).DisplayHeadImage(true,
                            headImageUrl2, viewHolder.userIcon2);// 视频头像
                } else {
                    // 性别
                    String genderStr = vo2.getGenderStr();
                    ImageUtil.setDefaultImage(viewHolder.userIcon2, genderStr);
                }

                String title2 = vo2.getO_title();
                viewHolder.title2.setText("");
                if (!TextUtils.isEmpty(title2)) {
                    viewHolder.title2.setText(title2);
                }

                String username2 = vo2.getUser_nickname();
                viewHolder.username2.setText("");
                if (!TextUtils.isEmpty(username2)) {
                    viewHolder.username2.setText(username2);
                }
                String watchCount2 = vo2.getPerson_num();
                viewHolder.watchCount2.setText("");
                if (!TextUtils.isEmpty(watchCount2)) {
                    viewHolder.watchCount2.setText(watchCount2);
                }

                String major2 = vo2.getFamousTag();
                if (!TextUtils.isEmpty(major2)) {
                    viewHolder.major2.setText(major2);
                } else {
                    viewHolder.major2.setText("");
                }
                // Captures vo2 so the right cell opens its own entry, again only for a logged-in
                // user.
                viewHolder.layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginManager loginManager = LoginManager.getInstance();
                        if (loginManager.isLogin()) {
                            setLiveJump(vo2);
                        }

                    }
                });
            } else {
                // INVISIBLE keeps the empty cell's space, so the left cell keeps its position and
                // width in the last row.
                viewHolder.layout2.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Views for both cells of one row: plain names for the left cell and names ending in 2 for the
     * right cell.
     */
    private class ViewHolder {
        ImageView liveIcon;
        TextView status;
        TextView title;
        TextView username;
        TextView watchCount;
        TextView major;
        CircleImageView userIcon;
        LinearLayout layout;


        ImageView liveIcon2;
        TextView status2;
        TextView title2;
        TextView username2;
        TextView watchCount2;
        TextView major2;
        CircleImageView userIcon2;
        LinearLayout layout2;
    }

    /**
     * Replaces the list and notifies observers, which re-pairs every entry into rows.
     */
    public void setData(List<LiveOnlineVO> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Builds a dialog with a password field and an "进入" button. An empty password shows a toast
     * and returns without dismissing, so the user can type again. Otherwise the dialog closes and
     * the password goes to LiveUtil.judgeCanJoinLiveNew with true, whereas setLiveJump passes a
     * room id with false.
     */
    private void showPasswordDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        View contentView = activity.getLayoutInflater().inflate(
                R.layout.dialog_password_room, null);
        builder.setContentView(contentView);
        builder.setTitle("提示");
        builder.setShowXX(true);
        final EditText passwordInput = (EditText) contentView
                .findViewById(R.id.et_password);
        passwordInput.requestFocus();
        builder.setPositiveButton("进入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String password = passwordInput.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(activity, "请输入房间密码", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                dialog.dismiss();
                LiveUtil.judgeCanJoinLiveNew(activity, password, true);
            }
        });

        // The dialog is shown before the keyboard toggle is scheduled.
        builder.create().show();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        };
        // Posting with a 100 ms delay on the activity's handler runs the keyboard toggle after
        // show() has been processed, with the password field already focused.
        activity.mBaseHandler.postDelayed(runnable, 100);

    }


    /**
     * An empty status does nothing. Status "3" opens the player directly. Any other status opens
     * the password dialog when room_type is "2" and is_try_see is not "1", and joins by room id
     * otherwise. For example, status "2" with room_type "2" and is_try_see "0" asks for a
     * password, while is_try_see "1" joins directly.
     */
    public void setLiveJump(LiveOnlineVO vo) {
        String status = vo.getStatus();
        if (!TextUtils.isEmpty(status)) {
            //进入播放页面
            if ("3".equals(vo.getStatus())) { // 录播
                LiveUtil.startLivePlayer(activity, vo);
            } else {
                if (!"1".equals(vo.getIs_try_see()) && "2".equals(vo.getRoom_type())) {
                    showPasswordDialog();
                } else {
                    LiveUtil.judgeCanJoinLiveNew(activity, vo.getRoom_id(), false);

                }
            }
        }
    }
}
