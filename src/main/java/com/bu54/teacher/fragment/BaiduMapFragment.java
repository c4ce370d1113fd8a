/*
 * Shows a Baidu map that finds the device's position once per start, centres the map on it at zoom
 * 13 and marks it with a red dot. In search mode (pickMode 0) it posts the coordinates to
 * "api/search/map" and places one marker per returned teacher. Tapping a marker shows an info
 * window, and tapping that window opens the teacher's detail activity. Each getMapCenter call
 * starts a reverse geocode, and onGetReverseGeoCodeResult shows the address; in pickMode 1 it also
 * returns the coordinates and address to the host activity and finishes it. Map-drag callbacks
 * hide and show a search bar that re-runs the search at the map centre.
 */
package com.bu54.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.bu54.teacher.activity.TeacherDeatailActivity;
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
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

/**
 * Acts as its own click, map-status and geocoder listener, so all of those callbacks land on this
 * instance.
 */
public class BaiduMapFragment extends BaseFragment implements
		View.OnClickListener, BaiduMap.OnMapStatusChangeListener,
		OnGetGeoCoderResultListener {
	/**
	 * Cached across onCreateView calls, so the map and its overlays survive view re-creation and
	 * the init methods run only once.
	 */
	private View rootView;
	/**
	 * Captured in onAttach and used as the context for views, HTTP requests and intents, and as
	 * the target of setResult and finish.
	 */
	private Activity activity;

	// 地图相关
	private MapView mapView;
	private BaiduMap baiduMap;
	/**
	 * Last status seen by the map-change callbacks; isMapMoved compares each new status against
	 * it.
	 */
	private MapStatus mapStatus;

	// 空间搜索相关
	private TextView locationText;
	/**
	 * Created in initSearch and destroyed in onDestroy; its answers arrive in
	 * onGetReverseGeoCodeResult.
	 */
	private GeoCoder geoCoder = null;

	// 定位相关
	private LocationClient locationClient;
	private MyLocationListener locationListener;

	/**
	 * Content view of the most recently shown info window; its tags let the avatar-load callback
	 * rebuild that window.
	 */
	private View infoView;
	// 覆盖物相关
	private Marker selectedMarker;

	private ImageView locationImage;
	private TextView searchText;
	private TextView addressText;

	private LinearLayout searchLayout;

	/**
	 * Measured lazily by measureSearchBar and used as the vertical slide distance of the search
	 * layout.
	 */
	private int searchWidth;

	private ImageButton confirmButton;

	/**
	 * True until the first location fix is handled; it also keeps the search bar hidden until that
	 * fix arrives.
	 */
	private boolean firstLocation = true;
	/** 拖动地图状态 **/
	private boolean dragged;


	/**
	 * Coordinates of the first fix, copied from the current location in onReceiveLocation.
	 */
	private double longitude;
	private double latitude;

	/**
	 * 启动该界面的模式，0：搜索教师模式1：选择所在地点
	 */
	private int pickMode;

	/**
	 * The activity is stored before super runs, so it is available to every later lifecycle step.
	 */
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only the first call inflates and initialises; later calls reuse the cached view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_baidumap, container,
					false);
			initViews();
			initSearch();
			initLocation();
		} else {// 缓存的rootView需要判断是否已经被加过parent，
			// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
			if (rootView != null && rootView.getParent() != null) {
				// The cached view still belongs to the old container, so it is detached before
				// being returned.
				ViewGroup parent = (ViewGroup) rootView.getParent();
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * Looks up the map and views from rootView, so it must run after inflation. The back button is
	 * hidden, and only the confirm button and search text get click handling.
	 */
	private void initViews() {
		mapView = (MapView) rootView.findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		locationText = (TextView) rootView.findViewById(R.id.textview_location);
		locationImage = (ImageView) rootView
				.findViewById(R.id.imageview_my_location);
		searchLayout = (LinearLayout) rootView.findViewById(R.id.layout_search);
		searchText = (TextView) rootView.findViewById(R.id.textview_search);
		addressText = (TextView) rootView.findViewById(R.id.text_adress);
		confirmButton = (ImageButton) rootView
				.findViewById(R.id.button_confirm);
		View backButton = rootView.findViewById(R.id.actionbar_backbtn);
		backButton.setVisibility(View.GONE);
		confirmButton.setOnClickListener(this);
		searchText.setOnClickListener(this);
	}

	/**
	 * Builds a request holding the given coordinates and posts it; the teacher list is delivered
	 * later to searchCallback.
	 */
	private void searchNearby(double lat,double lon) {
		SearchMapRequest req = new SearchMapRequest();
		req.setLon(lon);
		req.setLat(lat);
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(req);
		HttpUtils_2.httpPost(activity, "api/search/map", request,
				searchCallback);
	}

	/**
	 * The result is cast unchecked to a list of SearchMapResponse.
	 */
	private BaseRequestCallback searchCallback = new BaseRequestCallback() {
		@Override
		public void onSuccess(int code, Object result) {
			ArrayList<SearchMapResponse> teachers = (ArrayList<SearchMapResponse>) result;
			showTeachers(teachers);
		}
	};

	/**
	 * Adds one default-icon marker per teacher whose coordinates are both non-null, storing the
	 * teacher under "teacher" in the marker's extra bundle for the click listener. A null or empty
	 * list adds nothing and leaves the click listener unchanged.
	 */
	private void showTeachers(ArrayList<SearchMapResponse> teachers){
		if (teachers == null) {
			return;
		}
		if (teachers.size() <= 0) {
			return;
		}

		int size = teachers.size();
		for (int i = 0; i < size; i++) {
			SearchMapResponse newTeacher = teachers.get(i);
			if (newTeacher.getLat() == null || newTeacher.getLon() == null) {
				continue;
			}
			// Coordinates arrive as strings; a string that cannot be parsed throws
			// NumberFormatException here.
			double lat = Double.valueOf(newTeacher.getLat());
			double lon = Double.valueOf(newTeacher.getLon());
			ImageView pointImageView = new ImageView(activity);
			pointImageView
					.setImageResource(R.drawable.map_point_default);
			BitmapDescriptor pointDescriptor = BitmapDescriptorFactory
					.fromView(pointImageView);
			// Uses the same zIndex as the own-location dot added in onReceiveLocation.
			int zIndex = 9;
			LatLng location = new LatLng(lat, lon);
			MarkerOptions overlay = new MarkerOptions().position(location)
					.icon(pointDescriptor).zIndex(zIndex);
			if (baiduMap == null) {
				return;
			}
			if (overlay == null) {
				return;
			}
			Overlay markerOverLay = baiduMap.addOverlay(overlay);
			if (markerOverLay == null) {
				return;
			}
			Marker marker = (Marker) markerOverLay;
			Bundle info = new Bundle();
			info.putSerializable("teacher", newTeacher);
			marker.setExtraInfo(info);

		}

		// Replaces any previous listener, so only one marker-click handler is active at a time.
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				Bundle extraInfo = marker.getExtraInfo();
				// Markers without extra info, such as the own-location dot, are ignored.
				if (extraInfo == null) {
					return false;
				}
				// 选中样式开始
				ImageView pointImageView = new ImageView(activity);
				pointImageView
						.setImageResource(R.drawable.map_point_pressed);
				BitmapDescriptor pointDescriptor = BitmapDescriptorFactory
						.fromView(pointImageView);
				marker.setIcon(pointDescriptor);
				// Resets the previously selected marker to the default icon, so at most one marker
				// shows the pressed icon.
				if (selectedMarker != null) {
					ImageView preImageView = new ImageView(activity);
					preImageView
							.setImageResource(R.drawable.map_point_default);
					BitmapDescriptor preDescriptor = BitmapDescriptorFactory
							.fromView(preImageView);
					selectedMarker.setIcon(preDescriptor);
				}
				selectedMarker = marker;
				// 选中样式结束
				final SearchMapResponse p = (SearchMapResponse) extraInfo
						.getSerializable("teacher");
				double lat2 = Double.valueOf(p.getLat());
				double lon2 = Double.valueOf(p.getLon());
				LatLng ll = new LatLng(lat2, lon2);

				// 定义用于显示该InfoWindow的布局
				final View contentView = View.inflate(activity,
						R.layout.map_item_teacherinfo_, null);

				ImageView headImage = (ImageView) contentView
						.findViewById(R.id.imageview_head);
				TextView nameText = (TextView) contentView
						.findViewById(R.id.textview_name);
				TextView subjectText = (TextView) contentView
						.findViewById(R.id.textview_subject);
				RatingBar rating = (RatingBar) contentView
						.findViewById(R.id.ratingbar_evaluation);
				// The score is halved onto the five-star bar. For example, "7" gives 3.5 stars,
				// while a missing score or one that halves to 0 shows 5 stars.
				String avg = p.getAvg_score();// 0~10分制
				float f = 5;
				if (avg != null) {
					float tmp = (Float.parseFloat(p.getAvg_score()) / 2);
					if (tmp != 0) {
						f = tmp;
					}
				}

				rating.setRating(f);
				String nick = p.getNickname();
				// A null nickname shows the alias alone; otherwise the name reads
				// "alias(nickname)".
				nameText.setText(nick == null ? p.getTeacher_alias() : p
						.getTeacher_alias() + "(" + p.getNickname() + ")");
				subjectText.setText(Util.getTeacherGradeString(p.getGrade())
						+ Util.getTeacherSubjectString(p.getSubject()));
				// A gender-based default head image is set first; the remote avatar, if any,
				// replaces it after loading.
				ImageUtil.setDefaultImage(headImage, p.getGender(), 2);

				// Once the avatar loads, the window is rebuilt from infoView so the bitmap
				// snapshot includes the image. The tags are used because another marker may have
				// been tapped by then, and the latest one's window is shown.
				if (p.getAvatar() != null) {
					ImageLoaderCallback.getInstance(activity).DisplayImage(
							true, p.getAvatar(), headImage,
							new ImageLoadCompleteListener() {

								@Override
								public void imageLoadComplete(Bitmap bitmap) {
									InfoWindow mInfoWindow = new InfoWindow(
											BitmapDescriptorFactory
													.fromView(infoView),
											(LatLng) infoView
													.getTag(R.id.tag_second),
											-1 * infoView.getMeasuredHeight() / 3 - 3,
											new InfoWindow.OnInfoWindowClickListener() {

												@Override
												public void onInfoWindowClick() {
													Intent intent = new Intent(
															activity,
															TeacherDeatailActivity.class);
													intent.putExtra(
															"teacherId",
															(String) infoView
																	.getTag(R.id.tag_first));
													activity.startActivity(intent);
												}
											});
									baiduMap.showInfoWindow(mInfoWindow);
								}
							}, 150);
				}

				// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量

				final LatLng latlng = new LatLng(lat2, lon2);
				// Measuring with UNSPECIFIED specs makes getMeasuredHeight valid before the offset
				// and the bitmap snapshot are computed.
				contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

				final InfoWindow mInfoWindow = new InfoWindow(
						BitmapDescriptorFactory.fromView(contentView), latlng,
						-1 * contentView.getMeasuredHeight() / 3 - 3,
						new InfoWindow.OnInfoWindowClickListener() {

							@Override
							public void onInfoWindowClick() {
								Intent intent = new Intent(activity,
										TeacherDeatailActivity.class);
								intent.putExtra("teacherId", p.getUser_id());
								activity.startActivity(intent);
							}
						});

				// The default tag holds the window, tag_first the user id and tag_second the
				// position; the avatar callback reads the last two.
				contentView.setTag(mInfoWindow);
				contentView.setTag(R.id.tag_first, p.getUser_id());
				contentView.setTag(R.id.tag_second, latlng);
				infoView = contentView;
				// 显示InfoWindow
				baiduMap.showInfoWindow(mInfoWindow);
				
				// Returning false leaves the map's own marker-click handling in effect.
				return false;
			}
		});
	}
	
	/**
	 * Returns true when there is no previous status; otherwise it compares the target coordinates
	 * exactly. For example, the same latitude with a different longitude counts as moved. A null
	 * newStatus with a non-null oldStatus throws.
	 */
	private boolean isMapMoved(MapStatus newStatus, MapStatus oldStatus) {

		if (oldStatus == null && newStatus != null) {
			return true;
		}

		if (newStatus.target.latitude == oldStatus.target.latitude) {
			return newStatus.target.longitude != oldStatus.target.longitude;
		}
		return true;
	}

	/**
	 * Attaches this fragment as the geocoder's result listener.
	 */
	private void initSearch() {
		searchText.setText("搜索附近老师");
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * Configures high accuracy, bd09ll coordinates, a 1000 ms scan and address lookup; locating
	 * starts only in onStart.
	 */
	private void initLocation() {
		locationClient = new LocationClient(
				activity.getApplicationContext()); // 声明LocationClient类
		locationListener = new MyLocationListener();
		locationClient.registerLocationListener(locationListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
		option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		locationClient.setLocOption(option);
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopping the client on the first fix means each start yields a single fix despite
			// the 1000 ms scan span.
			if (location == null)
				return;
			locationClient.stop();
			String strLoc = location.getAddrStr();
			LogUtil.d("receive location :" + strLoc);
			locationText.setText(strLoc);
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData); // 设置定位数据
			// The first fix centres the map, adds the red dot, stores the coordinates and, in mode
			// 0, searches nearby; later fixes only re-centre the map.
			if (firstLocation) {
				firstLocation = false;
				LatLng currentLoc = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory
						.newMapStatus(new MapStatus.Builder().target(currentLoc)
								.zoom(13).build());
				baiduMap.animateMapStatus(u);
				ImageView pointImageView = new ImageView(activity);
				pointImageView
						.setImageResource(R.drawable.shape_little_dot_red);
				BitmapDescriptor pointDescriptor = BitmapDescriptorFactory
						.fromView(pointImageView);
				int zIndex = 9;
				MarkerOptions overlay = new MarkerOptions()
						.position(currentLoc).icon(pointDescriptor)
						.zIndex(zIndex);
				if (baiduMap == null) {
					return;
				}
				if (overlay == null) {
					return;
				}
				Overlay markerOverLay = baiduMap.addOverlay(overlay);
				if (markerOverLay == null) {
					return;
				}
				Marker marker = (Marker) markerOverLay;

				longitude = currentLoc.longitude;
				latitude = currentLoc.latitude;
				if(pickMode==0){
					searchNearby(currentLoc.latitude,currentLoc.longitude);
				}
			} else {
				LatLng currentLoc = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory
						.newMapStatus(new MapStatus.Builder()
								.target(currentLoc).zoom(13).build());
				baiduMap.animateMapStatus(u);
			}
		}
	}

	/**
	 * Plays in sequence: the location image rises 50 and returns over 200 ms each, then the search
	 * layout slides down from -searchWidth to 0 over 250 ms.
	 */
	private void showSearchBar() {
		final ObjectAnimator middle1 = ObjectAnimator.ofFloat(locationImage,
				"translationY", 0, 90);
		final ObjectAnimator middle2 = ObjectAnimator.ofFloat(locationImage,
				"translationY", 0, -50);
		middle2.setDuration(200);
		ObjectAnimator middle3 = ObjectAnimator.ofFloat(locationImage,
				"translationY", -50, 0);
		middle3.setDuration(200);
		AnimatorSet set = new AnimatorSet();

		measureSearchBar();
		searchLayout.setVisibility(View.VISIBLE);
		ObjectAnimator slideIn = ObjectAnimator.ofFloat(searchLayout,
				"translationY", -searchWidth, 0);
		slideIn.setDuration(250);

		set.playSequentially(middle2, middle3, slideIn);
		set.start();
	}

	/**
	 * Caches the width once it is positive. Before layout it reads 0, so the slide has no distance
	 * and the next call measures again.
	 */
	private void measureSearchBar() {
		// 测量控件尺寸
		if (searchWidth <= 0) {
			searchWidth = searchLayout.getMeasuredWidth();
		}
	}

	/**
	 * Slides the search layout up by searchWidth over 150 ms.
	 */
	private void hideSearchBar() {
		LogUtil.d("animationSearchButtonIn");
		measureSearchBar();
		ObjectAnimator slideOut = ObjectAnimator.ofFloat(searchLayout,
				"translationY", 0, -searchWidth);
		slideOut.setDuration(150);
		slideOut.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ab_standard_leftlay:
			break;
		// clear removes every overlay, including the own-location dot and any info window, so
		// selectedMarker is reset because its marker no longer exists.
		case R.id.textview_search:
			hideSearchBar();
			LatLng ll = getMapCenter();
			baiduMap.clear();
			selectedMarker = null;
			if(pickMode==0){
				searchNearby(ll.latitude, ll.longitude);
			}
			break;
		
		case R.id.button_confirm:
			// Only starts a reverse geocode; in pickMode 1 its callback returns the centre to the
			// host activity.
			getMapCenter();
			break;
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult georesult) {

		if (georesult != null
				&& georesult.error == SearchResult.ERRORNO.NO_ERROR) {
			LatLng ll = georesult.getLocation();
			locationText.setText(georesult.getAddress());
			addressText.setText(georesult.getAddress());


			if (pickMode == 1) {
				Intent data = new Intent();
				data.putExtra("latitude", ll.latitude);
				data.putExtra("longitude", ll.longitude);
				data.putExtra("address", georesult.getAddress());
				activity.setResult(40002, data);
				activity.finish();
			}
		} else {
			Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
		LogUtil.d("onMapStatusChange");
	}

	/**
	 * Every finished change geocodes the centre. After the first fix, the first real move only
	 * sets dragged and later moves show the search bar; onResume clears dragged.
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		LogUtil.d("onMapStatusChangeFinish");
		getMapCenter();
		boolean moved = isMapMoved(status, mapStatus);
		if (!firstLocation && moved) {
			LogUtil.d("DragMap");
			if (dragged == false) {
				dragged = true;
			} else {
				showSearchBar();
			}
		}

		mapStatus = status;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		LogUtil.d("onMapStatusChangeStart");
		boolean moved = isMapMoved(status, mapStatus);

		hideSearchBar();

		mapStatus = status;
	}

	/**
	 * Returns the centre synchronously, while the address for it arrives later through
	 * onGetReverseGeoCodeResult.
	 */
	private LatLng getMapCenter() {
		MapStatus ms = baiduMap.getMapStatus();
		LatLng center = ms.target;
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(center));
		return center;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		hideSearchBar();
		if (rootView != null && rootView.getParent() != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * Resets the drag state, geocodes the current centre and searches around it on every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		dragged = false;
		LatLng center = getMapCenter();
		if (center != null) {
			searchNearby(center.latitude, center.longitude);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		baiduMap.setOnMapStatusChangeListener(this);
		locationClient.start();// 开始定位
	}

	@Override
	public void onStop() {
		// Stops locating while the fragment is not visible; onStart restarts it.
		locationClient.stop();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Releases the listener, location client, geocoder and map view before the fragment is
		// destroyed.
		locationClient.unRegisterLocationListener(locationListener);
		locationClient.stop();
		geoCoder.destroy();
		mapView.onDestroy();
		super.onDestroy();
	}

}
