/*
 * Stand-in for the app's own server (not to be had here): a small HTTP server on 127.0.0.1 that speaks the API as the
 * app's callers speak it (sign-in, profile, sign-out, FCM token, record/category sync, feedback). It keeps real state:
 * users by their sign-in subject, one session cookie per sign-in, and per user and kind the synced objects with a usn
 * counter. The app reaches it through the system property "app.api.base" (read by StringConstants.apiBaseUrl).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    /** One synced object as the server keeps it. */
    public static class Item {
        public final String uuid;
        public JsonElement object;
        public boolean deleted;
        public long usn;

        Item(String uuid) {
            this.uuid = uuid;
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    /** users by id: id, name, avatar, gender, birthday */
    public final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    /** session cookie value -> user id */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** FCM tokens by user id ("" when none signed in) */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** feedback forms as posted */
    public final List<Map<String, String>> feedback = new ArrayList<>();
    /** user id -> kind -> uuid -> item */
    private final Map<String, Map<String, Map<String, Item>>> store = new ConcurrentHashMap<>();
    private final Map<String, Long> maxUsn = new ConcurrentHashMap<>();
    /** a Buried-Point notice to send, with HTTP 501, on the next request */
    private volatile String notice;
    /** while set, the server is down: every request gets HTTP 503 and no body */
    public volatile boolean down;

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The next request is answered with HTTP 501 and this JSON in its Buried-Point header. */
    public void sendNotice(String json) {
        notice = json;
    }

    public synchronized Map<String, Item> items(String userId, String kind) {
        return store.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (down) {
                ex.sendResponseHeaders(503, -1);
                ex.close();
                return;
            }
            String pending = notice;
            if (pending != null) {
                notice = null;
                ex.getResponseHeaders().add("Buried-Point", pending);
                reply(ex, 501, status(501, "notice"));
                return;
            }
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String body = read(ex.getRequestBody());
            String user = sessions.get(cookie(ex));
            if (path.equals("v1/oauth/sign_in") && method.equals("POST")) {
                signIn(ex, body);
            } else if (path.equals("feedback") && method.equals("POST")) {
                synchronized (feedback) {
                    feedback.add(form(body));
                }
                reply(ex, 200, status(0, null));
            } else if (path.equals("v1/fcm/registToken") && method.equals("POST")) {
                tokens.put(user == null ? "" : user, form(body).get("token"));
                reply(ex, 200, status(0, null));
            } else if (user == null) {
                reply(ex, 401, status(401, "not signed in"));
            } else if (path.equals("v1/oauth/me")) {
                if (method.equals("PUT")) {
                    JsonObject profile = new JsonParser().parse(body).getAsJsonObject();
                    for (String key : new String[]{"name", "avatar", "gender", "birthday"}) {
                        if (profile.has(key) && !profile.get(key).isJsonNull()) {
                            users.get(user).put(key, profile.get(key).getAsString());
                        }
                    }
                }
                reply(ex, 200, data(gson.toJsonTree(users.get(user))));
            } else if (path.equals("v1/oauth/sign_out")) {
                sessions.remove(cookie(ex));
                reply(ex, 200, status(0, null));
            } else if (path.matches("v[23]/(record|category)(/.*)?")) {
                sync(ex, user, method, path, body);
            } else {
                reply(ex, 404, status(404, "no such path"));
            }
        } catch (RuntimeException e) {
            reply(ex, 400, status(400, String.valueOf(e.getMessage())));
        }
    }

    private void signIn(HttpExchange ex, String body) throws IOException {
        String idToken = new JsonParser().parse(body).getAsJsonObject().get("idToken").getAsString();
        JsonObject claims = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(idToken.split("\\.")[1]),
                StandardCharsets.UTF_8)).getAsJsonObject();
        String id = claims.get("sub").getAsString();
        boolean isNew = !users.containsKey(id);
        if (isNew) {
            Map<String, String> u = new LinkedHashMap<>();
            u.put("id", id);
            u.put("name", claims.has("name") ? claims.get("name").getAsString() : "");
            u.put("avatar", claims.has("picture") ? claims.get("picture").getAsString() : "");
            u.put("gender", "");
            u.put("birthday", "");
            users.put(id, u);
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, id);
        ex.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
        JsonObject data = new JsonObject();
        data.addProperty("isNewUser", isNew);
        data.add("user", gson.toJsonTree(users.get(id)));
        reply(ex, 200, data(data));
    }

    private void sync(HttpExchange ex, String user, String method, String path, String body) throws IOException {
        String[] parts = path.split("/");
        String kind = parts[1];
        synchronized (this) {
            Map<String, Item> items = items(user, kind);
            String key = user + "/" + kind;
            JsonObject data = new JsonObject();
            if (method.equals("GET")) {
                long after = Long.parseLong(query(ex, "usn", "0"));
                List<JsonObject> list = new ArrayList<>();
                for (Item item : items.values()) {
                    if (item.usn > after) {
                        list.add(wire(kind, item));
                    }
                }
                data.add("sync-object-list", gson.toJsonTree(list));
                data.addProperty("sync", maxUsn.getOrDefault(key, 0L));
                data.addProperty("usn", maxUsn.getOrDefault(key, 0L));
                reply(ex, 200, data(data));
                return;
            }
            long usn = maxUsn.merge(key, 1L, Long::sum);
            if (method.equals("DELETE")) {
                Item item = items.computeIfAbsent(parts[2], Item::new);
                // one never sent before (added and deleted between syncs) still pulls with an object: the parsers read it
                item.object = item.object == null ? new JsonObject() : item.object;
                item.deleted = true;
                item.usn = usn;
                data.addProperty("usn", usn);
                reply(ex, 200, data(data));
                return;
            }
            JsonObject json = new JsonParser().parse(body).getAsJsonObject();
            String uuid = method.equals("POST") ? json.get("uuid").getAsString() : parts[2];
            Item item = items.computeIfAbsent(uuid, Item::new);
            item.object = method.equals("POST") ? json.get("data") : json;
            item.deleted = false;
            item.usn = usn;
            data.add("sync-object", wire(kind, item));
            data.addProperty("usn", usn);
            reply(ex, 200, data(data));
        }
    }

    private JsonObject wire(String kind, Item item) {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", item.uuid);
        o.addProperty("deleted", item.deleted);
        if (item.object != null) {
            o.add(kind, item.object);
        }
        return o;
    }

    private static String cookie(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("cookie");
        if (header == null) {
            return "";
        }
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith("session=")) {
                return p.substring("session=".length());
            }
        }
        return "";
    }

    private static String query(HttpExchange ex, String name, String def) {
        String q = ex.getRequestURI().getQuery();
        return q == null ? def : form(q).getOrDefault(name, def);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }

    private JsonObject status(int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("status", status);
        return o;
    }

    private JsonObject data(JsonElement data) {
        JsonObject o = status(0, null);
        o.add("data", data);
        return o;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void reply(HttpExchange ex, int code, JsonObject json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server alone: prints its base URL and serves until the process ends. */
    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + s.baseUrl());
    }
}
