/*
 * Shows live-course search results two to a row: row n binds entries 2n and 2n+1 of the
 * SearchResultVO list. When the count is odd, the right half of the last row is hidden. getView
 * reuses one holder for both halves, then bindLeftItem and bindRightItem fill each half through
 * shared helpers for city, status tag and price. Price and count fields are strings parsed to
 * numbers, and any value that fails to parse counts as 0. Tapping a half either opens the player
 * or runs LiveUtil's join check with the refresh listener.
 */
package com.bu54.teacher.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.utils.LiveUtil;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.SearchResultVO;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.Utils;

public class TeacherLiveListAdapter extends BaseAdapter {

    private BaseActivity activity;
    /**
     * When false, both halves of the first row get a zero top margin; every other row gets the
     * Utils.dip2px(activity, 2) margin.
     */
    private boolean showTopMargin;
    private SearchResultVO searchResult;
    private LiveUtil.LiveRefreshListener refreshListener;


    /**
     * Holds the views of both halves of a row: unprefixed fields belong to the even-indexed entry,
     * the right* ones to the odd-indexed entry after it.
     */
    private class LiveViewHolder {
        TextView tag;
        TextView title;
        TextView nickname;
        TextView city;
        ImageView coverImage;
        TextView viewsCount;
        TextView price;
        LinearLayout leftContainer;

        TextView rightTag;
        TextView rightTitle;
        TextView rightNickname;
        TextView rightCity;
        ImageView rightCoverImage;
        TextView rightViewsCount;
        TextView rightPrice;
        LinearLayout rightContainer;

    }

    public TeacherLiveListAdapter(BaseActivity activity, SearchResultVO searchResult, boolean showTopMargin, LiveUtil.LiveRefreshListener refreshListener) {
        this.searchResult = searchResult;
        this.activity = activity;
        this.showTopMargin = showTopMargin;
        this.refreshListener = refreshListener;
    }

    /**
     * The right half's views use the ids ending in 1; the holder goes into the view's tag so
     * getView can reuse it.
     */
    private LiveViewHolder createViewHolder(View convertView) {
        LiveViewHolder holder = new LiveViewHolder();
        holder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_bg);
        holder.viewsCount = (TextView) convertView.findViewById(R.id.tv_count);
        holder.nickname = (TextView) convertView.findViewById(R.id.tv_name);
        holder.city = (TextView) convertView.findViewById(R.id.tv_city);
        holder.price = (TextView) convertView.findViewById(R.id.price);
        holder.leftContainer = (LinearLayout) convertView.findViewById(R.id.ll);

        holder.rightTag = (TextView) convertView.findViewById(R.id.tv_tag1);
        holder.rightTitle = (TextView) convertView.findViewById(R.id.title1);
        holder.rightCoverImage = (ImageView) convertView.findViewById(R.id.iv_bg1);
        holder.rightViewsCount = (TextView) convertView.findViewById(R.id.tv_count1);
        holder.rightNickname = (TextView) convertView.findViewById(R.id.tv_name1);
        holder.rightCity = (TextView) convertView.findViewById(R.id.tv_city1);
        holder.rightPrice = (TextView) convertView.findViewById(R.id.price1);
        holder.rightContainer = (LinearLayout) convertView.findViewById(R.id.ll1);
        convertView.setTag(holder);
        return holder;
    }

    private void bindLeftItem(int position, LiveViewHolder holder) {
        // A left entry always exists because getCount rounds up: with 5 results, row 2 binds entry
        // 4 and has no right entry.
        final LiveOnlineVO item = (LiveOnlineVO) searchResult.getResultList().get(position * 2);
        holder.title.setText(item.getO_title());
        holder.viewsCount.setText(item.getViews_num());
        bindCity(holder.city, item);
        // This text is overwritten by bindStatusAndPrice below, which also decides whether the tag
        // is visible.
        holder.tag.setText("2".equals(item.getStatus()) ? "直播" : "录播");
        holder.nickname.setText(item.getUser_nickname());
        // Resetting to the placeholder first means a recycled row never keeps the previous entry's
        // cover when this entry has none; the requested size is 720 scaled by GlobalCache's UI
        // height multiple.
        holder.coverImage.setImageResource(R.drawable.bg_friend_circle_item);
        if (!TextUtils.isEmpty(item.getLive_cover())) {
            ImageLoader.getInstance(activity).DisplayImage(true, item.getLive_cover(), holder.coverImage, (int) (720 * GlobalCache.getInstance().getUiHeightMultiple()));

        }
        bindStatusAndPrice(holder.price, holder.tag, item);
        holder.leftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
    }

    /**
     * Statuses "2" and "1" show a visible tag and use interactive pricing; any other status, null
     * included, hides the tag and shows the recorded price, where an unparseable or null price
     * becomes 0 and displays 免费.
     */
    private void bindStatusAndPrice(TextView price, TextView tag, LiveOnlineVO item) {
        if ("2".equals(item.getStatus())) { //直播
            tag.setVisibility(View.VISIBLE);
            tag.setText("直播");
            bindInteractPrice(price, item);
        } else if ("1".equals(item.getStatus())) {  //预播
            tag.setVisibility(View.VISIBLE);
            tag.setText("预播");
            bindInteractPrice(price, item);
        } else {//录播
            tag.setVisibility(View.GONE);
            tag.setText("录播");
            String priceRecordStr = item.getPrice_record();
            double priceRecord = 0;
            try {
                priceRecord = Double.parseDouble(priceRecordStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setPriceText(priceRecord, price);
        }
    }

    private void bindCity(TextView city, LiveOnlineVO item) {
        String cityStr = item.getCity_name();
        // Drops the final character whenever 市 appears in a name of two or more characters, so a
        // three-character name ending in 市 keeps its first two; one-character names are shown
        // unchanged.
        if (TextUtils.isEmpty(cityStr)) {
            city.setText("");
        } else if (cityStr.length() > 1 && cityStr.contains("市")) {
            cityStr = item.getCity_name().substring(0, cityStr.length() - 1);
            city.setText(cityStr);
        } else {
            city.setText(item.getCity_name());
        }
    }

    private void onItemClick(LiveOnlineVO item) {
        // Status "3" opens the player directly; every other status goes through LiveUtil's join
        // check with the room id and refreshListener.
        if ("3".equals(item.getStatus())) {  //回播
            LiveUtil.startLivePlayer(activity, item);
        } else {
            LiveUtil.judgeCanJoinLiveNew(activity, item.getRoom_id(), false, refreshListener);
        }
    }

    private void setPriceText(Double price, TextView contentView) {
        setPriceTextWithSuffix(price, contentView, false);
    }


    /**
     * Zero or negative prices show 免费, or 0元起 with the suffix; otherwise the double is
     * concatenated, so 30 shows ￥30.0, or ￥30.0起 with the suffix. The catch only applies to a null
     * price, and callers here always pass parsed doubles.
     */
    private void setPriceTextWithSuffix(Double price, TextView contentView, boolean hasSuffix) {
        String priceText;
        try {
            if (price <= 0) {
                contentView.setText(hasSuffix ? "0元起" : "免费");
            } else {
                contentView.setText("￥" + price + (hasSuffix ? "起" : ""));
            }
        } catch (Exception e) {
            priceText = "￥" + price + (hasSuffix ? "起" : "");
            contentView.setText(priceText);
        }
    }

    private void bindRightItem(int position, LiveViewHolder holder) {
        // The right half exists only when the list has an entry at index 2·position+1; otherwise
        // it is made INVISIBLE, which hides it but keeps its space in the layout.
        if (searchResult.getResultList().size() > position * 2 + 1) {
            final LiveOnlineVO item = (LiveOnlineVO) searchResult.getResultList().get(position * 2 + 1);
            holder.rightTitle.setText(item.getO_title());
            holder.rightViewsCount.setText(item.getViews_num());
            bindCity(holder.rightCity, item);

            holder.rightNickname.setText(item.getUser_nickname());
            holder.rightCoverImage.setImageResource(R.drawable.bg_friend_circle_item);
            if (!TextUtils.isEmpty(item.getLive_cover())) {
                ImageLoader.getInstance(activity).DisplayImage(true, item.getLive_cover(), holder.rightCoverImage, (int) (720 * GlobalCache.getInstance().getUiHeightMultiple()));

            }
            bindStatusAndPrice(holder.rightPrice, holder.rightTag, item);
            // Visibility is restored explicitly because a recycled row may have had its right half
            // hidden.
            holder.rightContainer.setVisibility(View.VISIBLE);
            holder.rightContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item);
                }
            });
        } else {
            holder.rightContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With interact_num above 0, an is_observe of "0" shows the interact price alone; otherwise
     * the lower of the online and interact prices gets the 起 suffix, or shows plain when they are
     * equal. Online 50 with interact 30 shows ￥30.0起. With no interaction or an unparseable count,
     * only the online price is shown.
     */
    private void bindInteractPrice(TextView price, LiveOnlineVO item) {
        String interactNumStr = item.getInteract_num();
        int interactNum = 0;
        try {
            interactNum = Integer.parseInt(interactNumStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String priceOnlineStr = item.getPrice_online();
        double priceOnline = 0;
        try {
            priceOnline = Double.parseDouble(priceOnlineStr);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if ((interactNum > 0)) {
            String interactPriceStr = item.getInteract_money();
            double interactPrice = 0;
            try {
                interactPrice = Double.parseDouble(interactPriceStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String isObserve = item.getIs_observe();
            if ("0".equals(isObserve)) {
                setPriceText(interactPrice, price);
            } else {
                if (priceOnline > interactPrice) {
                    setPriceTextWithSuffix(interactPrice, price, true);
                } else if (priceOnline == interactPrice) {
                    setPriceText(priceOnline, price);
                } else {
                    setPriceTextWithSuffix(priceOnline, price, true);
                }
            }
        } else {
            setPriceText(priceOnline, price);
        }
    }


    @Override
    public int getCount() {
        if (searchResult == null) {
            return 0;
        }
        if (searchResult.getResultList() == null) {
            return 0;
        }
        // Rows are the result count halved and rounded up: 5 results give 2 + 1 = 3 rows, and an
        // empty list gives 0.
        return searchResult.getResultList().size() / 2 + searchResult.getResultList().size() % 2;

    }


    @Override
    public Object getItem(int position) {

        return searchResult.getResultList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveViewHolder holder = null;
        // A recycled row already carries the holder that createViewHolder stored in its tag.
        if (convertView != null) {
            holder = (LiveViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(activity).inflate(R.layout.square_list_item, null);
            holder = createViewHolder(convertView);
        }
        bindLeftItem(position, holder);
        bindRightItem(position, holder);
        // Both branches set the margin explicitly, so a recycled first-row view with margin 0 gets
        // the normal margin back when reused lower down, and the reverse.
        if (!showTopMargin && 0 == position) {
            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) holder.leftContainer.getLayoutParams();
            leftParams.topMargin = 0;
            holder.leftContainer.setLayoutParams(leftParams);
            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) holder.rightContainer.getLayoutParams();
            rightParams.topMargin = 0;
            holder.rightContainer.setLayoutParams(rightParams);
        } else {
            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) holder.leftContainer.getLayoutParams();
            leftParams.topMargin = Utils.dip2px(activity, 2);
            holder.leftContainer.setLayoutParams(leftParams);
            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) holder.rightContainer.getLayoutParams();
            rightParams.topMargin = Utils.dip2px(activity, 2);
            holder.rightContainer.setLayoutParams(rightParams);
        }

        return convertView;
    }

}
