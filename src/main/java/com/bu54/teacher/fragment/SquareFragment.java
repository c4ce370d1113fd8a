/*
 * Shows a searchable list of live sessions with a banner header, loading pages from the
 * "square/reset" endpoint into one SearchResultVO whose list the adapter reads and which is always
 * changed in place. requestSquare sets the refreshing and liveMerge flags and the paging fields
 * for a reset type ("0" reset, "1" load more, "2" silent refresh), and the shared requestCallback
 * reads those flags to replace, append to or cache the list. A refresh timer fires a silent
 * refresh every stopTime seconds, and its reply waits in cachedLive until a 2-second scroll timer
 * copies it into the list while the list is idle. The loading flag drops new requests until
 * onFinshed clears it. Timers start in onResume only when the fragment is visible, and stop in
 * onPause or while the user scrolls.
 */
package com.bu54.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.H5MainActivity;
import com.bu54.teacher.adapter.TeacherLiveListAdapter;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.utils.LiveUtil;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.AdImgVO;
import com.bu54.teacher.net.vo.AdVo;
import com.bu54.teacher.net.vo.ItemVO;
import com.bu54.teacher.net.vo.KeyDicVO;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.SearchResultVO;
import com.bu54.teacher.net.vo.SearchVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.LocationUtil;
import com.bu54.teacher.util.TimeUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.BannerView;
import com.bu54.teacher.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class SquareFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = SquareFragment.class.getSimpleName();

    /**
     * Assigned in onAttach by a cast, so a host that is not a BaseActivity fails there with
     * ClassCastException; used for progress dialogs, resources and every HTTP call.
     */
    private BaseActivity activity;
    private View rootView;
    private EditText searchEdit;
    private ImageView cleanImage;
    private TextView searchButton;
    private TextView emptyText;
    private LinearLayout unloginLayout;
    private Button loginButton;
    private TextView againText;

    /**
     * Sent with every square request; when empty, the reply handlers trim the list to an even
     * length.
     */
    private String keyword = "";

    private BannerView bannerView;
    /**
     * Replaced on each banner reply; the click listener indexes it by the banner position, which
     * matches because showBanner builds the image URLs in the same order.
     */
    private List<AdVo> bannerList;

    protected boolean isCreated = false;

    public SquareFragment() {
        this(R.color.white);
    }

    public SquareFragment(int resId) {
        // A retained fragment keeps rootView and searchResult when the activity is recreated,
        // which is why onCreateView reuses rootView and onCreate builds searchResult only when it
        // is null.
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_search:
                // The search button also works as cancel: with empty text it hides itself and
                // drops focus, yet still reloads the first page with an empty keyword, which
                // brings back the unfiltered list.
                keyword = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    searchButton.setVisibility(View.GONE);
                    searchEdit.setFocusable(false);
                    searchEdit.setFocusableInTouchMode(false);
                }
                // The dialog is dismissed in requestCallback.onFinshed.
                activity.showProgressDialog();
                requestSquare("0");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
        // Created once and handed to the adapter, so later code clears and refills its list rather
        // than replacing the object.
        if (searchResult == null) {
            searchResult = new SearchResultVO();
            searchResult.setResultList(new ArrayList<LiveOnlineVO>());
        }
        // onAttach has already set activity, so the settings lookup has a context; stopTime must
        // be known before onResume starts the refresh timer.
        loadStopTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once; a later call reuses the view and detaches it from its old parent
        // further down.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_square, container, false);
            listView = (XListView) rootView.findViewById(R.id.lv);
            listView.setXListViewListener(refreshListener);
            listView.setOnScrollListener(scrollListener);
            listView.setPullRefreshEnable(true);
            // Load more stays off until a reset reply reports more items in total than it
            // returned.
            listView.setPullLoadEnable(false);
            searchButton = (TextView) rootView.findViewById(R.id.textview_search);
            emptyText = (TextView) rootView.findViewById(R.id.tv_p);
            searchButton.setOnClickListener(this);
            searchEdit = (EditText) rootView.findViewById(R.id.edittext_search);
            cleanImage = (ImageView) rootView.findViewById(R.id.imageview_clean);
            searchEdit.addTextChangedListener(searchWatcher);
            loginButton = (Button) rootView.findViewById(R.id.button_login);
            againText = (TextView) rootView.findViewById(R.id.tv_again);
            againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the pull-to-refresh path, so refreshListener.onRefresh issues a
                    // type "0" request.
                    listView.startRefresh();
                }
            });
            unloginLayout = (LinearLayout) rootView.findViewById(R.id.layout_unlogin);
            // The adapter shares searchResult, and liveRefreshListener lets it ask for a silent
            // type "2" refresh.
            adapter = new TeacherLiveListAdapter(activity, searchResult, true, liveRefreshListener);
            bannerView = new BannerView(activity);
            listView.addHeaderView(bannerView);
            listView.setAdapter(adapter);

            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // Unlike the button path, this keyword is not trimmed before it is sent.
                        keyword = searchEdit.getText().toString();
                        activity.showProgressDialog();
                        requestSquare("0");
                        return true;
                    }
                    return false;
                }
            });
            searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View arg0, boolean hasFocus) {
                    // On focus the button shows "取消" in black when the text is blank, otherwise
                    // "搜索" in the tag color, matching the labels searchWatcher sets while typing.
                    if (hasFocus) {
                        setCleanVisible(searchEdit.getText().toString().trim().length() > 0);
                        searchButton.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                            searchButton.setTextColor(activity.getResources().getColor(R.color.text_color_black));
                            searchButton.setText("取消");
                        } else {
                            searchButton.setTextColor(activity.getResources().getColor(R.color.color_square_tag_background));
                            searchButton.setText("搜索");
                        }
                    } else {
                        setCleanVisible(false);
                    }
                }
            });
            searchEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    // Restores the focusability that the cancel path turned off; returning false
                    // lets the EditText still handle the touch itself (cursor, keyboard).
                    searchEdit.setFocusable(true);
                    searchEdit.setFocusableInTouchMode(true);
                    searchEdit.requestFocus();
                    return false;
                }
            });
        } else {
            // A reused root may still be attached to the previous container, and Android refuses
            // to add a view that already has a parent.
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        // Runs on every view creation, including when the cached root is reused.
        requestBannerList();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling both timers means no refresh or swap ticks arrive while the fragment is
        // paused.
        stopRefreshTimer();
        stopScrollTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timers run only when the fragment is marked visible to the user, for example the current
        // page in a pager.
        if (getUserVisibleHint()) {
            startRefreshDataTimer();
            startScrollTimer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        String type = "2";
        // An empty list gets a full reset with a cleared search and a progress dialog; otherwise a
        // silent type "2" refresh runs, and its reply sits in cachedLive until the scroll timer,
        // started later in onResume, swaps it in.
        if (searchResult.getResultList().size() <= 0) {
            keyword = "";
            searchEdit.setText("");
            searchButton.setVisibility(View.GONE);
            activity.showProgressDialog();
            type = "0";
        }
        requestSquare(type);
    }

    /**
     * Page size for reset and load more; silent refreshes use luboCount instead.
     */
    private final int pageSize = 50;

    /**
     * Reused for every request; the paging fields are overwritten per reset type below.
     */
    private SearchVO searchVo = new SearchVO();

    private void requestSquare(String resetType) {
        // A call made while a request is in flight is dropped, whether it comes from a timer tick,
        // a pull or a search.
        if (loading) {
            return;
        }
        // Both flags are cleared and then set for this request's type, and requestCallback reads
        // them, so they always describe the latest request sent.
        refreshing = false;
        liveMerge = false;
        KeyDicVO keyDicVo = new KeyDicVO();
        keyDicVo.setKeyword(keyword);
        keyDicVo.setSellStatus("1");
        keyDicVo.setLiveStatus("2,3");
        keyDicVo.setRoom_type("1");
        keyDicVo.setSortType("3");
        keyDicVo.setReset_type(resetType);//刷新类型：0-重置（首次进入或下拉自动刷新）1-上拉加载更多2-自动刷新
        searchVo.setParams(keyDicVo);
        searchVo.setTag("6");
        ZJsonRequest zRequestParams = ZJsonRequest.getDefault();
        zRequestParams.setData(searchVo);
        zRequestParams.setToken(GlobalCache.getInstance().getToken());
        // Example with luboCount 20: type "1" sends page 20 and page size 50, and type "2" sends
        // page 0 and page size 20, re-fetching as many items as are counted now.
        if ("0".equals(resetType)) {
            searchVo.setPage(0);
            searchVo.setPageSize(pageSize);
            refreshing = true;
        } else if ("1".equals(resetType)) {
            searchVo.setPage(luboCount);
            searchVo.setPageSize(pageSize);
        } else if ("2".equals(resetType)) {
            searchVo.setPage(0);
            searchVo.setPageSize(luboCount);
            liveMerge = true;
        }
        // Set just before posting and cleared in onFinshed.
        loading = true;
        HttpUtils_2.httpPost(activity, "square/reset", HttpUtils_2.SERVER_ADDRESS_CMS, zRequestParams, requestCallback);
    }

    private TeacherLiveListAdapter adapter;
    private Timer refreshTimer;
    private Timer scrollTimer;
    private boolean liveMerge = false;

    /**
     * Keeps, in their order, the existing items whose o_id is not in the new batch, then appends
     * the whole batch, so a returned item moves to the end with new data. Example: existing
     * [A,B,C] and batch [B,D] give [A,C,B,D]. Duplicates inside the batch itself are all kept.
     */
    private void mergeLiveList(List<LiveOnlineVO> originList) {
        if (Util.isNullOrEmpty(originList)) {
            return;
        }
        Map<String, LiveOnlineVO> map = new HashMap<String, LiveOnlineVO>();
        for (LiveOnlineVO live : originList) {
            map.put(live.getO_id(), live);
        }
        List<LiveOnlineVO> newList = new ArrayList<LiveOnlineVO>();
        if (!Util.isNullOrEmpty(searchResult.getResultList())) {
            for (LiveOnlineVO live : searchResult.getResultList()) {
                if (map.get(live.getO_id()) == null) {
                    newList.add(live);
                }
            }
        }
        newList.addAll(originList);
        // Cleared and refilled in place because the adapter holds this same list.
        searchResult.getResultList().clear();
        searchResult.getResultList().addAll(newList);
    }

    private SearchResultVO searchResult;
    boolean loading = false;
    boolean refreshing = false;
    private BaseRequestCallback requestCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int statusCode, Object object) {
            // instanceof is false for null, so a null reply takes the else branch below.
            if (object != null && object instanceof SearchResultVO) {
                SearchResultVO tmp = (SearchResultVO) object;
                if (tmp == null) {
                    tmp = new SearchResultVO();
                }
                if (tmp != null && tmp.getResultList() == null) {
                    tmp.setResultList(new ArrayList<LiveOnlineVO>());
                }

                // Cached results wait until the next scroll tick copies them into the list and
                // clears them; with two silent refreshes between ticks only the newer reply is kept.
                if (liveMerge) {
                    liveMerge = false;
                    timerRefresh = false;
                    cachedLive.clear();
                    // The cache is rebuilt from this reply: result items first, then the lubo
                    // items, the same order a reset uses.
                    cachedLive.addAll(tmp.getResultList());
                    if (!Util.isNullOrEmpty(tmp.getLuboList())) {
                        cachedLive.addAll(tmp.getLuboList());
                        // luboCount changes only when lubo items came back.
                        luboCount = tmp.getLuboList().size();
                    }
                    return;
                }

                // Only a type "0" request sets refreshing; otherwise this reply is a load more.
                if (refreshing) {
                    searchResult.getResultList().clear();
                    listView.setRefreshTime(TimeUtil.getChatTime(System
                            .currentTimeMillis()));
                    // Shows the empty message only when both the result list and the lubo list are
                    // empty.
                    if (Util.isNullOrEmpty(tmp.getResultList()) && Util.isNullOrEmpty(tmp.getLuboList())) {
                        unloginLayout.setVisibility(View.VISIBLE);
                        emptyText.setText("真抱歉！\n暂时没能找到您感兴趣的内容哦~");
                        againText.setVisibility(View.GONE);
                        loginButton.setVisibility(View.GONE);
                        listView.setPullLoadEnable(false);
                    } else {
                        unloginLayout.setVisibility(View.GONE);
                        searchResult.getResultList().addAll(tmp.getResultList());
                        if (!Util.isNullOrEmpty(tmp.getLuboList())) {
                            searchResult.getResultList().addAll(tmp.getLuboList());
                            luboCount = tmp.getLuboList().size();
                        }
                        // Example: total 120 and 50 results returned turn load more on; 120 of 120
                        // turn it off.
                        if (tmp.getResultList().size() < tmp.getPageInfo().getTotal().intValue()) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        // without a keyword the list is kept at an even length
                        if (TextUtils.isEmpty(keyword) && (searchResult.getResultList().size() & 0x01) != 0) {
                            // Example: 10 results plus 41 lubo items make 51, so the last item is
                            // dropped and luboCount goes from 41 to 40.
                            searchResult.getResultList().remove(searchResult.getResultList().size() - 1);
                            luboCount = luboCount - 1;
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A load more that brings no lubo items ends paging; the list is unchanged, so
                    // no notify is needed.
                    if (Util.isNullOrEmpty(tmp.getLuboList())) {
                        listView.setPullLoadEnable(false);
                        return;
                    }
                    // luboCount grows before the merge so the next load more starts past this
                    // batch, e.g. 40 plus 50 gives an offset of 90.
                    luboCount = luboCount + tmp.getLuboList().size();
                    mergeLiveList(tmp.getLuboList());
                    // Paging stops once the list has reached the reported total.
                    if (searchResult.getResultList().size() >= tmp.getPageInfo().getTotal().intValue()) {
                        listView.setPullLoadEnable(false);
                    }
                    if (TextUtils.isEmpty(keyword) && (searchResult.getResultList().size() & 0x01) != 0) {
                        searchResult.getResultList().remove(searchResult.getResultList().size() - 1);
                        luboCount = luboCount - 1;
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // For a load more or silent refresh while items are shown, an unusable reply only
                // disables load more and keeps the list; for a reset or an empty list it clears
                // the list and shows the empty state.
                if (!(refreshing || searchResult.getResultList().size() <= 0)) {
                    listView.setPullLoadEnable(false);
                    return;
                }
                searchResult.getResultList().clear();

                unloginLayout.setVisibility(View.VISIBLE);
                emptyText.setText("真抱歉！\n暂时没能找到您感兴趣的内容哦~");
                againText.setVisibility(View.GONE);
                loginButton.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                listView.setPullLoadEnable(false);
            }
        }

        @Override
        public void onError(int statusCode, String error) {
            super.onError(statusCode, error);
            // The network message and retry link appear only when nothing is listed; an existing
            // list stays on screen.
            if (searchResult.getResultList().size() <= 0) {
                unloginLayout.setVisibility(View.VISIBLE);
                emptyText.setText("网络走丢啦，怪我喽~快重新加载吧！");
                againText.setVisibility(View.VISIBLE);
                loginButton.setVisibility(View.GONE);
            }
        }
        @Override
        public void onFinshed(int statusCode, Object object) {
            super.onFinshed(statusCode, object);
            // Clearing loading here is what lets requestSquare accept the next call.
            activity.dismissProgressDialog();
            listView.stopRefresh();
            listView.stopLoadMore();
            loading = false;
        }
    };

    private XListView listView;
    /**
     * Pulling down sends a reset and pulling up loads more.
     */
    private final XListView.IXListViewListener refreshListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            requestSquare("0");
        }

        @Override
        public void onLoadMore() {
            requestSquare("1");
        }
    };

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Acts only while the field has focus, so the setText("") in onStart on an unfocused
            // field leaves the button hidden.
            if (searchEdit != null && searchEdit.hasFocus()) {
                searchButton.setVisibility(View.VISIBLE);
                setCleanVisible(searchEdit.getText().toString().trim().length() > 0);
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    searchButton.setTextColor(activity.getResources().getColor(R.color.text_color_black));
                    searchButton.setText("取消");
                } else {
                    searchButton.setTextColor(activity.getResources().getColor(R.color.color_square_tag_background));
                    searchButton.setText("搜索");
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    };

    public void requestBannerList() {
        AdImgVO request = new AdImgVO();
        request.setType("1");
        request.setCode("c_pad_t_banner");
        // Banners are requested for the city code of the current location.
        request.setArea_id(LocationUtil.getCurrentLocation().getCityCode());
        ZJsonRequest zRequestParams = ZJsonRequest.getDefault();
        zRequestParams.setData(request);
        HttpUtils_2.httpPost(activity, "api/teacherindex/banners/", zRequestParams, new BaseRequestCallback() {
            @Override
            public void onSuccess(int statusCode, Object object) {
                bannerList = (List<AdVo>) object;
                showBanner();
            }
            @Override
            public void onError(int statusCode, String error) {
                super.onError(statusCode, error);
            }
            @Override
            public void onFinshed(int statusCode, Object object) {
            }
        });
    }
    public void showBanner() {
        // An empty or null list leaves the banner view as it was and sets no click listener.
        if (bannerList != null && bannerList.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            ArrayList<String> imageUrl = new ArrayList<>();
            for (AdVo item : bannerList) {
                imageUrl.add(item.image_new);
            }
            bannerView.setImageUrl(imageUrl);
            bannerView.setOnBannerItemClickListenner(new BannerView.BannerViewItemClickListener() {
                @Override
                public void onBannerItemClickListenner(int position) {
                    AdVo item = bannerList.get(position);
                    // A click is recorded when the item has an id, and a web page opens only when
                    // it has a url; either can happen without the other.
                    if (!TextUtils.isEmpty(item.id)) {
                        postAdClick(item.id);
                    }
                    if (!TextUtils.isEmpty(item.url)) {
                        Intent intent = new Intent(activity, H5MainActivity.class);
                        intent.putExtra("banner", true);
                        intent.putExtra(H5MainActivity.FLAG_RIGTH_BUTTON, H5MainActivity.SHARE);
                        intent.putExtra(H5MainActivity.FLAG_URL_FILED, item.url);
                        intent.putExtra(H5MainActivity.FLAG_TITLE_FILED, item.title);
                        intent.putExtra(H5MainActivity.FLAG_SHARE_CONTENT, item.remark);
                        intent.putExtra(H5MainActivity.SHARE_IMAGE_URL, item.thumbnail_img);
                        intent.putExtra("isOneActivity", true);
                        intent.putExtra("isBanner", true);
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    private void postAdClick(String activity_id) {
        // The click is only reported; the reply is ignored.
        ZJsonRequest zRequestParams = ZJsonRequest.getDefault();
        zRequestParams.setData(activity_id);
        HttpUtils_2.httpPost(activity, "advertisement/save/adclickrate", HttpUtils_2.SERVER_ADDRESS_CMS, zRequestParams, new BaseRequestCallback() {
            @Override
            public void onSuccess(int statusCode, Object object) {
            }

            @Override
            public void onError(int statusCode, String error) {
                super.onError(statusCode, error);
            }

            @Override
            public void onFinshed(int statusCode, Object object) {
                super.onFinshed(statusCode, object);
            }
        });
    }

    private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The scroll timer stops while the user touches or flings, so cached results are not
            // swapped in under the finger, and it starts again when the list is idle.
            if (getUserVisibleHint()) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        startScrollTimer();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        stopScrollTimer();
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
        }
    };

    private void setCleanVisible(boolean visible) {
        if (visible) {
            cleanImage.setVisibility(View.VISIBLE);
            // Clearing the text fires searchWatcher, which hides this icon again while the field
            // has focus.
            cleanImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    searchEdit.setText("");
                }
            });
        } else {
            cleanImage.setVisibility(View.GONE);
        }
    }

    /**
     * Refresh interval in seconds; 0 means no refresh timer is started.
     */
    private int stopTime;

    private void loadStopTime() {
        List<ItemVO> settings = MetaDbManager.getInstance(activity).getSetting();
        if (!Util.isNullOrEmpty(settings)) {
            for (ItemVO item : settings) {
                // Stops at the first matching setting, even if its value is empty, which leaves
                // stopTime at 0.
                if ("square_stop_time".equalsIgnoreCase(item.getItemName())) {
                    if (!TextUtils.isEmpty(item.getItemValue())) {
                        stopTime = Integer.valueOf(item.getItemValue());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Number of lubo items at the end of the list; used as the offset for load more and as the
     * page size for silent refreshes, and lowered when the even-length trim drops an item.
     */
    private int luboCount;
    private final int CHINA_TEACHER_REFRESH_DATA = 1;
    private final int CHINA_TEACHER_SCROLL_DATA = 2;
    private boolean timerRefresh = false;
    /**
     * Holds the latest silent refresh reply until the next scroll tick copies it into the list.
     */
    private List<LiveOnlineVO> cachedLive = new ArrayList<LiveOnlineVO>();
    private LiveUtil.LiveRefreshListener liveRefreshListener = new LiveUtil.LiveRefreshListener() {
        @Override
        public void refresh() {
            // With an empty list there is nothing to refresh in place, so the request is skipped.
            if (searchResult.getResultList().size() > 0) {
                requestSquare("2");
            }
        }
    };
    /**
     * Timer tasks run on the timers' background threads and only send messages here, so all list
     * and view changes happen on this handler's thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CHINA_TEACHER_REFRESH_DATA) {
                if (searchResult.getResultList().size() > 0) {
                    timerRefresh = true;
                    requestSquare("2");
                }
            } else if (msg.what == CHINA_TEACHER_SCROLL_DATA) {
                // Swaps the cached reply in, hides the empty state, applies the even-length trim
                // and empties the cache, so a later tick changes nothing until a new reply
                // arrives.
                if (!Util.isNullOrEmpty(cachedLive)) {
                    unloginLayout.setVisibility(View.GONE);
                    searchResult.getResultList().clear();
                    searchResult.getResultList().addAll(cachedLive);
                    if (TextUtils.isEmpty(keyword) && (searchResult.getResultList().size() & 0x01) != 0) {
                        searchResult.getResultList().remove(searchResult.getResultList().size() - 1);
                        luboCount = luboCount - 1;
                    }
                    adapter.notifyDataSetChanged();
                    cachedLive.clear();
                }
            }
        }
    };

    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            // A cancelled Timer cannot schedule again, so the field is nulled and the next start
            // makes a new one.
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    public void startRefreshDataTimer() {
        // Example: stopTime 30 gives a first tick after 30000 ms and then one every 30000 ms, on a
        // daemon timer thread.
        if (stopTime > 0) {
            if (refreshTimer == null) {
                refreshTimer = new Timer(true);
            }
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message m = new Message();
                    m.what = CHINA_TEACHER_REFRESH_DATA;
                    handler.sendMessage(m);
                }
            }, stopTime * 1000, stopTime * 1000);
        }
    }

    private void stopScrollTimer() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

    private void startScrollTimer() {
        if (scrollTimer == null) {
            scrollTimer = new Timer(true);
        }
        // The first tick comes after 2 seconds and then one every 2 seconds until stopScrollTimer
        // cancels the timer.
        scrollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message m = new Message();
                m.what = CHINA_TEACHER_SCROLL_DATA;
                handler.sendMessage(m);
            }
        }, 2000L, 2000L);
    }
}
