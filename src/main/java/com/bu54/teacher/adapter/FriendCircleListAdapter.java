/*
 * Lists live-session entries from a search result and handles taps on them. Each row reads a
 * LiveOnlineVO from the result list. bindView reuses a row whose tag holds a FriendCircleHolder,
 * otherwise it inflates and caches a new one. Status "2" shows a start–end time range and any
 * other status a parsed video duration. onItemClick maps a list position to the data index one
 * lower, opens the player for status "3" and otherwise runs the room join check.
 */
package com.bu54.teacher.adapter;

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

public class FriendCircleListAdapter extends BaseAdapter implements android.widget.AdapterView.OnItemClickListener{
    private class FriendCircleHolder {
        TextView title;
        TextView count;
        ImageView background;
        TextView name;
        TextView tag;
        TextView famousTag;
        TextView school;
        TextView time;
        ImageView head;
        LinearLayout layout;

    }
    /**
     * Formats the start and predicted end times as 24-hour hours, minutes and seconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
    private SearchResultVO result;
    private BaseActivity activity;
    /**
     * Checking the tag's type, not just null, means a view carrying some other tag is replaced
     * rather than cast.
     */
    private View bindView(int position, View view, FriendCircleHolder holder)
    {
    	FriendCircleHolder vv = null;
    	if(view != null && view.getTag() instanceof FriendCircleHolder){
    		 vv = (FriendCircleHolder) view.getTag();
    	}else{
    		vv = new FriendCircleHolder();
    		view = LayoutInflater.from(this.activity).inflate(R.layout.live_item, null);
            vv.tag = (TextView)view.findViewById(R.id.tv_tag);
            vv.title = (TextView)view.findViewById(android.support.v4.R.id.title);
            vv.background = (ImageView)view.findViewById(R.id.iv_bg);
            vv.count = (TextView)view.findViewById(R.id.tv_count);
            vv.name = (TextView)view.findViewById(R.id.tv_name);
            vv.famousTag = (TextView)view.findViewById(R.id.tv_famoustag);
            vv.school = (TextView)view.findViewById(R.id.tv_school);
            vv.time = (TextView)view.findViewById(R.id.tv_time);
            vv.head = (ImageView)view.findViewById(R.id.iv_head);
            vv.layout = (LinearLayout)view.findViewById(R.id.ll);
            view.setTag(vv);
    	} 
        // Every element of the result list is taken to be a LiveOnlineVO; the cast throws for
        // anything else.
        LiveOnlineVO lovo = (LiveOnlineVO)result.getResultList().get(position);
        vv.title.setText(lovo.getO_title());
        // Shows the viewer count followed by a fixed suffix.
        vv.count.setText((new StringBuilder(String.valueOf(lovo.getPerson_num()))).append("\u4EBA\u5728\u770B").toString());
        vv.school.setText(lovo.getSchoolName());
        vv.famousTag.setText(lovo.getFamousTag());
        vv.tag.setText("2".equals(lovo.getStatus()) ? "\u76F4\u64AD" : "\u5F55\u64AD");
        vv.name.setText(lovo.getUser_nickname());
        // With status "2" a start of 09:00:00 and a predicted end of 10:30:00 show as "09:00:00 -
        // 10:30:00".
        if("2".equals(lovo.getStatus())){
        	vv.time.setText((new StringBuilder(String.valueOf(dateFormat.format(lovo.getStart_time())))).append(" - ").append(dateFormat.format(lovo.getPredict_end_time())).toString());
        }else{
        	// Zero is kept when the duration text can't be parsed, such as null or non-numeric
        	// text, so the row still shows a duration.
        	int videoDuration = 0;
        	try {
        		videoDuration = Integer.parseInt(lovo.getVideo_duration());
			} catch (Exception e) {
				e.printStackTrace();
			}
        	vv.time.setText("录播时长："+Utils.getTimeLong(videoDuration));
        }
        // The gender default is set before any URL image is requested, so the head has an image
        // even without a URL; a null gender falls back to "M".
        ImageUtil.setDefaultImage(vv.head, lovo.getGenderStr() != null ? lovo.getGenderStr() : "M", 1);
        // A non-empty head URL is loaded into both the avatar and the background.
        if(lovo.getHeadUrl() != null && !"".equals(lovo.getHeadUrl()))
        {
            ImageLoader.getInstance(activity).DisplayHeadImage(true, lovo.getHeadUrl(),vv.head);
            ImageLoader.getInstance(activity).DisplayImage(true, lovo.getHeadUrl(), vv.background);
        }
        return view;
    }

    public FriendCircleListAdapter(BaseActivity activity, SearchResultVO searchResult) {
        super();
        result = searchResult;
    	this.activity = activity;

    }

    public int getCount() {
        // A null result and a null list both count as zero rows.
        return result != null ? result.getResultList() != null ? result.getResultList().size() : 0 : 0;
    }

    public Object getItem(int i) {
        return result.getResultList().get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Only one view type exists, so getView always hands off to bindView.
     */
    public int getItemViewType(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        if(getItemViewType(i) != 0)
            return view;
        else
            return bindView(i, view, null);
    }

    public int getViewTypeCount() {
        return 1;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored and the data index is one less than the position, so position 1
        // maps to the first element.
        if(position >= 1)
        {
        	LiveOnlineVO lovo = (LiveOnlineVO) result.getResultList().get(position-1);
        	// Status "3" starts the player at once and returns; any other status goes through the
        	// join check for the room id.
        	if("3".equals(lovo.getStatus())){
        		LiveUtil.startLivePlayer(activity, lovo);
        		return;
        	}
            LiveUtil.judgeCanJoinLiveNew(activity, lovo.getRoom_id(), false);
        }
	}
}
