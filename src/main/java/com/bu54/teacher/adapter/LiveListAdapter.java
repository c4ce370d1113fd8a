/*
 * Binds live-session items to list-view rows showing a cover, title, price, a date line, a
 * not-started tag and an optional room password. The list is replaced through setmList, which
 * redraws, and getView reuses each row's holder. Each bind resets the tag, price, date and
 * password widgets so that recycled rows don't carry over state. Only LiveOnlineVO entries are
 * bound.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.Util;

import java.text.SimpleDateFormat;
import java.util.List;

public class LiveListAdapter extends BaseAdapter {

    private List<Object> list;
    private Context context;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Month-day and hour-minute format, used for both the announced start and the actual start.
     */
    public SimpleDateFormat mFormat1 = new SimpleDateFormat("MM-dd HH:mm");
    public LiveListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Null or empty lists give zero rows, so getView only runs against a filled list.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveListHolder holder = null;
        if (convertView == null) {
            holder = new LiveListHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.history_live_item, null);
            holder.coverView = (ImageView) convertView
                    .findViewById(R.id.imageview);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.textview_title);
            holder.priceView = (TextView) convertView
                    .findViewById(R.id.textview_pic);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.textview_date);
            holder.tagView = (ImageView) convertView.findViewById(R.id.iv_tag);

            holder.passwordLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_password);
            holder.passwordView = (TextView) convertView
                    .findViewById(R.id.tv_passwd);
            convertView.setTag(holder);
        } else {
            holder = (LiveListHolder) convertView.getTag();
        }
        Object object = getmList().get(position);
        // Hidden before binding so only status "1" rows show the tag, even on reused rows.
        holder.tagView.setVisibility(View.GONE);
        if (object != null) {
            if (object instanceof LiveOnlineVO) {
                LiveOnlineVO vo = (LiveOnlineVO) object;
                // Images go through DisplayHeadImage, trying the cover first and then the head
                // URL; with neither, the old image is cleared.
                if (!TextUtils.isEmpty(vo.getLive_cover())) {
                    ImageLoader.getInstance(context).DisplayHeadImage(true,
                            vo.getLive_cover(), holder.coverView);
                } else if (!TextUtils.isEmpty(vo.getHeadUrl())) {
                    ImageLoader.getInstance(context).DisplayHeadImage(true,
                            vo.getHeadUrl(), holder.coverView);
                } else {
                    holder.coverView.setImageDrawable(null);
                }
                holder.titleView.setText(vo.getO_title());
                // Only the exact string "0.0" reads as free; "12.5" shows "12.5元", and "0" would
                // show "0元".
                if ("0.0".equals(vo.getPrice_online())) {
                    holder.priceView.setText("免费");
                } else {
                    holder.priceView.setText(vo.getPrice_online() + "元");
                }
                // Status "1" dates the row from the announced start time; every other status,
                // including null, uses the actual start time.
                if ("1".equals(vo.getStatus())) {
                    holder.tagView.setVisibility(View.VISIBLE);
                    holder.dateView.setText("开课时间:"
                            + mFormat1.format(vo.getYugao_start_time()));
                } else {
                    holder.dateView.setText("直播时间:"
                            + mFormat1.format((vo.getStart_time())));
                }

                // With a password the layout shows it; without one the text is cleared and the
                // layout hidden.
                if (!TextUtils.isEmpty(vo.getRoom_pwd())) {
                    holder.passwordLayout.setVisibility(View.VISIBLE);
                    holder.passwordView.setText(vo.getRoom_pwd());
                } else {
                    holder.passwordView.setText("");
                    holder.passwordLayout.setVisibility(View.GONE);
                }

            }

        }

        return convertView;
    }

    public List<Object> getmList() {
        return list;
    }

    /**
     * Stores the given list as is and redraws.
     */
    public void setmList(List<Object> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Holds a row's child views so lookups happen only when the row is inflated.
     */
    private class LiveListHolder {
        ImageView coverView;
        ImageView tagView;
        TextView titleView;
        TextView priceView;
        TextView dateView;
        RelativeLayout passwordLayout;
        TextView passwordView;
    }

}
