/*
 * Lists gifts, each row showing an image, the gift name and its price in 学豆. The row whose gift id
 * matches the selection held in GlobalCache shows a status marker, so after the selection changes
 * the adapter must be refreshed for the marker to move. setmList swaps the list and triggers that
 * refresh.
 */
package com.bu54.teacher.live.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.LivePresentVO;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.Util;

import java.util.List;

public class PresentAdapter extends BaseAdapter {
    private Context context;
    private List<LivePresentVO> presents;

    public PresentAdapter(Context context, List<LivePresentVO> presents) {
        this.context = context;
        this.presents = presents;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so getView is not called for it.
        if (!Util.isNullOrEmpty(presents)) {
            return presents.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (!Util.isNullOrEmpty(presents)) {
            return presents.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_present, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageview_icon);
            holder.status = (ImageView) convertView.findViewById(R.id.imageview_status);
            holder.name = (TextView) convertView.findViewById(R.id.textview_name);
            holder.xuedou = (TextView) convertView.findViewById(R.id.textview_xuedou);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LivePresentVO livePresentVO = presents.get(position);
        // Picks the smallest image URL that is set: min, else mid, else max. With min empty and
        // mid set, mid is used; with both empty, max is used even if it is empty too.
        String url = "";
        if (!TextUtils.isEmpty(livePresentVO.getAvatar_min())) {
            url = livePresentVO.getAvatar_min();
        } else if (!TextUtils.isEmpty(livePresentVO.getAvatar_mid())) {
            url = livePresentVO.getAvatar_mid();
        } else {
            url = livePresentVO.getAvatar_max();
        }
        ImageLoader.getInstance(context).DisplayHeadImage(true, url, holder.icon);
        holder.name.setText(livePresentVO.getP_name());
        holder.xuedou.setText(livePresentVO.getLearn_beans() + "学豆");
        // The ids are compared ignoring case, and getP_id of each listed gift is dereferenced, so
        // it must not be null.
        if (GlobalCache.getInstance().getSelectLivePresentVO() != null
                && livePresentVO.getP_id().equalsIgnoreCase(GlobalCache.getInstance().getSelectLivePresentVO().getP_id())) {
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setmList(List<LivePresentVO> presents) {
        this.presents = presents;
        // notifyDataSetChanged makes getCount and every visible row reread the new list.
        notifyDataSetChanged();
    }

    /**
     * Cached in each row's tag so the views are looked up only when the row is inflated.
     */
    public class ViewHolder {
        private ImageView status;

        private ImageView icon;

        private TextView xuedou;

        private TextView name;
    }
}
