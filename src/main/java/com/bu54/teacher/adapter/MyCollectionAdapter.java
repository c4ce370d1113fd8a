/*
 * Lists collected articles, one row each, showing title, type, view and comment counts, plus the
 * author's avatar, name and tag taken from the article's TeacherVO. Data arrives through setmList,
 * which swaps the list and triggers a redraw. getCount and getItem treat a null or empty list as
 * having no rows. Each row has a cancel control whose taps are passed, with the row position, to
 * the OnItemClickListener registered through setViewOnclick.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.ArticleVO;
import com.bu54.teacher.net.vo.TeacherVO;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.Util;

import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {
    private Context context;
    private List<ArticleVO> list;
    /**
     * Set through setViewOnclick; while it is null, taps on the cancel control do nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    public MyCollectionAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        if (!Util.isNullOrEmpty(getmList())) {
            return getmList().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (!Util.isNullOrEmpty(getmList())) {
            return getmList().get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CollectionViewHolder holder;
        // Child views are looked up once per inflated row and cached in a holder stored as the
        // view's tag, so later binds only read the tag.
        if (convertView == null) {
            holder = new CollectionViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.mycollection_item, null);
            holder.cancelButton = (TextView) convertView
                    .findViewById(R.id.button_cance);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.textview_title);
            holder.headImage = (ImageView) convertView
                    .findViewById(R.id.imageview_head);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.textview_name);
            holder.levelView = (TextView) convertView
                    .findViewById(R.id.textview_level);
            holder.typeView = (TextView) convertView
                    .findViewById(R.id.textview_type);
            holder.browseCountView = (TextView) convertView
                    .findViewById(R.id.textview_browsecount);
            holder.commentCountView = (TextView) convertView
                    .findViewById(R.id.textview_commentcount);
            convertView.setTag(holder);
        } else {
            holder = (CollectionViewHolder) convertView.getTag();
        }
        // A new listener is attached on every bind so the captured position matches the item the
        // recycled row now shows. It calls onItemClick with a null parent and passes the position
        // as both position and id.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, position, position);
                }
            }
        });
        // The list is non-null here because rows are only requested below getCount, which is zero
        // for a null or empty list.
        ArticleVO articleVO = (ArticleVO) getmList().get(position);
        holder.titleView.setText(articleVO.getTitle());
        holder.typeView.setText(articleVO.getArticleTypeName());
        // Appending an empty string turns the counts into text for setText.
        holder.browseCountView.setText(articleVO.getArticleLook()+"");
        holder.commentCountView.setText(articleVO.getArticleComment()+"");

        TeacherVO teacherVO = articleVO.getTeacherInfo();
        // The gender-based default image is set before ImageLoader is given the head URL. Without
        // a TeacherVO or URL the image is cleared so a recycled row does not keep a previous
        // author's picture.
        if (teacherVO != null && teacherVO.getHeadUrl() != null) {
        	ImageUtil.setDefaultImage(holder.headImage, teacherVO.getGenderStr());
             ImageLoader.getInstance(
                     context).DisplayImage(true, teacherVO.getHeadUrl(), holder.headImage, 300);
        } else {
            holder.headImage.setImageDrawable(null);
        }
        // Name and tag are written when non-empty, otherwise cleared.
        if (teacherVO != null && !TextUtils.isEmpty(teacherVO.getName())) {
            holder.nameView.setText(teacherVO.getName());
        } else {
            holder.nameView.setText("");
        }
        if (teacherVO != null && !TextUtils.isEmpty(teacherVO.getFamousTag())) {
            holder.levelView.setText(teacherVO.getFamousTag());
        } else {
            holder.levelView.setText("");
        }
        return convertView;
    }

    /**
     * Returns the list by reference, exactly as last passed to setmList.
     */
    public List<ArticleVO> getmList() {
        return list;
    }

    public void setViewOnclick(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Replaces the data, null included, and redraws the list at once.
     */
    public void setmList(List<ArticleVO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class CollectionViewHolder {
        TextView cancelButton;
        TextView titleView;
        ImageView headImage;
        TextView nameView;
        TextView levelView;
        TextView typeView;
        TextView browseCountView;
        TextView commentCountView;
    }
}
