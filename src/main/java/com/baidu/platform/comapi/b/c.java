/*
 * Routes one kind of result message to the callback held in field b. A message whose what is 2000
 * is handled and all others are ignored. A nonzero arg2 is reported straight to b as an error
 * code. Otherwise arg1 picks which string to fetch from field c and which method of b receives it.
 * Both setters must run before messages arrive, and while b is unset every message is dropped.
 */
package com.baidu.platform.comapi.b;

import android.os.Message;

class c {

	private static final String a = c.class.getSimpleName();
	private b b = null;
	private d c = null;

	/**
	 * Clears field c, so success messages, which read from c, need a(d) to set it again before
	 * they arrive.
	 */
	public void a(){
		c = null;
	}

	/**
	 * 消息处理
	 * 
	 * @param message
	 *            消息
	 */
	public void a(Message message) {

		// Only what == 2000 is processed; any other message returns without a callback.
		if (message.what != 2000) {

			return;
		}

		if (b == null) {

			return;
		}
		// 发生错误时 直接回调错误码并return
		if (message.arg2 != 0) {

			// 为请求超限情况，回调的错误类型为11
			if (3 == message.arg2) {
				b.a(11);
				return;
			}
			// Any nonzero arg2 other than 3 is reported unchanged, e.g. arg2 5 reaches b.a(5).
			b.a(message.arg2);
			return;
		}

		// 成功执行后 按arg1取数据并分发回调
		String dataStr = "";
		String info = "";
		// arg2 is always 0 from here on, so each inner arg2 == 0 test holds; any arg1 without a
		// case, e.g. 99, returns with no callback.
		switch (message.arg1) {
		case 7:
			if (message.arg2 == 0) {
				dataStr = c.b(7);
				if (dataStr != null && !dataStr.equals("")) {
					b.b(dataStr);
					return;
				}
				b.b(null);
			}
			return;

		// Codes 11 and 21 both read slot 11 and break to the shared b.a call at the end; a null or
		// empty result goes to b.a(null) instead.
		case 11:
		case 21:
			if (message.arg2 == 0) {
				dataStr = c.b(11);
				if (dataStr != null && !dataStr.equals("")) {
					break;
				}
				b.a(null);
				return;
			}
			return;

		// Codes 14 and 500 treat whitespace-only text as empty, so "  " is reported as null rather
		// than passed on.
		case 14:
			if (message.arg2 == 0) {
				dataStr = c.b(message.arg1);
				if (dataStr != null && dataStr.trim().length() > 0) {
					b.h(dataStr);
					return;
				}
				b.h(null);
				return;
			}
			return;

		case 18:
			if (message.arg2 == 0) {
				dataStr = c.b(18);
				if (dataStr != null && !dataStr.equals("")) {
					b.j(dataStr);
					return;
				}
				b.j(null);
				return;
			}
			return;

		case 20:
			if (message.arg2 == 0) {
				dataStr = c.b(message.arg1);
				if (dataStr != null && !dataStr.equals("")) {
					b.f(dataStr);
					return;
				}
				b.f(null);
				return;
			}
			return;

		case 23:
			if (message.arg2 == 0) {
				dataStr = c.b(23);
				if (dataStr != null && !dataStr.equals("")) {
					b.c(dataStr);
					return;
				}
				b.c(null);
				return;
			}
			return;

		case 31:
			if (message.arg2 == 0) {
				dataStr = c.b(message.arg1);
				if (dataStr != null && !dataStr.equals("")) {
					b.g(dataStr);
					return;
				}
				b.g(null);
				return;
			}
			return;

		case 35:
			if (message.arg2 == 0) {
				info = c.b(35);
				if (info.equals("")) {
					b.i(null);
					return;
				}
				b.i(info);
				return;
			}
			return;

		// Codes 35 and 44 both report through b.i, each reading its own slot.
		case 44:
			if (message.arg2 == 0) {
				info = c.b(44);
				if (info != null && !info.equals("")) {
					b.i(info);
					return;
				}
				b.i(null);
				return;
			}
			return;

		// Code 45 breaks with whatever was fetched, including null or empty, to the shared b.a
		// call.
		case 45:
			if (message.arg2 == 0) {
				dataStr = c.b(45);
				break;
			}
			return;

		case 46:
			if (message.arg2 == 0) {
				// Code 46 passes the fetched value to b.d without any empty check.
				dataStr = c.b(message.arg1);
				b.d(dataStr);
				return;
			}
			return;

		case 500:
			if (message.arg2 == 0) {
				dataStr = c.b(message.arg1);
				if (dataStr != null && dataStr.trim().length() > 0) {
					b.e(dataStr);
					return;
				}
				b.e(null);
				return;
			}
			return;

		case 506:
			if (message.arg2 == 0) {
				dataStr = c.b(506);
				if (dataStr != null && !dataStr.equals("")) {
					b.k(dataStr);
					return;
				}
				b.k(null);
				return;
			}
			return;

		default:
			return;
		}
		// case 11/21/45 在此统一回调
		b.a(dataStr);
	}

	public void a(b b1) {
		b = b1;
	}

	public void a(d c1) {
		c = c1;
	}
}
