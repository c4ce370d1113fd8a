/*
 * Shows the device's current address under a custom title bar, and the right-hand action returns
 * latitude, longitude and address as the activity result. The location comes only from the static
 * LocationUtil state. onCreate starts locating if nothing is cached yet. showLocation both
 * refreshes the text and returns the fix, so each tap reads the latest value.
 */
package com.bu54.teacher.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.util.LocationUtil;
import com.bu54.teacher.view.CustomTitle;

/**
 * Picks the location to send in a chat: shows where the device is (from LocationUtil) and "发送"
 * returns latitude, longitude and address.
 */
public class BaiduMapActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitle title;
    private TextView addressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = new CustomTitle(this, 7);
        title.setTitleText("位置信息");
        title.setRightText("发送");
        title.getleftlay().setOnClickListener(this);
        title.getrightlay().setOnClickListener(this);
        addressView = new TextView(this);
        addressView.setPadding(40, 40, 40, 40);
        // The address view goes into the title's content area, and the title's root view becomes
        // the whole screen.
        title.flContent.addView(addressView);
        setContentView(title.getMViewGroup());
        // Locating is started only when there is no cached fix; an existing fix is shown at once.
        if (LocationUtil.getCurrentLocation() == null) {
            LocationUtil.start();
        }
        showLocation();
    }

    private LocationUtil.BuLocation showLocation() {
        LocationUtil.BuLocation location = LocationUtil.getCurrentLocation();
        // The waiting text stays until the fix carries a non-empty address.
        addressView.setText(location == null || TextUtils.isEmpty(location.getAddrStr())
                ? "正在定位..." : location.getAddrStr());
        return location;
    }

    @Override
    public void onClick(View v) {
        // The left area closes without a result; any other click, here the right area, is treated
        // as send.
        if (v == title.getleftlay()) {
            finish();
            return;
        }
        LocationUtil.BuLocation location = showLocation();
        // A fix without an address counts as not ready, so nothing is returned until the address
        // is known.
        if (location == null || TextUtils.isEmpty(location.getAddrStr())) {
            Toast.makeText(this, "正在定位，请稍候", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("latitude", location.getLatitude())
                .putExtra("longitude", location.getLongitude()).putExtra("address", location.getAddrStr()));
        finish();
    }
}
