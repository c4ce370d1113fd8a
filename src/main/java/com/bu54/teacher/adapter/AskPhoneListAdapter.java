/*
 * Lists a teacher's phone-consultation orders and lets the teacher refuse pending ones or have the
 * server connect a call. getView fills each row from mData, which addData, setData and clearData
 * extend or replace before redrawing the list. A row's top button opens a reason dialog whose
 * callback posts a refusal, and its bottom button posts a call request. Both requests show the
 * activity's progress dialog, and on success they ask the owning fragment, through
 * mRefreshInterface, to reload. Tapping a row, or onItemClick, opens the detail activity with
 * request code 1001.
 */
package com.bu54.teacher.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.activity.AskPhoneDetailActivity;
import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.bean.Area;
import com.bu54.teacher.db.AreaDbHelper;
import com.bu54.teacher.fragment.PhoneAskFragment;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.CallingRequest;
import com.bu54.teacher.net.vo.TproposeMobileVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.TextUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.bu54Dialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AskPhoneListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Public and also returned by getData, so holders of this list see every add and clear.
     * Changes made to it from outside reach the screen only after notifyDataSetChanged.
     */
    public ArrayList<TproposeMobileVO> mData = new ArrayList<TproposeMobileVO>();

    /**
     * Kept in each row's tag so a recycled row skips findViewById. mTextViewFei and mTextViewPrice
     * split the fee text differently depending on the status branch taken in getView.
     */
    public class ViewHolder {
        public ImageView mImageViewHeader;
        public TextView mTextViewName;
        public TextView mTextViewDepart;
        public TextView mTextViewSubject;
        public TextView mTextViewOrderNum;
        public TextView mTextViewCallTime;
        public TextView mTextViewFei;
        TextView mTextViewPrice;
        public View mButtonBottom;
        public View mButtonTop;
        public TextView mTextViewStatus;
    }

    private BaseActivity mActivity;

    private PhoneAskFragment.RefreshInterface mRefreshInterface;

    public AskPhoneListAdapter(BaseActivity activity, PhoneAskFragment.RefreshInterface refreshInterface) {
        mActivity = activity;
        mRefreshInterface = refreshInterface;
    }

    /**
     * Appends a page of orders after the existing ones: 10 shown plus 10 loaded gives 20 rows. A
     * null list makes ArrayList.addAll throw.
     */
    public void addData(ArrayList<TproposeMobileVO> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    public ArrayList<TproposeMobileVO> getData() {
        return mData;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Offers two preset refusal reasons. The local list shadows the field and holds only these
     * texts. The callback rejects a reason over 200 characters with a toast and leaves the dialog
     * open. Any other reason, including an empty one, closes the dialog and is sent.
     */
    private void showRefuseDialog(final TproposeMobileVO vo) {
        ArrayList<String> mData = new ArrayList<String>();
        mData.add("该问题不在我的解答范围内");
        mData.add("分配错误");
        final bu54Dialog dialog = new bu54Dialog(mActivity);
        dialog.setRefuseReasonCallback(new bu54Dialog.RefuseReasonCallback() {

            @Override
            public void onReasonCallback(String reason) {
                if (!TextUtils.isEmpty(reason) && reason.length() > 200) {
                    Toast.makeText(mActivity, "拒单理由不能超过200字", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    dialog.dismissRefuseDialog();
                    refuseOrder(vo, reason);
                }
            }
        });
        String title = "拒绝理由";
        dialog.showRefuseDialog(title, mData);
    }

    /**
     * Returns quietly when no one is logged in. Type "15", compared ignoring case, posts to
     * online/refuse. Any other type, including null, posts to the xuedou variant. Only the order
     * id and the reason are sent.
     */
    private void refuseOrder(final TproposeMobileVO vo, String reason) {
        if (!LoginManager.getInstance().isLogin()) {
            return;
        }
        mActivity.showProgressDialog();
        String url = "";
        if ("15".equalsIgnoreCase(vo.getType())) {
            url = "online/refuse";
        } else {
            url = "online/refuse/xuedou";
        }
        TproposeMobileVO request = new TproposeMobileVO();
        request.setOrder_id(vo.getOrder_id());
        request.setReject_reasion(reason);
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(request);
        HttpUtils_2.httpPost(mActivity, url, zJsonRequest, new BaseRequestCallback() {

            @Override
            public void onFinshed(int requestId, Object result) {
                // Closes the progress dialog opened at the start of refuseOrder.
                mActivity.dismissProgressDialog();
            }

            @Override
            public void onSuccess(int requestId, Object result) {
                // The fragment reloads its rows instead of this adapter editing the refused order
                // in place.
                Toast.makeText(mActivity, "拒单成功", Toast.LENGTH_SHORT).show();
                if (mRefreshInterface != null) {
                    mRefreshInterface.refresh(true);
                }
            }
        });

    }

    /**
     * Asks the server to connect a call. The request carries the logged-in teacher's user id, the
     * phone number stored on the order and the order id. The endpoint is chosen by type in the
     * same way as in refuseOrder. There is no login check here, so GlobalCache must already hold
     * an account.
     */
    private void callTeacher(final TproposeMobileVO vo) {
        mActivity.showProgressDialog();
        String url = "";
        if ("15".equalsIgnoreCase(vo.getType())) {
            url = "api/user/app/calling/teacher";
        } else {
            url = "api/user/app/calling/teacher/xuedou";
        }
        CallingRequest request = new CallingRequest();
        request.setTeacherUserId(GlobalCache.getInstance().getAccount()
                .getUserId() + "");
        request.setCalledPhone(vo.getTeacher_mobile());
        request.setOrder_id(vo.getOrder_id());
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(request);
        HttpUtils_2.httpPost(mActivity, url, zJsonRequest, new BaseRequestCallback() {

            @Override
            public void onFinshed(int requestId, Object result) {
                mActivity.dismissProgressDialog();
                super.onFinshed(requestId, result);
            }

            @Override
            public void onSuccess(int requestId, Object result) {
                Toast.makeText(mActivity, "正在为您转接，请注意接听", Toast.LENGTH_SHORT)
                        .show();
                if (mRefreshInterface != null) {
                    mRefreshInterface.refresh(true);
                }
            }
        });

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row and its holder when one is given, otherwise inflates a new row.
        // Every field and listener is set on each call so nothing from the previous order stays on
        // a recycled row.
        ViewHolder viewHolder;
        View view = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mActivity, R.layout.item_listview_ask_phone, null);
            viewHolder.mImageViewHeader = (ImageView) view.findViewById(R.id.imageview_header);
            viewHolder.mTextViewName = (TextView) view.findViewById(R.id.textview_name);
            viewHolder.mTextViewDepart = (TextView) view.findViewById(R.id.textview_department);
            viewHolder.mTextViewSubject = (TextView) view.findViewById(R.id.textview_subject);
            viewHolder.mTextViewOrderNum = (TextView) view.findViewById(R.id.textview_order_num);
            viewHolder.mTextViewCallTime = (TextView) view.findViewById(R.id.textview_call_time);
            viewHolder.mTextViewFei = (TextView) view.findViewById(R.id.textview_fei);
            viewHolder.mTextViewPrice = (TextView) view.findViewById(R.id.textview_price);
            viewHolder.mButtonBottom = view.findViewById(R.id.button_bottom);
            viewHolder.mButtonTop = view.findViewById(R.id.button_top);
            viewHolder.mTextViewStatus = (TextView) view.findViewById(R.id.textview_status);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        final TproposeMobileVO vo = mData.get(position);
        viewHolder.mTextViewName.setText(vo.getStudent_name());
        viewHolder.mTextViewDepart.setText(Util.getSex(vo.getGender()));
        // Looks up the area code in the local area database. An unknown code clears the text so a
        // recycled row does not keep another order's city.
        Area area = AreaDbHelper.getInstance().getAreaByCode(vo.getArea_id());
        if (area != null) {
            viewHolder.mTextViewSubject.setText(area.getCityName());
        } else {
            viewHolder.mTextViewSubject.setText("");
        }

        if (!TextUtils.isEmpty(vo.getOrder_id())) {
            viewHolder.mTextViewOrderNum.setVisibility(View.VISIBLE);
            viewHolder.mTextViewOrderNum.setText("订单号：" + vo.getOrder_id());
        } else {
            viewHolder.mTextViewOrderNum.setVisibility(View.GONE);
        }

        if ("0".equalsIgnoreCase(vo.getService_status()) || "1".equalsIgnoreCase(vo.getService_status())) {
            viewHolder.mTextViewCallTime.setText("希望回拨时间：" + vo.getApply_time());
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append("已预约").append(vo.getAppoint_long()).append("分钟　");

            String point = "学豆";
            if ("15".equalsIgnoreCase(vo.getType())) {
                point = "元";
            }
            // An empty amount leaves out the unit as well, so no bare unit is shown.
            if (!TextUtils.isEmpty(vo.getAmount())) {
                sb.append(TextUtil.setForegroundColor(vo.getAmount(), Color.parseColor("#ff5959")).append(point));
            }
            viewHolder.mTextViewFei.setText(sb);
            viewHolder.mTextViewPrice.setVisibility(View.GONE);
        } else {
            viewHolder.mTextViewCallTime.setText("回拨时间：" + vo.getApply_time());
            viewHolder.mTextViewFei.setText("通话时长：" + vo.getAppoint_long() + "分钟");
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append("服务费用：");
            String point = "学豆";
            if ("15".equalsIgnoreCase(vo.getType())) {
                point = "元";
            }
            if (!TextUtils.isEmpty(vo.getAmount())) {
                sb.append(TextUtil.setForegroundColor(vo.getAmount(), Color.parseColor("#ff5959")).append(point));
            }
            viewHolder.mTextViewPrice.setVisibility(View.VISIBLE);
            viewHolder.mTextViewPrice.setText(sb);
        }

        // The gender default goes in first. It replaces a recycled row's old picture and shows
        // until the avatar loads.
        ImageUtil.setDefaultImage(viewHolder.mImageViewHeader, vo.getGender());
        ImageLoader.getInstance(mActivity).DisplayImage(vo.getStudent_avatar(),
                viewHolder.mImageViewHeader);

        viewHolder.mTextViewStatus.setText(vo.getServeiceStatusName());
        // Only status "1" shows the two action buttons and hides the status text. Otherwise the
        // bottom button is INVISIBLE and keeps its space, while the top button is GONE.
        if ("1".equalsIgnoreCase(vo.getService_status())) {
            viewHolder.mButtonBottom.setVisibility(View.VISIBLE);
            viewHolder.mButtonTop.setVisibility(View.VISIBLE);
            viewHolder.mTextViewStatus.setVisibility(View.GONE);
        } else {
            viewHolder.mButtonTop.setVisibility(View.GONE);
            viewHolder.mButtonBottom.setVisibility(View.INVISIBLE);
            viewHolder.mTextViewStatus.setVisibility(View.VISIBLE);
        }

        // Listeners are bound again on each call so they capture this row's vo and not the order
        // the recycled view showed before.
        viewHolder.mButtonTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mActivity, "dianhuazixun_jujie_click");
                showRefuseDialog(vo);
            }
        });

        viewHolder.mButtonBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mActivity, "dianhuazixun_huibo_click");
                callTeacher(vo);
            }
        });

        // The whole row opens the detail screen, and the result returns to the activity under
        // request code 1001.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, AskPhoneDetailActivity.class);
                intent.putExtra("data", vo);
                mActivity.startActivityForResult(intent, 1001);
            }
        });
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Ignores positions at or past the data size.
        if (position >= mData.size()) {
            return;
        }
        TproposeMobileVO vo = mData.get(position);
        Intent intent = new Intent(mActivity, AskPhoneDetailActivity.class);
        intent.putExtra("data", vo);
        mActivity.startActivityForResult(intent, 1001);
    }

    /**
     * Replaces the content inside the same list object that getData returns.
     */
    public void setData(ArrayList<TproposeMobileVO> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

}
