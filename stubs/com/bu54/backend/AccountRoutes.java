/* Stand-in backend: the account and settings endpoints (jobs J01-J12, J82-J88) on BackendServer's handlers.
   SMS codes are kept in "smsCodes" {phone, code, verified} (nothing is sent); a phone listed in
   "captchaDemands" gets one 5555 (image captcha wanted) on its next code request. A third-party identity is kept
   in "thirdAccounts" {login_type, openid, user_id}; an unbound one holds a token until a phone bind sets user_id. */
package com.bu54.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Iterator;
import java.util.Random;

import static com.bu54.backend.BackendServer.find;
import static com.bu54.backend.BackendServer.items;
import static com.bu54.backend.BackendServer.str;
import static com.bu54.backend.BackendServer.token;
import static com.bu54.backend.BackendServer.tokenUser;

final class AccountRoutes {
    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    static void register(BackendServer s) {
        s.route("chaifen/ubus/services/obtainCode", sendCode(false));
        s.route("chaifen/ubus/services/createobtainCode", sendCode(true));
        s.route("api/bind/third/login", sendCode(null));
        s.route("chaifen/ubus/services/verificationSMSCode", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject c = find(server, "smsCodes", "phone", str(data, "primobile"), "code", str(data, "vericode"));
                if (c == null) {
                    return BackendServer.error(4001, "验证码错误");
                }
                c.addProperty("verified", true);
                return BackendServer.ok(null, null);
            }
        });
        s.route("api/bind/third/smssign", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject c = find(server, "smsCodes", "phone", str(data, "user_account"), "code", str(data, "content"));
                if (c != null) {
                    c.addProperty("verified", true);
                }
                return BackendServer.ok("Boolean", new JsonPrimitive(c != null));
            }
        });
        s.route("api/bind/third/login/token", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                String phone = str(data, "user_account");
                JsonObject u = find(server, "users", "useraccount", phone);
                if (!verified(server, phone)) {
                    return BackendServer.error(4001, "请先验证手机号");
                } else if (u == null) {
                    return BackendServer.error(4041, "该手机号未注册");
                }
                JsonObject t = find(server, "thirdAccounts", "token", str(data, "token"));
                if (t != null && !t.has("user_id")) {
                    t.add("user_id", u.get("user_id"));
                }
                JsonObject out = new JsonObject();
                out.addProperty("isbind", "1");
                out.addProperty("token", token(u));
                out.addProperty("user_account", phone);
                return BackendServer.ok("ThirdServerVO", out);
            }
        });
        s.route("api/bind/third/login/signIn", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject d = data.has("value") ? new JsonParser().parse(str(data, "value")).getAsJsonObject() : data;
                String type = str(d, "login_type"), openid = str(d, "openid");
                if (type == null || openid == null || openid.isEmpty()) {
                    return BackendServer.error(4001, "授权信息不完整");
                }
                JsonObject t = null;
                for (JsonObject o : items(server, "thirdAccounts")) {
                    if (type.equals(str(o, "login_type")) && openid.equals(str(o, "openid"))) {
                        t = o;
                    }
                }
                if (t == null) {
                    t = new JsonObject();
                    t.addProperty("login_type", type);
                    t.addProperty("openid", openid);
                    server.collection("thirdAccounts").add(t);
                }
                JsonObject u = find(server, "users", "user_id", str(t, "user_id")), out = new JsonObject();
                out.addProperty("isbind", u == null ? "0" : "1");
                out.addProperty("token", token(u == null ? t : u));
                return BackendServer.ok("ThirdServerVO", out);
            }
        });
        s.route("chaifen/ubus/services/register", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                String phone = str(data, "primobile");
                if (find(server, "users", "useraccount", phone) != null) {
                    return BackendServer.error(4001, "该手机号已注册");
                } else if (find(server, "smsCodes", "phone", phone, "code", str(data, "content")) == null) {
                    return BackendServer.error(4001, "验证码错误");
                }
                String id = String.valueOf(20000 + server.collection("users").size());
                JsonObject u = new JsonObject(), d = new JsonObject();
                for (String k : new String[]{"nickname", "gender", "role", "province_id", "area_id", "city_id", "invitecode"}) {
                    if (data.has(k)) {
                        u.add(k, data.get(k));
                        d.add(k, data.get(k));
                    }
                }
                u.addProperty("user_id", id);
                u.addProperty("teacherid", id);
                u.addProperty("useraccount", phone);
                u.addProperty("user_account", phone);
                u.addProperty("pri_mobile", phone);
                u.add("pwd", data.get("passpwd"));
                u.addProperty("status", "1");
                u.addProperty("tls_sign", "tls-" + id);
                d.addProperty("userId", Long.parseLong(id));
                d.addProperty("userAccount", phone);
                d.addProperty("priMobile", phone);
                d.addProperty("teacher_type", "0");
                u.add("teacherDetail", d);
                server.collection("users").add(u);
                return BackendServer.ok(null, null);
            }
        });
        s.route("ubus/services/userinfo/resetLoginPwd", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                String phone = str(data, "useraccount");
                JsonObject u = find(server, "users", "useraccount", phone);
                if (u == null || !verified(server, phone)) {
                    return BackendServer.error(4011, u == null ? "该手机号未注册" : "请先验证手机号");
                }
                u.add("pwd", data.get("newpwd"));
                return BackendServer.ok(null, null);
            }
        });
        s.route("ubus/services/resetLoginPassPwd", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject u = find(server, "users", "user_id", str(data, "userid"));
                if (u == null) {
                    return BackendServer.error(4041, "用户不存在");
                } else if (!String.valueOf(str(u, "pwd")).equals(str(data, "oldpwd"))) {
                    return BackendServer.error(4001, "原密码错误");
                }
                u.add("pwd", data.get("newpwd"));
                return BackendServer.ok(null, null);
            }
        });
        // The caller (by token) must have verified its current phone first (SettingAccountActivity's step).
        s.route("ubus/services/update/useraccount", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                String phone = str(data, "user_account");
                JsonObject u = tokenUser(server, data);
                if (u == null) {
                    return BackendServer.error(6001, "登录已失效，请重新登录");
                } else if (!verified(server, str(u, "useraccount"))) {
                    return BackendServer.error(4001, "请先验证原手机号");
                } else if (find(server, "smsCodes", "phone", phone, "code", str(data, "remark")) == null) {
                    return BackendServer.error(4001, "验证码错误");
                }
                clearCodes(server, str(u, "useraccount"));
                for (String k : new String[]{"useraccount", "user_account", "pri_mobile"}) {
                    u.addProperty(k, phone);
                }
                u.getAsJsonObject("teacherDetail").addProperty("userAccount", phone);
                return BackendServer.ok(null, null);
            }
        });
        s.route("api/info/yijian", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                if (find(server, "users", "user_id", str(data, "user_id")) == null) {
                    return BackendServer.error(6001, "登录已失效，请重新登录");
                }
                server.collection("feedbacks").add(data.deepCopy());
                return BackendServer.ok(null, null);
            }
        });
        s.route("api/user/app/getArea", "list", "hotAreas", "AreaResponse", null, null);
    }

    /** registered: true = only for an account's phone, false = only for a new phone, null = any. */
    private static BackendServer.Custom sendCode(final Boolean registered) {
        return new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                String phone = data.has("outboundtelno") ? str(data, "outboundtelno") : str(data, "user_account");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return BackendServer.error(4001, "手机号格式不正确");
                }
                for (Iterator<JsonElement> it = server.collection("captchaDemands").iterator(); it.hasNext(); ) {
                    if (phone.equals(str(it.next().getAsJsonObject(), "phone"))) {
                        it.remove();
                        return BackendServer.error(5555, "请输入图片验证码");
                    }
                }
                boolean known = find(server, "users", "useraccount", phone) != null;
                if (registered != null && known != registered) {
                    return BackendServer.error(4001, known ? "该手机号已注册" : "该手机号未注册");
                }
                clearCodes(server, phone);
                JsonObject c = new JsonObject();
                c.addProperty("phone", phone);
                c.addProperty("code", String.valueOf(1000 + RANDOM.nextInt(9000)));
                server.collection("smsCodes").add(c);
                return BackendServer.ok(null, null);
            }
        };
    }

    private static boolean verified(BackendServer s, String phone) {
        for (JsonObject c : items(s, "smsCodes")) {
            if (String.valueOf(phone).equals(str(c, "phone")) && c.has("verified")) {
                return true;
            }
        }
        return false;
    }

    private static void clearCodes(BackendServer s, String phone) {
        for (Iterator<JsonElement> it = s.collection("smsCodes").iterator(); it.hasNext(); ) {
            if (phone.equals(str(it.next().getAsJsonObject(), "phone"))) {
                it.remove();
            }
        }
    }
}
