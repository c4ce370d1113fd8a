/*
 * Shows a map that locates the device once and then works in one of two modes chosen by an intent
 * extra: it either plots nearby teachers fetched from the server, or lets the user pick a spot and
 * return its coordinates and address to the caller. Location fixes and reverse-geocode results
 * both write the shared latitude, longitude and address fields, and every finished pan
 * reverse-geocodes the map centre so the label follows it. Teacher markers carry their record in a
 * Bundle, and tapping one swaps its icon and opens an InfoWindow that leads to the teacher detail
 * screen. onCreate must build the views, mode, geocoder and location client before onStart starts
 * locating.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.SearchMapRequest;
import com.bu54.teacher.net.vo.SearchMapResponse;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.ImageLoadCompleteListener;
import com.bu54.teacher.util.ImageLoaderCallback;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

/**
 * Acts as the click listener for the title's left area and the search and confirm buttons, as the
 * map-status listener registered in onStart, and as the geocoder result listener registered in
 * initMapMode.
 */
public class BaiduMapActivity extends BaseActivity implements
        View.OnClickListener, BaiduMap.OnMapStatusChangeListener,
        OnGetGeoCoderResultListener {
    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView locationText;
    private ImageView myLocationButton;
    private RelativeLayout searchLayout;
    private TextView searchButton;
    private boolean manualSearch;
    /**
     * Status stored by the last start or finish callback; null until the first one, so the first
     * finish always counts as a move.
     */
    private MapStatus lastMapStatus;
    private ImageButton confirmButton;
    /**
     * Marker now drawn with the pressed icon; reset to null whenever the map is cleared, so no
     * removed marker gets its icon reset.
     */
    private Marker selectedMarker;
    /**
     * Last inflated info view; the avatar-load callback rebuilds its window from this view's tags,
     * not from the teacher it was started for.
     */
    private View currentInfoView;
    /**
     * 0 searches for nearby teachers, 1 picks a class address; read from the intent with default
     * 0.
     */
    private int mapMode;
    /**
     * Together with longitude and address, holds the latest resolved location, written by both
     * location fixes and reverse-geocode results and returned to the caller in mode 1.
     */
    private double latitude;
    private double longitude;
    private String address;

    /**
     * 动画宽度
     */
    private int searchLayoutWidth;
    /**
     * Created in initMapMode and destroyed in onDestroy, so reverseGeocodeCenter may only run
     * between those two calls.
     */
    GeoCoder geoCoder = null;
    /**
     * True until the first location fix arrives; it gates the one-time centring and keeps the
     * search panel hidden during the initial camera animation.
     */
    private boolean firstLocate = true;
    private CustomTitle customTitle;

    /**
     * customTitle must already be created, as onCreate does before calling this; the title's left
     * area and both buttons route to onClick.
     */
    private void initViews() {
        customTitle.setTitleText("地图");
        customTitle.getleftlay().setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        locationText = (TextView) findViewById(R.id.textview_location);
        myLocationButton = (ImageView) findViewById(R.id.imageview_my_location);
        searchLayout = (RelativeLayout) findViewById(R.id.layout_search);
        searchButton = (TextView) findViewById(R.id.textview_search);
        confirmButton = (ImageButton) findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    /**
     * Posts the coordinates to api/search/map; on success nearbyCallback draws the markers. New
     * markers add to existing ones, and only the search click clears the map first.
     */
    private void requestNearbyTeachers(double latitude, double longitude) {
        SearchMapRequest request = new SearchMapRequest();
        request.setLon(longitude);
        request.setLat(latitude);

        ZJsonRequest zjson = ZJsonRequest.getDefault();
        zjson.setData(request);
        HttpUtils_2.httpPost(this, "api/search/map", zjson, nearbyCallback);
    }

    private BaseRequestCallback nearbyCallback = new BaseRequestCallback() {

        @Override
        public void onSuccess(int code, Object result) {
            // Relies on the HTTP layer having parsed the response into a list of
            // SearchMapResponse; any other type fails this cast.
            ArrayList<SearchMapResponse> teachers = (ArrayList<SearchMapResponse>) result;
            showTeacherMarkers(teachers);
        }
    };

    MyLocationListener locationListener;
    LocationClient locationClient;

    // 基于InfoWindow进行气泡绘制
    private void showTeacherMarkers(ArrayList<SearchMapResponse> teachers) {
        if (teachers == null || teachers.size() <= 0) {
            return;
        }
        int count = teachers.size();
        for (int i = 0; i < count; i++) {
            SearchMapResponse teacher = teachers.get(i);
            if (null == teacher.getLat() || null == teacher.getLon())
                continue;
            // Coordinates arrive as strings; Double.valueOf throws NumberFormatException on a
            // non-numeric value, which stops the whole loop.
            double latitude = Double.valueOf(teacher.getLat());
            double longitude = Double.valueOf(teacher.getLon());
            // 创建Marker图标的view
            ImageView markerIconView = new ImageView(this);
            markerIconView.setImageResource(R.drawable.map_point_default);
            BitmapDescriptor bd = BitmapDescriptorFactory
                    .fromView(markerIconView);
            // 定义Maker坐标点
            LatLng point = new LatLng(latitude, longitude);
            // 构建MarkerOption，用于在地图上添加Marker
            MarkerOptions option = new MarkerOptions().position(point).icon(bd)
                    .zIndex(9);
            if (null == baiduMap) {
                return;
            }

            if (null == option) {
                return;
            }
            // 在地图上添加Marker，并显示
            Overlay overlay = baiduMap.addOverlay(option);
            if (overlay == null) {
                return;
            }
            Marker marker = (Marker) overlay;
            Bundle bundle = new Bundle();
            bundle.putSerializable("teacher", teacher);
            marker.setExtraInfo(bundle);
        }

        // Registered again after every batch of markers, with a handler that needs nothing from
        // the batch except each marker's stored Bundle.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle extraInfo = marker.getExtraInfo();
                // Markers without extra info, such as the own-location dot added on the first fix,
                // are ignored here.
                if (extraInfo == null)
                    return false;
                // 选中的Marker换成按下状态的图标
                ImageView markerIconView = new ImageView(
                        BaiduMapActivity.this);
                markerIconView.setImageResource(R.drawable.map_point_pressed);
                marker.setIcon(BitmapDescriptorFactory.fromView(markerIconView));
                // Reverts the previous selection. Because this runs after the pressed icon is set,
                // tapping the already-selected marker again leaves it with the default icon.
                if (selectedMarker != null) {
                    markerIconView = new ImageView(BaiduMapActivity.this);
                    markerIconView
                            .setImageResource(R.drawable.map_point_default);
                    BitmapDescriptor bd2 = BitmapDescriptorFactory
                            .fromView(markerIconView);
                    selectedMarker.setIcon(bd2);
                }
                selectedMarker = marker;

                final SearchMapResponse teacher = (SearchMapResponse) extraInfo
                        .getSerializable("teacher");
                double latitude = Double.valueOf(teacher.getLat());
                double longitude = Double.valueOf(teacher.getLon());

                LatLng ll = new LatLng(latitude, longitude);

                // 创建InfoWindow展示的view
                View inflate = getLayoutInflater().inflate(
                        R.layout.map_item_teacherinfo_, null);

                ImageView avatar = (ImageView) inflate
                        .findViewById(R.id.imageview_head);
                TextView name = (TextView) inflate
                        .findViewById(R.id.textview_name);
                TextView subject = (TextView) inflate
                        .findViewById(R.id.textview_subject);
                RatingBar ratingBar = (RatingBar) inflate
                        .findViewById(R.id.ratingbar_evaluation);
                // Half the parsed score, defaulting to 5. For example, "8" gives 4 stars, while a
                // null score or "0" (which halves to 0) gives 5.
                float rating = 5;
                if (null != teacher.getAvg_score()
                        && Float.parseFloat(teacher.getAvg_score()) / 2 != 0f) {
                    rating = Float.parseFloat(teacher.getAvg_score()) / 2;
                }
                ratingBar.setRating(rating);
                // Falls back to teacher_alias only when the nickname is null.
                name.setText(teacher.getNickname() == null ? teacher
                        .getTeacher_alias() : teacher.getNickname());
                subject.setText(Util.getTeacherGradeString(teacher.getGrade())
                        + "   "
                        + Util.getTeacherSubjectString(teacher.getSubject()));
                // Shows a gender-based placeholder first, so the window has an image even if the
                // avatar never loads.
                ImageUtil.setDefaultImage(avatar, teacher.getGender(), 2);
                if (teacher.getAvatar() != null) {
                    // The InfoWindow is built from a bitmap snapshot of the view, so a loaded
                    // avatar only appears once the window is rebuilt. The callback does this from
                    // currentInfoView, using tag_second for the position and tag_first for the
                    // user id.
                    ImageLoaderCallback.getInstance(BaiduMapActivity.this)
                            .DisplayImage(true, teacher.getAvatar(), avatar,
                                    new ImageLoadCompleteListener() {

                                        @Override
                                        public void imageLoadComplete(
                                                Bitmap bitmap) {
                                            // Offset is minus half the measured height,
                                            // pixel-truncated: a 201-pixel view gives (-1*201)/2 =
                                            // -100.
                                            InfoWindow window = new InfoWindow(
                                                    BitmapDescriptorFactory
                                                            .fromView(currentInfoView),
                                                    (LatLng) currentInfoView
                                                            .getTag(R.id.tag_second),
                                                    -1
                                                            * currentInfoView
                                                            .getMeasuredHeight() / 2,
                                                    new InfoWindow.OnInfoWindowClickListener() {

                                                        @Override
                                                        public void onInfoWindowClick() {
                                                            Intent intent = new Intent(
                                                                    BaiduMapActivity.this,
                                                                    TeacherDeatailActivity.class);
                                                            intent.putExtra(
                                                                    "teacherId",
                                                                    (String) currentInfoView
                                                                            .getTag(R.id.tag_first));
                                                            startActivity(intent);
                                                        }
                                                    });
                                            baiduMap.showInfoWindow(window);
                                        }
                                    }, 150);
                }
                LatLng ll2 = new LatLng(latitude, longitude);
                // Measures the detached view with UNSPECIFIED specs so getMeasuredHeight is valid
                // for the offset below; unmeasured, the height would read 0.
                inflate.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                InfoWindow window = new InfoWindow(
                        BitmapDescriptorFactory.fromView(inflate), ll, -1
                        * inflate.getMeasuredHeight() / 2,
                        new InfoWindow.OnInfoWindowClickListener() {

                            @Override
                            public void onInfoWindowClick() {
                                Intent intent = new Intent(
                                        BaiduMapActivity.this,
                                        TeacherDeatailActivity.class);
                                intent.putExtra("teacherId",
                                        teacher.getUser_id());
                                startActivity(intent);
                            }
                        });
                // The plain tag holds the window, while the keyed tags hold the user id and
                // position that the avatar callback reads back.
                inflate.setTag(window);
                inflate.setTag(R.id.tag_first, teacher.getUser_id());
                inflate.setTag(R.id.tag_second, ll2);
                // Must point at this view before the avatar callback redraws, or that callback
                // would rebuild an older teacher's window.
                currentInfoView = inflate;
                baiduMap.showInfoWindow(window);

                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        customTitle = new CustomTitle(this, 5);
        customTitle.setContentLayout(R.layout.map_layout);
        setContentView(customTitle.getMViewGroup());
        // Order matters. The views must exist before initMapMode sets the button text.
        // That call reads mapMode and creates geoCoder, which reverseGeocodeCenter needs. The
        // location client must exist before onStart starts it.
        initViews();
        initMapMode();
        initLocationClient();

        // In search mode, searches around the map's initial centre at once instead of waiting for
        // the first fix; that fix later triggers a second search around the device.
        if (mapMode == 0) {
            LatLng location = reverseGeocodeCenter();
            if (location != null)
                requestNearbyTeachers(location.latitude, location.longitude);
        }
    }

    /**
     * Treats only a change of target latitude or longitude as a move, compared exactly, so a pure
     * zoom or rotation is not a move. A null right side with a non-null left side counts as moved.
     */
    private boolean hasMapMoved(MapStatus mapStatusLeft, MapStatus mapStatusRight) {
        if(mapStatusRight == null && mapStatusLeft != null){
            return true;
        }
        if (mapStatusLeft.target.latitude != mapStatusRight.target.latitude)
            return true;
        else if (mapStatusLeft.target.longitude != mapStatusRight.target.longitude)
            return true;
        else {
            return false;
        }
    }

    /**
     * A mode other than 0 or 1 leaves the button text as laid out, but the geocoder is still
     * created.
     */
    private void initMapMode() {
        mapMode = getIntent().getIntExtra(
                "INTENT_TYPE_MAP_MODE", 0);
        if (mapMode == 1) {
            searchButton.setText("设为上课地址");
        } else if (mapMode == 0) {
            searchButton.setText("搜索附近老师");
        }
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    /**
     * The client stops itself after the first non-null fix, so the 1000 ms scan span only matters
     * until a fix arrives; onStart restarts it. The address option fills getAddrStr, which the
     * listener shows.
     */
    private void initLocationClient() {
        locationClient = new LocationClient(getApplicationContext());
        locationListener = new MyLocationListener();
        locationClient.registerLocationListener(locationListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式

        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
        option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
        locationClient.setLocOption(option); // 设置定位参数
    }

    /**
     * The address arrives later in onGetReverseGeoCodeResult, so the returned centre is the only
     * value available at once. Callers that read latitude, longitude or address right after this
     * call get the previous result.
     */
    private LatLng reverseGeocodeCenter() {

        LatLng center = baiduMap.getMapStatus().target;
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(center));
        return center;
    }

    /**
     * Bounces the my-location button up 50 and back, 200 ms each, then slides the search panel
     * down from minus the cached width to 0 over 250 ms, for 650 ms in total since the three play
     * in sequence.
     */
    private void showSearchLayout() {
        ObjectAnimator.ofFloat(myLocationButton, "translationY", 0, 90);
        ObjectAnimator animatorDown = ObjectAnimator.ofFloat(myLocationButton,
                "translationY", 0, -50);
        animatorDown.setDuration(200);
        ObjectAnimator animatorUp = ObjectAnimator.ofFloat(myLocationButton,
                "translationY", -50, 0);
        animatorUp.setDuration(200);
        AnimatorSet set = new AnimatorSet();
        measureSearchLayoutWidth();

        searchLayout.setVisibility(View.VISIBLE);
        ObjectAnimator translation = ObjectAnimator.ofFloat(searchLayout,
                "translationY", -searchLayoutWidth, 0);
        translation.setDuration(250);
        set.playSequentially(animatorDown, animatorUp, translation);

        set.start();

    }

    /**
     * Caches the first positive measured width; while the layout is unmeasured it stays 0, giving
     * a zero-distance slide, and the next call tries again.
     */
    private void measureSearchLayoutWidth() {
        if (searchLayoutWidth <= 0) {
            searchLayoutWidth = searchLayout.getMeasuredWidth();
        }

    }

    /**
     * Only moves the panel off-screen over 150 ms; its visibility stays VISIBLE.
     */
    private void hideSearchLayout() {
        LogUtil.d("animationSearchButtonIn");
        measureSearchLayoutWidth();
        ObjectAnimator translateOut = ObjectAnimator.ofFloat(searchLayout,
                "translationY", 0, -searchLayoutWidth);
        translateOut.setDuration(150);
        translateOut.start();
    }

    /**
     * Confirm only refreshes the address label from the map centre. Search clears the map, which
     * also removes the own-location dot, then searches around the centre in mode 0. In mode 1 it
     * returns the stored fields with result code 40002, which hold the last completed geocode or
     * fix rather than the one just requested.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ab_standard_leftlay) {
            finish();

        } else {
            if (id == R.id.button_confirm) {
                manualSearch = true;
                reverseGeocodeCenter();
            } else if (id == R.id.textview_search) {
                manualSearch = true;
                hideSearchLayout();
                LatLng location = reverseGeocodeCenter();
                baiduMap.clear();
                selectedMarker = null;
                if (mapMode == 0)
                    requestNearbyTeachers(location.latitude, location.longitude);
                else if (mapMode == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("address", address);
                    setResult(40002, intent);
                    finish();
                }
            }
        }
    }

    /**
     * Stops location updates and releases the geocoder and the map view's resources before the
     * activity is torn down.
     */
    @Override
    protected void onDestroy() {
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        geoCoder.destroy();
        mapView.onDestroy();
        super.onDestroy();

    }

    /**
     * 根据经纬度搜索地址信息结果回调
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On a failed or missing result the stored location and label keep their previous values.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "", Toast.LENGTH_LONG).show();
            return;
        }
        // Updates the label and all three fields together, so a mode-1 return reports the centre
        // that was last resolved.
        LatLng latLng = result.getLocation();
        locationText.setText(result.getAddress());
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        address = result.getAddress();
    }

    /**
     * Left empty because only reverse geocoding is requested.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {
        LogUtil.d("onMapStatusChange");
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        LogUtil.d("onMapStatusChangeFinish");
        manualSearch = false;
        reverseGeocodeCenter();
        boolean hasMoved = hasMapMoved(mapStatus, lastMapStatus);

        if (!firstLocate && hasMoved) {
            LogUtil.d("DragMap");
            showSearchLayout();
        }
        lastMapStatus = mapStatus;

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        LogUtil.d("onMapStatusChangeStart");
        hasMapMoved(mapStatus, lastMapStatus);
        hideSearchLayout();
        lastMapStatus = mapStatus;
    }

    /**
     * Every non-null fix updates the fields, the label and the blue location data. Only the first
     * fix centres the map at zoom 13, drops a red dot marker and, in search mode, requests nearby
     * teachers.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation arg0) {
            if (arg0 == null) {
                return;
            }
            // Stopping here limits each start to one fix; onStart starts the client again on the
            // next return to the screen.
            locationClient.stop();
            String addrStr = arg0.getAddrStr();
            address = addrStr;
            latitude = arg0.getLatitude();
            longitude = arg0.getLongitude();
            LogUtil.d("receive location :" + addrStr);
            locationText.setText(addrStr);
            // Heading is fixed at 100 rather than taken from the fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(arg0.getRadius()).direction(100)
                    .latitude(arg0.getLatitude()).longitude(arg0.getLongitude())
                    .build();
            baiduMap.setMyLocationData(locData);

            if (firstLocate) {
                firstLocate = false;
                LatLng ll = new LatLng(arg0.getLatitude(), arg0.getLongitude());

                // This animation fires map-status callbacks; firstLocate is already false by then,
                // so its finish may show the search panel if the centre moved.
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                        .newMapStatus(new MapStatus.Builder().target(ll)
                                .zoom(13).build());
                baiduMap.animateMapStatus(mapStatusUpdate);

                ImageView iconView = new ImageView(BaiduMapActivity.this);
                iconView.setImageResource(R.drawable.shape_little_dot_red);
                BitmapDescriptor minebd = BitmapDescriptorFactory
                        .fromView(iconView);
                // 定义Maker坐标点
                LatLng point = ll;
                // 构建MarkerOption，用于在地图上添加Marker
                MarkerOptions mineOption = new MarkerOptions().position(point)
                        .icon(minebd).zIndex(9);
                if (null == baiduMap) {
                    return;
                }

                if (null == mineOption) {
                    return;
                }
                // The dot marker has no extra info, so the marker click handler ignores it.
                Overlay overlay = baiduMap.addOverlay(mineOption);
                if (overlay == null) {
                    return;
                }
                Marker minemarker = (Marker) overlay;

                // Writes the same coordinates already stored from the fix above.
                longitude = ll.longitude;
                latitude = ll.latitude;

                if (mapMode == 0) {
                    requestNearbyTeachers(ll.latitude, ll.longitude);
                }

            }

        }
    }

    /**
     * The MapView must receive the activity's pause, resume and destroy calls so the map can
     * manage its rendering and resources.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onStart() {
        // Registering the status listener here rather than in onCreate means no pan callbacks
        // arrive before the screen is started; each start also requests a fresh fix.
        super.onStart();
        baiduMap.setOnMapStatusChangeListener(this);
        locationClient.start();
    }

    @Override
    protected void onStop() {
        // Stops location updates while the activity is not visible; onStart will request a new
        // fix.
        locationClient.stop();
        super.onStop();
    }

}
