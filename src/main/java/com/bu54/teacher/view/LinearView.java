/*
 * Builds a list row with an optional icon at the left, a left text, a right text and a fixed arrow
 * at the right edge. The XML constructor reads texts, sizes, colors and the icon from styled
 * attributes, and both constructors then call buildViews. buildViews places the children by
 * RelativeLayout rules that point at the ids 1 (icon) and 2 (arrow). The setters update both the
 * stored text and the matching TextView, so they depend on buildViews having run.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.hd.R;

// 用于带箭头的列表
public class LinearView extends RelativeLayout {
	
	private String textLeft = "";
	private String textRight = "";
	/**
	 * Sizes are in pixels, as returned by getDimension, which is why buildViews applies them with
	 * COMPLEX_UNIT_PX.
	 */
	private float textLeftSize;
	private float textRightSize;
	private int textLeftColor;
	private int textRightColor;
	private Drawable icon;
	
	private TextView leftView;
	private TextView rightView;
	
	public LinearView(Context context) {
		super(context);
		initDefaults();
		buildViews();
	}
	
	public LinearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaults();
		// When an attribute is missing, its fallback here applies, and some of these fallbacks
		// differ from the sizes set by initDefaults, e.g. textsize_normal_15sp rather than
		// textsize_4 for the left text.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LinearView);
		// An unset text reads as null, which replaces the "" default.
		textLeft = ta.getString(R.styleable.LinearView_leftText);
		textLeftSize = ta.getDimension(R.styleable.LinearView_leftTextSize, getContext().getResources().getDimension(R.dimen.textsize_normal_15sp));
		textLeftColor = ta.getColor(R.styleable.LinearView_leftTextColor, getContext().getResources().getColor(R.color.text_color_black));
		textRight = ta.getString(R.styleable.LinearView_rightText);
		textRightSize = ta.getDimension(R.styleable.LinearView_rightTextSize, getContext().getResources().getDimension(R.dimen.textsize_more13));
		textRightColor = ta.getColor(R.styleable.LinearView_rightTextColor, getContext().getResources().getColor(R.color.text_color_light));
		icon = ta.getDrawable(R.styleable.LinearView_rightIcon);
		// The TypedArray has to be recycled once all attributes are read, before buildViews runs.
		ta.recycle();
		buildViews();
	}
	
	/**
	 * Used as the values for the code-only constructor, and overwritten by the attribute reads in
	 * the XML constructor.
	 */
	private void initDefaults() {
		textLeftSize = getContext().getResources().getDimension(R.dimen.textsize_4);
		textLeftColor = getContext().getResources().getColor(R.color.text_color_black);
		textRightSize = getContext().getResources().getDimension(R.dimen.textsize_3);
		textRightColor = getContext().getResources().getColor(R.color.text_color_light);
	}
	
	private void buildViews() {
		// Dropping old children first means a second call rebuilds the row instead of adding a
		// second set of views.
		this.removeAllViews();
		this.setBackgroundResource(R.drawable.selector_list_item_transparent_60);
		if(icon != null){
			ImageView iv = new ImageView(getContext());
			iv.setImageDrawable(icon);
			LayoutParams rlps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.CENTER_VERTICAL);
			// The left text's RIGHT_OF rule points at this id; the icon exists only when an icon
			// drawable was given.
			iv.setId(1);
			this.addView(iv, rlps);
		}
		
		leftView = new TextView(getContext());
		leftView.setText(textLeft);
		leftView.setTextColor(textLeftColor);
		leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textLeftSize);
		LayoutParams rlps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlps.addRule(RelativeLayout.RIGHT_OF,1);
		rlps.addRule(RelativeLayout.CENTER_VERTICAL);
		// The gap between icon and left text is added only when the icon exists; without it the
		// left text gets no left margin.
		if(icon != null){
			rlps.leftMargin = (int) getResources().getDimension(R.dimen.edge_distance_normal);
		}
		this.addView(leftView, rlps);
		
		ImageView rightIcon = new ImageView(getContext());
		rightIcon.setImageResource(R.drawable.arrow_right_register);
		rlps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlps.addRule(RelativeLayout.CENTER_VERTICAL);
		// The right text's LEFT_OF rule points at this id, so the right text ends just left of the
		// arrow, separated by edge_distance_normal.
		rightIcon.setId(2);
		this.addView(rightIcon, rlps);
		
		rightView = new TextView(getContext());
		rightView.setText(textRight);
		rightView.setTextColor(textRightColor);
		rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textRightSize);
		rlps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlps.addRule(RelativeLayout.CENTER_VERTICAL);
		rlps.addRule(RelativeLayout.LEFT_OF,2);
		rlps.rightMargin = (int) getResources().getDimension(R.dimen.edge_distance_normal);
		this.addView(rightView, rlps);
		
	}

	public String getTextLeft() {
		return textLeft;
	}

	public String getTextRight() {
		return textRight;
	}

	/**
	 * leftView is created in buildViews, which both constructors call, so this can be used right
	 * after construction.
	 */
	public void setTextLeft(String textLeft) {
		this.textLeft = textLeft;
		leftView.setText(textLeft);
	}

	public void setTextRight(String textRight) {
		this.textRight = textRight;
		rightView.setText(textRight);
	}

}
