/*
 * Runs a screen where a teacher chooses a class location: typing in the address box asks Baidu's
 * suggestion search for matching places in one city, and the matches fill a list. Picking a match
 * writes its composed text into the box and geocodes it into latitude and longitude. The OK button
 * hands the address, an optional detail line and the coordinates back to the caller as the
 * activity result. The suggestions list, selectedIndex, the coordinates and ignoreTextChange are
 * shared by the watcher, the list click, the two async listeners and the button. initSearch must
 * run before initViews, and onDestroy releases both search objects.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.bu54.teacher.db.AreaDbHelper;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.LocationUtil;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.view.ClearEditText;
import com.bu54.teacher.view.CustomTitle;

import java.util.List;

/**
 * Reads the extras "visibleDetail", "adress", "latitude", "longitude", "adressDetail" and
 * "cityCode", and on success returns "adress", "adressDetail", "latitude" and "longitude" with
 * RESULT_OK.
 */
public class BaiduAreaSearchActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText addressEdit;
    private ClearEditText detailEdit;
    private LinearLayout detailLayout;
    private SuggestionAdapter adapter;
    /**
     * -1 means no suggestion picked. Any other value indexes the suggestions field, not the
     * adapter's list, which is cleared after a pick.
     */
    private int selectedIndex = -1;
    private ListView listView;
    private String city;
    /**
     * Starts true so that the first afterTextChanged, caused by prefilling in initViews, sends no
     * suggestion request.
     */
    private boolean ignoreTextChange = true;
    private GeoCoder geoCoder;
    /**
     * latitude and longitude both at 0.0 are read in onClick as "not geocoded yet".
     */
    private double latitude;
    private double longitude;
    private SuggestionSearch suggestionSearch;
    /**
     * Holds the latest non-null suggestion result. It stays set after the visible list is cleared,
     * so onClick can still compare against the picked entry.
     */
    private List<SuggestionResult.SuggestionInfo> suggestions;
    /**
     * Assigned only in onClick and not read anywhere else.
     */
    private SuggestionResult.SuggestionInfo selectedSuggestion;
    private String detailText = "";
    private CustomTitle titleBar;

    private void initViews() {
        titleBar.setTitleText("上课地点");
        // onClick handles the id ab_standard_leftlay by finishing with no result.
        titleBar.getleftlay().setOnClickListener(this);

        detailLayout = findViewById(R.id.layout_detail);
        // The detail box is hidden unless the caller asks for it. Picking a suggestion also shows
        // it, and a fresh suggestion list hides it again.
        if (getIntent().getBooleanExtra("visibleDetail", false)) {
            detailLayout.setVisibility(View.VISIBLE);
        }

        addressEdit = (ClearEditText) this.findViewById(R.id.edittext_content);
        addressEdit.setmLeftNomalDrawable(getResources().getDrawable(R.drawable.icon_my_class_address_grey));
        addressEdit.setmLeftPressDrawable(getResources().getDrawable(R.drawable.icon_address_miaoshou_green));

        detailEdit = (ClearEditText) this.findViewById(R.id.edittext_content_detail);
        detailEdit.setmLeftNomalDrawable(getResources().getDrawable(R.drawable.icon_my_class_address_grey));
        detailEdit.setmLeftPressDrawable(getResources().getDrawable(R.drawable.icon_address_miaoshou_green));

        // The watcher is attached before the prefill setText below, so that setText is the change
        // that ignoreTextChange swallows.
        addressEdit.addTextChangedListener(textWatcher);
        // Starts with no list, so getCount returns 0 and nothing is shown.
        adapter = new SuggestionAdapter(null);
        listView = findViewById(R.id.listview);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        findViewById(R.id.buttonok).setOnClickListener(this);

        String adress = getIntent().getStringExtra("adress");
        if (!TextUtils.isEmpty(adress)) {
            // The coordinates from the caller only pair with this text; onClick sends them back
            // unchanged when the text is still equal to this extra.
            addressEdit.setText(adress);
            latitude = getIntent().getDoubleExtra("latitude", 0);
            longitude = getIntent().getDoubleExtra("longitude", 0);
        } else if (LocationUtil.getCurrentLocation() != null) {
            addressEdit.setText(LocationUtil.getCurrentLocation().getAddrStr());
            latitude = LocationUtil.getCurrentLocation().getLatitude();
            longitude = LocationUtil.getCurrentLocation().getLongitude();
        }
        // Covers the case where neither branch above called setText. The flag is cleared here so
        // the user's first keystroke still triggers a search.
        ignoreTextChange = false;
        CharSequence editContent = addressEdit.getText();
        if (editContent instanceof Spannable) {
            Spannable spanText = (Spannable) editContent;
            // Puts the caret after the prefilled text.
            Selection.setSelection(spanText, editContent.length());
        }

        detailEdit.setText(getIntent().getStringExtra("adressDetail"));
        CharSequence editDetailContent = detailEdit.getText();
        if (editDetailContent instanceof Spannable) {
            Spannable spanText = (Spannable) editDetailContent;
            Selection.setSelection(spanText, editDetailContent.length());
        }


        if (getIntent().hasExtra("cityCode")) {
            // A caller-supplied city code wins. The current location's city is used only when this
            // leaves city empty.
            city = AreaDbHelper.getInstance().getAreaByCode(getIntent().getStringExtra("cityCode")).getCityName();
        }

        if (TextUtils.isEmpty(city) && LocationUtil.getCurrentLocation() != null) {
            city = LocationUtil.getCurrentLocation().getCity();
        }


    }

    /**
     * Creates each search client once and wires it to its listener. Results arrive through
     * suggestionListener and geoCoderListener, not as return values.
     */
    private void initSearch() {
        if (suggestionSearch == null) {
            suggestionSearch = SuggestionSearch.newInstance();
            suggestionSearch.setOnGetSuggestionResultListener(suggestionListener);
        }

        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab_standard_leftlay:
                finish();
                break;
            case R.id.buttonok:
                String content = addressEdit.getText().toString().trim();
                detailText = detailEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "请填写小区或街道大厦名称", Toast.LENGTH_SHORT).show();
                    return;
                }

                // && binds tighter than ||, so this reads as "equals the caller's address, or (a
                // location exists and the text equals its address)". Either way the unchanged
                // coordinates from initViews are returned.
                if (content.equals(getIntent().getStringExtra("adress")) || LocationUtil.getCurrentLocation() != null && content.equals(LocationUtil.getCurrentLocation().getAddrStr())) {
                    Intent it = new Intent();
                    it.putExtra("adress", addressEdit.getText().toString().trim());
                    it.putExtra("adressDetail", detailText);
                    it.putExtra("latitude", latitude);
                    it.putExtra("longitude", longitude);
                    setResult(RESULT_OK, it);
                    finish();
                    return;
                }

                // The check selectedIndex > -1 comes first, so suggestions.size() is only reached
                // after a pick. A pick can only happen once suggestions has been set.
                if (selectedIndex > -1 && selectedIndex < suggestions.size()) {
                    selectedSuggestion = suggestions.get(selectedIndex);
                    // The composed text is city, district and key joined with no separator; for
                    // example, city "X", district "Y" and key "Z" give "XYZ". A match means the
                    // box still holds the picked entry unedited.
                    if (content.equals(selectedSuggestion.city + selectedSuggestion.district + selectedSuggestion.key)) {
                        // The geocode started by the pick has not delivered a location yet, or it
                        // failed, so the user is asked to choose again.
                        if (latitude == 0 && longitude == 0) {
                            Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent it = new Intent();
                        it.putExtra("adress", addressEdit.getText().toString().trim());
                        it.putExtra("adressDetail", detailText);
                        it.putExtra("latitude", latitude);
                        it.putExtra("longitude", longitude);
                        setResult(RESULT_OK, it);
                        finish();
                        return;
                    }
                }

                // The rest of the checks only pick a message to show. Past this point no path sets
                // a result.
                if (suggestions == null || suggestions.size() == 0) {
                    Toast.makeText(this, "请输入正确的小区或街道大厦名称", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (selectedIndex == -1) {
                    Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (selectedIndex >= 0 && selectedIndex < suggestions.size()) {
                    SuggestionResult.SuggestionInfo info = suggestions.get(selectedIndex);
                    if (!content.equals(info.city + info.district + info.key)) {
                        Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                break;

        }
    }

    /**
     * Picking an entry writes its composed address into addressEdit, clears the list and starts a
     * geocode. latitude and longitude change only when that geocode result arrives; until then
     * they are 0.0.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the same row again does nothing. Each new suggestion result resets
            // selectedIndex to -1, so a row in a fresh list is always handled.
            if (selectedIndex == position) {
                return;
            }

            // selectedIndex is set before setText so that afterTextChanged sees the text match the
            // picked entry and sends no new search.
            selectedIndex = position;

            SuggestionResult.SuggestionInfo info = suggestions.get(selectedIndex);
            addressEdit.setText(info.city + info.district + info.key);
            CharSequence editContent = addressEdit.getText();
            if (editContent instanceof Spannable) {
                Spannable spanText = (Spannable) editContent;
                Selection.setSelection(spanText, editContent.length());
            }

            detailLayout.setVisibility(View.VISIBLE);
            // Only the adapter's list is cleared. The activity's suggestions field keeps the
            // entries, so selectedIndex stays valid for onClick.
            adapter.setmList(null);

            // The coordinates are zeroed so that onClick cannot return the previous place's
            // coordinates before this geocode answers.
            latitude = 0;
            longitude = 0;
            // The geocode uses city and key only; the district is left out of the query.
            geoCoder.geocode(new GeoCodeOption().city(info.city).address(info.key));

        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Swallows at most one afterTextChanged on addressEdit. When the address is prefilled
            // in initViews, that setText is the first change, so no suggestion
            // request is sent for the prefilled text.
            if (ignoreTextChange) {
                ignoreTextChange = false;
                return;
            }

            // Blank input sends no request and leaves the current list as it is.
            if (TextUtils.isEmpty(s.toString().trim())) {

                return;
            }

            // This is the echo from onItemClick's setText. The text equals the picked entry, so
            // searching again would replace the list the user just chose from.
            if (suggestions != null && suggestions.size() != 0 && selectedIndex != -1 && selectedIndex < suggestions.size()) {
                SuggestionResult.SuggestionInfo info = suggestions.get(selectedIndex);
                if ((info.city + info.district + info.key).equals(s.toString().trim())) {
                    return;
                }
            }

            // The request uses the untrimmed box text and the city chosen in initViews.
            suggestionSearch.requestSuggestion(new SuggestionSearchOption().city(city).keyword(addressEdit.getText().toString()));

        }
    };
    OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult arg0) {
            // A failed or empty geocode leaves latitude and longitude at 0.0 from the pick, which
            // makes onClick refuse the selection.
            if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }

            LatLng latlon = arg0.getLocation();
            if (latlon != null) {
                latitude = latlon.latitude;
                longitude = latlon.longitude;

                LogUtil.d("latitude ==" + latitude);
                LogUtil.d("longitude ==" + longitude);
            }
        }
    };
    OnGetSuggestionResultListener suggestionListener = new OnGetSuggestionResultListener() {

        @Override
        public void onGetSuggestionResult(SuggestionResult arg0) {
            // A null result, or one with no list, leaves the previous suggestions and selection
            // untouched.
            if (arg0 == null) {
                return;
            }

            if (arg0.getAllSuggestions() == null) {
                return;
            }
            suggestions = arg0.getAllSuggestions();
            // A new list invalidates any old index, so the selection is reset before anything is
            // shown.
            selectedIndex = -1;

            // A non-null empty list still replaces the stored suggestions and resets the
            // selection. It leaves the displayed rows and the detail box as they were.
            if (suggestions == null || suggestions.size() <= 0) {
                return;
            }

            // The detail box is hidden while there are rows to choose from.
            detailLayout.setVisibility(View.GONE);
            adapter.setmList(suggestions);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fullScreen is called before super.onCreate.
        fullScreen();
        super.onCreate(savedInstanceState);

        // The title bar wraps the layout, and its view group becomes the content view.
        titleBar = new CustomTitle(this, 21);
        titleBar.setFillStatusBar();
        titleBar.setContentLayout(R.layout.activity_area_search);
        setContentView(titleBar.getMViewGroup());
        // Runs before initViews so that suggestionSearch and geoCoder exist
        // before any text watcher or click can use them.
        initSearch();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }

    /**
     * Keeps its own list reference, set only through the constructor and setmList, separate from
     * the activity's suggestions field.
     */
    class SuggestionAdapter extends BaseAdapter {
        private List<SuggestionResult.SuggestionInfo> suggestions;

        public SuggestionAdapter(List<SuggestionResult.SuggestionInfo> suggestions) {
            this.suggestions = suggestions;
        }

        @Override
        public int getCount() {
            // A null or empty list counts as zero rows.
            if (suggestions != null && suggestions.size() > 0) {
                return suggestions.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (suggestions != null && suggestions.size() > 0) {
                return suggestions.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. Clicks are resolved by position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(BaiduAreaSearchActivity.this, R.layout.item_baidu_search, null);
                holder.mTextViewName = (TextView) view.findViewById(R.id.text_name);
                holder.mTextViewAdress = (TextView) view.findViewById(R.id.text_adress);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            SuggestionResult.SuggestionInfo dInfo = suggestions.get(position);
            // The top line shows the place key, and the second line shows city and district
            // joined.
            holder.mTextViewName.setText(dInfo.key);
            holder.mTextViewAdress.setText(dInfo.city + dInfo.district);

            return view;
        }

        /**
         * Replaces the list and tells the ListView to redraw. Passing null empties the list.
         */
        public void setmList(List<SuggestionResult.SuggestionInfo> suggestions) {
            this.suggestions = suggestions;
            notifyDataSetChanged();
        }
    }

    public class ViewHolder {
        public TextView mTextViewName;
        public TextView mTextViewAdress;
    }

}
