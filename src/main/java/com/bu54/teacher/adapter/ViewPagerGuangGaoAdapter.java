/*
 * Supplies the pages of a ViewPager banner. When an ad list is given there is one page per ad;
 * otherwise there is one page per bundled drawable. Each page inflates a layout. For an ad with an
 * image_new value it shows a placeholder and hands that URL to ImageLoader. Tapping the image
 * posts a click count for the ad's id to the CMS server and, if the ad has a link, opens
 * H5MainActivity with the link, title, share text and thumbnail. The page view itself is the key
 * object, added in instantiateItem and removed in destroyItem.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bu54.teacher.activity.H5MainActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.AdVo;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.ImageLoader;

import java.util.List;

public class ViewPagerGuangGaoAdapter extends PagerAdapter {

	private Context context;
	/**
	 * Fallback images used only when no ad list was supplied; getCount then returns this array's
	 * length.
	 */
	private int[] bannerResIds = { R.drawable.banner1 };
	private List<AdVo> ads;

	public ViewPagerGuangGaoAdapter(Context context, List<AdVo> ads) {
		super();
		this.context = context;
		this.ads = ads;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null list falls back to the bundled banners, while an empty non-null list yields zero
		// pages.
		if (ads != null) {
			return ads.size();
		}
		return bannerResIds.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_guanggao, null);
		ImageView iv = (ImageView) view
				.findViewById(R.id.index_view_banner_item);
		// Ads with an empty image_new fall through to the bundled drawable branch below.
		if (ads != null && !TextUtils.isEmpty(ads.get(position).image_new)) {
			AdVo adVo = ads.get(position);
			String url = adVo.image;
			int width = container.getMeasuredWidth();
			// Placeholder is set before ImageLoader is asked to display the remote image into the
			// same view.
			iv.setImageResource(R.drawable.screen_advert);
			ImageLoader.getInstance(context).DisplayImage(false,adVo.image_new,
					iv, 2000);
			if (!TextUtils.isEmpty(adVo.url)) {
				final String url2 = adVo.url;
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}
		} else {
			// Modulo keeps the index in range, e.g. position 3 with one drawable gives 3 % 1 = 0.
			iv.setImageResource(bannerResIds[position % bannerResIds.length]);
		}
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list is read at tap time, so the bounds are checked again; a tap on a
				// bundled banner (null list) does nothing.
				if (position >= 0 && ads != null && position < ads.size()) {
					AdVo adVo = ads.get(position);
					// A click count is posted only for ads that carry an id.
					if (!TextUtils.isEmpty(adVo.id)) {
						postAdClickRate(adVo.id);
					}
					String url = adVo.url;
					if (!TextUtils.isEmpty(adVo.url)) {
						Intent intent = new Intent(context, H5MainActivity.class);
						intent.putExtra(H5MainActivity.FLAG_URL_FILED, url);
						intent.putExtra(H5MainActivity.FLAG_RIGTH_BUTTON,
								H5MainActivity.SHARE);
						intent.putExtra(H5MainActivity.FLAG_TITLE_FILED,
								adVo.title);
						intent.putExtra(H5MainActivity.FLAG_SHARE_CONTENT,
								adVo.remark);
						intent.putExtra(H5MainActivity.SHARE_IMAGE_URL,
								adVo.thumbnail_img);
						intent.putExtra("isOneActivity", true);
						context.startActivity(intent);
					}
				}
			}
		});
		// The page must be added to the container before it is returned, since destroyItem removes
		// this same view.
		container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}

	private void postAdClickRate(String id) {
		String url = "advertisement/save/adclickrate";
		ZJsonRequest jsonRequest = ZJsonRequest.getDefault();
		// The request body carries only the ad id.
		jsonRequest.setData(id);
		HttpUtils_2.httpPost(context, url, HttpUtils_2.SERVER_ADDRESS_CMS,
				jsonRequest, new BaseRequestCallback() {

					@Override
					public void onSuccess(int requestCode, Object obj) {
					}

				});
	}

}
