/* Stand-in backend: the live host and viewer endpoints (jobs J51-J63) on BackendServer's handlers. */
package com.bu54.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register(BackendServer s) {
        String open = ",status!3,status!4,status!5,status!6";
        s.route("api/live/haslive", "get", "lives", "LiveOnlineVO", "value=user_id" + open, null);
        s.route("api/live/exception", "get", "lives", "LiveOnlineVO", "user_id,status!1" + open, null);
        s.route("api/live/room/info", "get", "lives", "LiveOnlineVO", "value=room_id", null);
        s.route("api/live/search/roomid/room/areaid", search("room_id", "room_id"));
        s.route("api/live/search/roomid/room", search("value", "room_id"));
        s.route("api/live/search/pwd/room/areaid", search("room_pwd", "room_pwd"));
        s.route("api/live/commit/live/data", "get", "liveOptions", "ComboboxDataVO", null, null);
        s.route("api/live/client/have/live/inpc", "get", "lives", "String", "room_id", "inpc");
        s.route("api/live/commit/live/pushurl", "save", "lives", null, "room_id", null);
        s.route("api/live/heartbeat", "save", "liveHeartbeats", null, "room_id", null);
        s.route("api/live/complain/content", "list", "complainReasons", "LiveInfoVO", "value=type", null);
        s.route("api/live/save/complain/content", "save", "liveComplaints", null, null, null);
        s.route("api/song/gift", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                JsonObject user = find(server, "users", "token", str(data, "token"));
                JsonObject account = user == null ? null : find(server, "payAccounts", "user_id", str(user, "user_id"));
                double beans = Double.parseDouble(String.valueOf(str(data, "amount")));
                double balance = account == null ? 0 : Double.parseDouble(str(account, "xuedou_amount"));
                if (balance < beans) {
                    return BackendServer.error(4001, "学豆余额不足");
                }
                account.addProperty("xuedou_amount", String.valueOf((long) (balance - beans)));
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
                JsonObject live = data.deepCopy();
                live.remove("token");
                live.addProperty("room_id", String.valueOf(900000 + server.collection("lives").size() + 1));
                live.addProperty("status", "1");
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
                return BackendServer.ok(null, null);
            }
        });
        s.route("api/live/end", new BackendServer.Custom() {
            @Override
            public BackendServer.Reply handle(BackendServer server, JsonObject data) {
                String room = str(data, "room_id");
                JsonObject live = find(server, "lives", "room_id", room);
                if (live == null || !String.valueOf(str(data, "user_id")).equals(str(live, "user_id"))) {
                    return BackendServer.error(4011, "不是您的直播");
                }
                live.addProperty("status", "3");
                double income = 0;
                for (JsonElement e : server.collection("liveOrders")) {
                    JsonObject o = e.getAsJsonObject();
                    if ("1".equals(str(o, "pay_status")) && String.valueOf(str(o, "consult_id")).equals(str(live, "o_id"))) {
                        income += Double.parseDouble(str(live, "4".equals(str(o, "type")) ? "interact_money" : "price_online"));
                    }
                }
                JsonObject end = new JsonObject();
                end.addProperty("room_id", room);
                end.add("o_title", live.get("o_title"));
                end.add("price_record", live.get("price_online"));
                end.addProperty("person_num", String.valueOf(count(server, "liveViews", "room_id", room)));
                end.addProperty("add_follower", String.valueOf(count(server, "follows", "room_id", room)));
                end.addProperty("amount", String.valueOf(income));
                end.addProperty("save_time", live.has("save_time") ? str(live, "save_time") : "0");
                return BackendServer.ok("LiveEndResponseVO", end);
            }
        });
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
                JsonObject user = find(server, "users", "token", str(data, "token"));
                JsonObject out = live.deepCopy();
                out.addProperty("is_user", user != null
                        && ReplayChatRoutes.paid(server, str(live, "o_id"), str(user, "user_id")) ? "1" : "0");
                return BackendServer.ok("LiveOnlineVO", out);
            }
        };
    }

    private static JsonObject share(BackendServer server, JsonObject live) {
        JsonObject share = new JsonObject();
        share.add("roomId", live.get("room_id"));
        share.add("title", live.get("o_title"));
        share.addProperty("content", "直播间 " + str(live, "room_id"));
        share.addProperty("linkUrl", server.baseUrl() + "wap/live/" + str(live, "room_id"));
        return share;
    }

    static JsonObject find(BackendServer server, String coll, String key, String value) {
        for (JsonElement e : server.collection(coll)) {
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int count(BackendServer server, String coll, String key, String value) {
        int n = 0;
        for (JsonElement e : server.collection(coll)) {
            n += e.isJsonObject() && value.equals(str(e.getAsJsonObject(), key)) ? 1 : 0;
        }
        return n;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }
}
