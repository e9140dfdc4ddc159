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

    /**
     * The user (from stubs/data/core.json) whose login handed out this session id, or null. The
     * app's own endpoints take that id as its session (WelcomeModel sets it on MainApplication).
     */
    public static synchronized JsonObject sessionUser(String sessionId) {
        String uid = sessionId == null ? null : SESSIONS.get(sessionId);
        return uid == null ? null : user("uid", uid);
    }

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

    /** The DES of com.elretec.util.DesEncrypt: the key cut or padded to 8 bytes, hex text. */
    private static String desDecrypt(String hex, String key) {
        if (hex == null) {
            return null;
        }
        try {
            byte[] keyBytes = new byte[8];
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(raw, 0, keyBytes, 0, Math.min(raw.length, 8));
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
            byte[] input = new byte[hex.length() / 2];
            for (int i = 0; i < input.length; i++) {
                input[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher.doFinal(input), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject office(String loginName) {
        for (JsonElement e : StubServer.data("core").getAsJsonArray("officeAccounts")) {
            if (loginName != null && loginName.equals(str(e.getAsJsonObject(), "loginName"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Sends a code to a phone: it goes to the "sms" outbox of the data. */
    private static String sendCode(String phone) {
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("code", code);
        StubServer.data("core").getAsJsonArray("sms").add(sms);
        return code;
    }

    /** Whether the last code sent to the phone is this one. */
    private static boolean codeMatches(String phone, String code) {
        String last = null;
        for (JsonElement e : StubServer.data("core").getAsJsonArray("sms")) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                last = e.getAsJsonObject().get("code").getAsString();
            }
        }
        return last != null && last.equals(code);
    }

    @Override
    public void register(StubServer server) {
        // 上传图片: a multipart form with a "type" field and one file part; the file is kept in the
        // data's "photos" with the id handed back.
        server.route(U + "phone/addPhoto.htm", request -> {
            String contentType = request.headers.getOrDefault("content-type", "");
            int b = contentType.indexOf("boundary=");
            if (b < 0) {
                return fail(1, "没有上传的文件");
            }
            String boundary = "--" + contentType.substring(b + "boundary=".length());
            String type = null;
            JsonObject photo = null;
            for (String part : request.body.split(java.util.regex.Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) {
                    continue;
                }
                String header = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(header);
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(header);
                if (file.find()) {
                    photo = new JsonObject();
                    photo.addProperty("fileName", file.group(1));
                    photo.addProperty("size", content.length());
                } else if (name.find() && "type".equals(name.group(1))) {
                    type = content;
                }
            }
            if (photo == null || photo.get("size").getAsInt() == 0) {
                return fail(1, "没有上传的文件");
            }
            com.google.gson.JsonArray photos = StubServer.data("core").getAsJsonArray("photos");
            String id = String.valueOf(photos.size() + 1);
            photo.addProperty("id", id);
            photo.addProperty("type", type);
            photos.add(photo);
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.addProperty("downLoadUrl", "/electricNj/files/photo/" + id + "/" + str(photo, "fileName"));
            data.addProperty("thumbnail", "/electricNj/files/photo/" + id + "/thumbnail");
            return ok(data);
        });
        // 首次登录: a user of the app (by login name) signs in with the password; an office account
        // not yet bound answers "true" with its id in extral and goes to the binding.
        server.route(U + "phone/checkFirstLogin.htm", request -> {
            String userName = request.param("userName");
            if (user("loginName", userName) != null) {
                return ok("false");
            }
            JsonObject office = office(userName);
            if (office == null) {
                return fail(1, "账号不存在");
            }
            JsonObject answer = ok("true");
            answer.addProperty("extral", str(office, "tbcUserId"));
            return answer;
        });
        server.route(U + "phone/tbcCheckOfficeAccount.htm", request -> {
            JsonObject office = office(request.param("loginName"));
            if (office == null || !str(office, "idCard").equals(request.param("idCard"))) {
                return fail(1, "账号与身份证号不符");
            }
            return ok("");
        });
        server.route(U + "phone/tbcSendValidateCode.htm", request -> {
            if (office(request.param("loginName")) == null) {
                return fail(1, "账号不存在");
            }
            sendCode(request.param("phone"));
            JsonObject answer = ok("");
            answer.addProperty("message", "验证码已发送");
            return answer;
        });
        // 绑定: the office account becomes a user of the app, who logs in with the phone number.
        server.route(U + "phone/tbcFirstLoginSetting.htm", request -> {
            JsonObject office = office(request.param("loginName"));
            String phone = request.param("phone");
            if (office == null || !str(office, "idCard").equals(request.param("idCard"))) {
                return fail(1, "账号与身份证号不符");
            }
            if (!codeMatches(phone, request.param("code"))) {
                return fail(1, "验证码不正确");
            }
            String password = desDecrypt(request.param("password"), "tbc");
            if (password == null || !password.equals(desDecrypt(request.param("rpassword"), "tbc"))) {
                return fail(1, "两次密码输入不一致");
            }
            if (user("loginName", phone) != null) {
                return fail(1, "该手机号已绑定");
            }
            JsonObject user = office.deepCopy();
            user.remove("tbcUserId");
            user.remove("idCard");
            user.addProperty("loginName", phone);
            user.addProperty("password", password);
            StubServer.data("core").getAsJsonArray("users").add(user);
            JsonObject answer = ok("");
            answer.addProperty("message", "绑定成功");
            return answer;
        });
        // 找回密码: a code to the phone of a user, then the new password.
        server.route(U + "phone/tbcFindPasswordSendValidateCode.htm", request -> {
            if (user("loginName", request.param("phone")) == null) {
                return fail(1, "该手机号未绑定");
            }
            sendCode(request.param("phone"));
            JsonObject answer = ok("");
            answer.addProperty("message", "验证码已发送");
            return answer;
        });
        server.route(U + "phone/tbcSetPassword.htm", request -> {
            JsonObject user = user("loginName", request.param("phone"));
            if (user == null) {
                return fail(1, "该手机号未绑定");
            }
            if (!codeMatches(request.param("phone"), request.param("code"))) {
                return fail(1, "验证码不正确");
            }
            String password = desDecrypt(request.param("password"), "DES_KEY_PLACEHOLDER");
            if (password == null || !password.equals(desDecrypt(request.param("rpassword"), "DES_KEY_PLACEHOLDER"))) {
                return fail(1, "两次密码输入不一致");
            }
            user.addProperty("password", password);
            JsonObject answer = ok("");
            answer.addProperty("message", "密码已修改");
            return answer;
        });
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
            // The app's logout sends no parameters; a session id, when given, ends that session.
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
