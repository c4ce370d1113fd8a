/*
 * Collects a name and an area code, filled in first from the intent extras, by opening
 * NickNameEditActivity and AreaListActivity for results. The "下一步" button returns both values with
 * RESULT_OK under EXTRA_BASE_NAME and EXTRA_BASE_AREACODE, but only when neither is empty.
 * Otherwise a toast asks for the missing one.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.bean.Area;
import com.bu54.teacher.db.AreaDbHelper;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.view.CustomTitle;

public class AskAuthInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These keys are read from the starting intent and also written to the returned result.
     */
    public static final String EXTRA_BASE_NAME = "name";
    public static final String EXTRA_BASE_AREACODE = "areaCode";

    private CustomTitle titleBar;

    private String name;
    private String areaCode;

    private TextView nameView;
    private TextView areaView;

    /**
     * onActivityResult uses these codes to tell which child screen answered.
     */
    private final int requestCodeName = 1001;
    private final int requestCodeArea = 1002;

    private void initTitle() {
        titleBar.setTitleText("基本资料");
        titleBar.getleftlay().setOnClickListener(this);
        titleBar.getrightlay().setOnClickListener(this);
        titleBar.getrightlay().setVisibility(View.VISIBLE);
        titleBar.setRightText("下一步");
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.textview_name);
        areaView = (TextView) findViewById(R.id.textview_area);

        findViewById(R.id.layout_name).setOnClickListener(this);
        findViewById(R.id.layout_area).setOnClickListener(this);
        
        name = getIntent().getStringExtra(EXTRA_BASE_NAME);
        if(!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
        // The incoming code may be a comma-separated list. Each code that matches an Area adds its
        // city name plus a space; codes with no match are skipped. For "a,b" with both found this
        // gives "CityA CityB ", which is trimmed and shown as "CityA-CityB". Every space is
        // replaced, including spaces inside a city name.
        areaCode = getIntent().getStringExtra(EXTRA_BASE_AREACODE);
        if(!TextUtils.isEmpty(areaCode)) {
            String areaName = "";
            String[] codes = areaCode.split(",");
            for(String s : codes){
                Area area = AreaDbHelper.getInstance().getAreaByCode(s);
                if(area != null) {
                    areaName += area.getCityName() + " ";
                }
            }
            areaView.setText(areaName.trim().replace(" ", "-"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The name is only replaced when the editor returns non-empty content, so cancelling or
        // clearing keeps the previous value.
        if (requestCode == requestCodeName && resultCode == RESULT_OK) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("content"))) {
                name = data.getStringExtra("content");
                nameView.setText(name);
            }
        } else if (requestCode == requestCodeArea && resultCode == RESULT_OK) {
            if (data != null) {
                // Picking an area replaces a list of codes with one city's code and its single
                // name.
                Area area = (Area) data.getSerializableExtra("area");
                if(area != null) {
                    areaView.setText(area.getCityName());
                    areaCode = area.getCityCode();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = null;
        switch (id){
            case R.id.ab_standard_leftlay:
                finish();
                break;
            case R.id.layout_name:
                // The editor receives the title, hint and current name in a Bundle under "b", and
                // onActivityResult reads its answer from "content".
                intent = new Intent(this, NickNameEditActivity.class);
                Bundle bundle =  new Bundle();
                bundle.putString("title", "姓名");
                bundle.putString("hint", "请输入姓名");
                bundle.putString("content", name);
                intent.putExtra("b", bundle);
                startActivityForResult(intent, requestCodeName);
                break;
            case R.id.layout_area:
                intent = new Intent(this, AreaListActivity.class);
                startActivityForResult(intent, requestCodeArea);
                break;
            case R.id.ab_standard_rightlay:
                // Name is checked before area, so when both are missing only the name prompt is
                // shown.
                if(TextUtils.isEmpty(name)) {
                    Toast.makeText(AskAuthInfoActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(areaCode)) {
                    Toast.makeText(AskAuthInfoActivity.this, "请选择地区", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent rtIntent = new Intent();
                rtIntent.putExtra(EXTRA_BASE_NAME,name);
                rtIntent.putExtra(EXTRA_BASE_AREACODE,areaCode);
                setResult(RESULT_OK, rtIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new CustomTitle(this, 7);
        titleBar.setContentLayout(R.layout.activity_askauthinfo);
        setContentView(titleBar.getMViewGroup());
        // initTitle only uses titleBar, which is created just above; initViews reads the intent
        // extras to fill the two fields.
        initTitle();
        initViews();
    }
    
}
