/*
 * Runs a single- or multiple-choice quiz during a live class inside a CustomDialog, with two modes
 * sharing one layout. The ask mode fills a grid of lettered checkboxes from askDataList, where
 * each option map holds name, value and a Boolean status. The OK button sends the checked values
 * to the hosting LiveBJActivity. The result mode lists each option letter with a count from an
 * ISurveyStatisticModel. Call setQuestion before showAskView, because it supplies the option
 * count, the choice mode and the question id used when answering.
 */
package com.bu54.teacher.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.livecore.models.imodels.ISurveyStatisticModel;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.livebj.LiveBJActivity;
import com.bu54.teacher.net.vo.LiveQuestionTypeVo;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveTeachingTestAskBJDialog implements View.OnClickListener {

    /**
     * Maps an option index string to its letter. Only six entries exist, so with a count above six
     * the extra options get a null name and value.
     */
    private final Map<String, String> askValue = new HashMap<String, String>() {
        private static final long serialVersionUID = 1L;

        {
            put("0", "A");
            put("1", "B");
            put("2", "C");
            put("3", "D");
            put("4", "E");
            put("5", "F");
        }
    };

    private ListView mListView;
    private MyListAdapter mMyListAdapter;
    private Context mContext;
    private CustomDialog dialog;
    private View mView;
    private ISurveyStatisticModel resultList;
    private LiveQuestionTypeVo question;
    private Button mButtonOk;
    private MyGridView mGridView;
    private List<Map<String, Object>> askDataList;
    private TextView mTextViewTitle;
    /**
     * Number of options, from getSelected_topic in setQuestion.
     */
    private int count;
    private String qId;
    /**
     * True for question type 0 and false for type 1. Any other type keeps the previous value.
     */
    private boolean single;

    public LiveTeachingTestAskBJDialog(Context context) {
        mContext = context;
        init();
    }

    /**
     * Collects the values of the checked options in list order. For example, with B and D checked
     * it returns ["B", "D"]. It returns null when no options have been built or the list is empty.
     */
    private List<String> getResult() {
        if (askDataList != null && askDataList.size() > 0) {
            List<String> list = new ArrayList<String>();
            for (Map<String, Object> map : askDataList) {
                if ((boolean) map.get("status")) {
                    list.add((String) map.get("value"));
                }
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * Builds count fresh option maps, all unchecked. For example, a count of 3 gives A, B and C.
     */
    private List<Map<String, Object>> getTeachingTestPushData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < count; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", askValue.get(String.valueOf(i)));
            map.put("value", askValue.get(String.valueOf(i)));
            map.put("status", false);
            list.add(map);
        }
        return list;
    }

    /**
     * The dialog and its view are created once here. Later calls to showAskView and showResultView
     * only switch layouts and reuse them.
     */
    private void init() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        mView = View.inflate(mContext, R.layout.dialog_live_teachingtest_ask, null);
        builder.setContentView(mView);
        dialog = builder.create();
        dialog.getWindow().setWindowAnimations(
                R.style.animation_live_teachingtest_dialog);

        initViews();
    }
    private void initPushView() {
        // Rebuilt on every showAskView, so earlier selections are lost.
        askDataList = getTeachingTestPushData();

        mView.findViewById(R.id.layout_ask).setVisibility(
                View.VISIBLE);
        mView.findViewById(R.id.layout_listview).setVisibility(View.GONE);

        mView.findViewById(R.id.button_cance).setOnClickListener(this);
        mButtonOk = (Button) mView.findViewById(R.id.button_ok);
        // OK starts in the grey style and switches to the normal style only while at least one
        // option is checked.
        mButtonOk.setTextColor(mContext.getResources().getColor(R.color.text_color_light));
        mButtonOk.setBackgroundResource(R.drawable.shape_background_roundconner_border_grey3);
        mButtonOk.setOnClickListener(this);
        mGridView = (MyGridView) mView.findViewById(R.id.gridview);
        mGridView.setAdapter(new MyGridViewAdapter(mContext, askDataList));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the ViewHolder tag set in MyGridViewAdapter.getView.
                MyGridViewAdapter.ViewHolder vh = (MyGridViewAdapter.ViewHolder) view.getTag();
                vh.checkbox.toggle();
                // in single choice mode an unchecked option leaves the data unchanged
                if (!single || vh.checkbox.isChecked()) {
                    // Single mode clears every option before marking the tapped one. For example,
                    // with A checked, tapping C leaves only C.
                    if (single) {
                        for (Map<String, Object> map : askDataList) {
                            map.put("status", false);
                        }
                    }

                    Map<String, Object> map = askDataList.get(position);
                    map.put("status", vh.checkbox.isChecked());
                    // Puts the updated map back at its own index, so the option order stays as
                    // built.
                    int index = askDataList.indexOf(map);
                    askDataList.remove(index);
                    askDataList.add(index, map);
                }
                ((MyGridViewAdapter) parent.getAdapter()).setData(askDataList);

                List<String> result = getResult();
                if (result != null && result.size() > 0) {
                    mButtonOk.setBackgroundResource(R.drawable.draw_btn_nomal);
                    mButtonOk.setTextColor(mContext.getResources().getColor(R.color.textcolor_white));
                } else {
                    mButtonOk.setTextColor(mContext.getResources().getColor(R.color.text_color_light));
                    mButtonOk.setBackgroundResource(R.drawable.shape_background_roundconner_border_grey3);
                }
            }
        });
    }
    private void initResultView() {
        mView.findViewById(R.id.layout_listview).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.layout_ask).setVisibility(View.GONE);
        mListView = (ListView) mView.findViewById(R.id.listview);
        // The adapter reads the resultList field, which showResultView assigns before calling
        // this.
        mMyListAdapter = new MyListAdapter();
        mListView.setAdapter(mMyListAdapter);
    }
    private void initViews() {
        mView.findViewById(R.id.button_close).setOnClickListener(this);
        mTextViewTitle = (TextView) mView.findViewById(R.id.textview_title);
    }
    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_ok:
                List<String> result = getResult();
                if (result != null && result.size() > 0) {
                    if(GlobalCache.getInstance().getAccount()!=null && GlobalCache.getInstance().getAccount().getTeacherDetail()!=null) {
                        ((LiveBJActivity) mContext).sendTestAnswer( Integer.parseInt(qId), GlobalCache.getInstance().getAccount().getTeacherDetail().getNickname(), GlobalCache.getInstance().getAccount().getUserId() + "", result, -1);
                    }else {
                        ((LiveBJActivity) mContext).sendTestAnswer(Integer.parseInt(qId),  "", "", result, -1);
                    }
                    close();
                } else {
                    // With nothing selected the dialog stays open.
                    Toast.makeText(mContext, "请选择答案", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.button_close:
            case R.id.button_cance:
                close();
                break;
        }
    }
    /**
     * Only valid after showResultView has run, because mMyListAdapter is created in
     * initResultView.
     */
    public void refreshResultView(ISurveyStatisticModel data) {
        resultList = data;
        mMyListAdapter.notifyDataSetChanged();
    }
    public void setQuestion(LiveQuestionTypeVo data) {
        question = data;
        qId = question.getQ_id();
        count = question.getSelected_topic();
        if (question.getQuestion_type() == 0) {
            single = true;
            mTextViewTitle.setText("单选题");
        } else if (question.getQuestion_type() == 1) {
            single = false;
            mTextViewTitle.setText("多选题");
        }
    }
    public void showAskView() {
        initPushView();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
    public void showResultView(ISurveyStatisticModel data) {
        resultList = data;
        initResultView();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    class MyListAdapter extends BaseAdapter {

        /**
         * Row position to letter, covering eight rows (A to H).
         */
        Map<Integer, String> map = new HashMap<Integer, String>();

        public MyListAdapter() {

            map.put(0, "A");
            map.put(1, "B");
            map.put(2, "C");
            map.put(3, "D");
            map.put(4, "E");
            map.put(5, "F");
            map.put(6, "G");
            map.put(7, "H");
        }

        public class ViewHolder {
            public TextView mTextViewValue;
            public TextView mTextViewCount;
        }

        @Override
        public int getCount() {
            // Row count is the size of the statistics result, or 0 when it is null or empty.
            return Util.isNullOrEmpty(resultList.getResult()) ? 0 : resultList
                    .getResult().size();
        }

        @Override
        public Object getItem(int position) {
            return Util.isNullOrEmpty(resultList.getResult()) ? null
                    : resultList.getResult().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = View.inflate(mContext,
                        R.layout.item_live_teachingtest_group, null);
                vh.mTextViewValue = (TextView) convertView
                        .findViewById(R.id.textview_group_tag);
                vh.mTextViewCount = (TextView) convertView
                        .findViewById(R.id.textview_group_count);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // The row shows the letter for its position, and its count is looked up in the result
            // using that letter.
            vh.mTextViewValue.setText(map.get(position));
            vh.mTextViewCount.setText(resultList.getResult().get(
                    map.get(position))
                    + "人");

            return convertView;
        }

    }

    class MyGridViewAdapter extends BaseAdapter {
        private Context mContext;
        private List<Map<String, Object>> mList;

        public MyGridViewAdapter(Context context, List<Map<String, Object>> list) {
            mContext = context;
            mList = list;
        }

        public class ViewHolder {
            public CheckBox checkbox;
        }

        @Override
        public int getCount() {
            // A null or empty option list shows no cells.
            return mList != null && mList.size() > 0 ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null && mList.size() > 0 ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_live_teaching_option, null);
                vh.checkbox = (CheckBox) convertView.findViewById(R.id.cb);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Text and checked state are always rebound from the map, so recycled cells show the
            // current status.
            Map<String, Object> map = mList.get(position);
            vh.checkbox.setText((String) map.get("name"));
            vh.checkbox.setChecked((boolean) map.get("status"));

            return convertView;
        }

        /**
         * Replaces the list reference and redraws the grid.
         */
        public void setData(List<Map<String, Object>> list) {
            mList = list;
            this.notifyDataSetChanged();
        }

    }

}
