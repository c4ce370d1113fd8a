/* Stand-in backend: the account and settings endpoints on BackendServer's handlers.
   SMS codes are kept in "smsCodes" {phone, code, verified} (nothing is sent); a phone listed in
   "captchaDemands" gets 5555 (image captcha wanted, its picture served by yzmid) until a code request carries the
   answer. A third-party identity is kept in "thirdAccounts" {login_type, openid, user_id}; its first sign-in makes
   an account without a phone, which a phone bind completes or joins to the phone's account. The WeChat and Weibo
   sign-in APIs answer from "weixinUsers" {code, unionid, nickname, ...} and "weiboUsers" {idstr, access_token,
   screen_name, ...}, what those platforms hold; the WAP pages from "wapPages" {path, title, text}. */
package com.bu54.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import static com.bu54.backend.BackendServer.find;
import static com.bu54.backend.BackendServer.items;
import static com.bu54.backend.BackendServer.str;
import static com.bu54.backend.BackendServer.token;
import static com.bu54.backend.BackendServer.tokenUser;

final class AccountRoutes {
    private static final Random RANDOM = new Random();
    /** Digits 0-9 in a 3x5 dot font: five rows of three dots, an octal digit a row. */
    private static final int[] DIGITS = {075557, 062227, 071747, 071717, 055711, 074717, 074757, 071111, 075757, 075717};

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
                    return BackendServer.error(BackendServer.BAD_REQUEST, "验证码错误");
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
                JsonObject u = find(server, "users", "useraccount", phone), caller = tokenUser(server, data);
                if (!verified(server, phone)) {
                    return BackendServer.error(BackendServer.BAD_REQUEST, "请先验证手机号");
                } else if (caller == null) {
                    return BackendServer.error(6001, "登录已失效，请重新登录");
                } else if (u == null) {
                    setPhone(caller, phone);
                    u = caller;
                }
                for (JsonObject t : items(server, "thirdAccounts")) {
                    if (str(caller, "user_id").equals(str(t, "user_id"))) {
                        t.add("user_id", u.get("user_id"));
                    }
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
                    return BackendServer.error(BackendServer.BAD_REQUEST, "授权信息不完整");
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
                    t.add("user_id", newUser(server, d, null).get("user_id"));
                    server.collection("thirdAccounts").add(t);
                }
                JsonObject u = find(server, "users", "user_id", str(t, "user_id")), out = new JsonObject();
                out.addProperty("isbind", str(u, "pri_mobile") == null ? "0" : "1");
                out.addProperty("token", token(u));
                return BackendServer.ok("ThirdServerVO", out);
            }
        });
        s.route("chaifen/ubus/services/register", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                String phone = str(data, "primobile");
                if (find(server, "users", "useraccount", phone) != null) {
                    return BackendServer.error(BackendServer.BAD_REQUEST, "该手机号已注册");
                } else if (find(server, "smsCodes", "phone", phone, "code", str(data, "content")) == null) {
                    return BackendServer.error(BackendServer.BAD_REQUEST, "验证码错误");
                }
                newUser(server, data, phone).add("pwd", data.get("passpwd"));
                return BackendServer.ok(null, null);
            }
        });
        s.route("ubus/services/userinfo/resetLoginPwd", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                String phone = str(data, "useraccount");
                JsonObject u = find(server, "users", "useraccount", phone);
                if (u == null || !verified(server, phone)) {
                    return BackendServer.error(BackendServer.DENIED, u == null ? "该手机号未注册" : "请先验证手机号");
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
                    return BackendServer.error(BackendServer.BAD_REQUEST, "原密码错误");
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
                    return BackendServer.error(BackendServer.BAD_REQUEST, "请先验证原手机号");
                } else if (find(server, "smsCodes", "phone", phone, "code", str(data, "remark")) == null) {
                    return BackendServer.error(BackendServer.BAD_REQUEST, "验证码错误");
                }
                clearCodes(server, str(u, "useraccount"));
                setPhone(u, phone);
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
        s.get("sns/oauth2/access_token", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject q) {
                // A code here finds its user on every call and is never used up, unlike WeChat,
                // where each sign-in code can be exchanged for a token only once and lapses after
                // five minutes unused.
                JsonObject w = find(server, "weixinUsers", "code", str(q, "code")), out = new JsonObject();
                if (w == null) {
                    out.addProperty("errcode", 40029);
                    out.addProperty("errmsg", "invalid code");
                    return json(out);
                }
                out.addProperty("access_token", token(w));
                // The token handed out here stays the same on every exchange and never lapses,
                // whatever expires_in says, unlike WeChat, where an access token stops working
                // once that many seconds have passed.
                out.addProperty("expires_in", 7200);
                out.addProperty("refresh_token", "r" + token(w));
                out.add("openid", w.get("openid"));
                out.addProperty("scope", "snsapi_userinfo");
                out.add("unionid", w.get("unionid"));
                return json(out);
            }
        });
        s.get("sns/userinfo", profile("weixinUsers", "token", "access_token"));
        s.get("2/users/show.json", profile("weiboUsers", "idstr", "uid", "access_token", "access_token"));
        s.get("api/imagecode/createcode", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject q) {
                JsonObject c = find(server, "captchaDemands", "yzmid", str(q, "yzmid"));
                return c == null ? null : BackendServer.body("image/png", picture(str(c, "code")));
            }
        });
        s.get("wap/", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject q) {
                JsonObject p = find(server, "wapPages", "path", str(q, "path"));
                return p == null ? null : BackendServer.body("text/html;charset=UTF-8", ("<!DOCTYPE html><html><head>"
                        + "<meta charset=\"UTF-8\"><title>" + str(p, "title") + "</title></head><body><h1>" + str(p, "title")
                        + "</h1><p>" + str(p, "text") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /**
     * A platform's user-info API: the user whose fields match the query's (item field, query field pairs), without
     * its code and tokens; else WeChat's invalid-token error (status 200) or Weibo's (HTTP 400).
     */
    private static BackendServer.Custom profile(final String coll, final String... fields) {
        return new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject q) {
                String[] kv = fields.clone();
                for (int i = 1; i < kv.length; i += 2) {
                    kv[i] = str(q, fields[i]);
                }
                JsonObject u = find(server, coll, kv), out = u == null ? new JsonObject() : u.deepCopy();
                for (String k : new String[]{"code", "token", "access_token"}) {
                    out.remove(k);
                }
                boolean weibo = u == null && "weiboUsers".equals(coll);
                if (weibo) {
                    out.addProperty("error", "invalid_access_token");
                    out.addProperty("error_code", 21332);
                    out.addProperty("request", "/2/users/show.json");
                } else if (u == null) {
                    out.addProperty("errcode", 40001);
                    out.addProperty("errmsg", "invalid credential, access_token is invalid or not latest");
                }
                BackendServer.Reply r = json(out);
                r.code = weibo ? 400 : r.code;
                return r;
            }
        };
    }

    private static BackendServer.Reply json(JsonObject o) {
        return BackendServer.body("application/json;charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The captcha code as a PNG picture: each digit drawn in the dot font, 6 pixels a dot. */
    private static byte[] picture(String code) {
        BufferedImage img = new BufferedImage((4 * code.length() + 1) * 6, 7 * 6, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                int i = x / 24, col = x / 6 % 4 - 1, row = y / 6 - 1;
                boolean dot = i < code.length() && col >= 0 && row >= 0 && row < 5
                        && (DIGITS[code.charAt(i) - '0'] >> (3 * (4 - row) + 2 - col) & 1) == 1;
                img.setRGB(x, y, dot ? 0x1A237E : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A new teacher account from the client's fields; phone null for one a third-party sign-in makes. */
    private static JsonObject newUser(BackendServer server, JsonObject data, String phone) {
        String id = String.valueOf(20000 + server.collection("users").size());
        JsonObject u = new JsonObject(), d = new JsonObject();
        int sex = BackendServer.num(data, "sex", 0); // a third-party sign-in's sex: 1 male, 2 female
        if (sex == 1 || sex == 2) {
            data.addProperty("gender", sex == 1 ? "M" : "F");
        }
        // request field[=user field]
        for (String k : new String[]{"nickname", "gender", "role", "province_id", "area_id", "city_id", "invitecode",
                "headimgurl=avatar", "headimgurl=avatar_new"}) {
            String[] kv = k.split("=");
            if (data.has(kv[0])) {
                u.add(kv[kv.length - 1], data.get(kv[0]));
                d.add(kv[kv.length - 1], data.get(kv[0]));
            }
        }
        if (data.has("role")) {
            d.addProperty("role", BackendServer.num(data, "role", 0)); // the teacher detail's role is a number
        }
        u.addProperty("user_id", id);
        u.addProperty("teacherid", id);
        u.addProperty("status", "1");
        u.addProperty("tls_sign", "tls-" + id);
        d.addProperty("userId", Long.parseLong(id));
        d.addProperty("teacher_type", "0");
        d.addProperty("status", "00"); // not certified, with each service's status as the seed's uncertified teacher has
        for (String k : new String[]{"zxAuthStatus", "dhAuthStatus", "liveAuthStatus"}) {
            JsonObject a = new JsonObject();
            a.addProperty("auth_status", "1");
            d.add(k, a);
        }
        u.add("teacherDetail", d);
        if (phone != null) {
            setPhone(u, phone);
        }
        server.collection("users").add(u);
        return u;
    }

    private static void setPhone(JsonObject u, String phone) {
        for (String k : new String[]{"useraccount", "user_account", "pri_mobile"}) {
            u.addProperty(k, phone);
        }
        u.getAsJsonObject("teacherDetail").addProperty("userAccount", phone);
        u.getAsJsonObject("teacherDetail").addProperty("priMobile", phone);
    }

    /** registered: true = only for an account's phone, false = only for a new phone, null = any. */
    private static BackendServer.Custom sendCode(final Boolean registered) {
        return new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                String phone = data.has("outboundtelno") ? str(data, "outboundtelno") : str(data, "user_account");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return BackendServer.error(BackendServer.BAD_REQUEST, "手机号格式不正确");
                }
                JsonObject demand = find(server, "captchaDemands", "phone", phone);
                if (demand != null && demand != find(server, "captchaDemands", "phone", phone,
                        "yzmid", str(data, "yzmid"), "code", str(data, "code"))) {
                    demand.addProperty("yzmid", UUID.randomUUID().toString());
                    demand.addProperty("code", String.valueOf(1000 + RANDOM.nextInt(9000)));
                    BackendServer.Reply r = BackendServer.error(5555, "请输入图片验证码");
                    r.objId = "String";
                    r.data = demand.get("yzmid");
                    return r;
                }
                server.collection("captchaDemands").remove(demand);
                boolean known = find(server, "users", "useraccount", phone) != null;
                if (registered != null && known != registered) {
                    return BackendServer.error(BackendServer.BAD_REQUEST, known ? "该手机号已注册" : "该手机号未注册");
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
