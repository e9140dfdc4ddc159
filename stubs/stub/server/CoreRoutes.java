/*
 * The elretec base's endpoints (com.elretec.util.CUrl, called through core.util.HttpUtil), in the
 * core.po.CoreDomain envelope {"result", "code", "message", "data", "extral"}, where data is a
 * JSON text (core.parser.BaseParser parses it again). The users are the app's (stubs/data/
 * start.json, whose login, api_token and login.htm, StartRoutes answers); stubs/data/core.json
 * holds the office accounts not yet bound, the sms outbox and the uploaded pictures, and the path of
 * the library's page (bookLoginUrl), given on this host and served as a plain page naming the user.
 */
package stub.server;

import static stub.server.StubServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CoreRoutes implements StubServer.Routes {

    private static final String U = "/electricNj/";
    private static final SecureRandom RANDOM = new SecureRandom();

    static JsonObject ok(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", true);
        answer.addProperty("code", 0);
        answer.addProperty("message", "");
        answer.addProperty("data", data == null ? "" : data instanceof JsonElement ? data.toString() : String.valueOf(data));
        return answer;
    }

    /** ok, with a message for the app to show. */
    static JsonObject ok(Object data, String message) {
        JsonObject answer = ok(data);
        answer.addProperty("message", message);
        return answer;
    }

    static JsonObject fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", false);
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    /** A user of the app (stubs/data/start.json). */
    private static JsonObject user(String key, String value) {
        for (JsonElement e : StubServer.data("start").getAsJsonArray("users")) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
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

    /**
     * 上传图片: a multipart form with a "type" field and one file part; the file is kept in the
     * data's "photos" (its bytes too) with the id handed back and its addresses, which
     * files/photo serves (the live module's cover upload is the same).
     */
    static JsonObject addPhoto(StubServer.Request request) throws Exception {
        String type = null;
        JsonObject photo = null;
        for (StubServer.Request.Part part : request.parts()) {
            if (part.fileName != null) {
                photo = new JsonObject();
                photo.addProperty("fileName", part.fileName);
                photo.addProperty("size", part.content.length);
                photo.addProperty("content", java.util.Base64.getEncoder().encodeToString(part.content));
            } else if ("type".equals(part.name)) {
                type = new String(part.content, java.nio.charset.StandardCharsets.UTF_8);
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
        data.addProperty("downLoadUrl", request.address("/electricNj/files/photo/" + id + "/" + str(photo, "fileName")));
        data.addProperty("thumbnail", request.address("/electricNj/files/photo/" + id + "/thumbnail"));
        return ok(data);
    }

    @Override
    public void register(StubServer server) {
        // the library (BookOpenWebActivity): the address of its page that signs the session's user in
        ElretecRoutes.route(server, U + "phone/getBookLoginUrl.htm", (request, me) -> ok("http://" + request.headers.get("host")
                + str(StubServer.data("core"), "bookLoginUrl") + "?userId=" + me));
        // that page: the library, signed in as the user it names
        server.route(str(StubServer.data("core"), "bookLoginUrl"), request -> {
            JsonObject user = user("userId", request.param("userId"));
            if (user == null) {
                throw new StubServer.HttpError(404, "no user " + request.param("userId"));
            }
            return StubServer.page("图书馆", "<p>" + str(user, "userName") + "</p>");
        });
        server.route(U + "phone/addPhoto.htm", CoreRoutes::addPhoto);
        // a photo (files/photo/<id>/<fileName> or .../<id>/thumbnail, the same bytes): an upload's
        // kept bytes, else the stored file stubs/data/files/elretec/photo/<fileName>
        server.route(U + "files/photo/*", request -> {
            String id = request.path.substring((U + "files/photo/").length()).split("/")[0];
            for (JsonElement e : StubServer.data("core").getAsJsonArray("photos")) {
                JsonObject photo = e.getAsJsonObject();
                if (id.equals(str(photo, "id"))) {
                    if (photo.has("content")) {
                        return java.util.Base64.getDecoder().decode(str(photo, "content"));
                    }
                    java.nio.file.Path file = StartRoutes.storedFile("elretec", "photo/" + str(photo, "fileName"));
                    if (file != null) {
                        return java.nio.file.Files.readAllBytes(file);
                    }
                }
            }
            throw new StubServer.HttpError(404, "no photo " + request.path);
        });
        // the chat's copy of a user after 个人信息 is saved: the chat reads the app's users as they are
        server.route(U + "phone/refreshTbcUserInfo.htm", request -> user("userId", request.param("tbcUserId")) == null
                ? fail(1, "用户不存在") : ok(""));
        // 首次登录: a user of the app (by login name) signs in with the password; an office account
        // not yet bound answers "true" with its id in extral and goes to the binding.
        server.route(U + "phone/checkFirstLogin.htm", request -> {
            String userName = request.param("userName");
            if (user("loginName", userName) != null || user("mobile", userName) != null) {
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
            if (user("mobile", phone) != null || user("loginName", phone) != null) {
                return fail(1, "该手机号已绑定");
            }
            JsonObject user = new JsonObject();
            user.addProperty("corpCode", str(office, "corpCode"));
            user.addProperty("loginName", phone);
            user.addProperty("password", password);
            user.addProperty("userId", str(office, "userId"));
            user.addProperty("userName", str(office, "userName"));
            user.addProperty("mobile", phone);
            user.addProperty("faceUrl", "");
            StubServer.data("start").getAsJsonArray("users").add(user);
            JsonObject answer = ok("");
            answer.addProperty("message", "绑定成功");
            return answer;
        });
        // 找回密码: a code to the phone of a user, then the new password.
        server.route(U + "phone/tbcFindPasswordSendValidateCode.htm", request -> {
            if (user("mobile", request.param("phone")) == null) {
                return fail(1, "该手机号未绑定");
            }
            sendCode(request.param("phone"));
            JsonObject answer = ok("");
            answer.addProperty("message", "验证码已发送");
            return answer;
        });
        server.route(U + "phone/tbcSetPassword.htm", request -> {
            JsonObject user = user("mobile", request.param("phone"));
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
        // The app's logout sends no parameters and needs no answer but success; it ends the session
        // that its cookie names.
        server.route(U + "phone/loginout.htm", request -> {
            StartRoutes.endSession(StartRoutes.cookieSessionId(request));
            return ok("");
        });
        StubServer.Handler userInfo = request -> {
            // The login gives each user the chat id "im_" + userId.
            String imUserid = request.param("socketAppUserid");
            JsonObject user = imUserid == null || !imUserid.startsWith("im_") ? null : user("userId", imUserid.substring(3));
            if (!"1".equals(request.param("type")) || user == null) {
                return fail(1, "未找到");
            }
            JsonObject data = new JsonObject();
            data.addProperty("username", imUserid);
            data.addProperty("nick", str(user, "userName"));
            data.addProperty("avatar", str(user, "faceUrl"));
            return ok(data);
        };
        server.route(U + "ImAction/getUserInfo.htm", userInfo);
        server.route(U + "/ImAction/getUserInfo.htm", userInfo);
    }
}
