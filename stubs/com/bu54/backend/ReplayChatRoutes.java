/* Stand-in backend: the replay and chat endpoints on BackendServer's handlers, and the live SDK's
   playback-info host (PBDataLoader) and VOD play-URL host (PlayerInfoLoader) answering from the recordings the server
   holds (collection replays). */
package com.bu54.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.bu54.backend.BackendServer.find;
import static com.bu54.backend.BackendServer.items;
import static com.bu54.backend.BackendServer.page;
import static com.bu54.backend.BackendServer.str;

final class ReplayChatRoutes {

    private ReplayChatRoutes() {
    }

    static void register(BackendServer s) {
        s.route("search/data/second", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                return search(server, data);
            }
        });
        s.route("api/live/update/sells/status", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject live = find(server, "lives", "room_id", str(data, "room_id"));
                if (live == null) {
                    return BackendServer.error(4041, "课程不存在");
                }
                live.addProperty("is_sells", str(data, "is_sells"));
                return BackendServer.ok(null, null);
            }
        });
        s.route("api/live/queryfilelubo", "list", "luboFiles", "LiveOnlinePlayVO", "value=room_id", null);
        s.route("api/live/get/bjy/play/token", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                String room = str(data, "value");
                JsonObject t = find(server, "bjyTokens", "room_id", room);
                // A room whose replay the stand-in holds gets a token on first ask; it is kept for issued().
                if (t == null && find(server, "replays", "room_id", room) != null) {
                    t = new JsonObject();
                    t.addProperty("room_id", room);
                    t.addProperty("token", "pb-" + room + "-" + java.util.UUID.randomUUID().toString().replace("-", ""));
                    server.collection("bjyTokens").add(t);
                }
                return t == null ? BackendServer.error(4041, "回放尚未生成") : BackendServer.ok("String", t.get("token"));
            }
        });
        s.route("appapi/playback/getPlayInfo", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                return playInfo(server, data);
            }
        });
        s.route("appapi/playback/getExpressionInfo", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject replay = find(server, "replays", "room_id", str(data, "class_id"));
                JsonObject d = new JsonObject();
                d.add("expression", replay != null && replay.has("expressions") ? replay.get("expressions") : new JsonArray());
                return vendor(0, null, d);
            }
        });
        s.route("vod/video/getPlayUrl", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                return playUrl(server, data);
            }
        });
        s.route("api/live/info", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject live = find(server, "lives", "o_id", str(data, "o_id"));
                if (live == null) {
                    return BackendServer.error(4041, "录播不存在");
                }
                JsonObject info = new JsonObject();
                info.addProperty("o_id", str(live, "o_id"));
                info.addProperty("user_id", str(data, "user_id"));
                info.addProperty("is_user", paid(server, str(live, "o_id"), str(data, "user_id")) ? "1" : "0");
                for (String k : new String[]{"record_free_time", "live_free_time"}) {
                    if (live.has(k)) {
                        info.add(k, live.get(k));
                    }
                }
                return BackendServer.ok("LiveInfoVO", info);
            }
        });
        s.route("get/save/live/online", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonArray orders = server.collection("payOrders");
                JsonObject order = data.deepCopy();
                order.remove("token");
                order.addProperty("order_id", "L" + (orders.size() + 1));
                // One order for the app's live screens and for the cashier (api/second/payorder/detail).
                JsonObject live = find(server, "lives", "o_id", str(data, "consult_id"));
                if (live != null) {
                    // type 4 = interact, 2 = the recording, else watching the live
                    String type = str(data, "type");
                    String money = str(live, "4".equals(type) ? "interact_money" : "2".equals(type) ? "price_record" : "price_online");
                    order.addProperty("money", money);
                    order.addProperty("amount", money);
                    order.add("title", live.get("o_title"));
                    order.addProperty("pay_content", "直播：" + str(live, "o_title"));
                    order.add("teacherName", live.get("user_nickname"));
                }
                order.addProperty("orderId", str(order, "order_id"));
                // The replay's order names no teacher: the live's host is the one.
                order.add("teacherId", data.has("teacher_id") || live == null ? data.get("teacher_id") : live.get("user_id"));
                order.addProperty("status", "0");
                orders.add(order);
                return BackendServer.ok("TproposeMobileVO", order);
            }
        });
        s.route("api/live/add/view", "save", "liveViews", null, null, null);
        s.route("api/live/add/history", "save", "liveHistory", null, "o_id,user_id", null);
        s.route("api/live/get/mypay/list", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject live : items(server, "lives")) {
                    if (paid(server, str(live, "o_id"), str(data, "userId"))) {
                        found.add(LiveRoutes.withViews(server, live));
                    }
                }
                JsonObject out = new JsonObject();
                out.addProperty("total", found.size());
                out.add("list", page(found, data, 20));
                return BackendServer.ok("LiveOnlineVOList", out);
            }
        });
        s.route("api/live/client/delete/view/history", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                List<String> ids = Arrays.asList(String.valueOf(str(data, "o_id")).replace("'", "").split(","));
                JsonArray history = server.collection("liveHistory");
                for (int i = history.size() - 1; i >= 0; i--) {
                    JsonObject h = history.get(i).getAsJsonObject();
                    if (ids.contains(str(h, "o_id")) && String.valueOf(str(data, "user_id")).equals(str(h, "user_id"))) {
                        history.remove(i);
                    }
                }
                return BackendServer.ok(null, null);
            }
        });
    }

    /** SearchVO{tag, params}: tag 7 = the lives the user viewed (liveHistory), else the lives filtered by params. */
    private static BackendServer.Reply search(BackendServer server, JsonObject data) {
        JsonObject p = data.has("params") && data.get("params").isJsonObject()
                ? data.getAsJsonObject("params") : new JsonObject();
        boolean viewed = "7".equals(str(data, "tag"));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject live : items(server, "lives")) {
            boolean ok = viewed ? find(server, "liveHistory", "o_id", str(live, "o_id"), "user_id",
                    str(p, "userId")) != null : in(p, "userId", live, "user_id");
            ok &= in(p, "liveStatus", live, "status") && in(p, "sellStatus", live, "is_sells")
                    && in(p, "room_type", live, "room_type");
            String keyword = str(p, "keyword");
            if (ok && (keyword == null || String.valueOf(str(live, "o_title")).contains(keyword))) {
                found.add(LiveRoutes.withViews(server, live));
            }
        }
        JsonObject out = new JsonObject();
        out.add("resultList", page(found, data, 20));
        return BackendServer.ok("SearchResultVO", out);
    }

    /**
     * The play info of a recorded class (class_id is the room, with a play token the stand-in issued): its video id and
     * signal files, written from the recording for download: command.json (room signals: slides, pages,
     * users), chat_N.json (one per chat segment) and chatFileInfo.json (each segment's first and last offset).
     */
    private static BackendServer.Reply playInfo(BackendServer server, JsonObject data) {
        String room = str(data, "class_id");
        JsonObject replay = find(server, "replays", "room_id", room);
        if (replay == null || !issued(server, str(data, "token"))) {
            return vendor(1, "回放不存在或token无效", null);
        }
        String dir = "/playback/" + room + "/";
        JsonObject signal = new JsonObject();
        signal.add("command", file(server, dir + "command.json", replay.get("command")));
        JsonArray chat = new JsonArray(), spans = new JsonArray();
        for (JsonElement segment : replay.getAsJsonArray("chat")) {
            JsonArray messages = segment.getAsJsonArray();
            JsonObject span = new JsonObject();
            span.add("start_offset", messages.get(0).getAsJsonObject().get("offset_timestamp"));
            span.add("end_offset", messages.get(messages.size() - 1).getAsJsonObject().get("offset_timestamp"));
            spans.add(span);
            chat.add(file(server, dir + "chat_" + chat.size() + ".json", messages));
        }
        signal.add("chat", chat);
        signal.add("chat_file_info", file(server, dir + "chatFileInfo.json", spans));
        JsonObject d = new JsonObject();
        d.add("video_id", replay.get("video_id"));
        d.add("signal", signal);
        return vendor(0, null, d);
    }

    /**
     * The VOD play URL of a recording's video (vid, with a play token the stand-in issued): one definition whose one CDN is
     * the stand-in, serving a file there (the seed holds no video bytes and nothing decodes them here), in the VOD
     * host's envelope {code, msg, data}.
     */
    private static BackendServer.Reply playUrl(BackendServer server, JsonObject data) {
        JsonObject replay = find(server, "replays", "video_id", str(data, "vid")), d = null;
        if (replay != null && issued(server, str(data, "token"))) {
            String path = "vod/" + str(data, "vid") + ".mp4";
            server.serveFile("/" + path, new byte[0]);
            JsonObject cdn = new JsonObject(), low = new JsonObject(), play = new JsonObject();
            cdn.addProperty("cdn", "stand-in");
            cdn.addProperty("url", server.baseUrl() + path);
            low.add("cdn_list", new JsonArray());
            low.getAsJsonArray("cdn_list").add(cdn);
            play.add("low", low);
            d = new JsonObject();
            d.add("video_id", replay.get("video_id"));
            d.add("play_info", play);
        }
        BackendServer.Reply r = vendor(d == null ? 1 : 0, d == null ? "视频不存在或token无效" : null, d);
        r.raw.add("msg", r.raw.remove("message"));
        return r;
    }

    /** A play token the stand-in issued (for whichever room: the app keeps one token for every replay). */
    private static boolean issued(BackendServer server, String token) {
        return find(server, "bjyTokens", "token", token) != null;
    }

    /** Serves the JSON at path on the stand-in and names it as the play info does ({url}). */
    private static JsonObject file(BackendServer server, String path, JsonElement json) {
        server.serveFile(path, json.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject f = new JsonObject();
        f.addProperty("url", server.baseUrl() + path.substring(1));
        return f;
    }

    /** The live SDK host's own envelope: {code (0 = success), message, data}. */
    private static BackendServer.Reply vendor(int code, String message, JsonObject data) {
        BackendServer.Reply r = BackendServer.ok(null, null);
        r.raw = new JsonObject();
        r.raw.addProperty("code", code);
        r.raw.addProperty("message", message);
        r.raw.add("data", data);
        return r;
    }

    /** True when the payload field is absent or lists the item's value (comma-separated). */
    static boolean in(JsonObject p, String key, JsonObject item, String field) {
        String want = str(p, key);
        return want == null || want.isEmpty() || Arrays.asList(want.split(",")).contains(str(item, field));
    }

    /** A paid live order (status 1) of that user for that live. */
    static boolean paid(BackendServer server, String oId, String userId) {
        return oId != null && find(server, "payOrders", "consult_id", oId, "student_id", userId, "status", "1") != null;
    }
}
