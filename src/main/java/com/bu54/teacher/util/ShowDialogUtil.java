/*
 * The registration orders come back through DialogInfoCallBack after requestDialog posts a role
 * "2" query for the cached account's user id. A static isLoading flag, shared by every instance,
 * blocks a second query until onSuccess or onError clears it. On success, orders whose flag is "1"
 * are only counted and the rest go into newList. Every fetched id is posted back in a single
 * update request. After a 1.5 second delay, background threads broadcast each kept order and, if
 * any were counted, the count.
 */
package com.bu54.teacher.util;

import android.content.Context;
import android.content.Intent;

import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.CourseCardRegisTrationOrderForTeacherVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the teacher's registration orders, marks them as contacted and
 * broadcasts them so that dialogs can be shown.
 */
public class ShowDialogUtil {
    /**
     * Static, so one query in flight is shared across all instances, not tracked per instance.
     */
    private static boolean isLoading = false;
    private Context context;

    public ShowDialogUtil(Context context) {
        this.context = context;
    }

    /**
     * Does nothing when no account is cached. The request is built before the isLoading check, so
     * a call during loading builds it and then drops it.
     */
    public void requestDialog() {
        if (GlobalCache.getInstance().getAccount() != null) {
            CourseCardRegisTrationOrderForTeacherVO reqVO = new CourseCardRegisTrationOrderForTeacherVO();
            reqVO.setRole("2");
            reqVO.setUserId(GlobalCache.getInstance().getAccount().getUserId() + "");
            ZJsonRequest request = ZJsonRequest.getDefault();
            request.setData(reqVO);
            if (!isLoading) {
                isLoading = true;
                HttpUtils_2.httpPost(context, "/api/registrationOrder/getInfoByUserId", request, DialogInfoCallBack);
            }
        }
    }

    /**
     * The result is cast unchecked to a list of order VOs, so the server response must parse to
     * that type.
     */
    public BaseRequestCallback DialogInfoCallBack = new BaseRequestCallback() {
        @Override
        public void onSuccess(int statusCode, Object result) {
            // Cleared before the null check, so a null result still lets the next requestDialog
            // call post again.
            isLoading = false;
            List<CourseCardRegisTrationOrderForTeacherVO> mList = (List<CourseCardRegisTrationOrderForTeacherVO>) result;
            if (mList == null) {
                return;
            }
            // Ids gather with a trailing comma, so orders 7 and 9 give "7,9,", which the update
            // step trims to "7,9".
            StringBuffer id = new StringBuffer();
            newList = new ArrayList<CourseCardRegisTrationOrderForTeacherVO>();
            // Counts orders with flag "1". These orders are never broadcast one by one, only as a
            // total under "num".
            int flag = 0;
            for (int i = 0; i < mList.size(); i++) {
                id.append(mList.get(i).getOrderid());
                id.append(",");

                // Putting the constant first means a null flag cannot throw; such an order goes
                // into newList.
                if ("1".equals(mList.get(i).getFlag())) {
                    flag++;
                } else {
                    newList.add(mList.get(i));
                }
            }
            // Report all fetched orders as contacted (comma-separated ids)
            if (GlobalCache.getInstance().getAccount() != null && id.length() > 0) {
                // An empty order list leaves id empty, so no update request is sent.
                CourseCardRegisTrationOrderForTeacherVO vo = new CourseCardRegisTrationOrderForTeacherVO();
                vo.setRole("2");
                // Removes the trailing comma left by the loop.
                id.deleteCharAt(id.length() - 1);
                vo.setOrderid(id.toString());
                ZJsonRequest request = ZJsonRequest.getDefault();
                request.setData(vo);
                // The response is ignored, so a failed update does not change what gets broadcast.
                HttpUtils_2.httpPost(context, "/api/update/yuyue/iscontact",
                        request, new BaseRequestCallback() {

                            @Override
                            public void onSuccess(int statusCode, Object result) {

                            }
                        });
            }
            // After 1.5 s on a separate thread, sends one broadcast per order in newList, with the
            // order under "data". The list is captured when the thread is started.
            final List<CourseCardRegisTrationOrderForTeacherVO> dialogList = newList;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1500);
                        for (int i = 0; i < dialogList.size(); i++) {
                            // Both threads use this same action, so receivers tell them apart by
                            // the extra: "data" holds one order and "num" holds a count.
                            Intent intent = new Intent("demo.pushtest.action.teacher.Dialog");
                            // The cast fails at run time if the VO class does not implement
                            // Serializable.
                            intent.putExtra("data", (Serializable) dialogList.get(i));
                            context.sendBroadcast(intent);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            // With flags "1", "0" and "1", flag is 2 and newList holds one order. That gives one
            // "data" broadcast and one "num" = 2 broadcast, each after 1.5 s on separate threads
            // with no fixed order between them.
            if (flag > 0) {
                // Copied into a final local so the anonymous Runnable can read it.
                final int flaggedCount = flag;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500);
                            Intent intent = new Intent("demo.pushtest.action.teacher.Dialog");
                            intent.putExtra("num", flaggedCount);
                            context.sendBroadcast(intent);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }

        @Override
        public void onError(int statusCode, String msg) {
            // Clears the flag so a later requestDialog call can post again.
            isLoading = false;
        }
    };
    /**
     * Null until the first successful response, then replaced by a fresh list on each success.
     */
    private List<CourseCardRegisTrationOrderForTeacherVO> newList;

}
