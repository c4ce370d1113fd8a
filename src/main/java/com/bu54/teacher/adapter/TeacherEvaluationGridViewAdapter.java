/*
 * Fills a grid with checkboxes, one per map, taking each label from the "text" entry and each
 * checked state from the "tag" entry. setData swaps the list and redraws the grid.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.bu54.teacher.hd.R;

import java.util.List;
import java.util.Map;

public class TeacherEvaluationGridViewAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<Map<String,Object>> items;
	
	
	public TeacherEvaluationGridViewAdapter(Context context,List<Map<String,Object>> items){
		this.context=context;
		this.items=items;
	}

	@Override
	public int getCount() {
		if(items!=null&&items.size()>0){
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(items!=null&&items.size()>0){
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh=null;//创建ViewHolder对象
	    if(convertView==null){
		  vh=new ViewHolder();//初始化viewholder对象
		  convertView=View.inflate(context, R.layout.teacher_evaluation_item, null);//将布局文件转换成view对象
		  vh.checkbox=(CheckBox)convertView.findViewById(R.id.cb);//找到控件
		  convertView.setTag(vh);//viewholder和view绑定在一起
		  
	    }else{
		  vh=(ViewHolder)convertView.getTag();//取出viewholder对象   
	    }
		//给控件设置数据
		Map<String,Object> map=items.get(position);
		// "tag" must hold a Boolean, since a missing entry fails when unboxed. Ticking a box is
		// not written back to the map here, so the map keeps the original state.
		vh.checkbox.setChecked((Boolean)map.get("tag"));
		vh.checkbox.setText((String)map.get("text"));

		return convertView;
	}
	
	public void setData(List<Map<String,Object>> items) {
		this.items=items;
		this.notifyDataSetChanged();
	}
	
	
	 public class ViewHolder{
		 public CheckBox checkbox;
	  }

}
