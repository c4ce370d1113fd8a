/*
 * Lets the user fill in or edit invoice details for an order and posts them to the server.
 * onCreate reads the optional invoice being edited and the order id from the Intent, wires the
 * views, fills the province spinner from the local city database and, when editing, prefills the
 * form. Spinner selection cascades: a province selection reloads the city and district spinners,
 * and a city selection reloads districts, each reload opening and closing its own database
 * connection. The confirm button and the right title area both validate and then send an
 * InvoicesVO. On success the activity returns RESULT_OK with the invoice and the new pid, while
 * the left title area returns RESULT_CANCELED.
 */
package com.bu54.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.bu54.teacher.adapter.CityListAdapter;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.bean.CityListItemBean;
import com.bu54.teacher.db.CityDBManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.InvoicesVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomTitle;

import java.util.ArrayList;
import java.util.List;

public class InvoiceSetting extends BaseActivity implements View.OnClickListener {

    private RadioButton typeRadio;
    private RadioButton personalRadio;
    private RadioButton groupRadio;
    private RadioButton eduAdviceRadio;
    private RadioButton eduInfoRadio;
    private EditText headEdit;
    private EditText addressEdit;
    private EditText codeEdit;
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private Spinner districtSpinner;
    private LinearLayout invoiceContentLayout;
    private Button confirmButton;

    private CustomTitle titleBar;
    /**
     * Reassigned, opened and closed again by each initSpinner call; not kept open between calls.
     */
    private CityDBManager cityDbManager;
    private SQLiteDatabase database;
    /**
     * These hold names, not codes, of the current spinner selections, written by the selection
     * listeners.
     */
    private String selectedProvince = null;
    private String selectedCity = null;
    private String selectedDistrict = null;
    private InvoicesVO invoiceDetail; // 需要修改的发票详情
    Account account;
    /**
     * Order id from the launching Intent, sent unchanged with the invoice; may be null.
     */
    private String orderId = null;
    /**
     * City name to select once the province listener has reloaded the city spinner during prefill;
     * cleared after its single use.
     */
    private String pendingCity = null;
    
    // ********************************* Private methods ******************************
    /**
     * 提交发票信息
     */
    private void submitInvoice() {
        // The invoice type is always "0". With personalRadio checked, the head is the fixed text
        // "个人" with head type "0"; otherwise it is the trimmed headEdit text with type "1".
        InvoicesVO invoice = new InvoicesVO();
        // 发票类型
        invoice.setInvoices_type("0");
        // 发票抬头
        String invoiceHead = "个人";
        if (personalRadio.isChecked()) {
            invoice.setInvoices_head_type("0");// 个人
        } else {
            invoiceHead = headEdit.getText().toString().trim();
            invoice.setInvoices_head_type("1");
        }
        invoice.setInvoices_head(invoiceHead);
        // 发票内容
        String content = eduAdviceRadio.isChecked() ? "0" : "1";
        invoice.setInvoices_content(content);
        // 省
        invoice.setProvice(selectedProvince);
        // 市
        invoice.setCity(selectedCity);
        // provice and city carry the selected names, while the address field repeats them in front
        // of the typed address through getFullAddress.
        invoice.setCode(codeEdit.getText().toString().trim());
        // 发票地址
        invoice.setAddress(getFullAddress());
        // create_user_id is left unset when no account is cached.
        if(account != null)
        	invoice.setCreate_user_id(new StringBuilder().append(account.getUserId()+"").toString());
        // 发票pid
        if (invoiceDetail != null) {
            // A new invoice leaves pid unset; an edit carries the pid of the invoice that was
            // passed in.
            invoice.setPid(invoiceDetail.getPid());
        }
        // 订单id
        invoice.setOrder_id(orderId);
        
        // The dialog is dismissed in both callbacks, so every outcome of the request closes it.
        showProgressDialog();
        ZJsonRequest jsonRequest = ZJsonRequest.getDefault();
        jsonRequest.setData(invoice);
        
        HttpUtils_2.httpPost(this, "api/user/invoices/", jsonRequest, new BaseRequestCallback() {
            @Override
            public void onError(int status, String msg) {
                super.onError(status, msg);
                dismissProgressDialog();
                Toast.makeText(InvoiceSetting.this, "设置发票信息失败，" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int tag, Object data) {
                dismissProgressDialog();
                // With null data, only the dialog is dismissed and the activity stays open.
                // Otherwise the string form of data must parse as an int; it is returned as "pid"
                // along with the invoice that was sent.
                if (data != null) {
                	runOnUiThread(new Runnable() { 						
						@Override
						public void run() {
							 Intent intent = new Intent();
			                 intent.putExtra("invoiceDetail", invoice);
			                 intent.putExtra("pid", Integer.parseInt(data.toString()));
			                 setResult(Activity.RESULT_OK, intent);
			                 finish();
						}
					});
                	Toast.makeText(InvoiceSetting.this, "设置发票信息成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // /////////// Override superclass methods /////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置自定义布局
        titleBar = new CustomTitle(this, 7);
        titleBar.setContentLayout(R.layout.order_invoice);
        setContentView(titleBar.getMViewGroup());
        
        account = GlobalCache.getInstance().getAccount();
        
        // 获取发票实体类
        Intent intent = getIntent();
        // invoiceDetail stays null for a new invoice, which skips the prefill in initTitleBar and
        // the pid in submitInvoice.
        if (intent != null) {
            invoiceDetail = (InvoicesVO) intent.getSerializableExtra("invoiceDetail");
            orderId = intent.getStringExtra("orderId");
        }
        
        // initViews must run first, because initTitleBar uses the spinners and radio buttons it
        // looks up.
        initViews();
        
        initTitleBar();
    }
    
    // *********************************** Private methods ***********************************
    private boolean isInputComplete() {
        // The head counts as filled when personal is chosen, so in that case only the address and
        // code are checked.
        String head = "个人";
        if (!personalRadio.isChecked()) {
            head = headEdit.getText().toString();
        }
        String address = addressEdit.getText().toString();
        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(head) || TextUtils.isEmpty(address) || TextUtils.isEmpty(code)) {
            return false;
        }
        return true;
    }

    private String getFullAddress() {
        // Names are joined with no separator: province "P", city "C" and typed "Road 1" give
        // "PCRoad 1". The prefill in initTitleBar strips this same prefix.
        CityListItemBean province = (CityListItemBean) provinceSpinner.getSelectedItem();
        CityListItemBean city = (CityListItemBean) citySpinner.getSelectedItem();
        return province.getName() + city.getName() + addressEdit.getText().toString();
    }

    private void initViews() {
        // 初始化发票类型子布局
        typeRadio = (RadioButton) findViewById(R.id.inVoice_type);
        // Only one invoice type is offered, so it is checked and locked.
        typeRadio.setChecked(true);
        typeRadio.setEnabled(false);
        // 初始化发票抬头子布局
        headEdit = (EditText) findViewById(R.id.inVoice_head_contentEdite);
        headEdit.clearFocus();

        personalRadio = (RadioButton) findViewById(R.id.inVoice_head_persponal);
        groupRadio = (RadioButton) findViewById(R.id.inVoice_head_group);
        // 初始化发票内容子布局
        eduAdviceRadio = (RadioButton) findViewById(R.id.inVoice_content_edu_advice);
        eduInfoRadio = (RadioButton) findViewById(R.id.inVoice_content_edu_info);
        invoiceContentLayout = (LinearLayout) findViewById(R.id.ll_invoice_content);
        // invoiceContentLayout is visible only while the group head is chosen.
        groupRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                invoiceContentLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // 初始化发票地址子布局
        provinceSpinner = (Spinner) findViewById(R.id.spinner1);
        citySpinner = (Spinner) findViewById(R.id.spinner2);
        districtSpinner = (Spinner) findViewById(R.id.spinner3);

        addressEdit = (EditText) findViewById(R.id.inVoice_detail_address);
        addressEdit.clearFocus();
        codeEdit = (EditText) findViewById(R.id.inVoice_code);
        codeEdit.clearFocus();

        typeRadio.requestFocus();

        // 初始化发票按钮
        confirmButton = (Button) findViewById(R.id.invoiceConfirmButton);
        confirmButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        titleBar.setTitleText("发票信息");
        // Back returns RESULT_CANCELED without sending anything.
        titleBar.getleftlay().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        // Same validation and submission as the confirm button in onClick.
        titleBar.getrightlay().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isInputComplete()) {
                    Toast toast = Toast.makeText(InvoiceSetting.this, "请完善发票内容", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                submitInvoice();
            }
        });
        
        provinceSpinner.setPrompt("省");
        citySpinner.setPrompt("城市");
        districtSpinner.setPrompt("地区");
        
        // 初始化省spinner
        initSpinner1();

        // Prefill relies on initSpinner1 having filled the province adapter, since
        // setSpinnerItemSelectedByValue reads it.
        if(invoiceDetail!=null){
        	// A head equal to "个人", ignoring case, selects personal. Any other head selects group
        	// and fills headEdit, and groupRadio's listener then shows the content layout.
        	if (invoiceDetail.getInvoices_head().equalsIgnoreCase("个人")) {
        		personalRadio.setChecked(true);
        	} else {
        		groupRadio.setChecked(true);
        		headEdit.setText(invoiceDetail.getInvoices_head());
        	}
        	// Content "0", or "教育咨询费" (ignoring case), selects eduAdviceRadio; any other
        	// value selects eduInfoRadio.
        	if ("0".equals(invoiceDetail.getInvoices_content())
        			|| invoiceDetail.getInvoices_content().equalsIgnoreCase("教育咨询费")) {
        		eduAdviceRadio.setChecked(true);
        	} else {
        		eduInfoRadio.setChecked(true);
        	}
        	String address = invoiceDetail.getAddress();
        	// Removes the province-plus-city prefix added by getFullAddress, so saving again does
        	// not repeat it; an address without that prefix is shown whole.
        	String addressPrefix = invoiceDetail.getProvice() + invoiceDetail.getCity();
        	if (address != null && address.startsWith(addressPrefix)) {
        		address = address.substring(addressPrefix.length());
        	}
        	addressEdit.setText(address);
        	codeEdit.setText(invoiceDetail.getCode());
        	
        	String province = invoiceDetail.getProvice();
        	// The province listener triggered by this selection reads pendingCity, which is set on
        	// the next line.
        	setSpinnerItemSelectedByValue(provinceSpinner, province);
        	pendingCity = invoiceDetail.getCity();
        }
    }

	/**
	 * Loads every province row, decoding the name from the blob in column 2 as GBK and taking the
	 * code from the code column. The loop stops on the last row, which the block after it adds, so
	 * each row goes in once. Any exception is swallowed, leaving whatever was read so far. The
	 * database is closed before the adapter is set, because the beans already hold the values.
	 */
	public void initSpinner1() {
		cityDbManager = new CityDBManager(this);
		cityDbManager.openDatabase();
		database = cityDbManager.getDatabase();

		Cursor cursor = null;
		List<CityListItemBean> lists = new ArrayList<CityListItemBean>();

		try {
			String sql = "select * from province";
			cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();

			while (!cursor.isLast()) {

				String data_province = cursor.getString(cursor
						.getColumnIndex("code"));
				byte[] b = cursor.getBlob(2);
				String data_address = new String(b, "gbk");
				CityListItemBean bean = new CityListItemBean();
				bean.setName(data_address);
				bean.setPcode(data_province);
				lists.add(bean);
				cursor.moveToNext();
			}

			String data_province = cursor.getString(cursor
					.getColumnIndex("code"));
			byte[] b = cursor.getBlob(2);
			String data_address = new String(b, "gbk");
			CityListItemBean bean = new CityListItemBean();
			bean.setName(data_address);
			bean.setPcode(data_province);
			lists.add(bean);

		} catch (Exception ignore) {
		}
		if (cursor != null) {
			cursor.close();
		}
		cityDbManager.closeDatabase();
		database.close();
		// The spinner's initial selection also reaches ProvinceSelectListener, which loads the
		// first province's cities.
		CityListAdapter adapter = new CityListAdapter(this, lists);
		provinceSpinner.setAdapter(adapter);
		provinceSpinner
				.setOnItemSelectedListener(new ProvinceSelectListener());
	}
	
	// 根据省选择 数据
		public void initSpinner2(String pcode) {

			// Same read pattern as initSpinner1, limited to city rows whose pcode equals the given
			// province code. Each city's own code becomes its bean's pcode, which later filters
			// the district query.
			cityDbManager = new CityDBManager(this);
			cityDbManager.openDatabase();
			database = cityDbManager.getDatabase();

			Cursor cursor = null;

			List<CityListItemBean> lists = new ArrayList<CityListItemBean>();

			try {
				String sql = "select * from city where pcode=?";
				cursor = database.rawQuery(sql, new String[] { pcode });
				cursor.moveToFirst();

				while (!cursor.isLast()) {

					String data_province = cursor.getString(cursor
							.getColumnIndex("code"));
					byte[] b = cursor.getBlob(2);
					String data_address = new String(b, "gbk");
					CityListItemBean bean = new CityListItemBean();
					bean.setName(data_address);
					bean.setPcode(data_province);
					lists.add(bean);
					cursor.moveToNext();
				}

				String data_province = cursor.getString(cursor
						.getColumnIndex("code"));
				byte[] b = cursor.getBlob(2);
				String data_address = new String(b, "gbk");
				CityListItemBean bean = new CityListItemBean();
				bean.setName(data_address);
				bean.setPcode(data_province);

				lists.add(bean);
			} catch (Exception ignore) {
			}
			if (cursor != null) {
				cursor.close();
			}
			cityDbManager.closeDatabase();
			database.close();
			CityListAdapter adapter = new CityListAdapter(this, lists);
			citySpinner.setAdapter(adapter);
			citySpinner.setOnItemSelectedListener(new CitySelectListener());
		}

		// 根据市选择 数据
		public void initSpinner3(String pcode) {

			// Same read pattern for district rows matching pcode. ProvinceSelectListener passes a
			// province code here and CitySelectListener passes a city code.
			cityDbManager = new CityDBManager(this);
			cityDbManager.openDatabase();
			database = cityDbManager.getDatabase();
			Cursor cursor = null;
			List<CityListItemBean> lists = new ArrayList<CityListItemBean>();

			try {
				String sql = "select * from district where pcode=?";
				cursor = database.rawQuery(sql, new String[] { pcode });
				cursor.moveToFirst();

				while (!cursor.isLast()) {

					String data_province = cursor.getString(cursor
							.getColumnIndex("code"));
					byte[] b = cursor.getBlob(2);
					String data_address = new String(b, "gbk");
					CityListItemBean bean = new CityListItemBean();
					bean.setName(data_address);
					bean.setPcode(data_province);
					lists.add(bean);
					cursor.moveToNext();
				}

				String data_province = cursor.getString(cursor
						.getColumnIndex("code"));
				byte[] b = cursor.getBlob(2);
				String data_address = new String(b, "gbk");
				CityListItemBean bean = new CityListItemBean();
				bean.setName(data_address);
				bean.setPcode(data_province);
				lists.add(bean);

			} catch (Exception ignore) {
			}
			if (cursor != null) {
				cursor.close();
			}
			cityDbManager.closeDatabase();
			database.close();
			CityListAdapter adapter = new CityListAdapter(this, lists);
			districtSpinner.setAdapter(adapter);
			districtSpinner.setOnItemSelectedListener(new DistrictSelectListener());
		}
		
		// 用所供value匹配，设置到spinner中。
		public String setSpinnerItemSelectedByValue(Spinner spinner, String value) {
			
			// Scans linearly, comparing value, ignoring case, with each trimmed name. On the first
			// match it selects that item and returns its pcode; with no match it returns null and
			// leaves the selection alone. value must not be null, and the adapter must be a
			// CityListAdapter.
			CityListAdapter adapter = (CityListAdapter) spinner.getAdapter();
			int k = adapter.getCount();
			for (int i = 0; i < k; i++) {
				CityListItemBean bean = (CityListItemBean)adapter.getItem(i);
				if (value.equalsIgnoreCase(bean.getName().trim())) {
					spinner.setSelection(i, true);// 默认选中项
					return bean.getPcode();
				} 
			}
			return null;
		}
		
		// ******************************************** Public methods ********************************
	    @Override
	    public void onClick(View v) {
	        // Only invoiceConfirmButton is handled; its validation is the same as the right title
	        // area's.
	        switch (v.getId()) {
	            case R.id.invoiceConfirmButton:
	                if (!isInputComplete()) {
	                    Toast toast = Toast.makeText(InvoiceSetting.this, "请完善发票内容", Toast.LENGTH_SHORT);
	                    toast.show();
	                    return;
	                }
	                submitInvoice();
	                break;
	        }
	    }
		
		// ******************************* OnItemSelectedListener ******************************
		class ProvinceSelectListener implements android.widget.AdapterView.OnItemSelectedListener {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the name, passes the province code to both reloads, then applies
				// pendingCity once. Selecting that city reaches CitySelectListener, which in turn
				// reloads the districts for it.
				selectedProvince = ((CityListItemBean) parent.getItemAtPosition(position)).getName();

				String code = ((CityListItemBean) parent.getItemAtPosition(position)).getPcode();
				
				initSpinner2(code);
				initSpinner3(code);
				if(pendingCity != null) {
					setSpinnerItemSelectedByValue(citySpinner, pendingCity);
					// 只在初始化时调用，不需要在使用了
					pendingCity = null;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		}
		
		class CitySelectListener implements android.widget.AdapterView.OnItemSelectedListener {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the name is stored; the city's code filters the district reload.
				selectedCity = ((CityListItemBean) parent.getItemAtPosition(position)).getName();
				String code = ((CityListItemBean) parent.getItemAtPosition(position)).getPcode();
				
				initSpinner3(code);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		}

		class DistrictSelectListener implements android.widget.AdapterView.OnItemSelectedListener {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// selectedDistrict feeds only this toast; submitInvoice sends the province and
				// city but no district.
				selectedDistrict = ((CityListItemBean) parent.getItemAtPosition(position)).getName();
				Toast.makeText(InvoiceSetting.this, selectedProvince + " " + selectedCity + " "
						+ selectedDistrict, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		}
}
