/*
 * Shows a full-screen pager of pictures with a title, an index of the form n/total, and a
 * description for the current picture. onCreate finds the views and removes certificates without
 * an image from DataCenter's shared list. onStart rebuilds picList each time from the intent
 * extras, either a comma-separated 'image' string or an 'images' JSON array, or, when neither is
 * present, from those certificates; it then hands the list to BigPicAdapter and jumps to the
 * 'moveto' page. Page changes refresh the caption, and tagleTitleBar shows or hides the action bar
 * and the caption together with animations.
 */
package com.bu54.teacher.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bu54.teacher.adapter.BigPicAdapter;
import com.bu54.teacher.data.DataCenter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.BigPhotoViewVo;
import com.bu54.teacher.net.vo.TeachCertificationVO;
import com.bu54.teacher.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CertificateBigPicActivity extends BaseActivity implements
		android.support.v4.view.ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private ViewPager viewPager;

	private TextView actionBarTitle;
	private TextView mTvPicTitle;
	private TextView mTvPicIndex;
	private TextView mTvPicDesc;
	private View mActionBarView;
	private View mDescLayout;

	private void initActionBar() {
	}

	/**
	 * Fills the caption for a page: the index label is 1-based, so position 0 of 3 pictures reads
	 * 1/3, and the title and description are rendered as HTML.
	 */
	public void displayPictureDesc(int position) {
		if (picList != null && picList.size() >= position) {
			mTvPicTitle.setText(Html.fromHtml(picList.get(position).Title));
			mTvPicIndex.setText(position + 1 + "/" + picList.size());
			mTvPicDesc.setText(Html.fromHtml(picList.get(position).Desc));
		}
	}

	/**
	 * Any click closes the screen.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ab_standard_leftlay) {
			finish();
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.certificate_bigpic);
		 
		 initActionBar();
		 viewPager = (ViewPager) findViewById(R.id.viewpager_pics);

		// 去掉没有图片的证书
		if (DataCenter.getInstance().getPicList() != null){
			// Walks backwards so that removing an entry does not shift the indexes still to be
			// checked; this edits DataCenter's list itself, which onStart reads later.
			for (int i = DataCenter.getInstance().getPicList().size() - 1; i >= 0 ; i --){
				if (DataCenter.getInstance().getPicList().get(i).getAnnex_new() == null){
					DataCenter.getInstance().getPicList().remove(i);
				}
			}
		}
		 mTvPicTitle = (TextView) findViewById(R.id.pic_tv_pic_title);
		 mTvPicIndex = (TextView) findViewById(R.id.pic_tv_pic_index);
		 mTvPicDesc = (TextView) findViewById(R.id.pic_tv_pic_desc);

		 mActionBarView = findViewById(R.id.action_bar_picture);
		 mActionBarView.setBackgroundColor(Color.parseColor("#88000000"));
		 viewPager.setOnPageChangeListener(this);

		 findViewById(R.id.ab_standard_leftlay).setOnClickListener(this);

		 actionBarTitle = (TextView) findViewById(R.id.ab_standard_title_tv);
		 mDescLayout = findViewById(R.id.pic_desc_layout);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		displayPictureDesc(position);
	}

	/**
	 * Rebuilt on every onStart, so returning to the screen does not duplicate entries.
	 */
	List<BigPhotoViewVo> picList = new ArrayList<BigPhotoViewVo>();

	@Override
	protected void onStart() {
		super.onStart();

		Bundle bundle = getIntent().getExtras();
        String title = "";
		int moveToIndex = 0;
		// When both keys are present, 'image' is used.
		if(bundle != null && (bundle.containsKey("image") || bundle.containsKey("images"))) {
             if(bundle.containsKey("image")) {
				 String image = bundle.getString("image");
				 // An empty value closes the screen before any adapter is set.
				 if(TextUtils.isEmpty(image)) {
					 finish();
					 return;
				 }
				 // Blank pieces are skipped, so 'a.jpg,,b.jpg' yields two pictures.
				 String[] image_array = image.split(",");
				 picList.clear();
				 for(int i=0; i<image_array.length; i++) {
					 if(!TextUtils.isEmpty(image_array[i]))
					     picList.add(new BigPhotoViewVo(image_array[i]));
				 }
			 } else if(bundle.containsKey("images")) {
                 String images = bundle.getString("images");
                 if(TextUtils.isEmpty(images)) {
                     finish();
                     return;
                 }
				 // Objects without an 'image' field are skipped, and a missing 'desc' or 'title'
				 // becomes an empty string. A parse error is logged and keeps whatever entries
				 // were added before it.
				 try {
					 JSONArray jsonArray = new JSONArray(images);
					 picList.clear();
					 for(int i=0; i<jsonArray.length(); i++) {
						 JSONObject obj = jsonArray.getJSONObject(i);
						 if(obj != null) {
							 if(obj.has("image")) {
								 String image = obj.getString("image");
                                 BigPhotoViewVo photoViewVo = new BigPhotoViewVo(image);
								 String desc = "";
								 String mTitle = "";
								 if(obj.has("desc")) {
                                     desc = obj.getString("desc");
								 }
								 if(obj.has("title")){
									 mTitle = obj.getString("title");
								 }
								photoViewVo.Desc = desc;
                                photoViewVo.Title = mTitle;
								picList.add(photoViewVo);
							 }

						 }
					 }

				 } catch (Exception e) {
					 LogUtil.e(e.getMessage());
				 }
			 }
		} else {
			 // Without either key the pictures come from the cached certificates, already pruned
			 // of image-less ones in onCreate.
			 picList.clear();
			 if (DataCenter.getInstance().getPicList() != null) {
				 for (TeachCertificationVO mCertificate : DataCenter.getInstance().getPicList()) {
					 BigPhotoViewVo photoViewVo = new BigPhotoViewVo(mCertificate);
					 picList.add(photoViewVo);
				 }
			 }
		}

		if(bundle != null && bundle.containsKey("moveto")) {
			moveToIndex = bundle.getInt("moveto");
		}
		if(bundle != null && bundle.containsKey("title")) {
			title  = bundle.getString("title");
		}

		BigPicAdapter adapter = new BigPicAdapter(this,
				R.layout.item_certificate_item, picList);

		viewPager.setAdapter(adapter);
		// An index beyond the picture count is ignored, leaving the pager on its first page and
		// the caption unset until a page change.
		if (adapter.getCount() > moveToIndex) {
			viewPager.setCurrentItem(moveToIndex);
			displayPictureDesc(moveToIndex);
		}

		actionBarTitle.setText(title);
		actionBarTitle.setTextColor(Color.WHITE);
	}

	/**
	 * Checks only the action bar's visibility; the caption layout is switched along with it, so
	 * the two stay in step.
	 */
	public void tagleTitleBar() {
		if (mActionBarView.getVisibility() == View.GONE) {
			mActionBarView.setVisibility(View.VISIBLE);
			mDescLayout.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.anim_pic_show_title);
			mActionBarView.startAnimation(animation);
			Animation animation2 = AnimationUtils.loadAnimation(this,
					R.anim.anim_pic_show_desc);
			mDescLayout.startAnimation(animation2);
		} else {
			mActionBarView.setVisibility(View.GONE);
			mDescLayout.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.anim_pic_hide_title);
			mActionBarView.startAnimation(animation);
			Animation animation2 = AnimationUtils.loadAnimation(this,
					R.anim.anim_pic_hide_desc);
			mDescLayout.startAnimation(animation2);
		}
	}

}
