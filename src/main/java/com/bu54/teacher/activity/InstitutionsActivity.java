/*
 * Lets the user pick an institution or workplace by searching as they type, or add a new one by
 * name, and returns the chosen AgencyVO to the caller under the "vo" extra with RESULT_OK. Each
 * non-empty edit clears the list and sends a match request to the CMS server. A sequence number
 * lets only the latest request's success reach searchCallback, which appends to results. Tapping
 * an AgencyVO row, or a successful add through the OK button, ends the activity with that agency.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.bu54.teacher.adapter.InstitutionsAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.AgencyVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.view.CustomTitle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 所在院校
 *
 */
public class InstitutionsActivity extends BaseActivity implements
        View.OnClickListener {
    private CustomTitle titleBar;
    private ListView resultList;
    private EditText searchInput;
    private InstitutionsAdapter adapter;
    /**
     * The shared list the adapter is given; searchCallback appends to it and each new search
     * clears it first.
     */
    private List<Object> results = new ArrayList<Object>();
    /**
     * Incremented for each search and compared against the value each response captured.
     */
    private int searchSeq;

    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String key = editable.toString().trim();

            // An emptied field only shows a hint; the list still holds the previous search's
            // results.
            if (TextUtils.isEmpty(key)) {
                Toast.makeText(InstitutionsActivity.this, "请输入关键字搜索", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // searchCallback only appends, so the old results are cleared before each new
                // search. Only the successful response to the latest search is added to the list.
                results.clear();
                adapter.setmList(results);
                // The untrimmed text is sent, although the input filter already keeps spaces, tabs
                // and line breaks out of the field.
                searchAgency(editable.toString());
            }

        }
    };

    private void initTitle() {

        titleBar.setTitleText("院校/工作单位");
        titleBar.getleftlay().setOnClickListener(this);

    }

    private void searchAgency(String key) {
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(key);
        request.setObjId("String");
        // For example, typing 北 then 北京 starts searches 1 and 2. If the reply to 1 arrives after 2
        // was sent, 1 != 2 and it is dropped, so stale matches never mix into the list.
        final int seq = ++searchSeq;
        // Only onSuccess is overridden here, so errors get whatever handling BaseRequestCallback
        // gives by default.
        HttpUtils_2.httpPost(this, "auth/agency/match", HttpUtils_2.SERVER_ADDRESS_CMS, request, new BaseRequestCallback() {
            public void onSuccess(int tag, Object object) {
                if (seq == searchSeq) {
                    searchCallback.onSuccess(tag, object);
                }
            }
        });
    }

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.edittext_content);
        resultList = (ListView) findViewById(R.id.listview);
        resultList.setOnItemClickListener(itemClickListener);
        adapter = new InstitutionsAdapter(this);
        resultList.setAdapter(adapter);
        searchInput.addTextChangedListener(searchWatcher);
        findViewById(R.id.button_ok).setOnClickListener(this);

        // 过滤表情符号及空白字符
        searchInput.setFilters(new InputFilter[]{new InputFilter() {
            // Matches the emoji and symbol ranges plus space, tab, CR and LF.
            Pattern pattern = Pattern
                    .compile(
                            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]| |\\t|\\r|\\n",
                            Pattern.CASE_INSENSITIVE
                                    | Pattern.UNICODE_CASE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                // If any character of the inserted text matches, the whole insertion is replaced
                // by an empty string, so pasting 北京 大学 inserts nothing. Returning null keeps the
                // text as typed.
                if (matcher.find()) {
                    return "";
                } else {
                    return null;
                }
            }
        }});
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Object object = adapter.getItem(position);

            // Rows that are not AgencyVO are ignored and the activity stays open.
            if (object instanceof AgencyVO) {
                AgencyVO agency = (AgencyVO) object;
                adapter.setSelectId("" + agency.getAgencyId());
                setResult(RESULT_OK, new Intent().putExtra("vo", agency));
                finish();
            }
        }
    };
    private final BaseRequestCallback searchCallback = new BaseRequestCallback() {
        public void onSuccess(int tag, Object object) {
            // Only a List is appended; any other payload leaves the cleared list empty.
            if (object != null && object instanceof List) {
                results.addAll((List) object);
                adapter.setmList(results);
            }
        }

        @Override
        public void onFinshed(int tag, Object obj) {
            super.onFinshed(tag, obj);
        }

    };
    private final BaseRequestCallback addCallback = new BaseRequestCallback() {
        public void onSuccess(int tag, Object object) {
            if (object != null && object instanceof AgencyVO) {
                AgencyVO agency = (AgencyVO) object;
                if (agency != null) {
                    // The server's AgencyVO for the new name is returned just as a tapped search
                    // row would be.
                    setResult(RESULT_OK, new Intent().putExtra("vo", agency));
                    finish();
                }
            }

        }

        @Override
        public void onError(int tag, String errMsg) {
            super.onError(tag, errMsg);
        }

        @Override
        public void onFinshed(int tag, Object obj) {
            super.onFinshed(tag, obj);
            // Closes the dialog opened in addAgency whether the add succeeded or failed.
            dismissProgressDialog();
        }

    };
    private void addAgency(String agencyName) {
        showProgressDialog();
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(agencyName);
        request.setObjId("String");
        HttpUtils_2.httpPost(this, "auth/add/agency", HttpUtils_2.SERVER_ADDRESS_CMS, request, addCallback);
    }

    @Override
    public void finish() {
        MobclickAgent.onEvent(this, "fuwujigou_back");
        super.finish();
    }

    @Override
    public void onClick(View v) {
        String message;

        switch (v.getId()) {
            case R.id.ab_standard_leftlay:
                finish();
                break;
            case R.id.button_ok:
                MobclickAgent.onEvent(this, "fuwujigou_queding_click");
                String s = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    // Names are checked after trimming. An empty string or a one-character name
                    // such as A shows a toast, and two or more characters go to addAgency.
                    message = "请输入机构名称";
                } else if (s.length() >= 2) {
                    addAgency(s);
                    break;
                } else {
                    message = "机构名称不能小于两个字符";
                }
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "fuwujigou_enter");
        titleBar = new CustomTitle(this, 7);
        titleBar.setContentLayout(R.layout.activity_institutions);
        setContentView(titleBar.getMViewGroup());
        initTitle();
        initViews();
    }

}
