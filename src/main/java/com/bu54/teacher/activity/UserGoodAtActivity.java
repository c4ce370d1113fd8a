/*
 * Lists the user's strengths. onCreate wraps the area-list layout in a custom title bar and then
 * fills its ListView through GoodAdapter with the serializable list passed under EXTRA_LIST. The
 * back button finishes the screen.
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bu54.teacher.adapter.GoodAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.view.CustomTitle;

import java.util.List;

public class UserGoodAtActivity extends BaseActivity {
    /**
     * Callers must put the list under this key; it is read back as a raw List with no check of
     * element type.
     */
    public static final String EXTRA_LIST = "good_list";
    private CustomTitle title;

    private void initTitleBar() {
        title.setTitleText("个人擅长");
        title.getleftlay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    private void initListView() {
        ListView listView = (ListView) findViewById(R.id.listview);
        GoodAdapter adapter = new GoodAdapter(this,
                (List) getIntent().getSerializableExtra(EXTRA_LIST));
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after setContentView, so initTitleBar and initListView must run
        // after it.
        title=new CustomTitle(UserGoodAtActivity.this,5);
        title.setContentLayout(R.layout.activity_area_list);
        setContentView(title.getMViewGroup());

        initTitleBar();
        initListView();
    }
}
