/*
 * Shows praise entries. bindItemView inflates item_praise when no view is passed in, sets up the
 * HotkeysView once at inflation, then fills the avatar, comma-separated labels, nickname, content,
 * time and a level icon and label from a PraiseVO. getView binds items from the list given to
 * setmList. createView binds a single PraiseVO to a fresh view that is not tied to any list
 * position.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.PraiseVO;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.HotkeysView;

import java.util.ArrayList;
import java.util.List;

public class PraiseAdapter extends BaseAdapter{
    private List<PraiseVO> praises;
    private AdapterView.OnItemClickListener viewClickListener;
    private Context context;

    public PraiseAdapter(Context context) {
        this.context = context;
    }

    /**
     * A non-null convertView must be an item_praise view whose tag is a PraiseHolder. A null one
     * is inflated and tagged here.
     */
    private View bindItemView(PraiseVO praise,View convertView, int position) {
        PraiseHolder holder;
        if (convertView == null) {
            holder = new PraiseHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_praise, null);
            holder.headView = (ImageView) convertView
                    .findViewById(R.id.imageview_head);

            holder.nameView = (TextView) convertView
                    .findViewById(R.id.textview_name);
            holder.levelNameView = (TextView) convertView
                    .findViewById(R.id.textview_levelName);

            holder.levelIconView = (ImageView) convertView
                    .findViewById(R.id.imageview_level);
            holder.keywordsView = (HotkeysView) convertView
                    .findViewById(R.id.hotkeysview);
            // These settings do not depend on the item, so they run only when a view is inflated.
            // The width is 330 scaled by the UI height multiple; for example, a multiple of 1.5
            // gives 495.
            holder.keywordsView.setmWidth((int) (330 * GlobalCache
                    .getInstance().getUiHeightMultiple()));
            holder.keywordsView.setGetParentWidth(true);
            holder.keywordsView.setHaveColor(true);
            holder.keywordsView.setmPaddingLayout(0);

            holder.contentView = (TextView) convertView
                    .findViewById(R.id.textview_content);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.textview_time);
            convertView.setTag(holder);
        } else {
            holder = (PraiseHolder) convertView.getTag();
        }
        ImageUtil.setDefaultImage(holder.headView, praise.getGender(),
                1);
        // The gender default is applied before the avatar load is requested, so each bind starts
        // from the default.
        ImageLoader.getInstance(context).DisplayHeadImage(true,
                praise.getAvatar_new(), holder.headView);

        if (!TextUtils.isEmpty(praise.getPraiseLabels())) {
            // Labels are split on commas; for example, "A,B" becomes the keywords A and B. An
            // empty label string hides the view.
            String[] lables = praise.getPraiseLabels().split(",");
            ArrayList<String> keywordStrings = new ArrayList<String>();
            for (int i = 0; i < lables.length; i++) {
                keywordStrings.add(lables[i]);
            }
            holder.keywordsView.setShowMultiLine();
            holder.keywordsView.setKeywords(keywordStrings);
            holder.keywordsView.setVisibility(View.VISIBLE);
        } else {
            holder.keywordsView.setVisibility(View.GONE);
        }

        // An empty nickname or empty content hides its view rather than showing a blank line. Both
        // are made visible again when there is text, since the view may be reused.
        if (TextUtils.isEmpty(praise.getNickName())) {
            holder.nameView.setVisibility(View.GONE);
        } else {
            holder.nameView.setText(praise.getNickName());
            holder.nameView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(praise.getPraiseContent())) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setText(praise.getPraiseContent());
            holder.contentView.setVisibility(View.VISIBLE);
        }

        holder.timeView.setText(praise.getPraiseTime());

        String levelName = praise.getLevelName();
        // Only these three level names set the icon and coloured label. Any other name clears
        // both.
        if ("满意".equals(levelName)) {
            holder.levelIconView.setImageResource(R.drawable.small_icon_manyi_new);
            holder.levelNameView.setText(Html.fromHtml("<font color=#fea000>" + levelName + "</font>"));
        } else if ("非常满意".equals(levelName)) {
            holder.levelIconView.setImageResource(R.drawable.small_icon_feichangmanyi_new);
            holder.levelNameView.setText(Html.fromHtml("<font color=#50D8C0>" + levelName + "</font>"));
        } else if ("不满意".equals(levelName)) {
            holder.levelIconView.setImageResource(R.drawable.small_icon_bumanyi_new);
            holder.levelNameView.setText(Html.fromHtml("<font color=#F16363>" + levelName + "</font>"));
        }else{
            // Clearing matters because the view may be reused and would otherwise keep the
            // previous entry's icon and label.
            holder.levelIconView.setImageDrawable(null);
            holder.levelNameView.setText("");
            return convertView;
        }
        return convertView;
    }
    /**
     * With no view to reuse this always inflates a new item_praise view; the position argument
     * plays no part in binding.
     */
    public View createView(PraiseVO praise) {

        return bindItemView(praise,null,0);
    }


    @Override
    public int getCount() {
        if (!Util.isNullOrEmpty(praises)) {
            return this.praises.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        if (!Util.isNullOrEmpty(praises)) {
            return this.praises.get(arg0);
        }
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // Reads the list directly. The list only asks for positions below getCount, which is 0
        // while the list is null or empty.
        PraiseVO praise = (PraiseVO) getmList().get(
                position);
        return bindItemView(praise,convertView,position);
    }

    public List<PraiseVO> getmList() {
        return this.praises;
    }


    public void setViewClick(AdapterView.OnItemClickListener listener) {
        this.viewClickListener = listener;
    }

    /**
     * Replaces the list and refreshes the view.
     */
    public void setmList(List<PraiseVO> praises) {
        this.praises = praises;
        this.notifyDataSetChanged();
    }
    /**
     * Caches the entry's views, including the HotkeysView set up at inflation.
     */
    private class PraiseHolder {

        ImageView headView;
        TextView nameView;
        TextView levelNameView;
        ImageView levelIconView;
        HotkeysView keywordsView;
        TextView contentView;
        TextView timeView;

    }
}
