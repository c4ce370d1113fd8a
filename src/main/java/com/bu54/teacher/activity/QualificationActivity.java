/*
 * Shows the signed-in teacher's qualification data from the global account cache: a masked ID card
 * number and one row per certificate picture. If there is no account or teacher detail, the layout
 * is left untouched. Certificate rows replace the layout's existing children only when the picture
 * list is non-empty.
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.TeachCertificationVO;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualificationActivity extends BaseActivity {

	private CustomTitle titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new CustomTitle(this, 7);
		titleBar.setContentLayout(R.layout.activity_qualification);
		setContentView(titleBar.getMViewGroup());
		initTitleBar();
		showQualification();
	}

	/**
	 * The rows are filled in the picture list's order. Each row's label comes from the
	 * certification map, and its image is loaded by ImageLoader.
	 */
	private void showQualification() {
		LinearLayout layoutMain = (LinearLayout) findViewById(R.id.layout_main);
		Account usserAccount = GlobalCache.getInstance().getAccount();
		if (usserAccount != null) {
			TeacherDetail teacher = usserAccount.getTeacherDetail();
			if (teacher != null) {
				String idNumber = teacher.getIdCardNo();
				if (!TextUtils.isEmpty(idNumber)) {
					TextView textviewIdNumber = (TextView) findViewById(R.id.textview_idnumber);
					textviewIdNumber.setText(maskIdNumber(idNumber));
				}

				List<TeachCertificationVO> pics = teacher.getPicList();
				if (!Util.isNullOrEmpty(pics)) {
					layoutMain.removeAllViews();
					for (TeachCertificationVO vo : pics) {
						String type = vo.getCert_type();
						if (TextUtils.isEmpty(type)) {
							// A break here, and in the picture check below it, ends the whole
							// loop. Entries after the first one with a missing type or picture are
							// therefore never shown.
							break;
						}
						String pic = vo.getAnnex_new();
						if (TextUtils.isEmpty(pic)) {
							break;
						}
						View view = View.inflate(this, R.layout.item_qualification, null);
						TextView textView = (TextView) view.findViewById(R.id.textview);
						ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
						if (!TextUtils.isEmpty(type)) {
							// A type that is not a key in the certification map looks up null and
							// gives the row no label text.
							textView.setText(certification.get(type));
						}
						if (!TextUtils.isEmpty(pic)) {
							ImageLoader.getInstance(QualificationActivity.this).DisplayImage(false, pic,
									imageView);
						}
						layoutMain.addView(view);
						continue;
					}
				}
			}
		}
	}

	/**
	 * Maps certificate type keys to display labels. The spacing inside the labels is part of the
	 * displayed text.
	 */
	public static final Map<String, String> certification = new HashMap<String, String>() {{
		put("idpicpath", "证            件：");
		put("teachercertpicpath", "教师资格证：");
		put("titlecertpicpath", "职    称    证：");
		put("educationcertpicpath", "学    历    证：");
	}};

	/**
	 * Keeps the first three and last four characters and replaces each character between them with
	 * '*'. Example: an 18-character number becomes 3 characters, 11 stars and 4 characters.
	 * Strings of four characters or fewer are returned unchanged.
	 */
	private String maskIdNumber(String idNumber) {
		if (idNumber.length() > 4) {
			String s = idNumber.substring(3, idNumber.length() - 4);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < s.length(); i++) {
				sb.append("*");
			}
			idNumber = idNumber.substring(0, 3) + sb.toString()
					+ idNumber.substring(idNumber.length() - 4);
		}
		return idNumber;
	}

	private void initTitleBar() {
		titleBar.setTitleText("资质信息");
		titleBar.getleftlay().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
