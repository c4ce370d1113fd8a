/*
 * Runs a paged, filtered teacher search and shows the results as list rows. requestHttpForList
 * posts a JSON request built from Bundle extras. The callback converts each returned teacher
 * object into a string map and appends it to list, which getView then binds. Every outcome is
 * reported as handler message 2000. Its arg1 is 1 on success and 0 on failure, and its arg2 is 1
 * for load-more and 0 for refresh. The page, totalCount and list fields are shared between the
 * request code and its callback.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.handler.IHttpCallback;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherListAdapter extends BaseAdapter {
    /**
     * Rows bound by getView; each map holds one teacher's JSON fields as strings, appended by the
     * search callback and emptied on refresh, while setList swaps the reference outright.
     */
    List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    private Handler handler;
    Context        context;
    /**
     * One-based page number sent with each search; it is bumped for load-more and rolled back when
     * that load-more fails.
     */
    private int page = 1;
    private final  int pageSize      = 20;
    
    /**
     * Server-reported match count; load-more stops once the list holds this many rows, and since
     * it stays 0 until a successful response, a load-more before any refresh reports failure at
     * once.
     */
    private int    totalCount    = 0;

    /**
     * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        TextView  subjectText;
        TextView  aliasText;
        TextView  text4;
        TextView  levelText;
        TextView  adContentText;
        ImageView secondImage;
        ImageView firstImage;
    }

    /**
     * Picks whether a search restarts at page 1 or appends the next page; the choice comes back as
     * arg2 of the result message.
     */
    public enum UPDATEMODE {
        REFRESH, LOADMORE;
    }

    public TeacherListAdapter(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (!Util.isNullOrEmpty(list)) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (!Util.isNullOrEmpty(list)) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<HashMap<String, String>> getList() {
        return list;
    }

    public void setList(List<HashMap<String, String>> list) {
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new row is inflated and looked up; a recycled convertView already carries its
        // holder in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.myteacher_list_item, null);
            viewHolder.firstImage = (ImageView) convertView.findViewById(R.id.myteacher_first_img);
            viewHolder.aliasText = (TextView) convertView.findViewById(R.id.myteacher_text1);
            viewHolder.adContentText = (TextView) convertView.findViewById(R.id.myteacher_text2);
            viewHolder.levelText = (TextView) convertView.findViewById(R.id.myteacher_text3);
            viewHolder.text4 = (TextView) convertView.findViewById(R.id.myteacher_text4);
            viewHolder.subjectText = (TextView) convertView.findViewById(R.id.myteacher_text5);
            viewHolder.secondImage = (ImageView) convertView.findViewById(R.id.myteacher_second_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, String> map = list.get(position);
        // Only keys present in the row's map update their text view.
        if (map.containsKey("subject")) {
            viewHolder.subjectText.setText(map.get("subject"));
        }
        if (map.containsKey("teacheralias")) {
            viewHolder.aliasText.setText(map.get("teacheralias"));
        }

        if (map.containsKey("level")) {
            viewHolder.levelText.setText(map.get("level"));
        }
        if (map.containsKey("adcontent")) {
            viewHolder.adContentText.setText(map.get("adcontent"));
        }
        return convertView;
    }

    /**
     * Nothing here calls notifyDataSetChanged, so whoever handles message 2000 must refresh the
     * adapter.
     */
    public void requestHttpForList(final UPDATEMODE updatemode, Bundle bundle) {
        if (updatemode == UPDATEMODE.LOADMORE) {
            // Example: 20 rows loaded and a count of 45 moves to page 2; at 45 of 45 nothing is
            // sent and arg1 0 reports that there is no more.
            if (this.list.size() < totalCount) {
                page = page + 1;
            } else {
                handler.obtainMessage(2000, 0, updatemode == UPDATEMODE.LOADMORE ? 1 : 0)
                        .sendToTarget();
                return;
            }
        } else {
            // Refresh empties the list right away, before the request is sent, so rows disappear
            // even if the request later fails.
            page = 1;
            this.list.clear();
        }
        try {
            JSONObject jo = new JSONObject();
            jo.accumulate("method", "seniorSearchTeacherWithFilter");
            jo.accumulate("subject", bundle.getString("subject"));
            jo.accumulate("teacherage", bundle.getString("teacherage"));
            jo.accumulate("displayaddr", bundle.getString("displayaddr"));
            jo.accumulate("gender", bundle.getString("gender"));
            jo.accumulate("level", bundle.getString("level"));
            jo.accumulate("status", bundle.getString("status"));
            jo.accumulate("coachtype", bundle.getString("coachtype"));
            jo.accumulate("lectureprice", bundle.getString("lectureprice"));
            jo.accumulate("coursetime", bundle.getString("coursetime"));
            jo.accumulate("page", page);
            jo.accumulate("pagesize", pageSize);
            LogUtil.d("jo_str====" + jo.toString());
            HttpUtils_2.fillJsonParams(jo);
            HttpUtils_2.postAndParse2(context, "ubus/services/PerformJsonRequest", jo.toString(), new IHttpCallback() {
                @Override
                public void httpCallback(int rspCode, String rsp) {
                    int flag = 0;
                    LogUtil.d("seniorsearchTeacher====status:" + rspCode + "," + rsp);
                    JSONArray teacherArray;
                    if (rspCode == 200) {
                        try {
                            JSONObject json = new JSONObject(rsp);
                            // Only a status of "ok" counts as success; each data entry's fields
                            // are copied by getString into a new map and appended, so refresh
                            // rebuilds from empty and load-more extends the list.
                            if (json.has("status") && json.get("status").equals("ok")) {
                                String count = json.get("count").toString();
                                // Updated on every successful page, so later load-more checks
                                // compare against the latest server count.
                                totalCount = Integer.parseInt(count);
                                teacherArray = new JSONArray(json.get("data").toString());
                                for (int i = 0; i < teacherArray.length(); i++) {
                                    JSONObject course = teacherArray.getJSONObject(i);
                                    HashMap<String, String> courseMap = new HashMap<String, String>();
                                    Iterator<String> it = course.keys();
                                    while (it.hasNext()) {
                                        final String key = it.next();
                                        final String value = course.getString(key);
                                        courseMap.put(key, value);
                                    }
                                    list.add(courseMap);
                                }
                                flag = 1;
                            }
                        } catch (JSONException e) {
                            LogUtil.e(e.getMessage());
                            flag = 0;
                        }

                    }
                    // A failed load-more undoes the earlier increment so the next attempt asks for
                    // the same page, e.g. page 2 fails and drops back to 1; a non-200 code also
                    // lands here with flag 0.
                    if (flag == 0 && updatemode == UPDATEMODE.LOADMORE) {
                        page = page - 1;
                    }
                    handler.obtainMessage(2000, flag, updatemode == UPDATEMODE.LOADMORE ? 1 : 0)
                            .sendToTarget();

                }
            });
        } catch (Exception e) {
            // Errors while building or sending the request, such as a null bundle, still send a
            // failure message so the handler always gets a result.
            Log.i(this.getClass().getName(), e.getMessage());
            handler.obtainMessage(2000, 0, updatemode == UPDATEMODE.LOADMORE ? 1 : 0).sendToTarget();
        }
    }

}
