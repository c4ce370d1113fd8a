/*
 * Shows a full-width dialog along the bottom of the screen where the user drills down through
 * areas loaded from AreaDbHelper. It starts from the areas under parent id "86". Picking a list
 * item loads that area's children into the same list and writes the area onto the next tab,
 * recording it in tag1 to tag3. Clicking a tab reloads the list for that level so the choice can
 * be redone. The shared state is currentShowTVid, the tab tags and the visibility of rlTabChoose.
 * An item with no children hides rlTabChoose, and only then does confirm pass the chosen areas to
 * MyDialogListener.changeDialogArea and close the dialog.
 */
package com.bu54.teacher.custom;

import android.graphics.Rect;
import android.text.TextPaint;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.adapter.AreaAdapter;
import com.bu54.teacher.bean.Area;
import com.bu54.teacher.db.AreaDbHelper;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class MyChooseAreaDialog implements View.OnClickListener {
    private BaseActivity mContext;
    private TextView tvTitle;
    private TextView tvCancle;
    private TextView tvConfirm;
    private TextView tvBottomCancle;
    private RelativeLayout tvTopLayout;
    private LinearLayout view;
    public MyDialogListener mDLListener;
    private LinearLayout llCustom;
    private Object ojbect;


    private ListView myListView;
    private CustomDialog dialog;
    private Calendar calendar;
    private Area mArea;

    private AreaAdapter mAreaAdapter;
    private ArrayList<Area> areasList;

    private TextView tv1, tv2, tv3, tv4;
    /**
     * Areas picked at tab indexes 0, 1 and 2, set through setTagArra. Tab index 3 has no slot, so
     * a fourth-level pick is shown but not kept.
     */
    private Area tag1,tag2,tag3;
    private RelativeLayout rlTabChoose;
    private final String PARENT_ID_DEFAULT = "86";
    private ArrayList<TextView> tList = new ArrayList<TextView>();
    /**
     * Index in tList of the tab the next item click writes. It goes up by one after each pick that
     * has children, and tab clicks reset it.
     */
    private int currentShowTVid =0;
    private String fromType;
    private TextView tvChoose;
    /**
     * Matched with contains, so an area counts as special whenever its name occurs anywhere inside
     * this joined string.
     */
    private String specialA = "北京市上海市天津市重庆市香港特别行政区澳门特别行政区";
    private boolean updateTabUi = true;
    
    public MyChooseAreaDialog(BaseActivity mContext,
                              MyDialogListener listener) {
        this.mContext = mContext;
        setMyDLListener(listener);
        initView();
    }
    
    public MyChooseAreaDialog(BaseActivity mContext,
                              MyDialogListener listener,String fromType) {
        this.mContext = mContext; 
        this.fromType = fromType;
        setMyDLListener(listener); 
        initView();
    }

    /**
     * Cancels and dismisses, then drops the reference so later calls do nothing.
     */
    private void cancleD() {
        if (null != dialog) {
            dialog.cancel();
            dialog.dismiss();
            dialog = null;
        }
    }


    /**
     * With null, loads the top-level areas under PARENT_ID_DEFAULT. Otherwise loads the children
     * of area; when there are none, it hides rlTabChoose to mark the selection complete, and the
     * list keeps showing the current level. updateTabUi tells showGoneTextView whether the tab
     * index should advance.
     */
    private void initListViewData(Area area, boolean isItemClick) {
        if(null == area){
            areasList = AreaDbHelper.getInstance().getAllAreaByParentId(PARENT_ID_DEFAULT);

            if (Util.isNullOrEmpty(areasList)) {
                // An empty top level leaves the adapter as it was.
                return;
            }
           
        }else{
        	// For a special area this rewrites its code in place to the first three characters
        	// plus "100". The children lookup uses that code, and the same object later stored as
        	// a tab area keeps it.
        	area = screenSpecialArea(area, 1);
            String areaCode = area.getCityCode();
            ArrayList<Area> list = AreaDbHelper.getInstance().getAllAreaByParentId(areaCode);
        		
            if(Util.isNullOrEmpty(list)){
            	updateTabUi = false;
                rlTabChoose.setVisibility(View.INVISIBLE);
            }else{
                areasList.clear();
                areasList=list;
                updateTabUi = true;
                // isItemClick is true only for list item clicks. Tab clicks only reload the list and
                // leave the tabs as they are.
                if(isItemClick){
                    rlTabChoose.setVisibility(View.VISIBLE);
                }
            }
            if(isItemClick){
                 showGoneTextView(currentShowTVid, area,updateTabUi);
            }
        }

        // When the area had no children, this hands over the unchanged list, so the current level
        // stays on screen.
        mAreaAdapter.setmList(areasList);
        // Scrolls back to the first entry after each reload.
        myListView.setSelection(0);
    }

    private void initView() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);

        view = (LinearLayout) View.inflate(mContext,
                R.layout.my_choose_diglog, null);

        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        tvBottomCancle = (TextView) view.findViewById(R.id.tv_bottom_cancle);
        tvTopLayout = (RelativeLayout) view.findViewById(R.id.tv_top);
        llCustom = (LinearLayout) view.findViewById(R.id.ll_custom);

        tvCancle.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvBottomCancle.setOnClickListener(this);
        // Must run before create so the list and tabs are already inside the content view.
        initVolue();
        builder.setContentView(view);
        dialog = builder.create();

        Window win = dialog.getWindow();
        win.setWindowAnimations(R.style.dialogWindowAnim);
        win.setGravity(Gravity.BOTTOM);

        Display display = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Stretches the dialog to the full display width, and BOTTOM gravity places it along the
        // bottom edge.
        lp.width = display.getWidth();
        win.setAttributes(lp);

        dialog.setCanceledOnTouchOutside(true);
        // Shown from the constructor, so creating an instance displays the dialog.
        dialog.show();
    }

    private void initVolue() {
        tvTopLayout.setVisibility(View.VISIBLE);
        tvBottomCancle.setVisibility(View.GONE);
        LinearLayout chooseLL = (LinearLayout) View.inflate(mContext, R.layout.my_choose_diglog_lv, null);

        tv1 = (TextView)chooseLL.findViewById(R.id.tv1);
        tv2 = (TextView) chooseLL.findViewById(R.id.tv2);
        tv3 = (TextView) chooseLL.findViewById(R.id.tv3);
        tv4 = (TextView) chooseLL.findViewById(R.id.tv4);
        rlTabChoose = (RelativeLayout)chooseLL.findViewById(R.id.rl_tab_choose);
        tvChoose = (TextView)chooseLL.findViewById(R.id.tv_choose);
        View view_line = chooseLL.findViewById(R.id.view_line);
        setLineWidth(view_line);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        rlTabChoose.setOnClickListener(this);

        tList.add(tv1);
        tList.add(tv2);
        tList.add(tv3);
        tList.add(tv4);
        myListView = (ListView) chooseLL.findViewById(R.id.listview);// 列表

        tvTitle.setText("请选择地区");

        mAreaAdapter = new AreaAdapter(mContext);
        myListView.setAdapter(mAreaAdapter);
        myListView.setOnItemClickListener(itemListener);


        llCustom.addView(chooseLL);
        // Fills the list with the top-level areas; the tabs stay untouched until the first item
        // click.
        initListViewData(null,false);
    }

	private void setLineWidth(View view_line) {
		// Builds a 1dp-high underline as wide as the prompt text measured with tvChoose's paint,
		// 10dp from the left and pinned to the bottom. tvChoose must already be looked up before
		// this runs.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, Util.dip2px(mContext, 1.0F));
		layoutParams.width = (int) (getTextWidth(tvChoose, "请选择")+0.5);
		layoutParams.setMargins(Util.dip2px(mContext, 10.0F), 0, 0, 0);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		view_line.setLayoutParams(layoutParams);
	}
    
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // areasList is the same list last handed to the adapter, so position maps to the row
            // that was tapped.
            mArea = areasList.get(position);
            initListViewData(mArea,true);
        }
    };
    
    /**
     * Indexes 0 to 2 map to tag1 to tag3; any other index is ignored.
     */
    private void setTagArra(int index,Area area){
    	switch (index) {
		case 0:
			tag1 = area;
			break;
		case 1:
			tag2 = area;
			break;
		case 2:
			tag3 = area;
			break;
		default:
			break;
		}
    }
    
    /**
     * Hides and clears every tab from index i to the end, then shows tab i with the area name.
     * Example: tabs 0 to 2 are showing and tab 1 is clicked, so i is 1. Tabs 1 to 3 are cleared
     * and tab 1 gets the new pick; if that pick has children, the index moves to 2. The pick is
     * also stored on rlTabChoose so its children can be reopened.
     */
    private void showGoneTextView(int i,Area area,boolean canShow){
        for(int j=i;j<tList.size();j++){
        	tList.get(j).setTag(null);
        	setTagArra(j,null);
        	tList.get(j).setVisibility(View.GONE);
          }
        tList.get(i).setText(area.getCityName());
        tList.get(i).setVisibility(View.VISIBLE);
        setTagArra(i,area);
        if(canShow){
            currentShowTVid++;
        }
        rlTabChoose.setTag(area);
    }
    
    /**
     * Returns the pixel width of the bounding rectangle of str as drawn with the view's paint.
     */
    public float getTextWidth(TextView view,String str) {
		TextPaint textPaint = view.getPaint();
		Rect rect = new Rect();
		textPaint.getTextBounds(str, 0, str.length(), rect);
		return rect.width();
	}

    @Override
    public void onClick(View v) {

        Area object = null;
        switch (v.getId()) {
            case R.id.tv_cancle:
                cancleD();
                break;
            case R.id.tv1:
                // Tab 0 reloads the top level, and the next pick writes tab 0 and clears the tabs
                // after it.
                currentShowTVid = 0;
                initListViewData(object,false);
                break;
            case R.id.tv2:
                currentShowTVid = 1;
                // Each later tab reloads the children of the area picked one level above it.
                object =tag1;
                initListViewData(object,false);
                break;
            case R.id.tv3:
                currentShowTVid = 2;
                object =tag2;
                initListViewData(object,false);
                break;
            case R.id.tv4:
                currentShowTVid = 3;
                object =tag3;
                initListViewData(object,false);
                break;
            case R.id.tv_confirm:
            	// 选择标签仍可见说明还有下级地区未选
            	if(View.INVISIBLE != rlTabChoose.getVisibility()){
            		ToastUtils.show(mContext, "请选择完整的地区信息");
            		return;
            	}
            	// For a special first-level area, a copy of tag1 with its code ending in "000"
            	// goes first. tag1, whose code was rewritten to end in "100" when picked, goes
            	// second, and tag3 is not passed. Example: a picked code "123456" became "123100"
            	// in tag1, and the copy gets "123000".
            	if(specialA.contains(tag1.getCityName())){
            		Area ar = new Area();
            		ar.setCityCode(tag1.getCityCode());
            		ar.setCityName(tag1.getCityName());
            		Area area = screenSpecialArea(ar, 0);
            		mDLListener.changeDialogArea(area, tag1, tag2);
            		cancleD();
            	}else{
            		mDLListener.changeDialogArea(tag1, tag2, tag3);
            		cancleD();
            	}
                break;
            case R.id.rl_tab_choose:
                // Sets the index to one past the last visible tab, so the next pick fills the next
                // free tab.
                for(int j=0;j<tList.size();j++){
                    if(View.VISIBLE == tList.get(j).getVisibility() ){
                        currentShowTVid = j+1;
                    }
                }
                // The stored area is the last one picked, so the list reopens its children.
                object =(Area) rlTabChoose.getTag();
                initListViewData(object,false);
                break;
            case R.id.tv_bottom_cancle:
                cancleD();
                break;
            default:
                break;
        }
    }
     /**
       * 直辖市及特别行政区：按 type 改写地区编码的后三位（1 为 "100"，0 为 "000"）
       * @param area
       * @param type
       */
    public Area screenSpecialArea(Area area,int type){
    	// substring needs a code of at least three characters. A type other than 0 or 1 leaves a
    	// special area's code as just its first three characters.
    	if(specialA.contains(area.getCityName())){
    		StringBuilder ab = new StringBuilder(area.getCityCode().substring(0, 3));
    		if(1 == type){
    			ab.append("100");
    		}else if(type == 0){
    			ab.append("000");
    		}
            area.setCityCode(ab.toString());
    	}
    	return area;
    }

    public void setData(Object ojbect) {
        this.ojbect = ojbect;
    }


    public void setMyDLListener(MyDialogListener mDLListener) {
        this.mDLListener = mDLListener;
    }

}
