/* Stand-in backend: the social and content endpoints (jobs J71-J81) on BackendServer's handlers. */
package com.bu54.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class SocialRoutes {

    private SocialRoutes() {
    }

    static void register(BackendServer s) {
        s.route("square/reset", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                return square(server, data);
            }
        });
        s.route("advertisement/save/adclickrate", "save", "adClicks", null, null, null);
        s.route("teacher/home/infocount", "get", "homeInfo", "TeacherVO", null, null);
        BackendServer.Custom graph = new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                return graph(server, data);
            }
        };
        s.route("api/teacher/profile/detail/filterPrivacy", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                return detail(server, data);
            }
        });
        s.route("api/share/info", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject p = profile(server, str(data, "user_id"));
                if (p == null) {
                    return BackendServer.error(4041, "用户不存在");
                }
                JsonObject out = new JsonObject();
                out.addProperty("share_title", str(p, "nickname"));
                out.addProperty("share_info", str(p, "ad_content"));
                out.addProperty("avater", str(p, "avatar_new"));
                out.addProperty("share_url", server.baseUrl() + "wap/do/t/?t_id=" + str(p, "user_id"));
                return BackendServer.ok("ShareResponseVO", out);
            }
        });
        s.route("api/live/update", "save", "liveUpdates", null, null, null);
        s.route("onlineRecord/teacher/praise/list", "list", "praises", "PraiseListVO", "userId=teacher_id", "page");
        s.route("api/live/save/focus/publish", "save", "circlePosts", "FocusPublishVO", null, null);
        s.route("api/search/map", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                return nearby(server, data);
            }
        });
        s.route("search/data", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                String cat = data.has("params") ? str(data.getAsJsonObject("params"), "category") : null;
                int size = data.has("pageSize") ? data.get("pageSize").getAsInt() : 20;
                int from = Math.max(0, (data.has("page") ? data.get("page").getAsInt() : 1) - 1) * size;
                JsonArray out = new JsonArray();
                int n = 0;
                for (JsonElement e : server.collection("articles")) {
                    boolean in = cat == null || "-1".equals(cat) || cat.equals(str(e.getAsJsonObject(), "articleTypeId"));
                    if (in && n++ >= from && out.size() < size) {
                        out.add(e);
                    }
                }
                return BackendServer.ok("ArticleVO", out);
            }
        });
        s.route("article/list", "list", "articles", "ArticleVO", "teacherId", null);
        s.route("article/category", "list", "articleCategories", "GoodVO", null, null);
        s.route("article/category/custom", "list", "articleCategories", "GoodVO", null, null);
        s.route("article/category/list/order/save", "save", "categoryOrders", null, null, null);
        BackendServer.Custom articles = new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                return articles(server, data);
            }
        };
        for (String p : new String[]{"article/storelist", "article/favourite", "article/comment/save"}) {
            s.route(p, articles);
        }
        for (String p : new String[]{"api/user/followTeacher", "api/user/unfollowTeacher", "api/user/addremove/blacklist",
                "api/user/followme/userlist", "api/user/live/details"}) {
            s.route(p, graph);
        }
    }

    /** The follow graph: "follows" holds {follower_id, user_id} plus the followed one's profile (from
     *  "profiles" or "users"); "blacklist" holds {createUserId, userId}. The kind of request tells
     *  which endpoint asked: status 00/01 follow/unfollow, 1/2 block, page a fans list, value a profile. */
    private static BackendServer.Reply graph(BackendServer server, JsonObject data) {
        JsonArray follows = server.collection("follows"), black = server.collection("blacklist");
        String me = str(data, "createUserId"), him = str(data, "userId"), status = str(data, "status");
        if (data.has("value")) {
            JsonObject p = profile(server, str(data, "value"));
            if (p == null) {
                return BackendServer.error(4041, "用户不存在");
            }
            p.addProperty("is_follow", find(follows, "user_id", p.get("user_id").getAsString(), null, null) >= 0 ? "2" : "1");
            p.addProperty("is_myblack", find(black, "userId", p.get("user_id").getAsString(), null, null) >= 0 ? "2" : "1");
            return BackendServer.ok("TeacherProfileVO", p);
        }
        if (status == null) {
            JsonArray fans = new JsonArray();
            for (JsonElement e : follows) {
                if (him != null && him.equals(str(e.getAsJsonObject(), "user_id"))) {
                    JsonObject p = profile(server, str(e.getAsJsonObject(), "follower_id"));
                    if (p != null) {
                        p.addProperty("is_follow", find(follows, "follower_id", him, "user_id", str(p, "user_id")) >= 0 ? "2" : "1");
                        fans.add(p);
                    }
                }
            }
            int page = data.has("page") ? data.get("page").getAsInt() : 1, size = data.has("pageSize") ? data.get("pageSize").getAsInt() : 10;
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < fans.size() && i < page * size; i++) {
                list.add(fans.get(i));
            }
            JsonObject out = new JsonObject();
            out.addProperty("total", fans.size());
            out.add("list", list);
            return BackendServer.ok("TeacherProfileVOList", out);
        }
        if (me == null || him == null || me.equals(him) || profile(server, him) == null) {
            return BackendServer.error(4001, "操作失败");
        }
        int f = find(follows, "follower_id", me, "user_id", him), b = find(black, "createUserId", me, "userId", him);
        if ("00".equals(status) && f < 0) {
            JsonObject p = profile(server, him);
            p.addProperty("follower_id", me);
            p.addProperty("is_follow", "2");
            follows.add(p);
        } else if (("01".equals(status) || "2".equals(status)) && f >= 0) {
            follows.remove(f);
        }
        if ("2".equals(status) && b < 0) {
            JsonObject o = new JsonObject();
            o.addProperty("createUserId", me);
            o.addProperty("userId", him);
            black.add(o);
        } else if (("1".equals(status) || "00".equals(status)) && b >= 0) {
            black.remove(b);
        }
        return BackendServer.ok("String", new JsonPrimitive("Success"));
    }

    /** Articles: "favourites" holds {userId, articleId} over "articles"; the request tells the endpoint:
     *  a comment (commentContent), a favourite list (page), or an un-favourite (the article id). */
    private static BackendServer.Reply articles(BackendServer server, JsonObject data) {
        JsonArray all = server.collection("articles"), favs = server.collection("favourites");
        if (data.has("commentContent")) {
            if (find(all, "articleId", str(data, "articleId"), null, null) < 0) {
                return BackendServer.ok("String", new JsonPrimitive("fail"));
            }
            server.collection("articleComments").add(data);
            return BackendServer.ok("String", new JsonPrimitive("success"));
        }
        if (data.has("page")) {
            JsonArray list = new JsonArray();
            int page = data.get("page").getAsInt(), size = data.get("pageSize").getAsInt(), n = 0;
            for (JsonElement f : favs) {
                int i = str(data, "userId").equals(str(f.getAsJsonObject(), "userId"))
                        ? find(all, "articleId", str(f.getAsJsonObject(), "articleId"), null, null) : -1;
                if (i >= 0 && n++ >= (page - 1) * size && list.size() < size) {
                    list.add(all.get(i));
                }
            }
            return BackendServer.ok("ArticleVO", list);
        }
        int i = find(favs, "articleId", str(data, "value"), null, null);
        if (i < 0) {
            return BackendServer.error(4001, "未收藏该文章");
        }
        favs.remove(i);
        return BackendServer.ok("String", new JsonPrimitive("success"));
    }

    /** Teachers in "mapTeachers" (lat/lon) within r metres (default 5000) of the asked point. */
    private static BackendServer.Reply nearby(BackendServer server, JsonObject data) {
        JsonArray out = new JsonArray();
        if (!data.has("lat") || !data.has("lon")) {
            return BackendServer.ok("SearchMapResponse", out);
        }
        double lat = data.get("lat").getAsDouble(), lon = data.get("lon").getAsDouble();
        double r = data.has("r") ? data.get("r").getAsDouble() : 5000;
        for (JsonElement e : server.collection("mapTeachers")) {
            JsonObject t = e.getAsJsonObject();
            double dy = (t.get("lat").getAsDouble() - lat) * 111320;
            double dx = (t.get("lon").getAsDouble() - lon) * 111320 * Math.cos(Math.toRadians(lat));
            if (Math.hypot(dx, dy) <= r) {
                out.add(t);
            }
        }
        return BackendServer.ok("SearchMapResponse", out);
    }

    /** A teacher's homepage: the account's teacherDetail (or the profile), with is_follow "1" when the asker follows. */
    private static BackendServer.Reply detail(BackendServer server, JsonObject data) {
        String id = str(data, "userId");
        JsonObject p = profile(server, id);
        if (p == null) {
            return BackendServer.error(4041, "老师不存在");
        }
        JsonObject d = p.has("teacherDetail") ? p.getAsJsonObject("teacherDetail") : p;
        d.addProperty("userId", Long.parseLong(id));
        d.addProperty("is_follow", find(server.collection("follows"), "follower_id", str(data, "studentId"), "user_id", id) >= 0 ? "1" : "0");
        return BackendServer.ok("TeacherDetailResponse", d);
    }

    /** A copy of the person's profile: from "profiles", else the account in "users". */
    private static JsonObject profile(BackendServer server, String userId) {
        for (String c : new String[]{"profiles", "users"}) {
            JsonArray a = server.collection(c);
            int i = find(a, "user_id", userId, null, null);
            if (i >= 0) {
                JsonObject p = a.get(i).getAsJsonObject().deepCopy();
                p.remove("pwd");
                p.remove("token");
                return p;
            }
        }
        return null;
    }

    private static int find(JsonArray a, String k1, String v1, String k2, String v2) {
        for (int i = 0; i < a.size(); i++) {
            JsonObject o = a.get(i).getAsJsonObject();
            if (v1 != null && v1.equals(str(o, k1)) && (k2 == null || String.valueOf(v2).equals(str(o, k2)))) {
                return i;
            }
        }
        return -1;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /** Lives on now (status 2) or announced go to resultList, replays to luboList, both by keyword;
     *  a load-more (reset_type 1) pages the replays from offset page. */
    private static BackendServer.Reply square(BackendServer server, JsonObject data) {
        JsonObject p = data.has("params") ? data.getAsJsonObject("params") : new JsonObject();
        String keyword = p.has("keyword") ? p.get("keyword").getAsString().trim() : "";
        boolean more = p.has("reset_type") && "1".equals(p.get("reset_type").getAsString());
        int page = data.has("page") ? data.get("page").getAsInt() : 0, size = data.has("pageSize") ? data.get("pageSize").getAsInt() : 50;
        JsonArray lives = new JsonArray(), records = new JsonArray();
        int total = 0, seen = 0;
        for (JsonElement e : server.collection("squareLives")) {
            JsonObject o = e.getAsJsonObject();
            if (!keyword.isEmpty() && !(o.get("o_title") + " " + o.get("user_nickname")).contains(keyword)) {
                continue;
            }
            total++;
            String status = o.has("status") ? o.get("status").getAsString() : "";
            if ("1".equals(status) || "2".equals(status)) {
                if (!more) {
                    lives.add(o);
                }
            } else if (seen++ >= (more ? page : 0) && records.size() < size) {
                records.add(o);
            }
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("total", total);
        JsonObject out = new JsonObject();
        out.add("resultList", lives);
        out.add("luboList", records);
        out.add("pageInfo", pageInfo);
        return BackendServer.ok("SearchResultVO", out);
    }
}
