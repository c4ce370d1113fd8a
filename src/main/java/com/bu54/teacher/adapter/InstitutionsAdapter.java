/*
 * Shows a list of mixed name-and-id objects (agencies, majors, titles, ranks) as rows, each with a
 * name and an arrow or check image. The caller supplies rows with setmList and a chosen id with
 * setSelectId, and each setter redraws the list. getView converts the row's id to a String and
 * compares it with selectId to decide which image each row shows.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.AgencyVO;
import com.bu54.teacher.net.vo.MajorNewVO;
import com.bu54.teacher.net.vo.RankVO;
import com.bu54.teacher.net.vo.TitleVO;
import com.bu54.teacher.util.Util;

import java.util.List;

public class InstitutionsAdapter extends BaseAdapter
{

    /**
     * Rows may mix any of the four handled types. An item of another type gets no text and no id.
     */
    private List<Object> mList;

    private Context context;

    /**
     * Id of the chosen row as text. Null or empty means browse mode with arrows; otherwise rows
     * are in selection mode with a check mark.
     */
    private String selectId;

    public InstitutionsAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public int getCount()
    {
        // Returns 0 for a null or empty list, so nothing is drawn before setmList is called.
        if (!Util.isNullOrEmpty(mList))
        {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        if (!Util.isNullOrEmpty(mList))
        {
        	return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    public String getSelectId()
    {
        return selectId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder=null;
        View view = null;
        // Reuses convertView and the holder in its tag. A new row inflates item_area and caches
        // its two child views in the tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_area, null);
            holder.mTextViewArea = (TextView) view.findViewById(R.id.text_name);
            holder.mImageViewArrow = (ImageView) view.findViewById(R.id.image_arrow);
            view.setTag(holder);
        }
        else
        {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        Object area = mList.get(position);
        // Stays null for unhandled types, so it never equals a non-empty selectId and that row's
        // image is hidden.
        String id=null;
        boolean isAgency = area instanceof AgencyVO;
        if(isAgency){
        	id = String.valueOf(((AgencyVO)area).getAgencyId());
        	holder.mTextViewArea.setText(((AgencyVO)area).getAgencyName());
        }else if (area instanceof MajorNewVO) {
        	id = String.valueOf(((MajorNewVO)area).getMajorId());
        	holder.mTextViewArea.setText(((MajorNewVO)area).getMajorName());
		}else if (area instanceof TitleVO) {
			id = String.valueOf(((TitleVO)area).getTitleId());
			holder.mTextViewArea.setText(((TitleVO)area).getTitleName());
		}else if (area instanceof RankVO) {
			id = String.valueOf(((RankVO)area).getRankId());
			holder.mTextViewArea.setText(((RankVO)area).getRankName());
		}
        // In browse mode, agencies and ranks hide the image while majors and titles show the right
        // arrow.
        if (TextUtils.isEmpty(getSelectId()))
        {
        	if(isAgency || area instanceof RankVO){
        		holder.mImageViewArrow.setVisibility(View.GONE);
        	}else{
        		holder.mImageViewArrow.setVisibility(View.VISIBLE);
            	holder.mImageViewArrow.setImageResource(R.drawable.arrow_right_register);
        	}
        }else if(!TextUtils.isEmpty(getSelectId())) {
            // For example, selectId "12" and an AgencyVO with agency id 12 give String.valueOf
            // equal to "12", so the check icon shows. Every other row is set to GONE, which also
            // clears icons left on recycled views.
            if (getSelectId().equals(id))
            {
                holder.mImageViewArrow.setVisibility(View.VISIBLE);
                holder.mImageViewArrow.setImageResource(R.drawable.icon_select_bankcard);
            }
            else
            {
                holder.mImageViewArrow.setVisibility(View.GONE);
            }
        }
        return view;
    }

    public List<Object> getmList()
    {
        return mList;
    }

    public void setSelectId(String selectId)
    {
        this.selectId = selectId;
        notifyDataSetChanged();
    }

    public void setmList(List<?> mList)
    {
        // Stores the caller's list itself, so later changes to it appear once the list is notified
        // again.
        this.mList = (List<Object>) mList;
        notifyDataSetChanged();
    }

    public class ViewHolder
    {
        public TextView mTextViewArea;

        public ImageView mImageViewArrow;

    }
}
