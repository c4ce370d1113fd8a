/*
 * Keeps an Account and calls refresh each time one is set, including from the constructors.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.bu54.teacher.bean.Account;

public class UserInfoCard extends LinearLayout {

	private Account account;
	
	public UserInfoCard(Context context) {
		// The single-argument constructor sets a null account.
		this(context, null);
	}
	
	public UserInfoCard(Context context, Account account) {
		super(context);
		setAccount(account);
	}
	
	public void setAccount(Account account) {
		this.account = account;
		refresh();
	}
	
	private void refresh() {
		
	}
}
