/*
 * Shows certificate images full-screen in a ViewPager built from the comma-separated "imagesource"
 * extra, with the "title" extra as the screen title; the left title area closes the screen.
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bu54.teacher.adapter.SnratingBigPicAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.view.CustomTitle;

/**
 * 大图显示证书
 */
public class SnratingBigPicActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitle customTitle;
    private ViewPager viewPager;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customTitle = new CustomTitle(this, 5);
        customTitle.setContentLayout(R.layout.certificate_bigpic);
        setContentView(customTitle.getMViewGroup());
        initTitleBar();
        initViewPager();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Jumps to the "moveto" page once and then removes the extra, so a later onStart, such as
        // after returning to the screen, keeps the page the user is on.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("moveto")){
                viewPager.setCurrentItem(extras.getInt("moveto"));
                getIntent().removeExtra("moveto");
            }
        }

    }

    private void initViewPager() {
        // Each comma-separated entry becomes one page of the adapter.
        String images = getIntent().getStringExtra("imagesource");
        String[] imagesource=images.split(",");
        if(imagesource!=null&&imagesource.length!=0){

            viewPager = (ViewPager) findViewById(R.id.viewpager_pics);
            SnratingBigPicAdapter adapter=new SnratingBigPicAdapter(this,R.layout.item_certificate_item,imagesource);
            viewPager.setAdapter(adapter);
        }

    }


    private void initTitleBar() {
        customTitle.setTitleText(getIntent().getStringExtra("title"));
        customTitle.getleftlay().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }

}
