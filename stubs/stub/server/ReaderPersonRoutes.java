/*
 * Stand-in for the reader's server, the endpoints of the reader's person, library and search
 * parts (com.drarorel.android.cnkimobile.person, .searchpattern, .seniorsearch),
 * below the root that CnkiExpress puts in ServerAddr's map (/cloud). Data:
 * stubs/data/reader_person.json (its users with their passwords and tokens, saved search
 * patterns and audit messages per token).
 * - /cloud/users/getcode: issues a six-digit code for a phone number (kept here; issuedCode reads
 *   it back, as the phone would).
 * - /cloud/users/phoneuserreg: registers a phone number with a password when the code is the one
 *   issued for it and the number is not taken.
 * - /cloud/users/changepassword: changes the password of the token's user when the old one is
 *   right.
 * - /cloud/seaformal/gets, /cloud/seaformal/add: the token's saved search patterns, and saving one.
 * - /cloud/users/autitmsg: the organisations' answers to the token's association requests.
 * - /cloud/users/login: the user's token when the password is right, else errorcode -10101.
 * - /cloud/conf/get: a setting of the data's "conf" by name, for a known token.
 * - /cloud/collection/add, /cloud/collection/collected: the token's favourites (type and id),
 *   adding one and asking whether one is kept (status 1).
 * - /cloud/info/get, /cloud/info/add, /cloud/info/update: the token's synced records by name (the
 *   library's folders as "classification", one record; other names per "recid"): read (all, one
 *   recid, or those written since ">=time", with the latest "updatetime"), added, changed (a list
 *   of recids marked deleted); each write stamps the record's time and answers it.
 * - /literature/browse/add, /get, /del (below /cloud): the token's reading records (the literature
 *   the user opened: type, file id, title, authors), each numbered and stamped; read newest first,
 *   removed by a list of numbers.
 * - /cloud/download/chkauthority: a file's address under the token's download authority. No user
 *   or organisation here has paid for any article, so a signed-in user gets the unpaid refusal
 *   (result false, errcode E0103, a message naming the user and the file); there is no paid answer.
 * - /cloud/user/update: the token's user's info (name, sex, birthday, unit, email, mobile, major,
 *   head picture address), each field sent stored on the user.
 * - /FileUpload/doupload.ashx (the upload host, MessageServerUrl.URL_UPLOAD_PIC): a picture posted
 *   as a multipart form by the user whose token its UserToken header carries, kept in the data's
 *   "files" (bytes in base64) under a new address below the user's name; answers that address.
 * - /FileUpload/download.ashx?href= (MessageServerUrl.URL_DOWNLOAD_PIC): the bytes of the file
 *   stored under that address, 404 when there is none.
 * - /cloud/scholar/add, /cancel, /checkattention: the token's subscribed scholars (code, name, unit
 *   and field, in the data's "scholars" per token): subscribing one, cancelling (a comma list of
 *   codes) and whether one is subscribed (status 1); /cloud/scholar/actnum: how many users
 *   subscribed to a scholar ("count").
 * - /cloud/scholar/scholarstatus: the news of the token's subscribed scholars (the reader data's
 *   "scholarNews": expcode, realname, time) after the body's "time" (millis; none: all), with "count".
 * - /cloud/zjcls/gets: the subject classes the token's user follows (the data's "subjects" per token).
 * - /cloud/scholar/browse, /cloud/scholar/brocount: a view of a scholar's page counted (the data's
 *   "scholarviews" per code), and how many views the scholar's page has ("count").
 * - /cloud/users/chkusername: whether a user name (a phone number) is registered ("existuser").
 * - /cloud/users/userpubinfo: a user's public info by name (exist "1" with the head picture address
 *   and names the user has, each "" when not set), exist "0" for a name of no user.
 * - /cloud/literature/module/add: one use of a module (its event type) by the token's user, counted
 *   per token and type in the data's "moduleevents"; a token of no user is refused (errorcode -10101).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class ReaderPersonRoutes implements StubServer.Routes {

    static final String DATA = "reader_person";
    private static final Map<String, String> CODES = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(StubServer server) {
        server.route("/cloud/users/getcode", this::getCode);
        server.route("/cloud/users/phoneuserreg", this::register);
        server.route("/cloud/users/changepassword", this::changePassword);
        server.route("/cloud/seaformal/gets", this::patterns);
        server.route("/cloud/seaformal/add", this::addPattern);
        server.route("/cloud/users/autitmsg", this::auditMessages);
        server.route("/cloud/users/login", this::login);
        server.route("/cloud/conf/get", this::conf);
        server.route("/cloud/collection/add", this::addCollection);
        server.route("/cloud/collection/collected", this::collected);
        server.route("/cloud/info/get", this::infoGet);
        server.route("/cloud/info/add", request -> infoWrite(request, true));
        server.route("/cloud/info/update", request -> infoWrite(request, false));
        server.route("/cloud/literature/browse/add", this::browseAdd);
        server.route("/cloud/literature/browse/get", this::browseGet);
        server.route("/cloud/literature/browse/del", this::browseDel);
        server.route("/cloud/download/chkauthority", this::downloadAuthority);
        server.route("/cloud/user/update", this::updateInfo);
        server.route("/FileUpload/doupload.ashx", this::upload);
        server.route("/FileUpload/download.ashx", this::download);
        server.route("/cloud/scholar/add", this::addScholar);
        server.route("/cloud/scholar/cancel", this::cancelScholars);
        server.route("/cloud/scholar/checkattention", this::scholarSubscribed);
        server.route("/cloud/scholar/actnum", this::scholarSubscribers);
        server.route("/cloud/scholar/scholarstatus", this::scholarStatus);
        server.route("/cloud/zjcls/gets", this::subjects);
        server.route("/cloud/scholar/browse", this::browseScholar);
        server.route("/cloud/scholar/brocount", this::scholarViews);
        server.route("/cloud/users/chkusername", this::checkUserName);
        server.route("/cloud/users/userpubinfo", this::userPublicInfo);
        server.route("/cloud/literature/module/add", this::moduleEvent);
    }

    /** The last code issued for a phone number, or null. */
    public static synchronized String issuedCode(String phone) {
        return CODES.get(phone);
    }

    private static JsonObject answer(boolean result, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("message", message);
        return o;
    }

    private static String text(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonArray users() {
        return StubServer.data(DATA).getAsJsonArray("users");
    }

    static JsonObject userByToken(String token) {
        if (token == null)
            return null;
        for (JsonElement e : users()) {
            if (token.equals(text(e.getAsJsonObject(), "usertoken")))
                return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject userByName(String name) {
        for (JsonElement e : users()) {
            if (name.equals(text(e.getAsJsonObject(), "username")))
                return e.getAsJsonObject();
        }
        return null;
    }

    private Object getCode(StubServer.Request request) {
        String phone = text(request.json(), "phonenum");
        if (phone == null || !phone.matches("\\d{11}"))
            return answer(false, "invalid phone number");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        synchronized (ReaderPersonRoutes.class) {
            CODES.put(phone, code);
        }
        return answer(true, "");
    }

    private Object register(StubServer.Request request) {
        JsonObject body = request.json();
        String phone = text(body, "phonenum");
        String password = text(body, "password");
        String code = text(body, "code");
        if (phone == null || password == null || code == null)
            return answer(false, "missing field");
        synchronized (ReaderPersonRoutes.class) {
            if (!code.equals(CODES.get(phone)))
                return answer(false, "wrong code");
            synchronized (StubServer.class) {
                if (userByName(phone) != null)
                    return answer(false, "already registered");
                JsonObject user = new JsonObject();
                user.addProperty("username", phone);
                user.addProperty("password", password);
                user.addProperty("usertoken", "token-" + phone);
                users().add(user);
            }
            CODES.remove(phone);
        }
        return answer(true, "");
    }

    private Object changePassword(StubServer.Request request) {
        JsonObject body = request.json();
        synchronized (StubServer.class) {
            JsonObject user = userByToken(text(body, "usertoken"));
            if (user == null)
                return answer(false, "not signed in");
            String oldPassword = text(body, "oldpassword");
            String newPassword = text(body, "newpassword");
            if (oldPassword == null || !oldPassword.equals(text(user, "password")))
                return answer(false, "wrong password");
            if (newPassword == null || newPassword.length() < 6)
                return answer(false, "password too short");
            user.addProperty("password", newPassword);
        }
        return answer(true, "");
    }

    private static JsonArray patternsOf(String token) {
        JsonObject all = StubServer.data(DATA).getAsJsonObject("patterns");
        if (!all.has(token))
            all.add(token, new JsonArray());
        return all.getAsJsonArray(token);
    }

    private Object patterns(StubServer.Request request) {
        String token = text(request.json(), "usertoken");
        JsonObject o = new JsonObject();
        if (userByToken(token) == null) {
            o.addProperty("result", false);
            o.addProperty("count", 0);
            return o;
        }
        synchronized (StubServer.class) {
            JsonArray list = patternsOf(token);
            o.addProperty("result", true);
            o.addProperty("count", list.size());
            o.add("data", list.deepCopy());
        }
        return o;
    }

    private Object addPattern(StubServer.Request request) {
        JsonObject body = request.json();
        String token = text(body, "usertoken");
        if (userByToken(token) == null)
            return answer(false, "not signed in");
        if (text(body, "formal") == null || !body.has("content"))
            return answer(false, "missing field");
        synchronized (StubServer.class) {
            JsonArray list = patternsOf(token);
            JsonObject pattern = new JsonObject();
            pattern.addProperty("id", list.size() + 1);
            pattern.addProperty("formal", text(body, "formal"));
            pattern.addProperty("time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            pattern.add("content", body.get("content"));
            list.add(pattern);
        }
        return answer(true, "");
    }

    private Object auditMessages(StubServer.Request request) {
        String token = text(request.json(), "usertoken");
        JsonObject o = new JsonObject();
        JsonObject all = StubServer.data(DATA).getAsJsonObject("auditmessages");
        o.addProperty("result", userByToken(token) != null);
        o.add("data", all.has(token) ? all.getAsJsonArray(token).deepCopy() : new JsonArray());
        return o;
    }

    private Object login(StubServer.Request request) {
        JsonObject body = request.json();
        String name = text(body, "username");
        JsonObject user = name == null ? null : userByName(name);
        if (user == null || !text(user, "password").equals(text(body, "password"))) {
            JsonObject o = answer(false, "wrong user name or password");
            o.addProperty("errorcode", -10101);
            return o;
        }
        JsonObject o = answer(true, "");
        o.addProperty("usertoken", text(user, "usertoken"));
        o.addProperty("username", name);
        return o;
    }

    private Object conf(StubServer.Request request) {
        JsonObject body = request.json();
        JsonObject conf = StubServer.data(DATA).getAsJsonObject("conf");
        String name = text(body, "name");
        if (userByToken(text(body, "usertoken")) == null || name == null || !conf.has(name))
            return answer(false, "no such setting");
        JsonObject o = answer(true, "");
        o.add("value", conf.get(name));
        return o;
    }

    private static JsonArray favouritesOf(String token) {
        JsonObject all = StubServer.data(DATA).getAsJsonObject("favourites");
        if (!all.has(token))
            all.add(token, new JsonArray());
        return all.getAsJsonArray(token);
    }

    private static boolean kept(JsonArray list, String type, String id) {
        for (JsonElement e : list) {
            JsonObject f = e.getAsJsonObject();
            if (type.equals(text(f, "odatatype")) && id.equals(text(f, "fileid")))
                return true;
        }
        return false;
    }

    private Object addCollection(StubServer.Request request) {
        JsonObject body = request.json();
        String token = text(body, "usertoken");
        String type = text(body, "odatatype");
        String id = text(body, "fileid");
        if (userByToken(token) == null)
            return answer(false, "not signed in");
        if (type == null || id == null || id.isEmpty())
            return answer(false, "missing field");
        synchronized (StubServer.class) {
            JsonArray list = favouritesOf(token);
            if (kept(list, type, id))
                return answer(false, "already kept");
            JsonObject f = new JsonObject();
            f.addProperty("odatatype", type);
            f.addProperty("fileid", id);
            f.addProperty("title", text(body, "title"));
            list.add(f);
        }
        return answer(true, "");
    }

    private static JsonArray scholarsOf(String token) {
        JsonObject all = StubServer.data(DATA).getAsJsonObject("scholars");
        if (!all.has(token))
            all.add(token, new JsonArray());
        return all.getAsJsonArray(token);
    }

    /** The index of the scholar with that code in the list, or -1. */
    private static int indexOf(JsonArray scholars, String code) {
        for (int i = 0; i < scholars.size(); i++) {
            if (code.equals(text(scholars.get(i).getAsJsonObject(), "code")))
                return i;
        }
        return -1;
    }

    private Object addScholar(StubServer.Request request) {
        JsonObject body = request.json();
        String token = text(body, "usertoken");
        String code = text(body, "code");
        if (userByToken(token) == null)
            return answer(false, "not signed in");
        if (code == null || code.isEmpty())
            return answer(false, "missing field");
        synchronized (StubServer.class) {
            JsonArray scholars = scholarsOf(token);
            if (indexOf(scholars, code) >= 0)
                return answer(false, "already subscribed");
            JsonObject scholar = new JsonObject();
            for (String field : new String[]{"code", "name", "contributor", "investigation"})
                scholar.addProperty(field, text(body, field));
            scholars.add(scholar);
        }
        return answer(true, "");
    }

    private Object cancelScholars(StubServer.Request request) {
        JsonObject body = request.json();
        String token = text(body, "usertoken");
        String codes = text(body, "code");
        if (userByToken(token) == null)
            return answer(false, "not signed in");
        if (codes == null || codes.isEmpty())
            return answer(false, "missing field");
        synchronized (StubServer.class) {
            JsonArray scholars = scholarsOf(token);
            for (String code : codes.split(",")) {
                int i = indexOf(scholars, code);
                if (i >= 0)
                    scholars.remove(i);
            }
        }
        return answer(true, "");
    }

    private Object scholarSubscribed(StubServer.Request request) {
        JsonObject body = request.json();
        String token = text(body, "usertoken");
        String code = text(body, "code");
        if (userByToken(token) == null)
            return answer(false, "not signed in");
        JsonObject o = answer(true, "");
        synchronized (StubServer.class) {
            o.addProperty("status", code != null && indexOf(scholarsOf(token), code) >= 0 ? 1 : 0);
        }
        return o;
    }

    private Object scholarSubscribers(StubServer.Request request) {
        String code = text(request.json(), "code");
        int count = 0;
        synchronized (StubServer.class) {
            for (Map.Entry<String, JsonElement> user : StubServer.data(DATA).getAsJsonObject("scholars").entrySet()) {
                if (code != null && indexOf(user.getValue().getAsJsonArray(), code) >= 0)
                    count++;
            }
        }
        JsonObject o = answer(true, "");
        o.addProperty("count", count);
        return o;
    }

    /** Times in the news are yyyy-MM-dd HH:mm:ss, so they compare as text. */
    private Object scholarStatus(StubServer.Request request) {
        JsonObject body = request.json();
        String token = text(body, "usertoken");
        String time = text(body, "time");
        if (userByToken(token) == null)
            return answer(false, "not signed in");
        String after = time == null || time.isEmpty() ? ""
                : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(Long.parseLong(time)));
        JsonArray found = new JsonArray();
        synchronized (StubServer.class) {
            JsonArray scholars = scholarsOf(token);
            for (JsonElement e : StubServer.data(ReaderRoutes.DATA).getAsJsonArray("scholarNews")) {
                JsonObject news = e.getAsJsonObject();
                if (indexOf(scholars, text(news, "expcode")) >= 0 && text(news, "time").compareTo(after) > 0)
                    found.add(news.deepCopy());
            }
        }
        JsonObject o = answer(true, "");
        o.addProperty("count", found.size());
        o.add("data", found);
        return o;
    }

    private Object subjects(StubServer.Request request) {
        String token = text(request.json(), "usertoken");
        if (userByToken(token) == null)
            return answer(false, "not signed in");
        JsonObject all = StubServer.data(DATA).getAsJsonObject("subjects");
        JsonObject o = answer(true, "");
        o.add("data", all.has(token) ? all.getAsJsonArray(token).deepCopy() : new JsonArray());
        return o;
    }

    private Object browseScholar(StubServer.Request request) {
        String code = text(request.json(), "code");
        if (code == null || code.isEmpty())
            return answer(false, "missing field");
        synchronized (StubServer.class) {
            JsonObject views = StubServer.data(DATA).getAsJsonObject("scholarviews");
            views.addProperty(code, (views.has(code) ? views.get(code).getAsInt() : 0) + 1);
        }
        return answer(true, "");
    }

    private Object scholarViews(StubServer.Request request) {
        String code = text(request.json(), "code");
        JsonObject o = answer(true, "");
        synchronized (StubServer.class) {
            JsonElement views = code == null ? null : StubServer.data(DATA).getAsJsonObject("scholarviews").get(code);
            o.addProperty("count", views == null ? 0 : views.getAsInt());
        }
        return o;
    }

    private Object checkUserName(StubServer.Request request) {
        String name = text(request.json(), "username");
        if (name == null || name.isEmpty())
            return answer(false, "missing field");
        JsonObject o = answer(true, "");
        o.addProperty("existuser", userByName(name) != null);
        return o;
    }

    private Object userPublicInfo(StubServer.Request request) {
        String name = text(request.json(), "username");
        JsonObject user = name == null ? null : userByName(name);
        JsonObject o = new JsonObject();
        o.addProperty("exist", user == null ? "0" : "1");
        if (user != null) {
            for (String field : new String[]{"imageurl", "realname", "name", "nickname"})
                o.addProperty(field, text(user, field) == null ? "" : text(user, field));
        }
        return o;
    }

    private Object moduleEvent(StubServer.Request request) {
        JsonObject body = request.json();
        String token = text(body, "usertoken");
        String type = text(body, "type");
        if (userByToken(token) == null || type == null) {
            JsonObject o = answer(false, type == null ? "missing field" : "not signed in");
            o.addProperty("errorcode", -10101);
            return o;
        }
        synchronized (StubServer.class) {
            JsonObject all = StubServer.data(DATA).getAsJsonObject("moduleevents");
            if (!all.has(token))
                all.add(token, new JsonObject());
            JsonObject counts = all.getAsJsonObject(token);
            counts.addProperty(type, (counts.has(type) ? counts.get(type).getAsInt() : 0) + 1);
        }
        return answer(true, "");
    }

    private Object collected(StubServer.Request request) {
        JsonObject body = request.json();
        String token = text(body, "usertoken");
        if (userByToken(token) == null)
            return answer(false, "not signed in");
        String type = text(body, "odatatype");
        String id = text(body, "fileid");
        JsonObject o = answer(true, "");
        synchronized (StubServer.class) {
            o.addProperty("status", type != null && id != null && kept(favouritesOf(token), type, id) ? 1 : 0);
        }
        return o;
    }

    /** The token's records of a name, kept in the data's "info" by token, then name. */
    private static JsonArray infoOf(String token, String name) {
        JsonObject all = StubServer.data(DATA).getAsJsonObject("info");
        if (!all.has(token))
            all.add(token, new JsonObject());
        JsonObject names = all.getAsJsonObject(token);
        if (!names.has(name))
            names.add(name, new JsonArray());
        return names.getAsJsonArray(name);
    }

    /** The record of a recid (the only one when the request names none), or null. */
    private static JsonObject infoRecord(JsonArray list, String recid) {
        for (JsonElement e : list) {
            if (recid == null || recid.equals(text(e.getAsJsonObject(), "recid")))
                return e.getAsJsonObject();
        }
        return null;
    }

    private Object infoGet(StubServer.Request request) {
        JsonObject body = request.json();
        String token = text(body, "usertoken");
        String name = text(body, "name");
        if (userByToken(token) == null || name == null)
            return answer(false, "not signed in");
        JsonObject o = answer(true, "");
        JsonArray data = new JsonArray();
        // an empty recid asks for all; a time ">=t" for the records written since t
        String recid = text(body, "recid");
        String time = text(body, "time");
        String since = time != null && time.startsWith(">=") ? time.substring(2) : null;
        String latest = "";
        synchronized (StubServer.class) {
            for (JsonElement e : infoOf(token, name)) {
                JsonObject record = e.getAsJsonObject();
                String written = text(record, "time");
                if ((recid == null || recid.isEmpty() || recid.equals(text(record, "recid")))
                        && (since == null || written.compareTo(since) >= 0))
                    data.add(record.deepCopy());
                if (written.compareTo(latest) > 0)
                    latest = written;
            }
        }
        o.add("data", data);
        o.addProperty("updatetime", latest);
        return o;
    }

    private Object infoWrite(StubServer.Request request, boolean add) {
        JsonObject body = request.json();
        String token = text(body, "usertoken");
        String name = text(body, "name");
        if (userByToken(token) == null || name == null)
            return answer(false, "not signed in");
        String time = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        synchronized (StubServer.class) {
            JsonArray list = infoOf(token, name);
            if (!add && body.has("recid") && body.get("recid").isJsonArray()) {
                // several records at once (the library's deletions): each one named is marked
                for (JsonElement id : body.getAsJsonArray("recid")) {
                    JsonObject record = infoRecord(list, id.getAsString());
                    if (record != null && body.has("deleted")) {
                        record.add("deleted", body.get("deleted"));
                        record.addProperty("time", time);
                    }
                }
                JsonObject o = answer(true, "");
                o.addProperty("time", time);
                return o;
            }
            String recid = text(body, "recid");
            JsonObject record = infoRecord(list, recid);
            if (add == (record != null))
                return answer(false, add ? "already added" : "no such record");
            if (record == null) {
                record = new JsonObject();
                list.add(record);
            }
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (!e.getKey().equals("usertoken") && !e.getKey().equals("username"))
                    record.add(e.getKey(), e.getValue());
            }
            record.addProperty("time", time);
        }
        JsonObject o = answer(true, "");
        o.addProperty("time", time);
        return o;
    }

    /** The token's reading records, kept in the data's "browse" by token. */
    private static JsonArray browseOf(String token) {
        JsonObject all = StubServer.data(DATA).getAsJsonObject("browse");
        if (!all.has(token))
            all.add(token, new JsonArray());
        return all.getAsJsonArray(token);
    }

    private Object browseAdd(StubServer.Request request) {
        JsonObject body = request.json();
        String token = text(body, "usertoken");
        String id = text(body, "fileid");
        if (userByToken(token) == null)
            return answer(false, "not signed in");
        if (id == null || id.isEmpty())
            return answer(false, "missing field");
        synchronized (StubServer.class) {
            JsonArray list = browseOf(token);
            int last = 0;
            for (JsonElement e : list)
                last = Math.max(last, e.getAsJsonObject().get("id").getAsInt());
            JsonObject record = new JsonObject();
            record.addProperty("id", last + 1);
            for (String name : new String[]{"odatatype", "fileid", "title", "scholar", "flag"})
                record.addProperty(name, text(body, name) == null ? "" : text(body, name));
            record.addProperty("time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            list.add(record);
        }
        return answer(true, "");
    }

    private Object browseGet(StubServer.Request request) {
        String token = text(request.json(), "usertoken");
        if (userByToken(token) == null)
            return answer(false, "not signed in");
        JsonArray newest = new JsonArray();
        synchronized (StubServer.class) {
            JsonArray list = browseOf(token);
            for (int i = list.size() - 1; i >= 0; i--)
                newest.add(list.get(i).deepCopy());
        }
        JsonObject o = answer(true, "");
        o.addProperty("count", String.valueOf(newest.size()));
        o.add("data", newest);
        return o;
    }

    private Object browseDel(StubServer.Request request) {
        JsonObject body = request.json();
        String token = text(body, "usertoken");
        String ids = text(body, "id");
        if (userByToken(token) == null)
            return answer(false, "not signed in");
        if (ids == null || ids.isEmpty())
            return answer(false, "missing field");
        java.util.List<String> gone = java.util.Arrays.asList(ids.split(","));
        synchronized (StubServer.class) {
            java.util.Iterator<JsonElement> it = browseOf(token).iterator();
            while (it.hasNext())
                if (gone.contains(it.next().getAsJsonObject().get("id").getAsString()))
                    it.remove();
        }
        return answer(true, "");
    }

    /** The user holds no download authority (nothing is sold here): the refusal, never an address. */
    private Object downloadAuthority(StubServer.Request request) {
        JsonObject body = request.json();
        JsonObject user = userByToken(text(body, "usertoken"));
        if (user == null)
            return answer(false, "not signed in");
        String file = text(body, "fileid");
        if (file == null || file.isEmpty())
            return answer(false, "missing field");
        JsonObject o = answer(false, text(user, "username") + " holds no download authority for " + file);
        o.addProperty("errcode", "E0103");
        return o;
    }

    private Object updateInfo(StubServer.Request request) {
        JsonObject body = request.json();
        JsonObject user = userByToken(text(body, "usertoken"));
        if (user == null)
            return answer(false, "not signed in");
        for (String name : new String[]{"name", "sex", "birthday", "unitname", "email", "mobile", "major", "imageurl"}) {
            if (body.has(name))
                user.add(name, body.get(name));
        }
        return answer(true, "");
    }

    /** The posted picture kept for the header's token's user; its address (a path with backslashes) answered as text. */
    private Object upload(StubServer.Request request) throws StubServer.HttpError {
        JsonObject user = userByToken(request.headers.get("usertoken"));
        if (user == null)
            throw new StubServer.HttpError(401, "not signed in");
        for (StubServer.Request.Part part : request.parts()) {
            if (part.fileName == null || part.fileName.isEmpty() || part.content.length == 0)
                continue;
            JsonArray files = StubServer.data(DATA).getAsJsonArray("files");
            String href = "userhead\\" + text(user, "username") + "\\" + (files.size() + 1) + "_" + part.fileName;
            JsonObject file = new JsonObject();
            file.addProperty("href", href);
            file.addProperty("username", text(user, "username"));
            file.addProperty("data", java.util.Base64.getEncoder().encodeToString(part.content));
            files.add(file);
            return href;
        }
        throw new StubServer.HttpError(400, "no file");
    }

    /** The bytes of the file stored under the address in href. */
    private Object download(StubServer.Request request) throws StubServer.HttpError {
        String href = request.param("href");
        for (JsonElement e : StubServer.data(DATA).getAsJsonArray("files")) {
            JsonObject file = e.getAsJsonObject();
            if (text(file, "href").equals(href))
                return java.util.Base64.getDecoder().decode(text(file, "data"));
        }
        throw new StubServer.HttpError(404, "no file " + href);
    }
}
