/*
 * Renders praise entries in a RecyclerView, one item_praise2 card per PraiseVO, with avatar,
 * satisfaction level, keyword tags, text, source and time. The view holder sizes and spaces its
 * children once, multiplying base pixel values by GlobalCache's UI height multiple so cards scale
 * with the screen. onBindViewHolder then only fills in content through bindPraise. The list is
 * untyped, and each element is cast to PraiseVO when bound.
 */
package com.bu54.teacher.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.PraiseVO;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.view.HotkeysView;

import java.util.ArrayList;
import java.util.List;

public class TDEvaluteAdapter extends RecyclerView.Adapter<TDEvaluteAdapter.EvaluateViewHolder> {
    private BaseActivity activity;
    /**
     * Raw list of PraiseVO entries held by reference; a null list yields zero items.
     */
    private List list;

    public TDEvaluteAdapter(BaseActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Every field this method binds is either set or cleared on each path, so a recycled holder
     * does not show the previous entry's tags, level or source.
     */
    private void bindPraise(EvaluateViewHolder holder, int position) {

        PraiseVO praiseVO = (PraiseVO) list.get(position);
        // The gender default goes in before DisplayHeadImage is called, so the previous entry's
        // avatar is replaced before the loader runs.
        ImageUtil.setDefaultImage(holder.avatarImage, praiseVO.getGender(), 1);
        ImageLoader.getInstance(activity).DisplayHeadImage(true, praiseVO.getAvatar_new(), holder.avatarImage);
        if (!TextUtils.isEmpty(praiseVO.getPraiseLabels())) {
            // Splits on commas, one tag per piece: "a,b,c" gives three tags; String.split drops
            // trailing empty pieces, so "a,b," gives two, while a leading comma keeps an empty
            // first tag.
            String[] str = praiseVO.getPraiseLabels().split(",");
            ArrayList<String> keywordList = new ArrayList<>();
            for (int i = 0; i < str.length; i++) {
                keywordList.add(str[i]);
            }

            holder.keywordsView.setShowMultiLine();
            holder.keywordsView.setKeywords(keywordList);
            holder.keywordsView.setVisibility(View.VISIBLE);
        } else {
            holder.keywordsView.setVisibility(View.GONE);
        }

        holder.contentText.setText(praiseVO.getPraiseContent());
        holder.timeText.setText(praiseVO.getPraiseTime());

        String notifyLevelName = praiseVO.getLevelName();
        // Only these three level names set an icon and a color (orange, green, red). Any other
        // name clears the holder's icon and text.
        if ("满意".equals(notifyLevelName)) {
            holder.levelIcon.setImageResource(R.drawable.small_icon_manyi_new);
            // The name is wrapped in a font tag and parsed by Html.fromHtml, so its color comes
            // from the markup rather than from the view's text color.
            holder.levelNameText.setText(Html.fromHtml("<font color=" + "#fea000" + ">" + notifyLevelName + "</font>"));
        } else if ("非常满意".equals(notifyLevelName)) {
            holder.levelIcon.setImageResource(R.drawable.small_icon_feichangmanyi_new);
            holder.levelNameText.setText(Html.fromHtml("<font color=" + "#43bd00" + ">" + notifyLevelName + "</font>"));
        } else if ("不满意".equals(notifyLevelName)) {
            holder.levelIcon.setImageResource(R.drawable.small_icon_bumanyi_new);
            holder.levelNameText.setText(Html.fromHtml("<font color=" + "#ff5959" + ">" + notifyLevelName + "</font>"));
        } else {
            holder.levelIcon.setImageDrawable(null);
            holder.levelNameText.setText("");
        }
        // An empty source clears typeText.
        if (!TextUtils.isEmpty(praiseVO.getPraise_from())) {
            holder.typeText.setText(praiseVO.getPraise_from());
        } else {
            holder.typeText.setText("");
        }

    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public void onBindViewHolder(EvaluateViewHolder holder, int position) {
        bindPraise(holder, position);
    }

    @Override
    public EvaluateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the layout attributes of item_praise2's
        // root and leaves attaching the view to RecyclerView.
        return new EvaluateViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_praise2, parent, false));
    }

    /**
     * Finds the card's views once and applies screen-scaled sizes here, so binding does no layout
     * work.
     */
    class EvaluateViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarImage;
        TextView nameText;
        TextView levelNameText;
        ImageView levelIcon;
        HotkeysView keywordsView;
        TextView contentText;
        TextView typeText;
        TextView timeText;

        public EvaluateViewHolder(View view) {
            super(view);
            avatarImage = (ImageView) view.findViewById(R.id.imageview_head);
            nameText = (TextView) view.findViewById(R.id.textview_name);
            levelNameText = (TextView) view.findViewById(R.id.textview_levelName);
            levelIcon = (ImageView) view.findViewById(R.id.imageview_level);

            keywordsView = (HotkeysView) view.findViewById(R.id.hotkeysview);
            // This width matches the 330-unit layout width set below, and both are scaled by the
            // same multiple.
            keywordsView.setmWidth((int) (330 * GlobalCache.getInstance().getUiHeightMultiple()));
            keywordsView.setGetParentWidth(true);
            keywordsView.setHaveColor(true);

            contentText = (TextView) view.findViewById(R.id.textview_content);
            typeText = (TextView) view.findViewById(R.id.textview_type);
            timeText = (TextView) view.findViewById(R.id.textview_time);

            // Each getLayoutParams cast assumes the child's parent type in item_praise2:
            // RelativeLayout for avatar, name, level, icon, type and time, and LinearLayout for
            // keywords and content. Moving a view under another parent type throws
            // ClassCastException here.
            RelativeLayout.LayoutParams avatar_lp = (RelativeLayout.LayoutParams) avatarImage.getLayoutParams();
            // The int cast truncates: with a multiple of 1.5 the avatar gets 15 px margins and a
            // 45 by 45 px size, and with 1.33 the 10-unit margins become 13 px.
            avatar_lp.leftMargin = (int) (10 * GlobalCache.getInstance().getUiHeightMultiple());
            avatar_lp.topMargin = (int) (10 * GlobalCache.getInstance().getUiHeightMultiple());
            avatar_lp.height = (int) (30 * GlobalCache.getInstance().getUiHeightMultiple());
            avatar_lp.width = (int) (30 * GlobalCache.getInstance().getUiHeightMultiple());
            avatarImage.setLayoutParams(avatar_lp);

            RelativeLayout.LayoutParams name_lp = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
            name_lp.rightMargin = (int) (10 * GlobalCache.getInstance().getUiHeightMultiple());
            nameText.setLayoutParams(name_lp);
            nameText.setPadding(0, (int) (5 * GlobalCache.getInstance().getUiHeightMultiple()), 0, 0);
            // COMPLEX_UNIT_PX makes the scaled value a raw pixel size, so the 14-unit name text
            // follows the same multiple as the margins and not the user's font scale.
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * GlobalCache.getInstance().getUiHeightMultiple());

            RelativeLayout.LayoutParams level_lp = (RelativeLayout.LayoutParams) levelNameText.getLayoutParams();
            level_lp.rightMargin = (int) (10 * GlobalCache.getInstance().getUiHeightMultiple());
            level_lp.leftMargin = (int) (1 * GlobalCache.getInstance().getUiHeightMultiple());
            levelNameText.setPadding(0, (int) (5 * GlobalCache.getInstance().getUiHeightMultiple()), 0, 0);
            levelNameText.setLayoutParams(level_lp);
            levelNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * GlobalCache.getInstance().getUiHeightMultiple());

            RelativeLayout.LayoutParams levelIcon_lp = (RelativeLayout.LayoutParams) levelIcon.getLayoutParams();
            levelIcon_lp.rightMargin = (int) (5 * GlobalCache.getInstance().getUiHeightMultiple());
            // The icon gets the same 5-unit top padding as the name and level text.
            levelIcon.setPadding(0, (int) (5 * GlobalCache.getInstance().getUiHeightMultiple()), 0, 0);
            levelIcon.setLayoutParams(levelIcon_lp);

            LinearLayout.LayoutParams keyword_lp = (LinearLayout.LayoutParams) keywordsView.getLayoutParams();
            keyword_lp.leftMargin = (int) (30 * GlobalCache.getInstance().getUiHeightMultiple());
            keyword_lp.width = (int) (330 * GlobalCache.getInstance().getUiHeightMultiple());
            keywordsView.setLayoutParams(keyword_lp);

            LinearLayout.LayoutParams content_lp = (LinearLayout.LayoutParams) contentText.getLayoutParams();
            // Content sits 45 units in and is 305 wide, ending at 350, while the keyword row spans
            // from 30 to 360.
            content_lp.leftMargin = (int) (45 * GlobalCache.getInstance().getUiHeightMultiple());
            content_lp.width = (int) (305 * GlobalCache.getInstance().getUiHeightMultiple());
            content_lp.topMargin = (int) (8 * GlobalCache.getInstance().getUiHeightMultiple());
            contentText.setLayoutParams(content_lp);

            RelativeLayout.LayoutParams type_lp = (RelativeLayout.LayoutParams) typeText.getLayoutParams();
            // Type and time share 8-unit top and bottom margins and 12-unit text, the same size as
            // the level text.
            type_lp.topMargin = (int) (8 * GlobalCache.getInstance().getUiHeightMultiple());
            type_lp.bottomMargin = (int) (8 * GlobalCache.getInstance().getUiHeightMultiple());
            typeText.setLayoutParams(type_lp);
            typeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * GlobalCache.getInstance().getUiHeightMultiple());

            RelativeLayout.LayoutParams time_lp = (RelativeLayout.LayoutParams) timeText.getLayoutParams();
            time_lp.rightMargin = (int) (10 * GlobalCache.getInstance().getUiHeightMultiple());
            time_lp.topMargin = (int) (8 * GlobalCache.getInstance().getUiHeightMultiple());
            time_lp.bottomMargin = (int) (8 * GlobalCache.getInstance().getUiHeightMultiple());
            timeText.setLayoutParams(time_lp);
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * GlobalCache.getInstance().getUiHeightMultiple());
        }
    }


}
