/* Stand-in backend: the live host and viewer endpoints (rooms, music search, courseware, quiz, member roles) on BackendServer's handlers. */
package com.bu54.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.bu54.backend.BackendServer.find;
import static com.bu54.backend.BackendServer.items;
import static com.bu54.backend.BackendServer.num;
import static com.bu54.backend.BackendServer.page;
import static com.bu54.backend.BackendServer.str;
import static com.bu54.backend.BackendServer.tokenUser;

final class LiveRoutes {

    private static final long HALF_HOUR = 30 * 60000L;

    private LiveRoutes() {
    }

    static void register(BackendServer s) {
        String open = ",status!3,status!4,status!5,status!6";
        s.route("api/live/haslive", "get", "lives", "LiveOnlineVO", "value=user_id" + open, null);
        s.route("api/live/exception", "get", "lives", "LiveOnlineVO", "user_id,status!1" + open, null);
        s.route("api/live/room/info", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject live = find(server, "lives", "room_id", str(data, "value"));
                if (live == null || !live.has("yugao_start_time")) {
                    return BackendServer.ok("LiveOnlineVO", live);
                }
                // The host may enter from half an hour before the start until half an hour after it.
                long start = live.get("yugao_start_time").getAsLong(), now = System.currentTimeMillis();
                JsonObject out = live.deepCopy();
                out.addProperty("time_status", now < start - HALF_HOUR ? "1" : now <= start + HALF_HOUR ? "2" : "3");
                out.addProperty("predict_enter_time", new SimpleDateFormat("HH:mm").format(new Date(start - HALF_HOUR)));
                return BackendServer.ok("LiveOnlineVO", out);
            }
        });
        s.route("api/live/yubo", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                return nextScheduled(server, data);
            }
        });
        s.route("api/live/search/roomid/room/areaid", search("room_id", "room_id"));
        s.route("api/live/search/roomid/room", search("value", "room_id"));
        s.route("api/live/search/pwd/room/areaid", search("room_pwd", "room_pwd"));
        s.route("api/live/commit/live/data", "get", "liveOptions", "ComboboxDataVO", null, null);
        s.route("api/live/client/have/live/inpc", "get", "lives", "String", "room_id", "inpc");
        s.route("api/live/commit/live/pushurl", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject live = find(server, "lives", "room_id", str(data, "room_id"));
                if (live == null) {
                    return BackendServer.error(4041, "房间不存在");
                }
                copy(data, live, "push_flow_mode", "hls");
                return BackendServer.ok(null, null);
            }
        });
        s.route("api/live/heartbeat", "save", "liveHeartbeats", null, "room_id", null);
        s.route("api/live/complain/content", "list", "complainReasons", "LiveInfoVO", "value=type", null);
        s.route("api/live/save/complain/content", "save", "liveComplaints", null, null, null);
        s.route("api/live/user/virtual/account", "list", "virtualAccounts", "TeacherProfileVOList", null, "page");
        s.route("api/user/baidu/music", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                String key = String.valueOf(str(data, "params"));
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject m : items(server, "musics")) {
                    if ((String.valueOf(str(m, "filename")) + str(m, "singername")).contains(key)) {
                        found.add(m);
                    }
                }
                int size = Math.max(1, num(data, "pageSize", 10)), page = Math.max(1, num(data, "page", 1));
                JsonObject out = new JsonObject();
                out.add("data", page(found, page, size));
                out.addProperty("current_page", page);
                out.addProperty("page_size", size);
                out.addProperty("total_rows", found.size());
                out.addProperty("keyword", key);
                return BackendServer.ok("MusicResponse", out);
            }
        });
        s.route("api/user/baidu/music/hash", "get", "musics", "MusicPlayInfo", "value=hash", null);
        s.route("api/live/get/courseware/detai/list", "list", "coursewares", "LiveCoursewareVO", "userId=user_id", null);
        s.route("api/live/save/pptAndPicture", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject ppt = find(server, "livePpts", "o_id", str(data, "o_id"));
                if (ppt == null) {
                    ppt = new JsonObject();
                    ppt.add("picUrl", new JsonArray());
                    server.collection("livePpts").add(ppt);
                }
                // A save carries only the picture just added: the room's list grows by it.
                JsonArray pics = ppt.getAsJsonArray("picUrl");
                if (data.has("picUrl")) {
                    pics.addAll(data.getAsJsonArray("picUrl"));
                }
                data.remove("token");
                for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                    ppt.add(e.getKey(), e.getValue());
                }
                ppt.add("picUrl", pics);
                return BackendServer.ok(null, null);
            }
        });
        s.route("api/live/save/queryPptAndPic", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject ppt = find(server, "livePpts", "o_id", str(data, "value"));
                if (ppt == null) {
                    return BackendServer.ok(null, null);
                }
                JsonObject state = ppt.deepCopy();
                state.addProperty("status", num(state, "status", 0));
                state.addProperty("previewState", num(state, "previewState", 0));
                JsonObject out = new JsonObject();
                out.add("liveQuestionpptAndPicVo", state);
                out.add("liveQuestionPicUrlList", ppt.get("picUrl"));
                JsonObject cw = find(server, "coursewares", "cw_id", str(ppt, "ppt_ids"));
                if (cw != null) {
                    out.add("liveCoursewareDetailVOList", cw.get("list"));
                }
                return BackendServer.ok("LiveResultPicOrPPtUrlVo", out);
            }
        });
        s.route("api/live/save/question", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject q = data.deepCopy();
                q.remove("token");
                q.addProperty("q_id", "Q" + (server.collection("liveQuestions").size() + 1));
                q.addProperty("sent_at", System.currentTimeMillis());
                server.collection("liveQuestions").add(q);
                return BackendServer.ok("String", q.get("q_id"));
            }
        });
        s.route("api/live/question/timeremaining", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject q = null;
                for (JsonElement e : server.collection("liveQuestions")) {
                    q = String.valueOf(str(data, "o_id")).equals(str(e.getAsJsonObject(), "o_id")) ? e.getAsJsonObject() : q;
                }
                if (q == null) {
                    return BackendServer.ok(null, null);
                }
                JsonObject out = q.deepCopy();
                long left = num(q, "time", 0) - (System.currentTimeMillis() - q.get("sent_at").getAsLong()) / 1000;
                out.addProperty("time", Math.max(0, left));
                if (left <= 0 || find(server, "liveAnswers", "q_id", str(q, "q_id"), "user_id", str(data, "user_id")) != null) {
                    out.addProperty("remark", "1");
                }
                return BackendServer.ok("LiveQuestionTypeVo", out);
            }
        });
        s.route("api/live/save/studentQuestion", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject q = find(server, "liveQuestions", "q_id", str(data, "q_id"));
                if (q == null || (System.currentTimeMillis() - q.get("sent_at").getAsLong()) / 1000 > num(q, "time", 0)) {
                    return BackendServer.error(BackendServer.BAD_REQUEST, "答题已结束");
                }
                JsonObject a = data.deepCopy();
                a.remove("token");
                server.collection("liveAnswers").add(a);
                return BackendServer.ok(null, null);
            }
        });
        s.route("api/live/save/quertQuestion", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject q = find(server, "liveQuestions", "q_id", str(data, "q_id"));
                if (q == null) {
                    return BackendServer.error(4041, "题目不存在");
                }
                JsonArray out = new JsonArray();
                for (int i = 0; i < num(q, "selected_topic", 0); i++) {
                    String letter = String.valueOf((char) ('A' + i));
                    JsonArray users = new JsonArray();
                    for (JsonObject a : items(server, "liveAnswers")) {
                        if (String.valueOf(str(a, "q_id")).equals(str(q, "q_id"))
                                && String.valueOf(str(a, "selected_value")).contains(letter)) {
                            JsonObject u = new JsonObject();
                            u.addProperty("nickname", nickname(server, str(a, "user_id")));
                            users.add(u);
                        }
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("selected_value", letter);
                    row.add("list", users);
                    out.add(row);
                }
                return BackendServer.ok("LiveQuestionResponseVo", out);
            }
        });
        s.route("api/live/set/student/manager", role("is_admin_tb"));
        s.route("api/live/set/student/silence", role("is_no_speak"));
        s.route("api/live/is/student/manager/silence", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject r = find(server, "liveRoles", "host_id", str(data, "user_id"), "user_id", str(data, "student_user_id"));
                JsonObject out = new JsonObject();
                out.addProperty("user_id", str(data, "student_user_id"));
                out.addProperty("is_admin_tb", r != null && r.has("is_admin_tb") ? str(r, "is_admin_tb") : "1");
                out.addProperty("is_no_speak", r != null && r.has("is_no_speak") ? str(r, "is_no_speak") : "1");
                JsonArray list = new JsonArray();
                list.add(out);
                return BackendServer.ok("LiveOnlineVO", list);
            }
        });
        s.route("api/live/get/student/manager/list", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject out = new JsonObject();
                // The app asks with the host's user id; the room shows the host's beans from it.
                out.add("list", roleList(server, str(data, "value"), "is_admin_tb"));
                out.add("xuedou_amount", WalletRoutes.account(server, str(data, "value")).get("xuedou_amount"));
                return BackendServer.ok("TeacherLiveInfoVO", out);
            }
        });
        s.route("api/live/get/student/silence/list", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject live = find(server, "lives", "room_id", str(data, "value"));
                return BackendServer.ok("LiveOnlineVO", roleList(server, live == null ? null : str(live, "user_id"), "is_no_speak"));
            }
        });
        s.route("api/song/gift", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject user = tokenUser(server, data);
                JsonObject account = user == null ? null : find(server, "payAccounts", "user_id", str(user, "user_id"));
                double beans = Double.parseDouble(String.valueOf(str(data, "amount")));
                double balance = account == null ? 0 : Double.parseDouble(str(account, "xuedou_amount"));
                if (balance < beans) {
                    return BackendServer.error(BackendServer.BAD_REQUEST, "学豆余额不足");
                }
                account.addProperty("xuedou_amount", String.valueOf((long) (balance - beans)));
                // The beans go to the teacher's account.
                JsonObject teacher = WalletRoutes.account(server, str(data, "teacher_id"));
                teacher.addProperty("xuedou_amount", String.valueOf(num(teacher, "xuedou_amount", 0) + (long) beans));
                JsonObject gift = data.deepCopy();
                gift.remove("token");
                gift.addProperty("user_id", str(user, "user_id"));
                server.collection("liveGifts").add(gift);
                return BackendServer.ok(null, null);
            }
        });
        s.route("api/live/get/bjy/sign", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject live = find(server, "lives", "room_id", str(data, "room_id"));
                if (live == null || !"2".equals(str(live, "platform_type"))) {
                    return BackendServer.ok(null, null);
                }
                String sign = Integer.toHexString((str(data, "room_id") + "|" + str(data, "user_number") + "|"
                        + str(data, "user_type")).hashCode());
                return BackendServer.ok("String", new com.google.gson.JsonPrimitive(sign));
            }
        });
        s.route("api/live/get/roomid", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject live = new JsonObject();
                copy(data, live, "user_id", "o_title", "price_online", "topic_grade", "topic_subject", "waiting_duration",
                        "live_length", "live_cover", "o_content", "definition");
                String room = String.valueOf(900000 + server.collection("lives").size() + 1);
                live.addProperty("room_id", room);
                live.addProperty("o_id", room);
                live.addProperty("status", "1");
                live.addProperty("is_sells", "1");
                live.addProperty("room_type", "1");
                live.addProperty("platform_type", "1");
                live.addProperty("inpc", "1"); // not opened in the PC client
                live.addProperty("user_nickname", nickname(server, str(data, "user_id")));
                long start = System.currentTimeMillis() + num(data, "waiting_duration", 0) * 60000L;
                live.addProperty("start_time", start);
                live.addProperty("yugao_start_time", start);
                live.addProperty("predict_end_time", start + num(data, "live_length", 0) * 60000L);
                server.collection("lives").add(live);
                return BackendServer.ok("LiveShareVO", share(server, live));
            }
        });
        s.route("api/live/get/share/infos", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject live = find(server, "lives", "room_id", str(data, "room_id"));
                return live == null ? BackendServer.error(4041, "房间不存在") : BackendServer.ok("LiveShareVO", share(server, live));
            }
        });
        s.route("api/live/commit/live", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject live = find(server, "lives", "room_id", str(data, "room_id"));
                if (live == null) {
                    return BackendServer.error(4041, "房间不存在");
                }
                live.addProperty("status", "2");
                live.addProperty("is_exception", "0");
                live.addProperty("start_time", System.currentTimeMillis()); // when it went live
                return BackendServer.ok(null, null);
            }
        });
        s.route("api/live/get/student/online/endinfo", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject live = find(server, "lives", "room_id", str(data, "value"));
                if (live == null) {
                    return BackendServer.error(4041, "房间不存在");
                }
                JsonObject end = new JsonObject();
                for (String key : new String[]{"room_id", "o_id", "o_title", "user_id", "headUrl"}) {
                    end.add(key, live.get(key));
                }
                end.addProperty("nickname", nickname(server, str(live, "user_id")));
                end.addProperty("person_num", String.valueOf(viewers(server, live)));
                return BackendServer.ok("LiveEndResponseVO", end);
            }
        });
        s.route("api/live/end/video", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                // After the end: the ids of the videos the host's room recorded, kept with the live.
                JsonObject live = find(server, "lives", "room_id", str(data, "room_id"));
                if (live == null || !String.valueOf(str(data, "user_id")).equals(str(live, "user_id"))) {
                    return BackendServer.error(BackendServer.DENIED, "不是您的直播");
                }
                copy(data, live, "videoIds");
                return BackendServer.ok(null, null);
            }
        });
        s.route("api/live/end", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                String room = str(data, "room_id");
                JsonObject live = find(server, "lives", "room_id", room);
                if (live == null || !String.valueOf(str(data, "user_id")).equals(str(live, "user_id"))) {
                    return BackendServer.error(BackendServer.DENIED, "不是您的直播");
                }
                live.addProperty("status", "3");
                // The recording is offered at the live's price, and lasts from going live until now (seconds).
                if (!live.has("price_record")) {
                    live.add("price_record", live.get("price_online"));
                }
                long started = live.has("start_time") ? live.get("start_time").getAsLong() : System.currentTimeMillis();
                live.addProperty("video_duration", String.valueOf(Math.max(0, (System.currentTimeMillis() - started) / 1000)));
                double income = 0;
                for (JsonObject o : items(server, "payOrders")) {
                    if ("1".equals(str(o, "status")) && String.valueOf(str(o, "consult_id")).equals(str(live, "o_id"))) {
                        income += Double.parseDouble(str(live, "4".equals(str(o, "type")) ? "interact_money" : "price_online"));
                    }
                }
                JsonObject end = new JsonObject();
                end.addProperty("room_id", room);
                end.add("o_title", live.get("o_title"));
                end.add("price_record", live.get("price_record"));
                end.addProperty("person_num", String.valueOf(viewers(server, live)));
                end.addProperty("add_follower", String.valueOf(count(server, "follows", "room_id", room)));
                end.addProperty("amount", String.valueOf(income));
                end.addProperty("save_time", live.has("save_time") ? str(live, "save_time") : "0");
                return BackendServer.ok("LiveEndResponseVO", end);
            }
        });
    }

    /** The teacher's (value) scheduled live that starts first: one not yet started nor ended (status 1), or none. */
    private static BackendServer.Reply nextScheduled(BackendServer server, JsonObject data) {
        JsonObject next = null;
        for (JsonObject live : items(server, "lives")) {
            if ("1".equals(str(live, "status")) && String.valueOf(str(data, "value")).equals(str(live, "user_id"))
                    && (next == null || startOf(live) < startOf(next))) {
                next = live;
            }
        }
        return BackendServer.ok("LiveOnlineVO", next);
    }

    private static long startOf(JsonObject live) {
        return live.has("yugao_start_time") ? live.get("yugao_start_time").getAsLong() : 0;
    }

    /** A room found by the request's field; is_user tells whether the asking user has paid for it. */
    private static BackendServer.Custom search(final String field, final String key) {
        return new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject live = find(server, "lives", key, str(data, field));
                if (live == null) {
                    return BackendServer.ok(null, null);
                }
                JsonObject user = tokenUser(server, data);
                JsonObject out = withViews(server, live);
                out.addProperty("is_user", user != null
                        && ReplayChatRoutes.paid(server, str(live, "o_id"), str(user, "user_id")) ? "1" : "0");
                return BackendServer.ok("LiveOnlineVO", out);
            }
        };
    }

    /** Sets a member's manager or silence flag ("0" = on) in the rooms of the host whose token the request carries. */
    private static BackendServer.Custom role(final String flag) {
        return new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject host = tokenUser(server, data);
                if (host == null) {
                    return BackendServer.error(BackendServer.DENIED, "请先登录");
                }
                JsonObject r = find(server, "liveRoles", "host_id", str(host, "user_id"), "user_id", str(data, "user_id"));
                if (r == null) {
                    r = new JsonObject();
                    r.addProperty("host_id", str(host, "user_id"));
                    r.addProperty("user_id", str(data, "user_id"));
                    server.collection("liveRoles").add(r);
                }
                r.addProperty(flag, str(data, flag));
                return BackendServer.ok(null, null);
            }
        };
    }

    /** The members of the host's rooms with that flag on, as LiveOnlineVOs. */
    private static JsonArray roleList(BackendServer server, String hostId, String flag) {
        JsonArray out = new JsonArray();
        for (JsonObject r : items(server, "liveRoles")) {
            if (hostId != null && hostId.equals(str(r, "host_id")) && "0".equals(str(r, flag))) {
                JsonObject m = new JsonObject();
                m.add("user_id", r.get("user_id"));
                m.addProperty("user_nickname", nickname(server, str(r, "user_id")));
                out.add(m);
            }
        }
        return out;
    }

    /** The users whose app recorded watching the live (the rooms: api/live/add/history; the players: api/live/add/view
     *  too), each once. */
    static int viewers(BackendServer server, JsonObject live) {
        Set<String> users = new HashSet<String>();
        for (String coll : new String[]{"liveHistory", "liveViews"}) {
            for (JsonObject v : items(server, coll)) {
                if (String.valueOf(str(live, "o_id")).equals(str(v, "o_id"))) {
                    users.add(str(v, "user_id"));
                }
            }
        }
        return users.size();
    }

    /** A copy of the live for a reply, its views_num the count it had (the seed's) plus its viewers. */
    static JsonObject withViews(BackendServer server, JsonObject live) {
        JsonObject out = live.deepCopy();
        out.addProperty("views_num", String.valueOf(num(live, "views_num", 0) + viewers(server, live)));
        return out;
    }

    private static String nickname(BackendServer server, String userId) {
        JsonObject u = find(server, "users", "user_id", userId);
        JsonObject d = u == null ? null : u.getAsJsonObject("teacherDetail");
        return d != null && d.has("nickname") ? str(d, "nickname") : userId;
    }

    private static JsonObject share(BackendServer server, JsonObject live) {
        JsonObject share = new JsonObject();
        share.add("roomId", live.get("room_id"));
        share.add("title", live.get("o_title"));
        share.addProperty("content", "直播间 " + str(live, "room_id"));
        share.addProperty("linkUrl", server.baseUrl() + "wap/live/" + str(live, "room_id"));
        return share;
    }

    /** Copies those fields the request has onto the record. */
    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            if (from.has(k)) {
                to.add(k, from.get(k));
            }
        }
    }

    private static int count(BackendServer server, String coll, String key, String value) {
        int n = 0;
        for (JsonObject o : items(server, coll)) {
            n += value.equals(str(o, key)) ? 1 : 0;
        }
        return n;
    }
}
