/*
 * Searches a server music catalogue by keyword and fetches a chosen track, then returns it to the
 * caller once it is on the device. Each keyword edit or search key press resets to page 1 and
 * posts a paged query. A sequence number drops every reply except the newest, which reaches
 * searchCallback; that callback appends the results, marks each one local (status 1) or not (-1)
 * against the list given in EXTRA_LOCAL, and turns on load-more when a full page of 10 arrives.
 * Tapping a non-local item sets its status to 0 and queues it, and up to ten items download at
 * once. Each download first asks the server for a play URL and then hands that URL to NetManager,
 * and tapping a local item plays it and finishes with it as the result.
 */
package com.bu54.teacher.music;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.music.net.DownloadCallBack;
import com.bu54.teacher.music.net.NetManager;
import com.bu54.teacher.music.util.MusicUtils;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.MusicInfo;
import com.bu54.teacher.net.vo.MusicPlayInfo;
import com.bu54.teacher.net.vo.MusicResponse;
import com.bu54.teacher.net.vo.PageVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class MusicSearchActivity extends BaseActivity {

    /**
     * Intent extra holding a serializable List<MusicInfo> of tracks already on the device; when it
     * is absent, localList stays null and no result is marked local.
     */
    public static final String EXTRA_LOCAL = "extra_local";
    private XListView listView;
    private MusicAdapter adapter;
    /**
     * Results gathered across pages; the first reply after resetList is set clears it before
     * adding its own items.
     */
    private List<MusicInfo> musicList = new ArrayList<>();
    private List<MusicInfo> localList;
    private EditText searchEdit;
    /**
     * Counts downloads started or waiting. Each download tap raises it and doNextDownload lowers
     * it, and its value decides whether a tap starts a download at once.
     */
    private int downloadingCount;
    /**
     * Items tapped for download that are still waiting for a free slot; doNextDownload takes them
     * from the head.
     */
    private LinkedBlockingQueue<MusicInfo> downloadQueue = new LinkedBlockingQueue<MusicInfo>();
    /**
     * Items being fetched, kept so that matchLocalMusic can put these same instances into later
     * search results.
     */
    private List<MusicInfo> downloadingList = new ArrayList<MusicInfo>();

    private String keyword;

    /**
     * Next page to request, starting at 1; it advances only after a full page comes back.
     */
    private int page = 1;

    /**
     * Counts the searches sent; a reply belongs to the newest one when its number equals this.
     */
    private int searchCount;


    private String encodeFileName(String origUrl){
        String fileName = origUrl.substring(origUrl.lastIndexOf('/') + 1);
        try {
            fileName = URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(e.getMessage());
        }
        String newUrl = origUrl.substring(0, origUrl.lastIndexOf("/") + 1) + fileName;
        return newUrl;
    }

    /**
     * Sets every incoming item to -1, then sets it to 1 and gives it the local URL when its hash
     * matches an entry in localList, ignoring case. An item that is not local is replaced by the
     * matching instance from downloadingList, so the list shows the object whose status the
     * download changes. It returns a new list, but the input items are changed in place.
     */
    private List<MusicInfo> matchLocalMusic(List<MusicInfo> list) {

        List<MusicInfo> tmp = new ArrayList<MusicInfo>();
        for (int i = 0; i < list.size(); i++) {
            MusicInfo info = list.get(i);
            info.setDownloadStatus(-1);
            if (!Util.isNullOrEmpty(localList)) {
                for (MusicInfo music : localList) {
                    if (info.getHash().equalsIgnoreCase(music.getHash())) {
                        info.setDownloadStatus(1);
                        info.setUrl(music.getUrl());
                        break;
                    }
                }
            }

            // reuse the instance that is already downloading so its status is shared
            if (info.getDownloadStatus() != 1
                    && !Util.isNullOrEmpty(downloadingList)) {
                for (MusicInfo music : downloadingList) {
                    if (info.getHash().equalsIgnoreCase(music.getHash())) {
                        info = music;
                        break;
                    }
                }
            }
            tmp.add(info);
        }
        return tmp;
    }


    /**
     * Pull-to-refresh is turned off, so only load-more does anything here: it requests the next
     * page for the current keyword without setting resetList, and the new page is appended.
     */
    private final XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {

            searchMusic();
        }

    };


    private void initViews() {

        searchEdit = (EditText) findViewById(R.id.edittext);
        listView = (XListView)findViewById(R.id.listview);
        // Load-more stays off until a reply brings a full page.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(listViewListener);
        adapter = new MusicAdapter(this);
        listView.setAdapter(adapter);
        adapter.setViewOnclick(itemClickListener);

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Every non-empty edit starts a fresh search from page 1, so each keystroke sends a
            // request and the sequence check in searchMusic drops the replies to earlier ones.
            // Clearing the text sends nothing and leaves the old results on screen.
            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString().trim();
                if (!TextUtils.isEmpty(keyword)){

                       resetList = true;
                        page = 1;
                        searchMusic();

                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The search key with empty text shows a toast asking for a keyword and returns
                // false, so the event is not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)){
                        Toast.makeText(MusicSearchActivity.this, "请输入关键字搜索", Toast.LENGTH_SHORT).show();
                        return false;
                    }else{
                        resetList = true;
                        page = 1;
                        searchMusic();
                        return true;
                    }


                }
                return false;
            }
        });

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Acts on the tapped item's download status: -1 starts a download, 1 plays the item and
     * returns it, and 0 (in progress) does nothing.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Object obj = adapter.getItem(position);
            if (obj == null) {
                return;
            }

            if (obj instanceof MusicInfo) {
                MusicInfo info = (MusicInfo) obj;
                if (info != null) {
                    int status = info.getDownloadStatus();
                    if (status == -1) {
                        // A download goes ahead only when MusicUtils.checkSDK returns true;
                        // otherwise the tap does nothing.
                        if (MusicUtils.checkSDK(MusicSearchActivity.this)) {
                            info.setDownloadStatus(0);
                            adapter.notifyDataSetChanged();

                            // The item is queued first and the queue head is polled when a slot is
                            // free, so items start in the order they were tapped. Example: the
                            // 11th tap raises the count to 11, so its item stays queued until
                            // doNextDownload frees a slot.
                            downloadQueue.add(info);
                            downloadingCount++;
                            // at most 10 downloads run at once; the rest wait in the queue
                            if (downloadingCount <= 10) {
                                startDownload(downloadQueue.poll());
                            }

                            if (!downloadingList.contains(info)) {
                                downloadingList.add(info);
                            }

                        }
                    } else if (status == 1) {


                        String url = info.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            MusicUtils.play(url);
                            // The callback is cleared before the item goes into the result Intent,
                            // so the returned item carries no callback.
                            info.setCallback(null);
                            setResult(RESULT_OK, new Intent().putExtra("extra_music", info));
                            finish();

                        }
                    }


                }
            }

        }
    };

    /**
     * Download in two steps: post the track hash to get a play URL, then encode that URL's file
     * name and pass it to downloadFile.
     */
    private void startDownload(MusicInfo info) {
        ZJsonRequest joRequest = ZJsonRequest.getDefault();
        joRequest.setData(info.getHash());
        HttpUtils_2.httpPost(MusicSearchActivity.this, "/api/user/baidu/music/hash/", joRequest, new BaseRequestCallback() {

            // Set only when the reply holds a non-empty URL, so that onFinshed can tell a usable
            // reply from an error or an empty one.
            private boolean succeeded;

            @Override
            public void onSuccess(int statusCode, Object obj) {
                MusicPlayInfo playInfo = null;
                String url = null;
                if (obj != null && obj instanceof MusicPlayInfo) {
                    playInfo = (MusicPlayInfo) obj;
                    if (playInfo != null) {
                        url = playInfo.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            succeeded = true;
                            url = encodeFileName(url);
                            downloadFile(url, info);
                        }
                    }
                }
            }

            // Runs after onSuccess or onError; without a play URL the item fails here.
            @Override
            public void onFinshed(int statusCode, Object obj) {
                super.onFinshed(statusCode, obj);
                // On failure the item leaves downloadingList and goes back to -1, so it can be
                // tapped again, and doNextDownload frees its slot for the next queued item.
                if (!succeeded) {
                    removeDownLoadingInfo(info);
                    info.setDownloadStatus(-1);
                    adapter.notifyDataSetChanged();
                    doNextDownload();
                    Toast.makeText(MusicSearchActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Passes the URL and item to NetManager with a new DownloadCallBack, then redraws the list.
     */
    private void downloadFile(String url, MusicInfo info) {

        NetManager.getInstance().doDownload(this, url, info, new DownloadCallBack());
        adapter.notifyDataSetChanged();
    }

    /**
     * Leaves localList null when the extra is absent.
     */
    private void readLocalList() {
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_LOCAL)){
            localList = (List<MusicInfo>)intent.getSerializableExtra(EXTRA_LOCAL);
        }
    }

    /**
     * Posts the current keyword and page with a page size of 10; searchCallback compares the reply
     * size with this 10 to decide whether more pages exist.
     */
    private void searchMusic() {

        ZJsonRequest joRequest = ZJsonRequest.getDefault();
        PageVO params = new PageVO();
        params.setPage(page);
        params.setPageSize(10);
        params.setParams(keyword);
        joRequest.setData(params);
        // Only the reply to the newest search reaches searchCallback, so replies to older
        // keywords or pages neither mix into its list nor advance the page.
        final int search = ++searchCount;
        HttpUtils_2.httpPost(this, "/api/user/baidu/music/", joRequest, new BaseRequestCallback() {

            @Override
            public void onSuccess(int statusCode, Object obj) {
                if (search == searchCount) {
                    searchCallback.onSuccess(statusCode, obj);
                }
            }

            @Override
            public void onFinshed(int statusCode, Object obj) {
                if (search == searchCount) {
                    searchCallback.onFinshed(statusCode, obj);
                }
            }
        });
    }

    /**
     * Handles only the reply to the newest search, because searchMusic forwards nothing else.
     */
    private BaseRequestCallback searchCallback = new BaseRequestCallback() {


        @Override
        public void onFinshed(int statusCode, Object obj) {
            super.onFinshed(statusCode, obj);
            // Shows the list when there are results and the empty layout when there are none; only
            // the non-empty branch stops the load-more indicator.
            if (!Util.isNullOrEmpty(musicList)) {
                listView.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_null).setVisibility(View.GONE);
                listView.stopLoadMore();

            } else {
                listView.setVisibility(View.GONE);
                findViewById(R.id.layout_null).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSuccess(int statusCode, Object obj) {
            // The first reply after a new keyword clears the old results, so pages from an earlier
            // search are not mixed in.
            if (resetList) {
                musicList.clear();
                resetList = false;
            }

            if (obj != null && obj instanceof MusicResponse) {
                MusicResponse response = (MusicResponse) obj;
                List<MusicInfo> list = response.getData();
                if (!Util.isNullOrEmpty(list)) {
                    list = matchLocalMusic(list);
                    musicList.addAll(list);
                    adapter.setmList(musicList);
                    // Example: 10 items on page 1 move page to 2 and turn load-more on, while 7
                    // items mark the last page and turn it off. An empty or missing list changes
                    // neither.
                    if (list.size() >= 10) {
                        listView.setPullLoadEnable(true);
                        page++;
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                }
            }
        }
    };

    /**
     * Frees one slot, never going below zero, and starts the next queued item if there is one.
     */
    public void doNextDownload(){
        if (downloadingCount > 0){
            downloadingCount--;
        }
        MusicInfo info = downloadQueue.poll();
        if (info != null){
            startDownload(info);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_music_search);

        initViews();
        readLocalList();

    }

    /**
     * An item that is not in the list leaves it unchanged.
     */
    public void removeDownLoadingInfo(MusicInfo info){
        if (downloadingList != null && downloadingList.contains(info)){
            downloadingList.remove(info);
        }

    }

    /**
     * Set when a new search begins and cleared by the first reply, which marks that reply's page
     * as the start of a new list.
     */
    private boolean resetList;


}
