/* Stand-in backend: the profile and certification endpoints on BackendServer's handlers.
   A teacher's profile is the teacherDetail of its record in "users"; edits are merged into it. */
package com.bu54.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Iterator;

import static com.bu54.backend.BackendServer.find;
import static com.bu54.backend.BackendServer.num;
import static com.bu54.backend.BackendServer.str;
import static com.bu54.backend.BackendServer.tokenUser;

final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(BackendServer s) {
        BackendServer.Custom detail = new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject d = detail(server, data.has("userId") ? data.get("userId") : data.get("value"));
                return d == null ? BackendServer.error(4041, "用户不存在") : BackendServer.ok("TeacherDetailResponse", d);
            }
        };
        s.route("api/teacher/chaifen/profile/detail", detail);
        s.route("api/teacher/second/teacher/individual/ceter/get", detail);
        // field of the request -> field of the teacherDetail
        s.route("api/teacher/profile/edit", edit("userId", "nickname,gender,birthdate,tech_range_id=techRangeId,"
                + "ad_content=adContent,province_id,area_id,city_id,displayAddr,latitude,longitude", null));
        s.route("api/teacher/adContent/edit", edit("userId", "adContent,protection", null));
        s.route("api/teacher/selfAssessment/edit", edit("userId", "selfAssessment", null));
        s.route("api/teacher/save/teacherinfo/face2face", edit("user_id", "gender,tech_range_id=techRangeId,"
                + "ad_content=adContent,province_id,area_id,city_id", "isFull=1"));
        s.route("ubus/second/services/userinfo/save", edit("user_id", "c_name=cName,grade,subject,is_finish_class,"
                + "famous_tag,tag,id_card_no=idCardNo", "status=-1,is_tech_cert=1"));
        // The ID number saved alone, after the documents: the token's teacher then has the qualification.
        s.route("api/live/idcard/services/userinfo/save", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject u = tokenUser(server, data), d = u == null ? null : detail(server, u.get("user_id"));
                if (d == null) {
                    return BackendServer.error(BackendServer.DENIED, "登录已失效，请重新登录");
                }
                d.add("idCardNo", data.get("value"));
                d.addProperty("is_tech_cert", "1");
                return BackendServer.ok(null, null);
            }
        });
        // A profile picture (certType avatar or backgroundImg) goes on the token's teacher.
        s.route("ubus/services/uploadFile", "files", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject file) {
                JsonObject u = tokenUser(server, file), d = u == null ? null : detail(server, u.get("user_id"));
                String type = str(file, "certType");
                if (d != null && ("avatar".equals(type) || "backgroundImg".equals(type))) {
                    d.add(type, file.get("path_new"));
                    d.add(type + "_new", file.get("path_new"));
                }
                return null;
            }
        });
        // A qualification document goes in the user_id's picList, in place of one of its certType; the register
        // form's avatar and life photo (certType avatar / backgroundImg, sent with the mobile) go on that user.
        s.route("ubus/second/services/uploadFile", "files", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject file) {
                JsonObject d = detail(server, file.get("user_id"));
                String type = str(file, "certType");
                if ("avatar".equals(type) || "backgroundImg".equals(type)) {
                    JsonObject u = find(server, "users", "useraccount", str(file, "mobile"));
                    d = u == null ? null : detail(server, u.get("user_id"));
                    if (d != null) {
                        d.add(type, file.get("path_new"));
                        d.add(type + "_new", file.get("path_new"));
                    }
                } else if (d != null && file.has("certType")) {
                    JsonArray pics = d.has("picList") ? d.getAsJsonArray("picList") : new JsonArray();
                    for (Iterator<JsonElement> it = pics.iterator(); it.hasNext(); ) {
                        if (file.get("certType").equals(it.next().getAsJsonObject().get("cert_type"))) {
                            it.remove();
                        }
                    }
                    JsonObject pic = new JsonObject();
                    pic.add("user_id", file.get("user_id"));
                    pic.add("cert_type", file.get("certType"));
                    pic.add("annex", file.get("path"));
                    pic.add("annex_new", file.get("path_new"));
                    pics.add(pic);
                    d.add("picList", pics);
                }
                return null;
            }
        });
        s.route("auth/xinban/addsave/auth", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                if (!data.has("authTypeId")) {
                    return BackendServer.error(BackendServer.BAD_REQUEST, "认证类型不能为空");
                }
                server.collection("authApplications").add(data.deepCopy());
                JsonObject u = tokenUser(server, data), d = u == null ? null : detail(server, u.get("user_id"));
                String[] services = {null, "zxAuthStatus", "dhAuthStatus", "liveAuthStatus"};
                int type = data.get("authTypeId").getAsInt();
                if (d != null && type > 0 && type < services.length) {
                    JsonObject status = new JsonObject();
                    status.addProperty("auth_status", "2");
                    d.add(services[type], status);
                }
                // What was sent, as the form reads it back: the name, and the school, major, title (named from the
                // store), goods and price in csv.
                if (d != null) {
                    d.add("cName", data.get("name"));
                    JsonObject csv = new JsonObject();
                    for (String[] r : new String[][]{{"agency", "agencies"}, {"major", "majors"}, {"title", "titles"}}) {
                        JsonObject o = find(server, r[1], r[0] + "Id", str(data, r[0] + "Id"));
                        if (o != null) {
                            csv.addProperty(r[0] + "_id", str(o, r[0] + "Id"));
                            csv.add(r[0] + "_name", o.get(r[0] + "Name"));
                        }
                    }
                    JsonArray list = new JsonArray();
                    for (JsonElement e : data.has("goods") ? data.getAsJsonArray("goods") : new JsonArray()) {
                        JsonObject g = e.getAsJsonObject(), t = new JsonObject();
                        t.addProperty("good_id", str(g, "goodId"));
                        t.add("good_name", g.get("goodName"));
                        t.addProperty("good_level", "most".equals(str(g, "goodLevelDesc")) ? "1" : "2");
                        list.add(t);
                    }
                    csv.add("list", list);
                    if (data.has("price")) {
                        csv.add("price", data.get("price"));
                    }
                    d.add("csv", csv);
                }
                return BackendServer.ok("String", new JsonPrimitive("success"));
            }
        });
        s.route("auth/agency/match", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                String key = data.has("value") ? data.get("value").getAsString() : "";
                JsonArray found = new JsonArray();
                for (JsonElement e : server.collection("agencies")) {
                    if (e.getAsJsonObject().get("agencyName").getAsString().contains(key)) {
                        found.add(e);
                    }
                }
                return BackendServer.ok("AgencyVO", found);
            }
        });
        s.route("auth/add/agency", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonArray agencies = server.collection("agencies");
                JsonObject a = new JsonObject();
                a.addProperty("agencyId", agencies.size() + 1);
                a.add("agencyName", data.get("value"));
                agencies.add(a);
                return BackendServer.ok("AgencyVO", a);
            }
        });
        s.route("auth/xinban/major/list", "list", "majors", "MajorNewVO", "majorLowId=parentId", null);
        s.route("auth/xinban/title/list", "list", "titles", "TitleVO", "value=majorId", null);
        s.route("auth/good/list", "list", "goods", "GoodVO", null, null);
        s.route("api/teacher/second/teacher/teachachieveimg/byuserid", "list", "teachAchievements",
                "TeachAchieveImgSVO", "value=userId", null);
        s.route("api/user/experience/del", "delete", "teachAchievements", null, "value=id", null);
        // An achievement picture with its title joins the user_id's teaching achievements.
        s.route("api/teacher/second/teacher/teachachieve/uploadFile", "files", new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject file) {
                JsonArray all = server.collection("teachAchievements");
                JsonObject a = new JsonObject();
                a.addProperty("id", Integer.parseInt(BackendServer.newId(all)));
                a.add("userId", file.get("user_id"));
                a.add("title", file.get("title"));
                a.add("url", file.get("path"));
                a.add("url_new", file.get("path_new"));
                all.add(a);
                return null;
            }
        });
    }

    /** The teacherDetail of the user with that id, or null. */
    static JsonObject detail(BackendServer s, JsonElement userId) {
        JsonObject u = userId == null || userId.isJsonNull() ? null : find(s, "users", "user_id", userId.getAsString());
        if (u != null && !u.has("teacherDetail")) {
            u.add("teacherDetail", new JsonObject());
        }
        return u == null ? null : u.getAsJsonObject("teacherDetail");
    }

    /** Copies the named request fields ("req[=detail]") into the user's teacherDetail, plus the fixed marks. */
    private static BackendServer.Custom edit(final String idField, final String fields, final String marks) {
        return new BackendServer.Custom() {
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject d = detail(server, data.get(idField));
                if (d == null) {
                    return BackendServer.error(4041, "用户不存在");
                }
                for (String f : fields.split(",")) {
                    String[] kv = f.split("=");
                    if (data.has(kv[0])) {
                        d.add(kv[kv.length - 1], data.get(kv[0]));
                    }
                }
                if (d.has("techRangeId")) {
                    d.addProperty("techRangeId", num(d, "techRangeId", 0)); // as the client reads it: a number
                }
                if (marks != null) {
                    for (String f : marks.split(",")) {
                        d.addProperty(f.substring(0, f.indexOf('=')), f.substring(f.indexOf('=') + 1));
                    }
                }
                return BackendServer.ok(null, null);
            }
        };
    }
}
