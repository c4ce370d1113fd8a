/*
 * Shows certificate types in a list, one row each, with the trimmed protection title, the remark
 * and a checkbox. The checkbox state comes from a list of maps handed in through setSelectList,
 * which stores it and redraws the list. The adapter itself only reads that list and never writes
 * to it. Rows are reused through a ViewHolder kept in the view's tag.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.CertTypeVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SecurityServiceAdapter extends BaseAdapter {

    public class ViewHolder {
        public CheckBox mBox;
        public TextView mTextViewContent;
        public TextView mTextViewTitle;
    }

    private Context context;
    private List<CertTypeVO> certTypes = new ArrayList<CertTypeVO>();
    /**
     * Row i is checked by looking up selectList.get(i).get(i), so entry i must be a map keyed by
     * i, and the list must be at least as long as certTypes once it is set; while it is null every
     * box shows unchecked.
     */
    private List<Map<Integer, Boolean>> selectList; // 存放checkbox的选择状态

    private String label;

    private boolean selectable;

    public List<Integer> mImgs = new ArrayList<Integer>();

    public SecurityServiceAdapter(Context context, List<CertTypeVO> certTypes, boolean selectable, String pagelabel) {
        this.context = context;
        this.selectable = selectable;
        this.label = pagelabel;
        this.certTypes = certTypes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        if (certTypes != null) {
            return certTypes.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return certTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<Map<Integer, Boolean>> getSelectList() {
        return selectList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(context, R.layout.securityservice_list_item, null);
            holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.protection_title);
            holder.mTextViewContent = (TextView) convertView.findViewById(R.id.protection_des);
            holder.mBox = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CertTypeVO vo = (CertTypeVO) getItem(position);
        holder.mTextViewTitle.setText(vo.getProtection().trim());
        holder.mTextViewContent.setText(vo.getRemark());
        // Boolean.TRUE.equals treats a missing key or a null value as unchecked: a map {2=true} at
        // index 2 checks row 2, while {0=true} at index 2 leaves it unchecked.
        holder.mBox.setChecked(selectList != null && Boolean.TRUE.equals(selectList.get(position).get(position)));
        return convertView;
    }

    public void setSelectList(List<Map<Integer, Boolean>> selectList) {
        this.selectList = selectList;
        // The redraw makes the visible rows re-read their checkbox state from the new list.
        this.notifyDataSetChanged();
    }

}
