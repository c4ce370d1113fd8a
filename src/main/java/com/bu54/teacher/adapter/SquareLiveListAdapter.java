/*
 * Binds live-class search results to list rows and opens the chosen class when a row is tapped.
 * Each row comes from the live_item layout, with a LiveItemHolder kept in the view's tag, and
 * shows the title, viewer count, teacher details, cover image and a status-dependent time line.
 * Status "2" rows show a live time range, status "1" rows a scheduled start, and all other
 * statuses a recorded duration. A tap maps the list position back to the result list, skipping one
 * leading row, and picks the player or the join check by status.
 */
package com.bu54.teacher.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.utils.LiveUtil;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.SearchResultVO;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.Utils;

import java.text.SimpleDateFormat;

/*
 *  相关模块：直播列表
 */

public class SquareLiveListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
    /**
     * Its getResultList() entries are cast to LiveOnlineVO both when bound and when clicked.
     */
    private SearchResultVO searchResult;
    private BaseActivity activity;
    /**
     * Formats times as 24-hour hours:minutes:seconds; one instance is reused for every row.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

    public SquareLiveListAdapter(BaseActivity activity, SearchResultVO searchResult) {
        this.searchResult = searchResult;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        if(searchResult == null){
            return 0;
        }
        if(searchResult.getResultList() == null){
            return 0;
        }

        return searchResult.getResultList().size();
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
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if(type == 0){
            // Passes a null holder; bindItem finds or creates it from convertView's tag.
            return bindItem(position, convertView, null);
        }
        return convertView;
    }

    private View bindItem(int position, View convertView, LiveItemHolder holder) {
        // Inflates anew when there is nothing to recycle or when the recycled view's tag holds
        // some other type.
        if (convertView == null || !(convertView.getTag() instanceof LiveItemHolder)) {
            holder = new LiveItemHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.live_item, null);

            holder.backgroundImage = (ImageView) convertView.findViewById(R.id.iv_bg);

            holder.tagText = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.title = (TextView) convertView.findViewById(android.support.v4.R.id.title);
            holder.viewCountText = (TextView) convertView.findViewById(R.id.tv_count);

            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.famousTagText = (TextView) convertView.findViewById(R.id.tv_famoustag);
            holder.schoolText = (TextView) convertView.findViewById(R.id.tv_school);

            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);

            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_head);

            holder.container = (LinearLayout) convertView.findViewById(R.id.ll);

            convertView.setTag(holder);
        } else {
            holder = (LiveItemHolder) convertView.getTag();
        }

        // Resets the background to a placeholder first, so a recycled row does not keep the
        // previous item's cover when this item has none.
        holder.backgroundImage.setImageResource(R.drawable.bg_friend_circle_item);
        LiveOnlineVO vo = (LiveOnlineVO) searchResult.getResultList().get(position);
        
        holder.title.setText(vo.getO_title());

        // Appends 人在看 (people watching) to the count, so 12 shows as "12人在看".
        holder.viewCountText.setText(vo.getViews_num() + "人在看");
        holder.schoolText.setText(vo.getSchoolName());
        holder.famousTagText.setText(vo.getFamousTag());
        holder.nameText.setText(vo.getUser_nickname());

        // 直播 tags a live class, 预播 a scheduled one, and 录播 a recording.
        if ("2".equals(vo.getStatus())) {
            holder.timeText.setText(dateFormat.format(vo.getStart_time()) + " - " + dateFormat.format(vo.getPredict_end_time()));
            holder.tagText.setText("直播");
        } else if("1".equals(vo.getStatus())){
            holder.timeText.setText("直播时间：" + dateFormat.format(vo.getYugao_start_time()));
            holder.tagText.setText("预播");
        }else {
            // A missing or non-numeric duration is caught and leaves 0, which Utils.getTimeLong
            // then formats.
            int videoDuration = 0;
            try {
                videoDuration = Integer.parseInt(vo.getVideo_duration());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.timeText.setText("录播时长：" + Utils.getTimeLong(videoDuration));
            holder.tagText.setText("录播");
        }

        // Sets a gender default head image first, using "M" when the gender is null, and only asks
        // the loader for the URL when one is present.
        ImageUtil.setDefaultImage(holder.headImage, vo.getGenderStr() != null ? vo.getGenderStr() : "M", 1);
        if(vo.getHeadUrl() != null && !"".equals(vo.getHeadUrl())){
            ImageLoader.getInstance(activity).DisplayHeadImage(true, vo.getHeadUrl(), holder.headImage);
        }

        if (!TextUtils.isEmpty(vo.getLive_cover())) {
            ImageLoader.getInstance(activity).DisplayImage(true, vo.getLive_cover(), holder.backgroundImage);
        }

        return convertView;
    }

    private class LiveItemHolder {
        ImageView backgroundImage;
        ImageView headImage;
        TextView tagText;
        TextView title;
        TextView viewCountText;
        TextView nameText;
        TextView famousTagText;
        TextView schoolText;
        TextView timeText;
        LinearLayout container;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has one leading row before the data items
        if (position >= 1) {
            // Subtracts the leading row, so list position 1 opens the first result.
            LiveOnlineVO vo = (LiveOnlineVO) searchResult.getResultList().get(position - 1);
            // Status "3" goes straight to the player; every other status goes through LiveUtil's
            // join check for the room instead.
            if ("3".equals(vo.getStatus())) {
                LiveUtil.startLivePlayer(activity, vo);
            } else {
                LiveUtil.judgeCanJoinLiveNew(activity, vo.getRoom_id(), false);
            }
        }
    }
}
