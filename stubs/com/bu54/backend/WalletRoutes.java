/* Stand-in backend: the wallet endpoints on BackendServer's handlers. Collections:
   payAccounts {user_id, amount, preamount, xuedou_amount, pay_pwd (digest)}, bankCards, withdrawals,
   payDetails (DetailPayAccountsResponse), xuedouRecords, learnbeanProducts {name, price, xuedou},
   payOrders (PayOrderResponseVO, status "1" = paid), payTrades {tn, channel, the pay request; a recharge's
   status "0" till paid}, offlinePays.
   A channel pay call hands out pay info out_trade_no="tn"&total_fee="..."&notify_url="...pay/notify"; the
   provider stand-in posts out_trade_no there once paid, and the order is paid as by balance (a recharge credits
   the balance).
   The SMS-code steps are AccountRoutes'. */
package com.bu54.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Random;

import static com.bu54.backend.BackendServer.items;
import static com.bu54.backend.BackendServer.str;
import static com.bu54.backend.BackendServer.tokenUser;

final class WalletRoutes {
    private static final int BAD = 4001;
    private static final int XUEDOU_PER_YUAN = 10, MIN_ZHEXIAN = 100;
    private static final long WITHDRAW_EVERY_MS = 7L * 24 * 3600 * 1000;
    private static final Random RANDOM = new Random();

    private WalletRoutes() {
    }

    static void register(BackendServer s) {
        BackendServer.Custom accountInfo = new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer s, JsonObject d) {
                return BackendServer.ok("UserAccountInfoResponse", account(s, str(d, "userId")));
            }
        };
        s.route("api/user/pay/newaccountInfo", accountInfo);
        s.route("api/user/pay/accountInfo", accountInfo);
        s.route("api/live/get/isuser/live/token", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer s, JsonObject d) {
                JsonObject u = tokenUser(s, d);
                return BackendServer.ok("String", new com.google.gson.JsonPrimitive(
                        u != null && !empty(str(u, "pri_mobile")) ? "1" : "0"));
            }
        });
        s.route("api/user/pay/setpayPwd", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer s, JsonObject d) {
                if (empty(str(d, "newpaypwd"))) {
                    return BackendServer.error(BAD, "支付密码不能为空");
                }
                account(s, str(d, "userid")).addProperty("pay_pwd", str(d, "newpaypwd"));
                return BackendServer.ok(null, null);
            }
        });
        s.route("api/user/pay/verifypayPwd", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer s, JsonObject d) {
                String pwd = str(account(s, str(d, "userid")), "pay_pwd");
                JsonObject o = new JsonObject();
                o.addProperty("status", !empty(pwd) && pwd.equals(str(d, "paypwd")) ? "1" : "0");
                return BackendServer.ok("MdrStatusResponse", o);
            }
        });
        s.route("api/user/pay/cardListPay", "list", "bankCards", "CardListPayResponse", "userId=user_id", null);
        s.route("api/user/pay/addcardPay", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer s, JsonObject d) {
                String user = str(d, "userId"), num = str(d, "cardNum");
                if (empty(user) || empty(num) || empty(str(d, "cName")) || empty(str(d, "cardName"))) {
                    return BackendServer.error(BAD, "银行卡信息不完整");
                }
                int id = 0;
                for (JsonObject c : items(s, "bankCards")) {
                    if (user.equals(str(c, "user_id")) && num.equals(str(c, "card_num"))) {
                        return BackendServer.error(BAD, "该银行卡已绑定");
                    }
                    id = Math.max(id, Integer.parseInt(str(c, "id")));
                }
                JsonObject c = new JsonObject();
                c.addProperty("id", id + 1);
                c.addProperty("user_id", user);
                c.addProperty("card_num", num);
                c.addProperty("cname", str(d, "cName"));
                c.addProperty("card_name", str(d, "cardName"));
                c.addProperty("open_name", str(d, "openName"));
                c.addProperty("type", str(d, "type"));
                c.addProperty("create_time", String.valueOf(System.currentTimeMillis()));
                s.collection("bankCards").add(c);
                return BackendServer.ok("CardListPayResponse", c);
            }
        });
        s.route("api/user/pay/delcardPay", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer s, JsonObject d) {
                for (Iterator<JsonElement> it = s.collection("bankCards").iterator(); it.hasNext(); ) {
                    JsonObject c = it.next().getAsJsonObject();
                    if (String.valueOf(str(d, "userId")).equals(str(c, "user_id"))
                            && String.valueOf(str(d, "cardNum")).equals(str(c, "card_num"))) {
                        it.remove();
                        return BackendServer.ok("Integer", new com.google.gson.JsonPrimitive(1));
                    }
                }
                return BackendServer.error(BAD, "银行卡不存在");
            }
        });
        s.route("api/user/pay/withdrawPay/into", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer s, JsonObject d) {
                String wait = withdrawWait(s, str(d, "userId"));
                return wait != null ? BackendServer.error(BAD, wait) : BackendServer.ok(null, null);
            }
        });
        s.route("api/user/pay/withdrawPay", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer s, JsonObject d) {
                String user = str(d, "userId"), wait = withdrawWait(s, user);
                if (wait != null) {
                    return BackendServer.error(BAD, wait);
                }
                BigDecimal money = num(str(d, "money"));
                JsonObject acc = account(s, user), card = null;
                for (JsonObject c : items(s, "bankCards")) {
                    card = user != null && user.equals(str(c, "user_id")) && str(c, "id").equals(str(d, "bankId")) ? c : card;
                }
                if (card == null) {
                    return BackendServer.error(BAD, "请选择提现银行卡");
                }
                if (money.signum() <= 0 || money.compareTo(num(str(acc, "amount")).subtract(num(str(acc, "preamount")))) > 0) {
                    return BackendServer.error(BAD, "可提现余额不足");
                }
                acc.addProperty("amount", money(num(str(acc, "amount")).subtract(money)));
                JsonObject w = new JsonObject();
                w.addProperty("user_id", user);
                w.addProperty("money", money(money));
                w.addProperty("bank_id", str(card, "id"));
                w.addProperty("create_time", System.currentTimeMillis());
                s.collection("withdrawals").add(w);
                detail(s, user, money.negate(), "提现", str(card, "card_name"), acc);
                return BackendServer.ok(null, null);
            }
        });
        s.route("api/userPay/detailPay", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer s, JsonObject d) {
                return page(s, "payDetails", "userid", str(d, "userId"), "amountVersion4", str(d, "params"),
                        intOf(str(d, "page"), 1), intOf(str(d, "pageSize"), 20), "DetailPayAccountsResponse", null);
            }
        });
        s.route("api/user/pay/detail", "get", "payDetails", "DetailPayAccountsResponse", "value=id", null);
        s.route("xuedou/list", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer s, JsonObject d) {
                return page(s, "xuedouRecords", "user_id", str(d, "userId"), "amount_n", str(d, "type"),
                        intOf(str(d, "currentPage"), 1), intOf(str(d, "pageSize"), 20), "XuedouAccountListVO",
                        account(s, str(d, "userId")));
            }
        });
        s.route("xuedou/tomoney", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer s, JsonObject d) {
                String user = str(d, "user_id"), amount = str(d, "amount");
                if (empty(amount) || !amount.matches("\\d{1,9}") || Integer.parseInt(amount) < MIN_ZHEXIAN) {
                    return BackendServer.error(BAD, "折现学豆不可低于" + MIN_ZHEXIAN);
                }
                JsonObject acc = account(s, user);
                int beans = Integer.parseInt(amount), have = num(str(acc, "xuedou_amount")).intValue();
                if (beans > have) {
                    return BackendServer.error(BAD, "学豆余额不足");
                }
                BigDecimal yuan = new BigDecimal(beans).divide(new BigDecimal(XUEDOU_PER_YUAN), 2, BigDecimal.ROUND_DOWN);
                acc.addProperty("xuedou_amount", String.valueOf(have - beans));
                acc.addProperty("amount", money(num(str(acc, "amount")).add(yuan)));
                xuedouRecord(s, user, -beans, "折现");
                detail(s, user, yuan, "学豆折现", "学豆", acc);
                return BackendServer.ok(null, null);
            }
        });
        s.route("api/live/get/learnbean/list", "list", "learnbeanProducts", "TVirtualProductVO", null, null);
        s.route("api/user/virtual/saveorder", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer s, JsonObject d) {
                JsonElement v = d.get("value");
                JsonObject want = v != null && v.isJsonArray() && v.getAsJsonArray().size() > 0
                        ? v.getAsJsonArray().get(0).getAsJsonObject() : new JsonObject();
                for (JsonObject p : items(s, "learnbeanProducts")) {
                    if (String.valueOf(str(want, "name")).equals(str(p, "name"))) {
                        JsonObject o = new JsonObject();
                        String no = "X" + System.currentTimeMillis() + s.collection("payOrders").size();
                        o.addProperty("orderId", no);
                        o.addProperty("type", "xuedou");
                        o.addProperty("title", str(p, "name"));
                        o.addProperty("pay_content", "购买" + str(p, "name"));
                        o.addProperty("money", str(p, "price"));
                        o.addProperty("amount", str(p, "price"));
                        o.addProperty("xuedou", str(p, "xuedou"));
                        o.addProperty("status", "0");
                        s.collection("payOrders").add(o);
                        return BackendServer.ok("String", new com.google.gson.JsonPrimitive(no));
                    }
                }
                return BackendServer.error(BAD, "商品不存在");
            }
        });
        s.route("api/second/payorder/detail", "get", "payOrders", "PayOrderResponseVO", "payOrderId=orderId", null);
        s.route("api/user/pay/balancePay", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer s, JsonObject d) {
                JsonObject o = unpaid(s, str(d, "orderid"));
                if (o == null) {
                    return BackendServer.error(BAD, "订单不存在或已支付");
                }
                String user = str(d, "userId");
                JsonObject acc = account(s, user);
                BigDecimal pay = num(str(d, "balanceMoney")), price = num(str(o, "money"));
                if (pay.compareTo(price) < 0 || price.compareTo(available(acc)) > 0) {
                    return BackendServer.error(BAD, "余额不足");
                }
                settle(s, o, user, price);
                return BackendServer.ok(null, null);
            }
        });
        // The payment provider's word that a trade was paid (see com.payprovider.PayNotify).
        s.route("pay/notify", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer s, JsonObject d) {
                return notified(s, d);
            }
        });
        // Paying offline leaves the order unpaid, marked for the staff's call (isxxzf 1); the request is kept for them.
        s.route("api/user/pay/offlinePay", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer s, JsonObject d) {
                JsonObject o = unpaid(s, str(d, "orderid"));
                if (o == null) {
                    return BackendServer.error(BAD, "订单不存在或已支付");
                }
                o.addProperty("isxxzf", "1");
                s.collection("offlinePays").add(d);
                return BackendServer.ok(null, null);
            }
        });
        // A recharge (third element) has no order: its trade, status "0" till paid, credits the user's balance.
        for (final String[] p : new String[][]{{"api/user/pay/alipayOrderPushDD", "alipay"},
                {"api/user/pay/newUnPayOrder", "unionpay"}, {"api/user/pay/wxPayOrder", "weixin"},
                {"api/user/pay/alipayOrderPushCZ", "alipay", "CZ"}, {"api/user/pay/newUnPayRecharge", "unionpay", "CZ"},
                {"api/user/pay/wxPayRecharge", "weixin", "CZ"}}) {
            s.route(p[0], new BackendServer.Custom() {
                public BackendServer.Reply handle(BackendServer s, JsonObject d) {
                    if (p.length < 3 && unpaid(s, str(d, "orderid")) == null) {
                        return BackendServer.error(BAD, "订单不存在或已支付");
                    }
                    JsonObject t = d.deepCopy();
                    if (p.length > 2) {
                        t.addProperty("status", "0");
                    }
                    String tn = (p.length > 2 ? p[2] + str(d, "userid") : str(d, "orderid")) + "-" + (s.collection("payTrades").size() + 1) + "-" + Long.toHexString(RANDOM.nextLong());
                    t.addProperty("tn", tn);
                    t.addProperty("channel", p[1]);
                    s.collection("payTrades").add(t);
                    // The pay info the provider's SDK gets: the provider reports a payment made at notify_url.
                    String info = "out_trade_no=\"" + tn + "\"&total_fee=\"" + str(d, "orderamount")
                            + "\"&notify_url=\"" + s.baseUrl() + "pay/notify\"";
                    JsonObject r = new JsonObject();
                    if (!"weixin".equals(p[1])) {
                        r.addProperty("tn", info);
                        return BackendServer.ok("OrderPushPayResponse", r);
                    }
                    r.addProperty("prepayid", info);
                    r.addProperty("noncestr", Long.toHexString(RANDOM.nextLong()));
                    r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    r.addProperty("packages", "Sign=WXPay");
                    return BackendServer.ok("WxOrderPushPayResponse", r);
                }
            });
        }
    }

    /** A provider's notice that a trade was paid: its order is paid by the trade's user, the trade's balance part taken. */
    private static BackendServer.Reply notified(BackendServer s, JsonObject d) {
        JsonObject t = BackendServer.find(s, "payTrades", "tn", str(d, "out_trade_no"));
        if (t == null || !"TRADE_SUCCESS".equals(str(d, "trade_status"))) {
            return BackendServer.error(BAD, "交易不存在");
        }
        JsonObject o = unpaid(s, str(t, "orderid"));
        if ("0".equals(str(t, "status"))) {
            JsonObject acc = account(s, str(t, "userid"));
            t.addProperty("status", "1");
            acc.addProperty("amount", money(num(str(acc, "amount")).add(num(str(t, "orderamount")))));
            detail(s, str(t, "userid"), num(str(t, "orderamount")), "充值", t.has("body") ? str(t, "body") : str(t, "orderdescription"), acc);
        } else if (o != null) {
            settle(s, o, str(t, "userid"), num(str(t, "balance")).max(BigDecimal.ZERO).min(available(account(s, str(t, "userid")))));
        }
        return BackendServer.ok(null, null);
    }

    /** Marks the order paid by the user: fromBalance leaves the account, the xuedou bought are credited. */
    private static void settle(BackendServer s, JsonObject o, String user, BigDecimal fromBalance) {
        JsonObject acc = account(s, user);
        acc.addProperty("amount", money(num(str(acc, "amount")).subtract(fromBalance)));
        o.addProperty("status", "1");
        o.addProperty("yystatus", "已支付");
        o.addProperty("studentUserId", user);
        if (!empty(str(o, "xuedou"))) {
            acc.addProperty("xuedou_amount", String.valueOf(num(str(acc, "xuedou_amount")).intValue()
                    + Integer.parseInt(str(o, "xuedou"))));
            xuedouRecord(s, user, Integer.parseInt(str(o, "xuedou")), "充值");
        }
        if (fromBalance.signum() > 0) {
            detail(s, user, fromBalance.negate(), "余额支付", str(o, "pay_content"), acc);
        }
    }

    private static BigDecimal available(JsonObject acc) {
        return num(str(acc, "amount")).subtract(num(str(acc, "preamount")));
    }

    /** The user's pay account, opened empty on first use. */
    static JsonObject account(BackendServer s, String user) {
        for (JsonObject a : items(s, "payAccounts")) {
            if (String.valueOf(user).equals(str(a, "user_id"))) {
                return a;
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("user_id", user);
        a.addProperty("amount", "0");
        a.addProperty("preamount", "0");
        a.addProperty("xuedou_amount", "0");
        a.addProperty("bursary", "0");
        s.collection("payAccounts").add(a);
        return a;
    }

    private static String withdrawWait(BackendServer s, String user) {
        for (JsonObject w : items(s, "withdrawals")) {
            if (String.valueOf(user).equals(str(w, "user_id"))
                    && System.currentTimeMillis() - w.get("create_time").getAsLong() < WITHDRAW_EVERY_MS) {
                return "每7天只能申请提现一次";
            }
        }
        return null;
    }

    private static JsonObject unpaid(BackendServer s, String orderId) {
        for (JsonObject o : items(s, "payOrders")) {
            if (String.valueOf(orderId).equals(str(o, "orderId"))) {
                return "1".equals(str(o, "status")) ? null : o;
            }
        }
        return null;
    }

    private static void detail(BackendServer s, String user, BigDecimal amount, String type, String remark, JsonObject acc) {
        JsonArray all = s.collection("payDetails");
        JsonObject e = new JsonObject();
        e.addProperty("id", all.size() + 1);
        e.addProperty("userid", num(user).intValue());
        e.addProperty("amountVersion4", (amount.signum() < 0 ? "" : "+") + money(amount));
        e.addProperty("typeName", type);
        e.addProperty("remark", remark);
        e.addProperty("accountBalance", num(str(acc, "amount")).doubleValue());
        e.addProperty("order_num", "D" + System.currentTimeMillis());
        e.addProperty("update_time_zh", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        all.add(e);
    }

    private static void xuedouRecord(BackendServer s, String user, int beans, String type) {
        JsonObject e = new JsonObject();
        e.addProperty("user_id", user);
        e.addProperty("amount", String.valueOf(Math.abs(beans)));
        e.addProperty("amount_n", (beans < 0 ? "" : "+") + beans);
        e.addProperty("type_name", type);
        e.addProperty("liushui", type);
        e.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        s.collection("xuedouRecords").add(e);
    }

    /** One page of a user's records; kind "1" keeps the expenses (signed field starts with "-"), "2" the income. */
    private static BackendServer.Reply page(BackendServer s, String coll, String userField, String user, String signed,
                                            String kind, int page, int size, String objId, JsonObject info) {
        JsonArray list = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        int n = 0;
        for (JsonObject e : items(s, coll)) {
            boolean out = String.valueOf(str(e, signed)).startsWith("-");
            if (String.valueOf(user).equals(str(e, userField)) && !("1".equals(kind) && !out) && !("2".equals(kind) && out)) {
                total = total.add(num(str(e, signed)).abs());
                if (n >= (page - 1) * size && n < page * size) {
                    list.add(e.deepCopy());
                }
                n++;
            }
        }
        for (JsonElement e : list) {
            e.getAsJsonObject().addProperty("total_amount", total.stripTrailingZeros().toPlainString());
        }
        if (info == null) {
            return BackendServer.ok(objId, list);
        }
        JsonObject o = new JsonObject();
        JsonObject i = info.deepCopy();
        i.addProperty("total_amount", total.toPlainString());
        o.add("info", i);
        o.add("list", list);
        return BackendServer.ok(objId, o);
    }

    private static boolean empty(String v) {
        return v == null || v.length() == 0;
    }

    private static BigDecimal num(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static int intOf(String v, int dflt) {
        try {
            return Math.max(1, Integer.parseInt(v));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
