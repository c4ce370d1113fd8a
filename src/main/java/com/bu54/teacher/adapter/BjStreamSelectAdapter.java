/*
 * Lists the available video streams by description and colours the selected one with the highlight
 * colour, while the other rows stay white. setSelect stores the chosen description and redraws the
 * list. Matching ignores case, and with no selection every row is white.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bu54.teacher.bean.BjVideoInfo;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.liveplayer.util.BuildUtil;

import java.util.List;

public class BjStreamSelectAdapter extends ArrayAdapter<BjVideoInfo> {
    /**
     * Description of the chosen stream, compared with each item's getDescription. It stays null
     * until setSelect is called.
     */
    private String mSelect;

    private Context mContext;

    public BjStreamSelectAdapter(Context context, List<BjVideoInfo> itemInfos) {
        super(context, BuildUtil.getResourceIdByName("layout", "qcloud_player_select_streams_list_item"),
                itemInfos);
        mContext = context;
    }

    public String getSelect() {
        return mSelect;
    }

    /**
     * @param position    该条目的位置
     * @param convertView 视图缓冲
     * @param parent      父布局组件
     * @return 返回每一行的数据显示视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no state carries
        // over between rows.
        BjVideoInfo item = getItem(position);
        // 获取布局文件视图
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.qcloud_player_select_streams_list_item, parent, false);
        // 获取相应的控件
        TextView streamName = (TextView) view
                .findViewById(R.id.qcloud_player_stream_name);
        // 设置控件内容
        streamName.setText(item.getDescription());

        // Because the match ignores case, selecting "HD" also highlights an item described as
        // "hd".
        if (!TextUtils.isEmpty(mSelect)) {
            if (mSelect.equalsIgnoreCase(item.getDescription())) {
                streamName.setTextColor(mContext.getResources().getColor(
                        R.color.right_text_color_bule));
            } else {
                streamName.setTextColor(mContext.getResources().getColor(
                        R.color.textcolor_white));
            }
        } else {
            streamName.setTextColor(mContext.getResources().getColor(
                    R.color.textcolor_white));
        }

        return view;
    }

    /*
     * 设定选择
     */
    public void setSelect(String select) {
        mSelect = select;
        notifyDataSetChanged();
    }
}
