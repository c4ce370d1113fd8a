/*
 * Lets a teacher pick specialties from a two-level category list in two rounds. The first round
 * allows up to three MOST picks; its right button then reopens this same activity in betterMode,
 * passing the first picks as lastPageSelected and allowing up to seven BETTER picks that cannot
 * repeat them. The second round returns its picks, and onActivityResult appends them to the first
 * round's list and passes the merged list on to its own caller. Categories come from
 * requestGoodList: tapping a left entry rebuilds rightGoods from its children, tapping a right
 * entry toggles it in selectedGoods, and showSelectedGoods redraws the removable chips at the
 * bottom.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.adapter.UserGoodAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.GoodVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 讲师个人擅长界面
 */
public class ShanChangActivity extends BaseActivity {

    /**
     * Level tags written onto each picked GoodVO: MOST in the first round, BETTER in betterMode.
     */
    public static final String MOST = "most";
    public static final String BETTER = "better";
    /**
     * Request code for the betterMode round that this activity starts.
     */
    private final int requestCode = 1001;
    private final String extraMoreKey = "usergood_more";
    private final String extraLastPageKey = "lastpage_select";

    private ListView leftListView;
    private ListView rightListView;
    private UserGoodAdapter rightAdapter;
    private UserGoodAdapter leftAdapter;
    private CustomTitle customTitle;
    private LinearLayout horizontalContainer;
    /**
     * Full list passed in under "vo"; used to prefill earlier picks and forwarded unchanged to the
     * betterMode round.
     */
    private List<GoodVO> originalGoods;
    /**
     * Top-level categories from the server, shown in the left list.
     */
    private List<GoodVO> leftGoods;
    /**
     * 显示在右边的数据源
     */
    private List<GoodVO> rightGoods = new ArrayList<GoodVO>();
    /**
     * 选中种类集合，用于标记更新数据源选中状态
     */
    private List<GoodVO> selectedGoods = new ArrayList<GoodVO>();
    /**
     * 上一个页面已选中的
     */
    private List<GoodVO> lastPageSelected;
    /**
     * 是否选择比较擅长的类型
     */
    private boolean betterMode;
    /**
     * 最多能选几个
     */
    private int maxSelect = 3;

    /**
     * Prefills selectedGoods from the "vo" list. In the first round only items tagged MOST are
     * kept. In betterMode only items tagged BETTER are kept, and any of those whose id is in
     * lastPageSelected are skipped, so a good chosen in the first round is never also a
     * second-round pick.
     */
    private void readExtras() {

        Intent intent = getIntent();
        if (intent.hasExtra(extraMoreKey)) {
            betterMode = intent.getBooleanExtra(extraMoreKey, false);
        }
        if (intent.hasExtra(extraLastPageKey)) {
            lastPageSelected = (List<GoodVO>) intent.getSerializableExtra(extraLastPageKey);
        }

        if (intent.hasExtra("vo")) {
            originalGoods = (List<GoodVO>) intent.getSerializableExtra("vo");
            if (!Util.isNullOrEmpty(originalGoods)) {
                for (GoodVO goodVO : originalGoods) {
                    boolean goon = false;
                    if (betterMode && BETTER.equals(goodVO.getGoodLevelDesc())) {
                        if (!Util.isNullOrEmpty(lastPageSelected)) {
                            for (GoodVO good : lastPageSelected) {
                                if (good.getGoodId() == goodVO.getGoodId()) {
                                    goon = true;
                                    break;
                                }
                            }
                        }
                    } else if (betterMode || !MOST.equals(goodVO.getGoodLevelDesc())) {
                        goon = true;
                    }
                    if (goon) {
                        continue;
                    }
                    selectedGoods.add(goodVO);
                }
            }
        }

    }

    /**
     * 往右边列表填充数据
     */
    private void populateRightList(int position) {
        // Flattens two levels into rightGoods: each child of the chosen left entry, flagged as a
        // parent, is followed by its own children, flagged as non-parents. For a left entry with
        // children A (holding a1 and a2) and B (holding none), the list becomes A, a1, a2, B.
        // Entries are appended, so callers clear rightGoods first when switching categories.
        List<GoodVO> right = leftGoods.get(position).getChildren();
        if (!Util.isNullOrEmpty(right)) {
            for (GoodVO goodsVO : right) {
                goodsVO.setParent(true);
                rightGoods.add(goodsVO);
                List<GoodVO> children = goodsVO.getChildren();
                if (!Util.isNullOrEmpty(children)) {
                    for (int i = 0; i < children.size(); i++) {
                        GoodVO vo = children.get(i);
                        vo.setParent(false);
                        rightGoods.add(vo);
                    }
                }
            }
        }
        // The adapter receives both the current picks and the first-round picks so it can mark
        // each kind.
        rightAdapter.setmList(rightGoods);
        rightAdapter.setSelectList(selectedGoods);
        rightAdapter.setLastPageSelect(lastPageSelected);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        customTitle.setTitleText("个人擅长");
        customTitle.setRightText("下一步");
        // betterMode raises the cap to seven and changes the button to a confirm label, matching
        // the tip text.
        if (betterMode) {
            ((TextView) findViewById(R.id.textview_tip)).setText("比较擅长的类型（最多7个）");
            customTitle.setRightText("确定");
            maxSelect = 7;
        }

        customTitle.getleftlay().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        customTitle.getrightlay().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (betterMode) {
                    MobclickAgent.onEvent(ShanChangActivity.this, "gerenshanchang_wancheng_click");
                    // In betterMode the picks go straight back to the first round, which merges
                    // them in onActivityResult.
                    setResult(RESULT_OK, new Intent().putExtra("vo", (Serializable) selectedGoods));
                    finish();
                } else {
                    MobclickAgent.onEvent(ShanChangActivity.this, "gerenshanchang_xiayibu_click");
                    // The first round needs at least one pick before moving on.
                    if (Util.isNullOrEmpty(selectedGoods)) {
                        Toast.makeText(ShanChangActivity.this, "请选择个人擅长类型", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // Starts the second round with the full list, this round's picks as the
                        // blocked set, and betterMode switched on.
                        Intent intent = new Intent(ShanChangActivity.this,
                                ShanChangActivity.class);
                        intent.putExtra("vo", (Serializable) originalGoods);
                        intent.putExtra(extraLastPageKey, (Serializable) selectedGoods);
                        intent.putExtra(extraMoreKey, true);
                        startActivityForResult(intent, requestCode);
                    }
                }
            }
        });
        horizontalContainer = (LinearLayout) findViewById(R.id.horizontalview);
    }

    /**
     * 底部显示选中标签
     */
    private void showSelectedGoods() {
        // Rebuilds every chip from selectedGoods. Each close icon is tagged with its chip view and
        // its GoodVO, so one listener can remove both the chip and the pick; the adapter is
        // refreshed, but the chip row is not rebuilt because only that one view is removed.
        horizontalContainer.removeAllViews();
        for (int i = 0; i < selectedGoods.size(); i++) {
            final GoodVO vo = selectedGoods.get(i);
            View view = View.inflate(this, R.layout.item_shanchang_result, null);
            TextView textView = (TextView) view.findViewById(R.id.textview);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageviewclose);

            List<Object> close = new ArrayList<Object>();
            close.add(view);
            close.add(vo);

            imageView.setTag(close);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    List<Object> tag = (List<Object>) v.getTag();
                    horizontalContainer.removeView((View) tag.get(0));
                    // Removal here matches by list equality, unlike the id match used when
                    // toggling from the list.
                    if (selectedGoods.contains(tag.get(1))) {
                        selectedGoods.remove(tag.get(1));
                        rightAdapter.setSelectList(selectedGoods);
                    }
                }
            });

            textView.setText(vo.getGoodName());
            horizontalContainer.addView(view);
        }
    }

    /**
     * 初始化listview
     */
    private void initListViews() {
        leftListView = (ListView) findViewById(R.id.leftlistview);
        rightListView = (ListView) findViewById(R.id.rightlistview);
        leftListView.setOnItemClickListener(itemClickListener);
        rightListView.setOnItemClickListener(itemClickListener);
        leftAdapter = new UserGoodAdapter(this);
        rightAdapter = new UserGoodAdapter(this);
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);
    }

    /**
     * item点击事件，区分左右区域
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Both lists share this listener; the parent argument tells which one was tapped.
            if (parent == leftListView) {
                leftAdapter.setSelectIndex(position);
                // Tapping a left entry clears the right data before refilling it for that
                // category.
                rightGoods.clear();
                populateRightList(position);
            } else if (parent == rightListView) {
                GoodVO vo = rightGoods.get(position);
                // A parent row that has children is only a heading and cannot be picked; a parent
                // without children can be.
                if (vo.isParent() && !Util.isNullOrEmpty(vo.getChildren())) {
                    return;
                }
                // 上一个页面已选中的不能再选
                if (!Util.isNullOrEmpty(lastPageSelected)) {
                    for (GoodVO goodVO : lastPageSelected) {
                        if (goodVO.getGoodId()==(vo.getGoodId())) {
                            return;
                        }
                    }
                }
                /**
                 * 寻找相同id索引
                 */
                int index = -1;
                if (!Util.isNullOrEmpty(selectedGoods)) {
                    for (int i = 0; i < selectedGoods.size(); i++) {
                        if (selectedGoods.get(i).getGoodId()==(vo.getGoodId())) {
                            index = i;
                            break;
                        }
                    }
                }
                // A second tap on a picked id removes it; otherwise the pick is added unless the
                // cap is reached, so a fourth pick in the first round shows the toast and changes
                // nothing.
                if (index != -1) {
                    selectedGoods.remove(index);
                } else {
                    if (selectedGoods.size() == maxSelect) {
                        Toast.makeText(ShanChangActivity.this, "最多能选" + maxSelect + "个",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The tapped GoodVO itself is tagged, with MOST by default or BETTER in
                    // betterMode, so the tag travels with the object into the result.
                    vo.setGoodLevelDesc(MOST);
                    if (betterMode) {
                        vo.setGoodLevelDesc(BETTER);
                    }
                    selectedGoods.add(vo);
                }
                rightAdapter.setSelectList(selectedGoods);
                showSelectedGoods();
            }
        }
    };

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this,"gerenshanchang_enter");
        customTitle = new CustomTitle(this, 7);
        customTitle.setContentLayout(R.layout.activity_shanchang);
        setContentView(customTitle.getMViewGroup());
        // readExtras must run first: initViews depends on betterMode, and showSelectedGoods draws
        // the prefilled picks before the server list arrives.
        readExtras();
        initViews();
        initListViews();
        showSelectedGoods();
        requestGoodList();
    }

    @Override
    public void finish() {
        // Logged on every finish, including after confirming.
        MobclickAgent.onEvent(this,"gerenshanchang_back");
        super.finish();
    }

    /**
     * 加载数据
     */
    private void requestGoodList() {
        showProgressDialog();
        ZJsonRequest zreq = ZJsonRequest.getDefault();
        zreq.setObjId("String");
        // The category list is fetched from the CMS server address, and goodListCallback fills the
        // left list.
        HttpUtils_2.httpPost(this, "auth/good/list", HttpUtils_2.SERVER_ADDRESS_CMS, zreq, goodListCallback);
    }

    private final BaseRequestCallback goodListCallback = new BaseRequestCallback() {
        @Override
        public void onFinshed(int bizCode, Object response) {
            super.onFinshed(bizCode, response);
            dismissProgressDialog();
        }

        public void onSuccess(int bizCode, Object response) {
            // A list response becomes the left data; the first entry is selected and its children
            // are shown at once.
            if (response != null && response instanceof List) {
                leftGoods = (List<GoodVO>) response;
                if (!Util.isNullOrEmpty(leftGoods)) {
                    leftAdapter.setmList(leftGoods);
                    leftAdapter.setSelectIndex(0);
                    populateRightList(0);
                }
            }

        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed betterMode round carrying "vo" is handled: its picks are appended to
        // this round's picks, the merged list replaces "vo" in the same intent, and that intent
        // becomes this activity's result before it closes. Cancelling the second round leaves the
        // first round open.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data.hasExtra("vo")) {
            List<GoodVO> selected = (List<GoodVO>) data.getSerializableExtra("vo");
            selectedGoods.addAll(selected);
            setResult(RESULT_OK, data.putExtra("vo", (Serializable) selectedGoods));
            finish();
        }
    }
}
