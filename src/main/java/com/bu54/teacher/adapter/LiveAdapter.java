/*
 * Binds a list of live-session items to list-view rows. Each row shows a cover, title, host
 * nickname, status tag, a time or duration line, a lock icon, a complain button and, in selection
 * mode, a checkbox. The list and the selection state are supplied through setmList and
 * setSelectMap, and each of these calls notifyDataSetChanged so the view redraws; getView then
 * reads that shared state for each row. Rows reuse their inflated views through a holder stored as
 * the view's tag. Only LiveOnlineVO entries are bound; null or other entries leave the recycled
 * row as it was.
 */
package com.bu54.teacher.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.custom.ComplainDialog;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.Utils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class LiveAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<Object> list;
    /**
     * Selected entries: a row is checked when its session id is among this map's values, and the
     * keys are not read here.
     */
    private Map<String, String> selectMap;
    /**
     * Selection checkboxes show only when this is true and selectMap is non-null.
     */
    private boolean selectMode;
    /**
     * Used for a session in progress, showing its start and predicted end as times of day only.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Used for a session that has not started, so the month and day are shown with the time.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "MM-dd HH:mm:ss");
    private boolean flag;

    public LiveAdapter(BaseActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so the list view requests no rows and getView
        // does not read from a null list.
        if (!Util.isNullOrEmpty(list)) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (!Util.isNullOrEmpty(list)) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Map<String, String> getSelectMap() {
        return selectMap;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LiveItemHolder holder = null;
        // Child views are looked up once, when a row is first inflated; recycled rows take their
        // holder back from the tag.
        if (convertView == null) {
            holder = new LiveItemHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.historylive_item_new, null);
            holder.coverView = (ImageView) convertView
                    .findViewById(R.id.imageview);
            holder.tagView = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.textview_title);
            holder.teacherNameView = (TextView) convertView
                    .findViewById(R.id.textview_teachername);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.textview_date);

            holder.complainView = (TextView) convertView
                    .findViewById(R.id.tv_tousu);
            holder.lockIcon = (ImageView) convertView
                    .findViewById(R.id.iv_mima_room);

            holder.selectView = (ImageView) convertView
                    .findViewById(R.id.imageview_select);

            convertView.setTag(holder);
        } else {
            holder = (LiveItemHolder) convertView.getTag();
        }
        Object object = getmList().get(position);

        if (object != null) {
            if (object instanceof LiveOnlineVO) {
                final LiveOnlineVO vo = (LiveOnlineVO) object;
                // The cover falls back to the host head image, and with neither the drawable is
                // cleared so a recycled row does not keep an earlier picture.
                if (!TextUtils.isEmpty(vo.getLive_cover())) {
                    ImageLoader.getInstance(activity).DisplayImage(true,
                            vo.getLive_cover(), holder.coverView);
                } else if (!TextUtils.isEmpty(vo.getHeadUrl())) {
                    ImageLoader.getInstance(activity).DisplayImage(true,
                            vo.getHeadUrl(), holder.coverView);
                } else {
                    holder.coverView.setImageDrawable(null);
                }
                String canComplain=vo.getCanComplain();
                // Complaints are offered only when canComplain is exactly "1"; the dialog receives
                // the activity, this adapter, the item and the row position.
                if(!TextUtils.isEmpty(canComplain)&&"1".equals(canComplain)){
                    holder.complainView.setVisibility(View.VISIBLE);
                    holder.complainView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ComplainDialog(activity, vo,LiveAdapter.this,position);
                        }
                    });
                }else{
                    holder.complainView.setVisibility(View.INVISIBLE);
                }

                holder.teacherNameView
                        .setText(TextUtils.isEmpty(vo.getUser_nickname()) ? ""
                                : vo.getUser_nickname());
                holder.titleView.setText(vo.getO_title());

                // Room type "1" hides the lock and "2" shows it; an empty or other value leaves
                // the icon as the reused row last had it.
                String room_type = vo.getRoom_type();
                if (!TextUtils.isEmpty(room_type)) {
                    if ("1".equals(room_type)) {
                        holder.lockIcon.setVisibility(View.GONE);
                    } else if ("2".equals(room_type)) {
                        holder.lockIcon.setVisibility(View.VISIBLE);
                    }
                }

                String status = vo.getStatus();
                // Cleared first so that a row whose status has no time line, or has no status,
                // shows an empty date.
                holder.dateView.setText("");
                if (!TextUtils.isEmpty(status)) {
                    holder.tagView.setVisibility(View.VISIBLE);
                    // Status picks the tag and the date line: "1" shows the start as month-day and
                    // time, "2" shows start to predicted end as times, and "3" shows the recorded
                    // length; any other value hides the tag.
                    if ("1".equals(status)) {
                        holder.tagView.setText("未开始（预播）");
                        holder.dateView.setText("开课时间："
                                + dateTimeFormat.format(vo.getStart_time()));
                    } else if ("2".equals(status)) {
                        holder.tagView.setText("直播中");
                        holder.dateView.setText("直播时间："
                                + timeFormat.format(vo.getStart_time())
                                + " - "
                                + timeFormat.format(vo.getPredict_end_time()));
                    } else if ("3".equals(status)) {
                        holder.tagView.setText("已结束（录播）");
                        int duration = 0;
                        try {
                            // A null or unparsable duration is caught and stays 0, so for example
                            // "abc" shows whatever Utils.getTimeLong returns for 0.
                            duration = Integer.parseInt(vo.getVideo_duration());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        holder.dateView.setText("录播时长："
                                + Utils.getTimeLong(duration));
                    } else {
                        holder.tagView.setVisibility(View.GONE);
                    }
                } else {
                    holder.tagView.setVisibility(View.GONE);
                }

                // Checked state is found with containsValue, which compares the session id against
                // the map's values rather than its keys.
                if (selectMode && getSelectMap() != null) {
                    holder.selectView.setVisibility(View.VISIBLE);
                    holder.selectView
                            .setImageResource(getSelectMap().containsValue(
                                    vo.getO_id()) ? R.drawable.checkbox_pay_checked
                                    : R.drawable.checkbox_pay_uncheck);

                } else {
                    holder.selectView.setVisibility(View.GONE);

                }

            }

        }
        return convertView;
    }

    public List<Object> getmList() {
        return list;
    }

    /**
     * Mode and map are set together and then redrawn, so every visible checkbox follows the
     * current selection.
     */
    public void setSelectMap(boolean selectMode,
                             Map<String, String> selectMap) {
        this.selectMap = selectMap;
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Stores the given list as is, without copying, and redraws; later changes to that same list
     * appear only after another notify.
     */
    public void setmList(List<Object> list, boolean flag) {
        this.list = list;
        this.flag = flag;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so that getView looks them up only when the row is first
     * inflated.
     */
    private class LiveItemHolder {
        ImageView coverView;
        TextView tagView;
        TextView titleView;
        TextView teacherNameView;
        TextView dateView;
        TextView complainView;
        ImageView lockIcon;
        ImageView selectView;
    }

}
