/* Stand-in for the app's backend (the HttpUtils_2 hosts): a loopback HTTP server on the JDK's
   com.sun.net.httpserver that keeps an in-memory store, seeded from a JSON file the run gives it, and
   answers each endpoint from that store and the request, in the envelopes the client reads. */
package com.bu54.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    static final int OK = 2001, NO_IMAGE = 3000, BAD_REQUEST = 4001, DENIED = 4011, UNKNOWN = 4041;
    private static final Charset UTF8 = Charset.forName("UTF-8"), BYTES = Charset.forName("ISO-8859-1");
    /** Path prefixes of the client's hosts: SERVER_ADDRESS, SERVER_ADDRESS_CMS, SERVER_ADDRESS_TRS. */
    private static final String[] HOSTS = {"api/", "cms-api/", "trs-api/"};

    private final JsonObject store;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, Custom> gets = new HashMap<String, Custom>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final HttpServer http;
    private final ExecutorService executor;
    private final String host = InetAddress.getLoopbackAddress().getHostAddress();

    /** A job area's own answer to a path, from the request's payload and the store (callers hold its lock). */
    interface Custom {
        Reply handle(BackendServer server, JsonObject data);
    }

    /** kind: what the handler does; filter: "reqField[=itemField]" or "itemField!value", comma-separated;
     *  a list's option "page" wraps it with its total, "orNothing" answers an empty page with no data. */
    private static final class Route {
        final String kind, coll, objId, filter, option;
        final int miss;
        Custom custom;

        Route(String kind, String coll, String objId, String filter, String option, int miss) {
            this.kind = kind;
            this.coll = coll;
            this.objId = objId;
            this.filter = filter;
            this.option = option;
            this.miss = miss;
        }
    }

    static final class Reply {
        int code = OK;
        String msg = "成功";
        String objId;
        JsonElement data;
        JsonObject raw;
        byte[] body;
        String type;
    }

    /** The seed's store; the pictures it names, shipped in files/ beside it, are served at /files/. */
    public static BackendServer start(File seed) throws IOException {
        InputStream in = new FileInputStream(seed);
        BackendServer s;
        try {
            s = start(in);
        } finally {
            in.close();
        }
        s.serveShipped(new File(seed.getAbsoluteFile().getParentFile(), "files"), "/files/");
        return s;
    }

    private void serveShipped(File dir, String path) throws IOException {
        File[] list = dir.listFiles();
        for (File f : list == null ? new File[0] : list) {
            if (f.isDirectory()) {
                serveShipped(f, path + f.getName() + "/");
            } else {
                serveFile(path + f.getName(), java.nio.file.Files.readAllBytes(f.toPath()));
            }
        }
    }

    public static BackendServer start(InputStream seed) throws IOException {
        return new BackendServer(new JsonParser().parse(new InputStreamReader(seed, UTF8)).getAsJsonObject());
    }

    private BackendServer(JsonObject seed) throws IOException {
        store = seed;
        route("ubus/second/services/userinfo/url", "hosts", null, null, null, null);
        route("ubus/services/connectDevicesVersion4", "save", "devices", null, "yid", null);
        route("chaifen/ubus/second/services/signIn", "signIn", "users", "TeacherInfoVO", null, null);
        route("api/start/info", "get", "startInfo", "AppStartingResponseVO", null, null);
        route("api/teacherindex/banners", "list", "banners", "AdVo", "code,type", null);
        routes.put("api/onload/img", new Route("get", "splashImages", "String", null, "image", NO_IMAGE));
        route("easemob/msg/lists", "get", "easemobMsgs", "SendSMSMsgVO", "value=user_id", null);
        route("api/registrationOrder/getInfoByUserId", "list", "registrationOrders",
                "CourseCardRegisTrationOrderForTeacherVO", "userId=teacher_id,iscontact!1", null);
        route("api/update/yuyue/iscontact", "update", "registrationOrders", null, "orderid", "iscontact=1");
        route("api/user/app/getNewversions", "version", "versions", "NewversionsResponse", null, null);
        route("ubus/services/msg", "save", "loginMessages", null, null, null);
        route("api/live/publish/services/uploadFile", "upload", "files", null, null, null);
        AccountRoutes.register(this);
        ProfileRoutes.register(this);
        CourseRoutes.register(this);
        WalletRoutes.register(this);
        LiveRoutes.register(this);
        ReplayChatRoutes.register(this);
        SocialRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
    }

    void route(String path, String kind, String coll, String objId, String filter, String option) {
        routes.put(path, new Route(kind, coll, objId, filter, option, OK));
    }

    /** An upload route whose stored record (its form fields, path and fileId) is then handed to joined. */
    void route(String path, String coll, Custom joined) {
        route(path, "upload", coll, null, null, null);
        routes.get(path).custom = joined;
    }

    void route(String path, Custom custom) {
        Route r = new Route("custom", null, null, null, null, OK);
        r.custom = custom;
        routes.put(path, r);
    }

    /** A GET of that path or below, answered from the query's fields and "path" (the part below), null = 404;
     *  a reply whose code is not OK is sent with that code as its HTTP status. */
    void get(String path, Custom custom) {
        gets.put(path, custom);
    }

    /** e.g. http://127.0.0.1:PORT/ ; SERVER_ADDRESS is baseUrl()+"api/", CMS "cms-api/", TRS "trs-api/". */
    public String baseUrl() {
        return "http://" + host + ":" + http.getAddress().getPort() + "/";
    }

    /** The URL to assign to HttpUtils_2.SERVER_HOST; its reply names this server for the other hosts. */
    public String serverHostUrl() {
        return baseUrl() + "api/ubus/second/services/userinfo/url";
    }

    /** The live collection of that name (created empty if the seed has none); lock on it while changing it. */
    public JsonArray collection(String name) {
        synchronized (store) {
            JsonElement e = store.get(name);
            if (e == null || !e.isJsonArray()) {
                e = new JsonArray();
                store.add(name, e);
            }
            return e.getAsJsonArray();
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        String rawPath = ex.getRequestURI().getPath();
        byte[] body = read(ex.getRequestBody());
        String path = rawPath.replaceAll("/+", "/").replaceAll("^/|/$", "");
        for (String h : HOSTS) {
            if (path.startsWith(h)) {
                path = path.substring(h.length());
                break;
            }
        }
        if ("GET".equals(ex.getRequestMethod())) {
            byte[] f;
            Reply page = null;
            synchronized (store) {
                f = files.get(rawPath);
                for (Map.Entry<String, Custom> g : gets.entrySet()) {
                    if (f == null && path.startsWith(g.getKey())) {
                        JsonObject q = form(String.valueOf(ex.getRequestURI().getRawQuery()));
                        q.addProperty("path", path.substring(g.getKey().length()).replaceAll("^/", ""));
                        page = g.getValue().handle(this, q);
                    }
                }
            }
            if (page != null) {
                send(ex, page.code == OK ? 200 : page.code, page.body, page.type);
                return;
            }
            String range = ex.getRequestHeaders().getFirst("Range");
            if (f != null && range != null && range.matches("bytes=\\d+-\\d*")) {
                String[] r = range.substring(6).split("-", -1);
                int from = Integer.parseInt(r[0]);
                int to = r[1].isEmpty() ? f.length - 1 : Math.min(f.length - 1, Integer.parseInt(r[1]));
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + f.length);
                send(ex, 206, Arrays.copyOfRange(f, from, to + 1), "application/octet-stream");
                return;
            }
            send(ex, f == null ? 404 : 200, f == null ? new byte[0] : f, "application/octet-stream");
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = type != null && type.startsWith("multipart/");
        JsonObject req = new JsonObject();
        if (!multipart) {
            try {
                req = new JsonParser().parse(new String(body, UTF8)).getAsJsonObject();
            } catch (RuntimeException notJson) {
                req = form(new String(body, UTF8));
            }
        }
        Route r = routes.get(path);
        Reply reply;
        synchronized (store) {
            reply = r == null ? error(UNKNOWN, "未知接口: " + path)
                    : "upload".equals(r.kind) ? upload(multipart ? type : null, body, collection(r.coll), r.custom)
                    : r.custom != null ? r.custom.handle(this, withToken(req))
                    : handle(r, req);
        }
        send(ex, 200, envelope(reply, req.has("fromid")).toString().getBytes(UTF8), "application/json;charset=UTF-8");
    }

    /** The payload for a custom handler, with the envelope's token and image captcha answer when the payload has none. */
    private static JsonObject withToken(JsonObject req) {
        JsonObject data = payload(req).deepCopy();
        for (String k : new String[]{"token", "yzmid", "code"}) {
            if (req.has(k) && !data.has(k)) {
                data.add(k, req.get(k));
            }
        }
        return data;
    }

    /** A ZJsonRequest carries fromid and its payload in data; a postAndParse body is the payload itself. */
    private static JsonObject payload(JsonObject req) {
        if (!req.has("fromid")) {
            return req;
        }
        JsonElement d = req.get("data");
        if (d != null && d.isJsonObject()) {
            return d.getAsJsonObject();
        }
        JsonObject o = new JsonObject();
        if (d != null && !d.isJsonNull()) {
            o.add("value", d);
        }
        return o;
    }

    private Reply handle(Route r, JsonObject req) {
        JsonObject data = payload(req);
        JsonArray coll = r.coll == null ? null : collection(r.coll);
        boolean lenient = "get".equals(r.kind) || "list".equals(r.kind);
        List<JsonObject> found = new ArrayList<JsonObject>();
        if (coll != null) {
            for (JsonElement e : coll) {
                if (e.isJsonObject() && matches(e.getAsJsonObject(), data, r.filter, lenient)) {
                    found.add(e.getAsJsonObject());
                }
            }
        }
        if ("hosts".equals(r.kind)) {
            return hosts();
        } else if ("signIn".equals(r.kind)) {
            return signIn(coll, data, r.objId);
        } else if ("get".equals(r.kind)) {
            if (found.isEmpty()) {
                return r.miss == OK ? ok(null, null) : error(r.miss, "暂无数据");
            }
            return ok(r.objId, r.option == null ? found.get(0) : found.get(0).get(r.option));
        } else if ("list".equals(r.kind)) {
            JsonArray items = page(found, data, num(data, "pagesize", Integer.MAX_VALUE));
            if (items.size() == 0 && "orNothing".equals(r.option)) {
                return ok(null, null);
            }
            if (!"page".equals(r.option)) {
                return ok(r.objId, items);
            }
            JsonObject p = new JsonObject();
            p.addProperty("total", found.size());
            p.add("list", items);
            return ok(r.objId, p);
        } else if ("save".equals(r.kind)) {
            JsonObject item = r.filter != null && !found.isEmpty() ? found.get(0) : null;
            if (item == null) {
                item = new JsonObject();
                item.addProperty("id", newId(coll));
                coll.add(item);
            }
            for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                item.add(e.getKey(), e.getValue());
            }
            return ok(r.objId, item);
        } else if ("update".equals(r.kind)) {
            for (JsonObject item : found) {
                for (String kv : r.option.split(",")) {
                    item.addProperty(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                }
            }
            return ok(null, null);
        } else if ("delete".equals(r.kind)) {
            for (Iterator<JsonElement> it = coll.iterator(); it.hasNext(); ) {
                if (found.contains(it.next())) {
                    it.remove();
                }
            }
            return ok(null, null);
        } else if ("version".equals(r.kind)) {
            JsonObject newest = null;
            for (JsonObject v : found) {
                if (newer(str(v, "version"), str(newest == null ? data : newest, "version"))) {
                    newest = v;
                }
            }
            JsonObject out = newest == null ? new JsonObject() : newest.deepCopy();
            out.addProperty("exist", newest == null ? "0" : "1");
            return ok(r.objId, out);
        }
        return error(UNKNOWN, "未知接口");
    }

    /** Whether version name a (such as "v2.7.0") is above b, number by number; a missing number counts as 0. */
    private static boolean newer(String a, String b) {
        Pattern number = Pattern.compile("\\d+");
        Matcher x = number.matcher(String.valueOf(a)), y = number.matcher(String.valueOf(b));
        while (true) {
            boolean hx = x.find(), hy = y.find();
            long p = hx ? Long.parseLong(x.group()) : 0, q = hy ? Long.parseLong(y.group()) : 0;
            if (p != q || !hx && !hy) {
                return p > q;
            }
        }
    }

    /** The reply to SERVER_HOST: this server's own addresses under the keys LoadDateActivity reads. */
    private Reply hosts() {
        String base = baseUrl(), root = base.substring(0, base.length() - 1);
        JsonObject o = new JsonObject();
        o.addProperty("file.upload.img", base + "api/");
        o.addProperty("img.host", root);
        o.addProperty("server.url", base + "api/");
        o.addProperty("wap.host", base + "wap/");
        o.addProperty("thumbnail.host", root);
        o.addProperty("video.host", base + "video/");
        Reply r = ok(null, o);
        r.raw = o.deepCopy();
        r.raw.addProperty("status", "ok");
        return r;
    }

    /** Account login (useraccount + pwd digest, as GlobalUtils.getMD5forPassword makes it) or token login. */
    private Reply signIn(JsonArray users, JsonObject data, String objId) {
        String account = str(data, "useraccount"), token = str(data, "token");
        boolean byAccount = account != null && account.length() > 0;
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (byAccount) {
                if (!account.equals(str(u, "useraccount"))) {
                    continue;
                }
                if (!String.valueOf(str(u, "pwd")).equals(str(data, "pwd"))) {
                    break;
                }
                token(u);
            } else if (token == null || token.length() == 0 || !token.equals(str(u, "token"))) {
                continue;
            }
            JsonObject out = u.deepCopy();
            out.remove("pwd");
            return ok(objId, out);
        }
        return error(DENIED, byAccount ? "账号或密码错误" : "登录已失效，请重新登录");
    }

    /**
     * A multipart upload (postPic): the file part is kept and served back by GET at the returned path;
     * the route's joined handler, if any, then files the record where its job keeps it.
     */
    private Reply upload(String type, byte[] body, JsonArray coll, Custom joined) {
        if (type == null || !type.contains("boundary=")) {
            return error(BAD_REQUEST, "没有收到文件");
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        JsonObject rec = new JsonObject();
        byte[] file = null;
        for (String part : new String(body, BYTES).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) {
                continue;
            }
            String head = part.substring(0, h), content = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName != null) {
                file = content.getBytes(BYTES);
                rec.addProperty("name", fileName);
            } else if (name != null) {
                rec.addProperty(name, new String(content.getBytes(BYTES), UTF8));
            }
        }
        if (file == null) {
            return error(BAD_REQUEST, "没有收到文件");
        }
        long id = coll.size() + 1;
        String name = str(rec, "name");
        String path = "/files/" + id + (name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "");
        files.put(path, file);
        rec.addProperty("fileId", id);
        rec.addProperty("path", path);
        rec.addProperty("path_new", baseUrl().replaceAll("/$", "") + path);
        rec.addProperty("size", file.length);
        coll.add(rec);
        if (joined != null) {
            joined.handle(this, rec);
        }
        JsonObject d = new JsonObject();
        d.addProperty("path", path);
        d.addProperty("path_new", str(rec, "path_new"));
        d.addProperty("fileId", id);
        Reply r = ok(null, d);
        r.raw = new JsonObject();
        r.raw.addProperty("status", "success");
        r.raw.add("data", d);
        return r;
    }

    /** ZJsonResponse for ZJsonRequest callers, status/Error_msg for postAndParse ones; an error carries both. */
    private static JsonObject envelope(Reply r, boolean zjson) {
        JsonObject o = new JsonObject();
        if (r.code != OK) {
            o.addProperty("code", r.code);
            o.addProperty("msg", r.msg);
            o.addProperty("status", "fail");
            o.addProperty("Error_msg", r.msg);
            if (r.data != null) {
                o.addProperty("objId", r.objId);
                o.add("data", r.data);
            }
            return o;
        }
        if (!zjson && r.raw != null) {
            return r.raw;
        }
        if (zjson) {
            if (r.objId != null) {
                o.addProperty("objId", r.objId);
            }
            o.addProperty("code", OK);
            o.addProperty("msg", r.msg);
            o.addProperty("time", System.currentTimeMillis());
        } else {
            o.addProperty("status", "ok");
        }
        if (r.data != null) {
            o.add("data", r.data);
        }
        return o;
    }

    /** A request field that is absent or empty is no condition when lenient (get, list), no match otherwise. */
    private static boolean matches(JsonObject item, JsonObject data, String filter, boolean lenient) {
        if (filter == null) {
            return true;
        }
        for (String t : filter.split(",")) {
            int not = t.indexOf('!'), eq = t.indexOf('=');
            if (not > 0) {
                if (t.substring(not + 1).equals(str(item, t.substring(0, not)))) {
                    return false;
                }
                continue;
            }
            String want = str(data, eq < 0 ? t : t.substring(0, eq));
            if (want == null || want.length() == 0) {
                if (lenient) {
                    continue;
                }
                return false;
            }
            if (!Arrays.asList(want.split(",")).contains(str(item, eq < 0 ? t : t.substring(eq + 1)))) {
                return false;
            }
        }
        return true;
    }

    /** The field as a string; null when absent or not a primitive. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /** The field as an int; dflt when absent or not a number. */
    static int num(JsonObject o, String key, int dflt) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The objects of the named collection, in a list of their own. */
    static List<JsonObject> items(BackendServer s, String coll) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : s.collection(coll)) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The first item of the collection with all the given key, value pairs; a null value matches nothing. */
    static JsonObject find(BackendServer s, String coll, String... kv) {
        for (JsonObject o : items(s, coll)) {
            boolean match = true;
            for (int i = 0; match && i < kv.length; i += 2) {
                match = kv[i + 1] != null && kv[i + 1].equals(str(o, kv[i]));
            }
            if (match) {
                return o;
            }
        }
        return null;
    }

    /** The user whose login token the request carries, or null. */
    static JsonObject tokenUser(BackendServer s, JsonObject data) {
        return find(s, "users", "token", str(data, "token"));
    }

    /** The user's login token, made on first use. */
    static String token(JsonObject u) {
        if (str(u, "token") == null) {
            u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        }
        return str(u, "token");
    }

    /** Page number page (from 1) of the list, size items a page. */
    static JsonArray page(List<JsonObject> all, int page, int size) {
        JsonArray items = new JsonArray();
        for (long i = (long) (page - 1) * size; i < all.size() && i < (long) page * size; i++) {
            items.add(all.get((int) i));
        }
        return items;
    }

    /** The page the request asks for (page, pageSize; size items when it names none). */
    static JsonArray page(List<JsonObject> all, JsonObject data, int size) {
        return page(all, Math.max(1, num(data, "page", 1)), Math.max(1, num(data, "pageSize", size)));
    }

    static String newId(JsonArray coll) {
        long n = coll.size();
        boolean taken = true;
        while (taken) {
            n++;
            taken = false;
            for (JsonElement e : coll) {
                taken |= e.isJsonObject() && String.valueOf(n).equals(str(e.getAsJsonObject(), "id"));
            }
        }
        return String.valueOf(n);
    }

    /** A form-encoded body (a=1&b=2, as the live SDK's loaders post) or a GET's query, as an object of strings. */
    private static JsonObject form(String body) throws IOException {
        JsonObject o = new JsonObject();
        for (String kv : body.split("&")) {
            if (kv.indexOf('=') > 0) {
                o.addProperty(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), "UTF-8"),
                        URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
            }
        }
        return o;
    }

    /** Serves body to GET requests for path (e.g. /playback/1/command.json) from now on. */
    void serveFile(String path, byte[] body) {
        files.put(path, body);
    }

    private static String attr(String head, String name) {
        Matcher m = Pattern.compile(";\\s*" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static Reply ok(String objId, JsonElement data) {
        Reply r = new Reply();
        r.objId = objId;
        r.data = data;
        return r;
    }

    /** A GET's answer: the body as sent, of that content type. */
    static Reply body(String type, byte[] body) {
        Reply r = new Reply();
        r.type = type;
        r.body = body;
        return r;
    }

    static Reply error(int code, String msg) {
        Reply r = new Reply();
        r.code = code;
        r.msg = msg;
        return r;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
