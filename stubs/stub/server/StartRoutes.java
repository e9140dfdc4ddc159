/*
 * The program start's endpoints on the server stand-in: the login that WelcomeModel
 * makes through TalkApiUtil (/electricNj/phone/api_token.htm and login.htm, answered in the
 * CoreDomain form that core.parser.BaseParser reads) and the calls after it through
 * ServiceManager (/open/..., a form POST that AppendPostParamUtil signs with appKey_, sign_,
 * timestamp_ and session_) and RetrofitManager2 (/app/gesturesInfo, /app/updateGestures).
 * Data: stubs/data/start.json (users, app keys, cloud setting, apps...). A login checks the
 * password (a user marked mustModifyPassword is sent to reset it) and opens a session; the /open/
 * calls check the signature and the session. Errors on
 * /open/ are sent as RewritingResponseInterceptor reads them: a "hasException: true" header and
 * a JSON list of {errorCode, cause}. Other parts add their /open/ APIs with StartRoutes.open
 * (the session's user is handed to them) or openPublic (called before the login, e.g. a password
 * reset: the sign is checked, not the session); any other /open/ path goes to the server's own routes.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StartRoutes implements StubServer.Routes {

    /** An /open/ error, sent with the hasException header. */
    public static class OpenError extends Exception {
        final String errorCode;

        public OpenError(String errorCode, String cause) {
            super(cause);
            this.errorCode = errorCode;
        }
    }

    /** An /open/ API: the request and the session's user (null for a public API called before the login). */
    public interface OpenHandler {
        Object handle(StubServer.Request request, JsonObject user) throws Exception;
    }

    /** Each running server's start routes, for the other parts' /open/ APIs. */
    private static final Map<StubServer, StartRoutes> STARTS = new WeakHashMap<>();

    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject data = StubServer.data("start");
    /** session id -> user */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** login.htm's sessions by their JSESSIONID cookie, for the elretec routes (ElretecRoutes.me) */
    private static final Map<String, JsonObject> cookieSessions = new HashMap<>();

    /** The user of a session (the login.htm one comes back as the JSESSIONID cookie), or null. */
    static JsonObject sessionUser(String sessionId) {
        return cookieSessions.get(sessionId);
    }

    /** The login.htm session that a request's JSESSIONID cookie names, or null. */
    static String cookieSessionId(StubServer.Request request) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("JSESSIONID=([^;\\s]+)")
                .matcher(request.headers.getOrDefault("cookie", ""));
        return m.find() ? m.group(1) : null;
    }

    /** Ends a login.htm session (the elretec logout, phone/loginout.htm). */
    static void endSession(String sessionId) {
        cookieSessions.remove(sessionId);
    }
    /** api tokens handed out: sKey -> ivParameter */
    private final Map<String, String> apiTokens = new LinkedHashMap<>();
    private final Map<String, OpenHandler> open = new LinkedHashMap<>();
    /** the /open/ APIs that need no session */
    private final Set<String> openPublic = new HashSet<>();
    /** registered push devices: userId -> relations */
    private final Map<String, List<JsonObject>> mobileAppRels = new HashMap<>();
    private final Set<String> coinGiven = new HashSet<>();

    @Override
    public void register(StubServer server) {
        synchronized (STARTS) {
            STARTS.put(server, this);
        }
        server.route("/electricNj/phone/api_token.htm", this::apiToken);
        server.route("/electricNj/phone/login.htm", this::login);
        server.route("/app/gesturesInfo", this::gesturesInfo);
        server.route("/app/updateGestures", this::updateGestures);

        open.put("/v1/uc/user/getUserInfo", (r, user) -> publicUser(user));
        open.put("/v1/uc/user/getServerTime", (r, user) -> System.currentTimeMillis());
        open.put("/v1/uc/setting/loadCloudSetting", (r, user) -> data.getAsJsonObject("cloudSetting").deepCopy());
        open.put("/v1/uc/popularize/listEnabledInfoByType", this::listEnabledInfoByType);
        open.put("/v1/uc/app/registerMobileAppRel", this::registerMobileAppRel);
        open.put("/v1/uc/app/getH5Protocol", (r, user) -> data.get("h5Protocol").getAsString());
        open.put("/v1/uc/app/isShowFuLiShe", (r, user) -> data.get("showFuLiShe").getAsBoolean());
        open.put("/v1/uc/app/isAppFirstInAndAddCoin", (r, user) -> coinGiven.add(r.value("userId")));
    }

    /** Adds another part's /open/ API ("/v1/uc/user/getUserInfo", the signed name): sign and session checked. */
    public static void open(StubServer server, String api, OpenHandler handler) {
        synchronized (STARTS) {
            STARTS.get(server).open.put(api, handler);
        }
    }

    /**
     * One page of found as the app's Page, set on answer: pageNo (from 1) and pageSize (10 when not
     * given) as asked, total, hasNext and the rows.
     */
    public static JsonObject page(JsonObject asked, JsonArray found, JsonObject answer) {
        int pageNo = Math.max(1, asked.has("pageNo") ? asked.get("pageNo").getAsInt() : 1);
        int pageSize = asked.has("pageSize") && asked.get("pageSize").getAsInt() > 0 ? asked.get("pageSize").getAsInt() : 10;
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < found.size() && rows.size() < pageSize; i++) {
            rows.add(found.get(i));
        }
        answer.addProperty("pageNo", pageNo);
        answer.addProperty("pageSize", pageSize);
        answer.addProperty("total", found.size());
        answer.addProperty("hasNext", pageNo * pageSize < found.size());
        answer.add("rows", rows);
        return answer;
    }

    public static JsonObject page(JsonObject asked, List<? extends JsonElement> found, JsonObject answer) {
        JsonArray all = new JsonArray();
        found.forEach(all::add);
        return page(asked, all, answer);
    }

    /** Adds another part's /open/ API that is called before the login: the sign is checked, the session is not. */
    public static void openPublic(StubServer server, String api, OpenHandler handler) {
        open(server, api, handler);
        synchronized (STARTS) {
            STARTS.get(server).openPublic.add(api);
        }
    }

    /**
     * A stored file, stubs/data/files/<folder>/<path> (the files' folder may be set with -Dstub.files), or null
     * where there is none in that folder.
     */
    static java.nio.file.Path storedFile(String folder, String path) {
        java.nio.file.Path root = java.nio.file.Paths.get(System.getProperty("stub.files", "stubs/data/files"), folder).toAbsolutePath().normalize();
        java.nio.file.Path file = root.resolve(path).normalize();
        return file.startsWith(root) && java.nio.file.Files.isRegularFile(file) ? file : null;
    }

    /**
     * The server's stored files (pictures such as the start page's ad), under /upload/: the bytes
     * of stubs/data/files/<path> (the folder may be set with -Dstub.files), or 404.
     */
    public HttpHandler files() {
        return exchange -> {
            java.nio.file.Path file = storedFile("", exchange.getRequestURI().getPath().substring("/upload/".length()));
            boolean found = file != null;
            byte[] bytes = found ? java.nio.file.Files.readAllBytes(file) : new byte[0];
            int status = found ? 200 : 404;
            // a range asked for (a downloader's first request, bytes=0-0) comes as a part with the file's length
            java.util.regex.Matcher range = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)")
                    .matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
            if (found && range.matches() && Long.parseLong(range.group(1)) < bytes.length) {
                int from = Integer.parseInt(range.group(1));
                int to = range.group(2).isEmpty() ? bytes.length - 1 : (int) Math.min(Long.parseLong(range.group(2)), bytes.length - 1);
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
                bytes = java.util.Arrays.copyOfRange(bytes, from, to + 1);
                status = 206;
            }
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        };
    }

    /**
     * The handler for everything under /open/: the APIs added here, any other path through the
     * server's own handler (fallback).
     */
    public HttpHandler open(HttpHandler fallback) {
        return exchange -> {
            String api = api(exchange.getRequestURI().getPath());
            if (!open.containsKey(api)) {
                fallback.handle(exchange);
                return;
            }
            String answer;
            boolean failed = false;
            int status = 200;
            try {
                StubServer.Request request = new StubServer.Request(exchange);
                Object result;
                synchronized (StubServer.class) {
                    result = serveOpen(request);
                }
                answer = result == null ? "" : StubServer.GSON.toJson(result);
            } catch (OpenError e) {
                failed = true;
                JsonObject error = new JsonObject();
                error.addProperty("errorCode", e.errorCode);
                error.addProperty("cause", e.getMessage());
                JsonArray list = new JsonArray();
                list.add(error);
                answer = list.toString();
            } catch (StubServer.HttpError e) {
                status = e.status;
                answer = e.getMessage();
            } catch (Exception e) {
                status = 500;
                answer = String.valueOf(e);
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            if (failed) {
                exchange.getResponseHeaders().set("hasException", "true");
            }
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        };
    }

    /** "/open/v1/uc/user/getUserInfo.html" gives "/v1/uc/user/getUserInfo", the signed API name. */
    private static String api(String path) {
        String api = path.substring("/open".length());
        int dot = api.indexOf('.');
        return dot < 0 ? api : api.substring(0, dot);
    }

    private Object serveOpen(StubServer.Request request) throws Exception {
        String api = api(request.path);
        OpenHandler handler = open.get(api);
        String secret = data.getAsJsonObject("apps").has(str(request.param("appKey_")))
                ? data.getAsJsonObject("apps").get(request.param("appKey_")).getAsString() : null;
        if (secret == null || !sign(secret, api).equals(request.param("sign_"))) {
            throw new OpenError("open.sign.invalid", "签名错误");
        }
        JsonObject user = sessions.get(str(request.param("session_")));
        if (user == null && !openPublic.contains(api)) {
            throw new OpenError("open.session.expired", "会话已过期，请重新登录");
        }
        return handler.handle(request, user);
    }

    /** MD5(secret|api|secret), upper case, as AppendPostParamUtil.getSign makes it. */
    static String sign(String secret, String api) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest((secret + "|" + api + "|" + secret).getBytes(StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private Object listEnabledInfoByType(StubServer.Request request, JsonObject user) {
        JsonArray list = data.getAsJsonObject("popularize").getAsJsonArray(request.value("type"));
        return list == null ? new JsonArray() : list.deepCopy();
    }

    private Object registerMobileAppRel(StubServer.Request request, JsonObject user) throws OpenError {
        JsonObject rel = JsonParser.parseString(request.param("mobileAppRel")).getAsJsonObject();
        String userId = user.get("userId").getAsString();
        if (!userId.equals(StubServer.str(rel, "userId"))) {
            throw new OpenError("uc.mobileAppRel.user", "设备只能登记给当前用户");
        }
        List<JsonObject> rels = mobileAppRels.computeIfAbsent(userId, k -> new ArrayList<>());
        // the app sends its unset fields as null (a device with no id: each registration kept)
        String deviceId = StubServer.str(rel, "deviceId");
        rels.removeIf(r -> deviceId != null && deviceId.equals(StubServer.str(r, "deviceId")));
        rels.add(rel);
        return true;
    }

    // ---- the login (TalkApiUtil through core.util.HttpUtil) ----

    private static String coreDomain(boolean result, String message, String data) {
        JsonObject domain = new JsonObject();
        domain.addProperty("result", result);
        domain.addProperty("code", result ? 0 : 1);
        domain.addProperty("message", message);
        domain.addProperty("data", data);
        return domain.toString();
    }

    private Object apiToken(StubServer.Request request) {
        String sKey = randomKey();
        String iv = randomKey();
        apiTokens.put(sKey, iv);
        JsonObject token = new JsonObject();
        token.addProperty("sKey", sKey);
        token.addProperty("ivParameter", iv);
        return coreDomain(true, "", token.toString());
    }

    private static String randomKey() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            builder.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return builder.toString();
    }

    /** The login fields, sent plain or, after api_token, as "body": AES/CBC/PKCS5 of their JSON, Base64. */
    private JsonObject loginFields(StubServer.Request request) {
        String body = request.param("body");
        if (body == null) {
            JsonObject fields = new JsonObject();
            for (String name : new String[] {"loginName", "password", "corpCode", "appCode"}) {
                fields.addProperty(name, request.param(name));
            }
            return fields;
        }
        for (Map.Entry<String, String> token : apiTokens.entrySet()) {
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE,
                        new SecretKeySpec(token.getKey().getBytes(StandardCharsets.UTF_8), "AES"),
                        new IvParameterSpec(token.getValue().getBytes(StandardCharsets.UTF_8)));
                String json = new String(cipher.doFinal(Base64.getMimeDecoder().decode(body)), StandardCharsets.UTF_8);
                return JsonParser.parseString(json).getAsJsonObject();
            } catch (Exception e) {
                // not this token's
            }
        }
        return null;
    }

    private Object login(StubServer.Request request) {
        JsonObject fields = loginFields(request);
        if (fields == null) {
            return coreDomain(false, "登录信息无法解密", null);
        }
        String corpCode = str(fields.has("corpCode") ? fields.get("corpCode").getAsString() : null);
        String loginName = str(fields.has("loginName") ? fields.get("loginName").getAsString() : null);
        String password = str(fields.has("password") ? fields.get("password").getAsString() : null);
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("corpCode").getAsString().equals(corpCode)
                    && user.get("loginName").getAsString().equals(loginName)) {
                if (!user.get("password").getAsString().equals(password)) {
                    return coreDomain(false, "用户名或密码错误", null);
                }
                if (user.has("mustModifyPassword") && user.get("mustModifyPassword").getAsBoolean()) {
                    // the password no longer meets the corporation's rules: the message key that WelcomeActivity checks
                    return coreDomain(false, "uc:login:modify:" + corpCode + ":zh_CN", null);
                }
                String sessionId = UUID.randomUUID().toString().replace("-", "");
                sessions.put(sessionId, user);
                cookieSessions.put(sessionId, user);
                request.replyHeaders.put("Set-Cookie", "JSESSIONID=" + sessionId + "; Path=/");
                JsonObject result = new JsonObject();
                result.addProperty("sessionid", sessionId);
                result.addProperty("uid", user.get("userId").getAsString());
                result.addProperty("imUserid", "im_" + user.get("userId").getAsString());
                result.addProperty("imPassword", sessionId.substring(0, 8));
                return coreDomain(true, "", result.toString());
            }
        }
        return coreDomain(false, "用户名或密码错误", null);
    }

    // ---- gestures (RetrofitManager2, JSON bodies) ----

    private JsonObject gestures() {
        return data.getAsJsonObject("gestures");
    }

    private Object gesturesInfo(StubServer.Request request) {
        String userId = request.json().has("userId") ? request.json().get("userId").getAsString() : "";
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        JsonObject info = gestures().has(userId) ? gestures().getAsJsonObject(userId).deepCopy() : null;
        if (info != null) {
            info.addProperty("userId", userId);
        }
        answer.add("data", info);
        return answer;
    }

    private Object updateGestures(StubServer.Request request) throws StubServer.HttpError {
        JsonObject body = request.json();
        if (!body.has("userId")) {
            throw new StubServer.HttpError(400, "userId missing");
        }
        JsonObject info = new JsonObject();
        info.addProperty("gestures", body.has("gestures") ? body.get("gestures").getAsString() : "");
        info.addProperty("gesturesSwitch", body.has("gesturesSwitch") ? body.get("gesturesSwitch").getAsString() : "0");
        gestures().add(body.get("userId").getAsString(), info);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        return answer;
    }
}
