/* Stand-in backend: the courses and orders endpoints on BackendServer's handlers. */
package com.bu54.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static com.bu54.backend.BackendServer.find;
import static com.bu54.backend.BackendServer.items;
import static com.bu54.backend.BackendServer.page;
import static com.bu54.backend.BackendServer.str;

final class CourseRoutes {

    private CourseRoutes() {
    }

    static void register(BackendServer s) {
        s.route("api/propose/list/version4", "list", "proposeCards", "TeacherCardRecordVO", "value=teacher_id", null);
        s.route("api/user/coursecard/student/lists", "list", "courseCards", "TeacherCardRecordVO", "userId=teacher_id", null);
        s.route("api/registrationOrders/getInfoByOrderId", "get", "registrationOrders",
                "CourseCardRegisTrationOrderForTeacherVO", "value=orderid", null);
        s.route("api/tsale/getSale", "list", "sales", "TSale", null, null);
        // Setting the hours keeps them on the order and makes its card a visit to come (status 3, 待上门);
        // refusing keeps the reason on the order and takes the card off the teacher's appointments.
        for (final String p : new String[]{"saveCourseCardInfo", "courseCardRefuse"}) {
            s.route("api/registrationOrders/" + p, new BackendServer.Custom() {
                public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                    JsonObject order = find(server, "registrationOrders", "orderid", str(data, "orderid"));
                    JsonObject card = find(server, "proposeCards", "order_id", str(data, "orderid"));
                    if (order == null || card == null) {
                        return BackendServer.error(BackendServer.BAD_REQUEST, "该预约不存在");
                    }
                    for (String k : data.keySet()) {
                        if (!"token".equals(k)) {
                            order.add(k, data.get(k));
                        }
                    }
                    if ("courseCardRefuse".equals(p)) {
                        server.collection("proposeCards").remove(card);
                        return BackendServer.ok(null, null);
                    }
                    card.addProperty("status_code", "3");
                    card.addProperty("status", "待上门");
                    card.addProperty("issuccess", "0");
                    card.addProperty("door_time", str(data, "door_time"));
                    card.addProperty("total_hours", BackendServer.num(data, "total_hours", 0));
                    return BackendServer.ok(null, null);
                }
            });
        }
        s.route("api/update/yuyue/success", "update", "proposeCards", null, "value=order_id", "issuccess=1");
        s.route("api/update/table/content", "save", "tableContents", null, null, null);
        s.route("api/user/coursecarditem/list", "list", "courseCardItems", "CourseCardItemVO", "order_id", null);
        s.route("api/live/get/student/teacher/info", "list", "myStudents", "StudentProfileVO", "userId=teacher_id", null);
        s.route("api/student/profile/seconde/get", "get", "students", "StudentProfileSVO", "user_id", null);
        // A published consult offer is kept; the reply is the link to share, to the offer's page.
        s.route("api/live/commit/consult", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject offer = data.deepCopy();
                offer.addProperty("id", String.valueOf(server.collection("consults").size() + 1));
                server.collection("consults").add(offer);
                JsonObject share = new JsonObject();
                share.addProperty("title", str(data, "title"));
                share.addProperty("content", str(data, "price") + "元");
                share.addProperty("linkUrl", server.baseUrl() + "wap/consult/" + str(offer, "id"));
                return BackendServer.ok("LiveShareVO", share);
            }
        });
        s.route("get/mobile_consult", "list", "phoneConsults", "TproposeMobileList", "userId=teacher_id,params=service_status", "page");
        // Refusing a phone consult (service_status 2) keeps the reason; a call back (4) is bridged and logged.
        for (String p : new String[]{"online/refuse", "online/refuse/xuedou", "api/user/app/calling/teacher",
                "api/user/app/calling/teacher/xuedou"}) {
            final boolean refuse = p.startsWith("online");
            s.route(p, new BackendServer.Custom() {
                public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                    JsonObject order = find(server, "phoneConsults", "order_id", str(data, "order_id"));
                    if (order == null || !"1".equals(str(order, "service_status"))) {
                        return BackendServer.error(BackendServer.BAD_REQUEST, "该订单不能处理");
                    }
                    order.addProperty("service_status", refuse ? "2" : "4");
                    if (refuse) {
                        order.addProperty("reject_reasion", str(data, "reject_reasion"));
                    } else {
                        server.collection("calls").add(data);
                    }
                    return BackendServer.ok(null, null);
                }
            });
        }
        s.route("onlineRecord/praise/list", "list", "praises", "PraiseListVO", "userId=teacher_id", "page");
        s.route("api/user/snrating/random/msg", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                List<JsonObject> hints = items(server, "ratingHints");
                return hints.isEmpty() ? BackendServer.ok(null, null)
                        : BackendServer.ok("String", hints.get(new Random().nextInt(hints.size())).get("text"));
            }
        });
        s.route("api/second/user/snrating", "save", "ratings", "SharesVO", null, null);
        s.route("api/second/user/snrating/del/img", "save", "ratingImageDeletes", null, null, null);
        s.route("consult/getpraisesettings", "get", "praiseSettings", "PraisePageVO", "value=teacherId", null);
        s.route("consult/praise/save", "save", "livePraises", null, null, null);
        s.route("consult/makesure/praise/save", "save", "livePraises", "SharesVO", null, null);
        // My orders, with the statuses asked for (statue "0,1,2,5"), a page (currentPage, pageSize) at a time.
        s.route("api/user/pay/Order/list", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                List<String> statuses = Arrays.asList(String.valueOf(str(data, "statue")).split(","));
                int page = data.has("currentPage") ? data.get("currentPage").getAsInt() : 1;
                int size = data.has("pageSize") ? data.get("pageSize").getAsInt() : 10;
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (JsonObject o : items(server, "payOrders")) {
                    if (String.valueOf(str(data, "userId")).equals(str(o, "userId")) && statuses.contains(str(o, "status"))) {
                        mine.add(o);
                    }
                }
                JsonObject out = new JsonObject();
                out.add("payOrderList", page(mine, page, size));
                out.addProperty("totalCount", mine.size());
                return BackendServer.ok("PayOrderResponseParam", out);
            }
        });
        // Renewing a paid order of mine makes a new unpaid order for that many hours at the old hourly price; the reply is its id.
        s.route("api/xuke/saveorder", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject me = BackendServer.tokenUser(server, data);
                JsonObject old = find(server, "payOrders", "orderId", str(data, "order_id"));
                int hours = BackendServer.num(data, "total_hours", 0);
                if (me == null || old == null || !str(me, "user_id").equals(str(old, "userId")) || hours <= 0) {
                    return BackendServer.error(BackendServer.BAD_REQUEST, "该订单不能续课");
                }
                JsonObject renewal = old.deepCopy();
                renewal.addProperty("orderId", str(old, "orderId") + "-" + (server.collection("payOrders").size() + 1));
                renewal.addProperty("status", "0");
                renewal.addProperty("status_code", "3");
                renewal.addProperty("total_hours", String.valueOf(hours));
                renewal.addProperty("amount", new java.math.BigDecimal(str(old, "amount")).multiply(java.math.BigDecimal.valueOf(hours))
                        .divide(new java.math.BigDecimal(str(old, "total_hours")), 2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
                renewal.addProperty("renew_of", str(old, "orderId"));
                // A new unpaid order: its own time, the amount to pay, none of the old order's payment.
                renewal.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                renewal.addProperty("yystatus", "待支付");
                renewal.add("money", renewal.get("amount"));
                for (String k : new String[]{"bursary", "coupon_money", "isxxzf", "invoice_pid"}) {
                    renewal.remove(k);
                }
                server.collection("payOrders").add(renewal);
                return BackendServer.ok("String", new JsonPrimitive(str(renewal, "orderId")));
            }
        });
        // Invoices: the user's invoice details (pid), saved and edited from the pay screen, and attached to an order (no known pid: detached).
        s.route("api/user/invoices/show", "get", "invoices", "InvoicesVO", "create_user_id", null);
        s.route("api/user/invoices", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject inv = find(server, "invoices", "pid", str(data, "pid"));
                if (inv == null) {
                    inv = new JsonObject();
                    inv.addProperty("pid", String.valueOf(server.collection("invoices").size() + 1));
                    server.collection("invoices").add(inv);
                }
                for (String k : data.keySet()) {
                    if (!"pid".equals(k) && !"token".equals(k)) {
                        inv.add(k, data.get(k));
                    }
                }
                return BackendServer.ok("Integer", new JsonPrimitive(Integer.parseInt(str(inv, "pid"))));
            }
        });
        s.route("api/second/user/payorder/invoices", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject order = find(server, "payOrders", "orderId", str(data, "order_id"));
                JsonObject inv = find(server, "invoices", "pid", str(data, "pid"));
                if (order == null) {
                    return BackendServer.error(BackendServer.BAD_REQUEST, "订单不存在");
                }
                if (inv == null) {
                    order.remove("invoice_pid");
                } else {
                    order.addProperty("invoice_pid", str(inv, "pid"));
                }
                return BackendServer.ok(null, null);
            }
        });
        s.route("api/second/user/del/payorder", "delete", "payOrders", null, "order_id=orderId,user_id=userId", null);
        // Taking an appointment order off my list marks it deleted (status 3, which the list leaves out); it is kept.
        s.route("api/update/yuyue/status", "update", "payOrders", null, "value=orderId", "status=3");
        // My coupons, usable ones first, 20 a page; each carries yy_num / fyy_num, how many of mine are usable (status 1) or not.
        s.route("api/user/coupon/list", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                List<JsonObject> mine = new ArrayList<JsonObject>(), unusable = new ArrayList<JsonObject>();
                for (JsonObject c : items(server, "coupons")) {
                    if (String.valueOf(str(data, "userId")).equals(str(c, "user_id"))) {
                        ("1".equals(str(c, "status")) ? mine : unusable).add(c);
                    }
                }
                int usable = mine.size();
                mine.addAll(unusable);
                JsonArray items = new JsonArray();
                for (JsonElement e : page(mine, data, 20)) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.addProperty("yy_num", usable);
                    c.addProperty("fyy_num", mine.size() - usable);
                    items.add(c);
                }
                return BackendServer.ok("UserCouponVO", items);
            }
        });
        // Redeeming a code (couponCodes {share_code, money, title}) gives the user a usable coupon, once.
        s.route("api/user/coupon/save", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject code = find(server, "couponCodes", "share_code", str(data, "coupon_id"));
                if (code == null || code.has("redeemed_by")) {
                    return BackendServer.error(BackendServer.BAD_REQUEST, "兑换码无效或已被使用");
                }
                code.addProperty("redeemed_by", str(data, "user_id"));
                JsonObject coupon = code.deepCopy();
                coupon.remove("redeemed_by");
                coupon.addProperty("id", "CP" + (server.collection("coupons").size() + 1));
                coupon.addProperty("user_id", str(data, "user_id"));
                coupon.addProperty("status", "1");
                server.collection("coupons").add(coupon);
                return BackendServer.ok("UserCouponVO", coupon);
            }
        });
        s.route("api/user/coursecard/freezingOrder", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject card = find(server, "courseCards", "order_id", str(data, "value"));
                return BackendServer.ok("Boolean", new JsonPrimitive(card != null && "1".equals(str(card, "frozen"))));
            }
        });
        // Reminding marks that many unconfirmed hours (status 0) of the card as reminded (status 3).
        s.route("api/user/coursecard/msg/student", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                int left = data.has("hours") ? Integer.parseInt(str(data, "hours")) : 0;
                for (JsonObject item : items(server, "courseCardItems")) {
                    int h = Integer.parseInt(str(item, "hours"));
                    if (str(data, "order_id").equals(str(item, "order_id")) && "0".equals(str(item, "status")) && h <= left) {
                        item.addProperty("status", "3");
                        left -= h;
                    }
                }
                server.collection("reminders").add(data);
                return BackendServer.ok(null, null);
            }
        });
    }
}
