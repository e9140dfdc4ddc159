/*
 * The elretec base's endpoints (com.elretec.util.CUrl, called through core.util.HttpUtil and
 * com.elretec.util.TalkApiUtil), on the users in stubs/data/core.json. Answers come in the
 * core.po.CoreDomain envelope {"result", "code", "message", "data", "extral"}, where data is a
 * JSON text (core.parser.BaseParser parses it again). The login body is AES/CBC encrypted with a
 * key and vector that api_token handed out before.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CoreRoutes implements StubServer.Routes {

    private static final String U = "/electricNj/";
    private static final String KEY_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Keys handed out by api_token: {sKey, ivParameter}. */
    private static final List<String[]> TOKENS = new ArrayList<>();
    /** Sessions handed out by the login, to the user's uid. */
    private static final Map<String, String> SESSIONS = new HashMap<>();

    static JsonObject ok(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", true);
        answer.addProperty("code", 0);
        answer.addProperty("message", "");
        answer.addProperty("data", data == null ? "" : data instanceof JsonElement ? data.toString() : String.valueOf(data));
        return answer;
    }

    static JsonObject fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", false);
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject user(String key, String value) {
        for (JsonElement e : StubServer.data("core").getAsJsonArray("users")) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String randomText(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }

    /** Decrypts the login body with one of the keys handed out; null when none fits. */
    private static JsonObject decrypt(String body) {
        for (String[] token : TOKENS) {
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(token[0].getBytes(StandardCharsets.UTF_8), "AES"),
                        new IvParameterSpec(token[1].getBytes(StandardCharsets.UTF_8)));
                String text = new String(cipher.doFinal(Base64.getDecoder().decode(body)), StandardCharsets.UTF_8);
                return JsonParser.parseString(text).getAsJsonObject();
            } catch (Exception wrongKey) {
                // try the next key
            }
        }
        return null;
    }

    @Override
    public void register(StubServer server) {
        server.route(U + "phone/api_token.htm", request -> {
            String[] token = {randomText(16), randomText(16)};
            TOKENS.add(token);
            JsonObject data = new JsonObject();
            data.addProperty("sKey", token[0]);
            data.addProperty("ivParameter", token[1]);
            return ok(data);
        });
        server.route(U + "phone/login.htm", request -> {
            JsonObject params;
            if (request.param("body") != null) {
                params = decrypt(request.param("body"));
                if (params == null) {
                    return fail(1, "请求无法解密");
                }
            } else {
                params = new JsonObject();
                for (String name : new String[]{"loginName", "password", "corpCode"}) {
                    params.addProperty(name, request.param(name));
                }
            }
            JsonObject user = user("loginName", str(params, "loginName"));
            if (user == null || !str(user, "password").equals(str(params, "password"))) {
                return fail(1, "用户名或密码错误");
            }
            String session = randomText(24);
            SESSIONS.put(session, str(user, "uid"));
            JsonObject data = new JsonObject();
            data.addProperty("sessionid", session);
            data.addProperty("uid", str(user, "uid"));
            data.addProperty("imUserid", str(user, "imUserid"));
            data.addProperty("imPassword", str(user, "imPassword"));
            return ok(data);
        });
        server.route(U + "phone/loginout.htm", request -> {
            String session = request.param("sessionid");
            if (session != null) {
                SESSIONS.remove(session);
            }
            return ok("");
        });
        StubServer.Handler userInfo = request -> {
            JsonObject user = user("imUserid", request.param("socketAppUserid"));
            if (!"1".equals(request.param("type")) || user == null) {
                return fail(1, "未找到");
            }
            JsonObject data = new JsonObject();
            data.addProperty("username", str(user, "imUserid"));
            data.addProperty("nick", str(user, "nick"));
            data.addProperty("avatar", str(user, "avatar"));
            return ok(data);
        };
        server.route(U + "ImAction/getUserInfo.htm", userInfo);
        server.route(U + "/ImAction/getUserInfo.htm", userInfo);
    }
}
