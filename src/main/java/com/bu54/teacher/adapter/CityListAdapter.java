/*
 * Shows each city's name and pcode from the list given to the constructor. A holder kept in each
 * row's tag lets recycled rows be reused. The list is held by reference, so changes to it appear
 * after notifyDataSetChanged.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bu54.teacher.bean.CityListItemBean;
import com.bu54.teacher.hd.R;

import java.util.List;

public class CityListAdapter extends BaseAdapter {
    private List<CityListItemBean> mCityList;

    private Context mContext;// 上下文

    /**
     * @function  构造函数
     * @param cityList 城市列表
     * @param context 上下文
     * */
    public CityListAdapter(Context context, List<CityListItemBean> cityList) {
        mContext = context;
        mCityList = cityList;
    }

    private class CityViewHolder {
        TextView mTextViewCityName;

        TextView mTextViewPcode;
    }

    @Override
    public int getCount() {
        // The list must not be null. An empty list shows no rows.
        return mCityList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * <p>功能 : 控件返回</p>
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder cityViewHodler;
        View view = null;
        // Only a new row is inflated and has its two text views looked up. Recycled rows take
        // their views from the tag.
        if (convertView == null) {
            cityViewHodler = new CityViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.citylist_item, null);
            cityViewHodler.mTextViewCityName = (TextView) view
                    .findViewById(R.id.cityName);
            cityViewHodler.mTextViewPcode = (TextView) view
                    .findViewById(R.id.CityPCode);

            view.setTag(cityViewHodler);
        } else {
            cityViewHodler = (CityViewHolder) convertView.getTag();
            view = convertView;
        }

        // Both texts are set on every call so a recycled row shows this city.
        CityListItemBean city = mCityList.get(position);

        cityViewHodler.mTextViewCityName.setText(city.getName());
        cityViewHodler.mTextViewPcode.setText(city.getPcode());

        return view;
    }
}
