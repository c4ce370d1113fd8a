/* Stand-in backend: the social and content endpoints on BackendServer's handlers. */
package com.bu54.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static com.bu54.backend.BackendServer.find;
import static com.bu54.backend.BackendServer.items;
import static com.bu54.backend.BackendServer.page;
import static com.bu54.backend.BackendServer.str;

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
                if ("6".equals(str(data, "type"))) { // the teacher's own page, shared from a pay result
                    out.addProperty("content", "把" + str(p, "nickname") + "的主页分享给好友吧");
                    out.addProperty("button", "分享主页");
                }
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
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject a : items(server, "articles")) {
                    if (cat == null || "-1".equals(cat) || cat.equals(str(a, "articleTypeId"))) {
                        found.add(a);
                    }
                }
                return BackendServer.ok("ArticleVO", page(found, data, 20));
            }
        });
        s.route("article/list", "list", "articles", "ArticleVO", "teacherId", "orNothing");
        s.route("article/category", "list", "articleCategories", "GoodVO", null, null);
        s.route("article/category/custom", "list", "articleCategories", "GoodVO", null, null);
        s.route("article/category/list/order/save", "save", "categoryOrders", null, null, null);
        for (final String p : new String[]{"article/storelist", "article/favourite", "article/comment/save",
                "article/praise", "article/praise/cancel", "article/delete"}) {
            s.route(p, new BackendServer.Custom() {
                @Override
                public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                    return articles(server, data, p);
                }
            });
        }
        s.route("article/view/content", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                String id = str(data, "articleId"), user = str(data, "userId");
                JsonObject a = find(server, "articles", "articleId", id);
                if (a == null) {
                    return BackendServer.error(4041, "文章不存在");
                }
                a = a.deepCopy();
                a.addProperty("hasPraised", find(server, "articlePraises", "articleId", id, "userId", user) != null);
                a.addProperty("hasFavourite", find(server, "favourites", "userId", user, "articleId", id) != null);
                return BackendServer.ok("ArticleVO", a);
            }
        });
        s.route("article/count", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject a = find(server, "articles", "articleId", str(data, "value"));
                if (a != null) {
                    a.addProperty("articleLook", BackendServer.num(a, "articleLook", 0) + 1);
                }
                return BackendServer.ok(null, null);
            }
        });
        s.route("article/related", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonArray out = new JsonArray();
                for (JsonObject a : items(server, "articles")) {
                    if (!String.valueOf(str(a, "articleId")).equals(str(data, "articleId"))
                            && String.valueOf(str(a, "articleTypeId")).equals(str(data, "articleTypeId"))) {
                        out.add(a);
                    }
                }
                return BackendServer.ok("ArticleVO", out);
            }
        });
        for (final String p : new String[]{"article/comment/list", "article/comment/praise", "article/comment/delete"}) {
            s.route(p, new BackendServer.Custom() {
                @Override
                public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                    return comments(server, data, p.substring(p.lastIndexOf('/') + 1));
                }
            });
        }
        for (String p : new String[]{"api/user/followTeacher", "api/user/unfollowTeacher", "api/user/addremove/blacklist",
                "api/user/live/details"}) {
            s.route(p, graph);
        }
        for (final String p : new String[]{"api/user/followme/userlist", "api/user/myfollow/userlist"}) {
            s.route(p, new BackendServer.Custom() {
                @Override
                public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                    return people(server, data, p.contains("followme"));
                }
            });
        }
    }

    /** A page of userId's fans (followme) or follows (myfollow), each row with is_follow / is_myblack for the asker
     *  and is_follow_me ("2" if that person follows the asker, else "1"). */
    private static BackendServer.Reply people(BackendServer server, JsonObject data, boolean fans) {
        String him = str(data, "userId");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject e : items(server, "follows")) {
            if (him != null && him.equals(str(e, fans ? "user_id" : "follower_id"))) {
                JsonObject p = fans ? profile(server, str(e, "follower_id")) : e.deepCopy();
                if (p != null) {
                    JsonObject asker = BackendServer.tokenUser(server, data);
                    p.addProperty("is_follow_me", asker != null && find(server, "follows", "follower_id",
                            str(p, "user_id"), "user_id", str(asker, "user_id")) != null ? "2" : "1");
                    rows.add(relation(server, p, asker));
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", rows.size());
        out.add("list", page(rows, data, 10));
        return BackendServer.ok("TeacherProfileVOList", out);
    }

    /** The person's profile with is_follow and is_myblack ("2" yes, "1" no): whether the asker follows or blocks them. */
    private static JsonObject relation(BackendServer server, JsonObject p, JsonObject asker) {
        String me = asker == null ? null : str(asker, "user_id");
        p.addProperty("is_follow", find(server, "follows", "follower_id", me, "user_id", str(p, "user_id")) != null ? "2" : "1");
        p.addProperty("is_myblack", find(server, "blacklist", "createUserId", me, "userId", str(p, "user_id")) != null ? "2" : "1");
        return p;
    }

    /** The follow graph: "follows" holds {follower_id, user_id} plus the followed one's profile (from
     *  "profiles" or "users"); "blacklist" holds {createUserId, userId}. The kind of request tells
     *  which endpoint asked: status 00/01 follow/unfollow, 1/2 block, value a profile. */
    private static BackendServer.Reply graph(BackendServer server, JsonObject data) {
        JsonArray follows = server.collection("follows"), black = server.collection("blacklist");
        String me = str(data, "createUserId"), him = str(data, "userId"), status = str(data, "status");
        if (data.has("value")) {
            JsonObject p = profile(server, str(data, "value"));
            if (p == null) {
                return BackendServer.error(4041, "用户不存在");
            }
            return BackendServer.ok("TeacherProfileVO", relation(server, p, BackendServer.tokenUser(server, data)));
        }
        if (me == null || him == null || me.equals(him) || profile(server, him) == null) {
            return BackendServer.error(BackendServer.BAD_REQUEST, "操作失败");
        }
        JsonObject f = find(server, "follows", "follower_id", me, "user_id", him);
        JsonObject b = find(server, "blacklist", "createUserId", me, "userId", him);
        if ("00".equals(status) && f == null) {
            JsonObject p = profile(server, him);
            p.addProperty("follower_id", me);
            p.addProperty("is_follow", "2");
            follows.add(p);
        } else if (("01".equals(status) || "2".equals(status)) && f != null) {
            follows.remove(f);
        }
        if ("2".equals(status) && b == null) {
            JsonObject o = new JsonObject();
            o.addProperty("createUserId", me);
            o.addProperty("userId", him);
            black.add(o);
        } else if (("1".equals(status) || "00".equals(status)) && b != null) {
            black.remove(b);
        }
        return BackendServer.ok("String", new JsonPrimitive("Success"));
    }

    /** Articles: "favourites" and "articlePraises" hold {userId, articleId} over "articles"; a comment
     *  (commentContent) and a favourite list (page) go by the request, the rest by the path with the
     *  article id: favourite toggles the asker's favourite, praise and its cancel set the asker's praise
     *  (and articleLike), delete removes the asker's own article. */
    private static BackendServer.Reply articles(BackendServer server, JsonObject data, String path) {
        if (data.has("commentContent")) {
            if (find(server, "articles", "articleId", str(data, "articleId")) == null) {
                return BackendServer.ok("String", new JsonPrimitive("fail"));
            }
            JsonObject c = data.deepCopy(), me = BackendServer.tokenUser(server, data);
            c.remove("token");
            c.addProperty("id", BackendServer.newId(server.collection("articleComments")));
            c.addProperty("commentDate", System.currentTimeMillis());
            c.addProperty("commentorName", me == null ? null : str(me, "nickname"));
            server.collection("articleComments").add(c);
            return BackendServer.ok("String", new JsonPrimitive("success"));
        }
        if (data.has("page")) {
            JsonArray list = new JsonArray();
            int page = data.get("page").getAsInt(), size = data.get("pageSize").getAsInt(), n = 0;
            for (JsonObject f : items(server, "favourites")) {
                JsonObject a = str(data, "userId").equals(str(f, "userId"))
                        ? find(server, "articles", "articleId", str(f, "articleId")) : null;
                if (a != null && n++ >= (page - 1) * size && list.size() < size) {
                    list.add(a);
                }
            }
            return BackendServer.ok("ArticleVO", list);
        }
        JsonObject me = BackendServer.tokenUser(server, data), a = find(server, "articles", "articleId", str(data, "value"));
        String user = me == null ? null : str(me, "user_id"), coll = path.contains("praise") ? "articlePraises" : "favourites";
        if (a == null || user == null || path.endsWith("delete") && !user.equals(str(a, "teacherId"))) {
            return BackendServer.error(BackendServer.BAD_REQUEST, a == null ? "文章不存在" : user == null ? "请先登录" : "删除失败");
        }
        if (path.endsWith("delete")) {
            server.collection("articles").remove(a);
            return BackendServer.ok("String", new JsonPrimitive("success"));
        }
        JsonObject mark = find(server, coll, "userId", user, "articleId", str(a, "articleId"));
        boolean on = path.endsWith("praise") || path.endsWith("favourite") && mark == null;
        if (on == (mark == null)) {
            if (on) {
                mark = new JsonObject();
                mark.addProperty("userId", user);
                mark.addProperty("articleId", str(a, "articleId"));
                server.collection(coll).add(mark);
            } else {
                server.collection(coll).remove(mark);
            }
            if (path.contains("praise")) {
                a.addProperty("articleLike", Math.max(0, BackendServer.num(a, "articleLike", 0) + (on ? 1 : -1)));
            }
        }
        return BackendServer.ok("String", new JsonPrimitive("success"));
    }

    /** An article's comments ("articleComments") with praiseCount and hasPraised (for the asker) from
     *  "commentPraises" {commentId, userId}; praise toggles the asker's praise of a comment (value: its id);
     *  delete removes it, for its author only. */
    private static BackendServer.Reply comments(BackendServer server, JsonObject data, String kind) {
        JsonObject me = BackendServer.tokenUser(server, data);
        String user = me == null ? null : str(me, "user_id");
        if ("list".equals(kind)) {
            JsonArray out = new JsonArray();
            for (JsonObject c : items(server, "articleComments")) {
                if (String.valueOf(str(data, "articleId")).equals(str(c, "articleId"))) {
                    JsonObject o = c.deepCopy();
                    int n = 0;
                    for (JsonObject p : items(server, "commentPraises")) {
                        n += str(c, "id") != null && str(c, "id").equals(str(p, "commentId")) ? 1 : 0;
                    }
                    o.addProperty("praiseCount", n);
                    o.addProperty("hasPraised", find(server, "commentPraises", "commentId", str(c, "id"), "userId", user) != null);
                    out.add(o);
                }
            }
            return BackendServer.ok("ArticleCommentVO", out);
        }
        JsonObject c = find(server, "articleComments", "id", str(data, "value"));
        if (c == null || user == null) {
            return BackendServer.error(BackendServer.BAD_REQUEST, c == null ? "评论不存在" : "请先登录");
        }
        if ("delete".equals(kind)) {
            if (!user.equals(str(c, "commentorId"))) {
                return BackendServer.ok("String", new JsonPrimitive("fail"));
            }
            server.collection("articleComments").remove(c);
            return BackendServer.ok("String", new JsonPrimitive("success"));
        }
        JsonObject p = find(server, "commentPraises", "commentId", str(c, "id"), "userId", user);
        if (p != null) {
            server.collection("commentPraises").remove(p);
        } else {
            p = new JsonObject();
            p.addProperty("commentId", str(c, "id"));
            p.addProperty("userId", user);
            server.collection("commentPraises").add(p);
        }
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
        for (JsonObject t : items(server, "mapTeachers")) {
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
        d.addProperty("is_follow", find(server, "follows", "follower_id", str(data, "studentId"), "user_id", id) != null ? "1" : "0");
        return BackendServer.ok("TeacherDetailResponse", d);
    }

    /** A copy of the person's profile: from "profiles", else the account in "users". */
    private static JsonObject profile(BackendServer server, String userId) {
        for (String c : new String[]{"profiles", "users"}) {
            JsonObject p = find(server, c, "user_id", userId);
            if (p != null) {
                p = p.deepCopy();
                p.remove("pwd");
                p.remove("token");
                return p;
            }
        }
        return null;
    }

    /** The lives the params ask for (sale, live status, room type, keyword): on now (status 2) or announced go
     *  to resultList, replays to luboList; a load-more (reset_type 1) pages the replays from offset page. */
    private static BackendServer.Reply square(BackendServer server, JsonObject data) {
        JsonObject p = data.has("params") ? data.getAsJsonObject("params") : new JsonObject();
        String keyword = p.has("keyword") ? p.get("keyword").getAsString().trim() : "";
        boolean more = p.has("reset_type") && "1".equals(p.get("reset_type").getAsString());
        int page = data.has("page") ? data.get("page").getAsInt() : 0, size = data.has("pageSize") ? data.get("pageSize").getAsInt() : 50;
        JsonArray lives = new JsonArray(), records = new JsonArray();
        int total = 0, seen = 0;
        for (JsonObject o : items(server, "lives")) {
            if (!ReplayChatRoutes.in(p, "sellStatus", o, "is_sells") || !ReplayChatRoutes.in(p, "liveStatus", o, "status")
                    || !ReplayChatRoutes.in(p, "room_type", o, "room_type")
                    || !keyword.isEmpty() && !(o.get("o_title") + " " + o.get("user_nickname")).contains(keyword)) {
                continue;
            }
            total++;
            String status = o.has("status") ? o.get("status").getAsString() : "";
            if ("1".equals(status) || "2".equals(status)) {
                if (!more) {
                    lives.add(LiveRoutes.withViews(server, o));
                }
            } else if (seen++ >= (more ? page : 0) && records.size() < size) {
                records.add(LiveRoutes.withViews(server, o));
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
