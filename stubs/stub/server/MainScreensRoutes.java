/*
 * Stand-in for the endpoints of the app's REST server that the main screens call: the
 * home page (HomeService, SquareService, the news list of ApiNews), the me page (MeService) and the
 * app list. The server itself can't be had here.
 * Data: stubs/data/main_screens.json. It keeps the mobile apps (with where each is shown), the
 * users' daily signs, the cloud setting with its banners, the promotion, the rank snapshots, the
 * users' statistics, the news, the apps' single sign-on pages (个人信息's: the session's user's info), the
 * light apps and their data and the online service entry; a sign and an app click are stored and read back. The links
 * of the banners, the promotion, the news, the online service and the light apps are paths, given on this host and
 * served as plain pages that name their item; the app versions' file is a stored file (/upload/). The password reset sends a
 * code (kept in the data as the phone's SMS) and changes the program start's user's password; the
 * me page's password change checks the old one. My courses are the user's study records in the
 * data ("myCourses", each course's title and info read from the courses' data), by learning state
 * and sort; an edited detail is stored on the program start's user and read back by its getUserInfo.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;

public class MainScreensRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        // apps: the home grid, the me grid and the app square
        StartRoutes.open(server, "/v1/mobile_idx/mobileindex/listMobileAppByConditionNew", (r, user) -> apps(r, r.value("showWhere")));
        StartRoutes.open(server, "/v1/tam/tam/singleSignUrl", (r, user) -> singleSignUrl(r, r.required("appId")));
        StartRoutes.open(server, "/v1/wx/wechatbase/saveClickTimes", (r, user) -> saveClick(r.value("openAppEventLog")));
        // home page
        StartRoutes.open(server, "/v1/mobile_idx/mobileindex/getWeekSignInfoByUserId", (r, user) -> weekSigns(r.required("userId")));
        StartRoutes.open(server, "/v1/mobile_idx/mobileindex/saveSign", (r, user) -> saveSign(r.required("userId")));
        StartRoutes.open(server, "/v1/tam/tam/loadNewCloudSetting", (r, user) -> cloudSetting(r));
        StartRoutes.open(server, "/v1/tam/tam/loadAppExtension", (r, user) -> r.linked(data().getAsJsonObject("appExtension"), "resourceId"));
        StartRoutes.open(server, "/v1/rfs/ranksnap/getTopThreeRanksByType", (r, user) -> ranks(r.value("timeRange")));
        server.route("/news/getNewsList", r -> newsList(r, r.json()));
        // index: the online service entry; the app list: light apps and their data (baseApi)
        server.route("/application/queryOnlineService", r -> onlineService(r, r.required("userId")));
        server.route("/application/appInfoList", r -> answer(data().get("lightApps")));
        server.route("/application/queryAppDataNew", r -> appData(r, r.json()));
        // the pages of the data's links: the banners', the promotion's, the news', the online service's and the light apps'
        // (企信通's qxtLink); 个人信息's single sign-on page, of the session's user
        for (String path : new String[] {"/news/*", "/live/*", "/promo", "/service/*", "/light/*", "/qxt/index"}) {
            server.route(path, r -> linkPage(r.path));
        }
        server.route("/uc/html/user/personalInfo.do", r -> personalInfo(StartRoutes.sessionUser(r.param("eln_session_id"))));
        // reset password (ResetPswActivity, before the login): a code sent to the phone, then the new password
        StartRoutes.openPublic(server, "/v1/uc/user/sendPhoneSecurityCode", (r, user) -> sendSecurityCode(r.required("corpCode"), r.required("mobile")));
        StartRoutes.openPublic(server, "/v1/uc/user/modifyUserPasswordCheckPhoneSecurity", (r, user) -> resetPassword(r.required("corpCode"),
                r.required("userId"), r.required("password"), r.required("authenticationCode")));
        // me page
        StartRoutes.open(server, "/v1/uc/user/getUserStatisticsNew", (r, user) -> statistics(r.required("userId")));
        // my courses (MeMyCourseActivity): the user's courses by learning state, sorted, page by page
        StartRoutes.open(server, "/v1/els/studyrecord/myStudyCourseList", (r, user) -> myCourses(user, r.value("page"), r.value("queryCondition")));
        // the user's details: the password change (MeModifyPwActivity), the old password checked
        StartRoutes.open(server, "/v1/uc/user/modifyUserPassword", (r, user) -> modifyPassword(user, r.required("password"),
                r.required("newPassword"), r.required("repeatPassword")));
        // the user's details edited (MeDetailInfoActivity): stored on the session's user, read back by getUserInfo
        StartRoutes.open(server, "/v1/uc/user/updateUserDetail", (r, user) -> updateUserDetail(user, r.required("userInfo")));
        // index: the version check; home: the global app list, the apps' unread reminders, the user's app icons
        StartRoutes.open(server, "/v1/uc/app/getLatestAppVersion", (r, user) -> latestVersion(r, r.required("appCode"), r.required("platform")));
        StartRoutes.open(server, "/v1/tam/tam/listMobileApp", (r, user) -> apps(r, null));
        StartRoutes.open(server, "/v1/nc/nc/loadReminderByAppCode", (r, user) -> reminders(user, r.value("appCodes")));
        StartRoutes.open(server, "/ms/AppServe/findUserAppImageList", (r, user) -> appIcons(r.required("userId")));
        // the event collection (CkEventColectionUtil: a module entered, the start ad opened): stored
        StartRoutes.open(server, "/v1/ck/eventcollection/ck", (r, user) -> collectEvent(r.required("openEventCollection")));
    }

    private static String collectEvent(String event) {
        JsonObject data = data();
        if (!data.has("events")) {
            data.add("events", new JsonArray());
        }
        data.getAsJsonArray("events").add(JsonParser.parseString(event));
        return "";
    }

    /** The newest version of an app on a platform (its file on this host), or nothing when none is published. */
    private static JsonElement latestVersion(StubServer.Request r, String appCode, String platform) {
        JsonObject latest = null;
        for (JsonElement e : data().getAsJsonArray("appVersions")) {
            JsonObject version = e.getAsJsonObject();
            if (appCode.equals(version.get("appCode").getAsString()) && platform.equalsIgnoreCase(version.get("platform").getAsString())
                    && (latest == null || version.get("versionCode").getAsInt() > latest.get("versionCode").getAsInt())) {
                latest = version;
            }
        }
        return latest == null ? com.google.gson.JsonNull.INSTANCE : r.linked(latest, "url");
    }

    /** The user's unread reminders of the asked apps (sent as a JSON list of app codes): app code -> count. */
    private static JsonObject reminders(JsonObject user, String appCodes) {
        JsonObject all = data().getAsJsonObject("reminders");
        String userId = user.get("userId").getAsString();
        JsonObject mine = all.has(userId) ? all.getAsJsonObject(userId) : new JsonObject();
        JsonObject result = new JsonObject();
        if (appCodes != null) {
            for (JsonElement code : JsonParser.parseString(appCodes).getAsJsonArray()) {
                if (mine.has(code.getAsString())) {
                    result.add(code.getAsString(), mine.get(code.getAsString()));
                }
            }
        }
        return result;
    }

    /** The icons the user's apps are shown with (IconResponse). */
    private static JsonObject appIcons(String userId) {
        JsonObject all = data().getAsJsonObject("appIcons");
        JsonObject iconData = new JsonObject();
        iconData.add("list", all.has(userId) ? all.getAsJsonArray(userId).deepCopy() : new JsonArray());
        iconData.addProperty("status", 1);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "");
        answer.addProperty("flag", true);
        answer.add("data", iconData);
        return answer;
    }

    private static JsonObject data() {
        return StubServer.data("main_screens");
    }



    /** The cloud setting, its banners' links on this host. */
    private static JsonObject cloudSetting(StubServer.Request r) {
        JsonObject setting = data().getAsJsonObject("cloudSetting").deepCopy();
        JsonArray banners = new JsonArray();
        for (JsonElement e : setting.getAsJsonArray("popularizeList")) {
            banners.add(r.linked(e.getAsJsonObject(), "linkUrl"));
        }
        setting.add("popularizeList", banners);
        return setting;
    }

    /** The apps, all of them or those shown at one place (HOME, ME, SQUARE), each icon on this host. */
    private static JsonArray apps(StubServer.Request r, String showWhere) {
        JsonArray result = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("apps")) {
            JsonObject app = e.getAsJsonObject();
            if (showWhere == null || showWhere.isEmpty() || showWhere.equals(app.get("showWhere").getAsString())) {
                JsonObject copy = app.deepCopy();
                copy.remove("showWhere");
                copy.remove("singleSignUrl");
                copy.addProperty("appIcon", r.address(app.get("appIcon").getAsString()));
                result.add(copy);
            }
        }
        return result;
    }

    private static String singleSignUrl(StubServer.Request r, String appId) throws StartRoutes.OpenError {
        for (JsonElement e : data().getAsJsonArray("apps")) {
            JsonObject app = e.getAsJsonObject();
            if (appId.equals(app.get("appId").getAsString()) && app.has("singleSignUrl")) {
                return r.address(app.get("singleSignUrl").getAsString());
            }
        }
        throw new StartRoutes.OpenError("tam.app.noSingleSign", "该应用没有单点登录地址");
    }

    /** Stores one click of an app (the event log as the app sends it) and answers nothing. */
    private static String saveClick(String eventLog) {
        JsonObject data = data();
        if (!data.has("clicks")) {
            data.add("clicks", new JsonArray());
        }
        data.getAsJsonArray("clicks").add(eventLog == null ? "" : eventLog);
        return "";
    }

    /** The user's signs of the current week (Monday on). */
    private static JsonArray weekSigns(String userId) {
        LocalDate monday = today().with(DayOfWeek.MONDAY);
        JsonArray result = new JsonArray();
        for (JsonElement e : signs()) {
            JsonObject sign = e.getAsJsonObject();
            LocalDate day = LocalDate.ofEpochDay(sign.get("signDate").getAsLong() / 86_400_000L);
            if (userId.equals(sign.get("userId").getAsString()) && !day.isBefore(monday)) {
                result.add(sign);
            }
        }
        return result;
    }

    /** Signs the user in for today; a second sign on the same day is refused. */
    private static JsonObject saveSign(String userId) throws StartRoutes.OpenError {
        LocalDate today = today();
        JsonArray week = weekSigns(userId);
        int count = 0;
        for (JsonElement e : week) {
            JsonObject sign = e.getAsJsonObject();
            if (sign.get("signDay").getAsInt() == today.getDayOfWeek().getValue() % 7) {
                throw new StartRoutes.OpenError("mobile_idx.sign.repeat", "今天已签到");
            }
            count = Math.max(count, sign.get("signCount").getAsInt());
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("userId", userId);
        sign.addProperty("signId", userId + "-" + today);
        sign.addProperty("signDate", today.toEpochDay() * 86_400_000L);
        sign.addProperty("haveSign", true);
        sign.addProperty("signCount", count + 1);
        sign.addProperty("signOrder", count + 1);
        sign.addProperty("signCredit", String.valueOf(data().get("signCredit").getAsInt()));
        sign.addProperty("signTerminal", "ANDROID");
        // 0 is Sunday, as HomeUtil.getCurrentDayOfWeek counts
        sign.addProperty("signDay", today.getDayOfWeek().getValue() % 7);
        signs().add(sign);
        return sign;
    }

    private static JsonArray signs() {
        JsonObject data = data();
        if (!data.has("signs")) {
            data.add("signs", new JsonArray());
        }
        return data.getAsJsonArray("signs");
    }

    private static LocalDate today() {
        return LocalDate.now(ZoneId.systemDefault());
    }

    /** The top three of a time range; the app sends it as "&timeRange=WEEK". */
    private static JsonArray ranks(String timeRange) {
        String range = timeRange == null ? "WEEK" : timeRange.substring(timeRange.lastIndexOf('=') + 1);
        JsonArray result = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("ranks")) {
            JsonObject rank = e.getAsJsonObject();
            if (range.equals(rank.get("timeRange").getAsString()) && result.size() < 3) {
                result.add(rank);
            }
        }
        return result;
    }

    /** One page of the news of a type (1 newest, 2 live), newest first as stored, each one's page on this host. */
    private static JsonObject newsList(StubServer.Request r, JsonObject input) {
        int type = input.has("newsType") ? input.get("newsType").getAsInt() : 0;
        int pageNum = Math.max(1, input.has("pageNum") ? input.get("pageNum").getAsInt() : 1);
        int pageSize = input.has("pageSize") && input.get("pageSize").getAsInt() > 0 ? input.get("pageSize").getAsInt() : 10;
        JsonArray ofType = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("news")) {
            if (type == 0 || e.getAsJsonObject().get("newsType").getAsInt() == type) {
                ofType.add(e);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < ofType.size() && page.size() < pageSize; i++) {
            page.add(r.linked(ofType.get(i).getAsJsonObject(), "detailUrl"));
        }
        JsonObject apiPage = new JsonObject();
        apiPage.addProperty("pageNum", pageNum);
        apiPage.addProperty("pageSize", pageSize);
        apiPage.addProperty("total", ofType.size());
        apiPage.add("result", page);
        return answer(apiPage);
    }

    /** The program start's user of this corporation with this phone, login name or id, or null. */
    private static JsonObject user(String corpCode, String key) {
        for (JsonElement e : StubServer.data("start").getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (corpCode.equals(user.get("corpCode").getAsString()) && (key.equals(user.get("mobile").getAsString())
                    || key.equals(user.get("loginName").getAsString()) || key.equals(user.get("userId").getAsString()))) {
                return user;
            }
        }
        return null;
    }

    /** Sends a six-digit code to a bound phone (kept in "securityCodes" by phone: the stand-in's SMS). */
    private static JsonObject sendSecurityCode(String corpCode, String mobile) {
        JsonObject answer = new JsonObject();
        if (user(corpCode, mobile) == null) {
            answer.addProperty("success", "false");
            answer.addProperty("message", "该手机号未绑定账号");
            return answer;
        }
        JsonObject data = data();
        if (!data.has("securityCodes")) {
            data.add("securityCodes", new JsonObject());
        }
        String code = String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
        data.getAsJsonObject("securityCodes").addProperty(mobile, code);
        answer.addProperty("success", "true");
        answer.addProperty("message", "验证码已发送");
        return answer;
    }

    /** Sets the user's new password when the code sent to the user's phone matches; the code is used up. */
    private static String resetPassword(String corpCode, String userKey, String password, String code) throws StartRoutes.OpenError {
        JsonObject user = user(corpCode, userKey);
        if (user == null) {
            throw new StartRoutes.OpenError("uc.user.notFound", "用户不存在");
        }
        String mobile = user.get("mobile").getAsString();
        JsonObject codes = data().has("securityCodes") ? data().getAsJsonObject("securityCodes") : new JsonObject();
        if (!codes.has(mobile) || !codes.get(mobile).getAsString().equals(code)) {
            throw new StartRoutes.OpenError("uc.user.validatecode.wrong", "validatecode wrong");
        }
        codes.remove(mobile);
        user.addProperty("password", password);
        user.remove("mustModifyPassword");
        return "";
    }

    /** The session's user's new password, when the old one is right and the new one is repeated. */
    private static String modifyPassword(JsonObject user, String password, String newPassword, String repeatPassword) throws StartRoutes.OpenError {
        if (!user.get("password").getAsString().equals(password)) {
            throw new StartRoutes.OpenError("uc.user.password.wrong", "原密码错误");
        }
        if (!newPassword.equals(repeatPassword)) {
            throw new StartRoutes.OpenError("uc.user.password.differ", "两次输入的新密码不一致");
        }
        user.addProperty("password", newPassword);
        return "";
    }

    /**
     * One page of the user's courses (MyCourseStudy rows, each with its course's name and info from
     * the courses' data) whose learning state is in the condition's list: HAS_ENDED once scored,
     * NOT_STARTED before the first step, HAS_EXPIRED after the plan's end, else STUDY. Sorted by the
     * page's sort name: last studied (STUDYTIME), last assigned (TASKTIME), ending first (LIMITTIME).
     */
    private static JsonObject myCourses(JsonObject user, String pageJson, String conditionJson) throws StubServer.HttpError {
        JsonObject page = pageJson == null ? new JsonObject() : JsonParser.parseString(pageJson).getAsJsonObject();
        JsonObject condition = conditionJson == null ? new JsonObject() : JsonParser.parseString(conditionJson).getAsJsonObject();
        java.util.List<String> states = condition.has("courseStatus") && !condition.get("courseStatus").getAsString().isEmpty()
                ? java.util.Arrays.asList(condition.get("courseStatus").getAsString().split(",")) : null;
        JsonObject all = data().getAsJsonObject("myCourses");
        String userId = user.get("userId").getAsString();
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : all.has(userId) ? all.getAsJsonArray(userId) : new JsonArray()) {
            JsonObject record = e.getAsJsonObject();
            String state = record.has("getScoreTime") ? "HAS_ENDED" : !record.has("currentStep") ? "NOT_STARTED"
                    : record.get("planEndTime").getAsLong() < System.currentTimeMillis() ? "HAS_EXPIRED" : "STUDY";
            if (states == null || states.contains(state)) {
                found.add(myCourse(userId, record));
            }
        }
        String sortName = page.has("sortName") && !page.get("sortName").isJsonNull() ? page.get("sortName").getAsString() : "STUDYTIME";
        if ("LIMITTIME".equals(sortName)) {
            found.sort(java.util.Comparator.comparingLong(c -> c.get("planEndTime").getAsLong()));
        } else {
            String field = "TASKTIME".equals(sortName) ? "createTime" : "lastModifyTime";
            found.sort(java.util.Comparator.comparingLong((JsonObject c) -> c.get(field).getAsLong()).reversed());
        }
        JsonObject result = new JsonObject();
        result.addProperty("sortName", sortName);
        return StartRoutes.page(page, found, result);
    }

    /** A study record as a MyCourseStudy row: the course's title, cover and info from the courses' data. */
    private static JsonObject myCourse(String userId, JsonObject record) throws StubServer.HttpError {
        for (JsonElement e : StubServer.data("courses").getAsJsonArray("courses")) {
            JsonObject course = e.getAsJsonObject();
            if (course.get("id").getAsString().equals(record.get("courseId").getAsString())) {
                JsonObject row = record.deepCopy();
                row.addProperty("userId", userId);
                row.addProperty("courseName", course.get("courseTitle").getAsString());
                row.addProperty("couserImage", course.has("courseImage") ? course.get("courseImage").getAsString() : "");
                row.addProperty("coursePeriod", course.get("coursePeriod").getAsDouble());
                JsonObject info = new JsonObject();
                info.add("teacher", course.get("teacher"));
                info.add("selectCount", course.get("selectCount"));
                info.add("avgPoint", course.get("avgPoint"));
                row.add("courseInfo", info);
                return row;
            }
        }
        throw new StubServer.HttpError(404, "no course " + record.get("courseId").getAsString());
    }

    /** The editable details the app sends (UserInfo) set on the session's user; another user's are refused. */
    private static String updateUserDetail(JsonObject user, String userInfo) throws StartRoutes.OpenError {
        JsonObject info = JsonParser.parseString(userInfo).getAsJsonObject();
        if (info.has("userId") && !user.get("userId").getAsString().equals(info.get("userId").getAsString())) {
            throw new StartRoutes.OpenError("uc.user.notSelf", "只能修改自己的资料");
        }
        for (String field : new String[] {"mobile", "email", "qq", "wechat", "remark", "faceUrl"}) {
            if (info.has(field) && !info.get(field).isJsonNull()) {
                user.addProperty(field, info.get(field).getAsString());
            }
        }
        return "";
    }

    /** BaseResponse (also the news API's answer): code, msg and the data. */
    static JsonObject answer(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "200");
        answer.addProperty("msg", "");
        answer.add("data", data);
        return answer;
    }

    /** The online service entry (its page on this host), shown to the users it is switched on for. */
    private static JsonObject onlineService(StubServer.Request r, String userId) {
        JsonObject service = r.linked(data().getAsJsonObject("onlineService"), "linkUrl");
        boolean on = false;
        for (JsonElement e : service.getAsJsonArray("users")) {
            on |= userId.equals(e.getAsString());
        }
        service.remove("users");
        service.addProperty("onLineServiceSwitch", on ? "1" : "0");
        return answer(service);
    }

    /** A light app's data (AppDataBean), its link (qxtLink or linkUrl) on this host; an unknown app type has none. */
    private static JsonObject appData(StubServer.Request r, JsonObject input) {
        String appType = input.has("appType") ? input.get("appType").getAsString() : "";
        JsonObject all = data().getAsJsonObject("appData");
        JsonObject answer = new JsonObject();
        if (!all.has(appType)) {
            answer.addProperty("code", "404");
            answer.addProperty("msg", "no app " + appType);
            return answer;
        }
        JsonObject app = all.getAsJsonObject(appType);
        return answer(r.linked(app, app.has("qxtLink") ? "qxtLink" : "linkUrl"));
    }

    /**
     * The plain page of the item of the data whose link is this path of the server, named as the data
     * names it: a banner or the promotion (its title), a news item (its title and text), the online
     * service, a light app.
     */
    private static String linkPage(String path) throws StubServer.HttpError {
        JsonObject data = data();
        for (JsonElement e : data.getAsJsonObject("cloudSetting").getAsJsonArray("popularizeList")) {
            if (path.equals(StubServer.str(e.getAsJsonObject(), "linkUrl"))) {
                return StubServer.page(StubServer.str(e.getAsJsonObject(), "linkTitle"), "");
            }
        }
        if (path.equals(StubServer.str(data.getAsJsonObject("appExtension"), "resourceId"))) {
            return StubServer.page(StubServer.str(data.getAsJsonObject("appExtension"), "linkTitle"), "");
        }
        for (JsonElement e : data.getAsJsonArray("news")) {
            if (path.equals(StubServer.str(e.getAsJsonObject(), "detailUrl"))) {
                return StubServer.page(StubServer.str(e.getAsJsonObject(), "title"), "<p>" + StubServer.str(e.getAsJsonObject(), "viceTitle") + "</p>");
            }
        }
        if (path.equals(StubServer.str(data.getAsJsonObject("onlineService"), "linkUrl"))) {
            return StubServer.page(StubServer.str(data.getAsJsonObject("onlineService"), "serviceName"), "");
        }
        for (java.util.Map.Entry<String, JsonElement> e : data.getAsJsonObject("appData").entrySet()) {
            JsonObject app = e.getValue().getAsJsonObject();
            if (path.equals(StubServer.str(app, "qxtLink")) || path.equals(StubServer.str(app, "linkUrl"))) {
                return StubServer.page(StubServer.str(app, "appName"), "");
            }
        }
        throw new StubServer.HttpError(404, "no page at " + path);
    }

    /** The session's user's info as a plain page (个人信息); without a session there is none. */
    private static String personalInfo(JsonObject user) throws StubServer.HttpError {
        if (user == null) {
            throw new StubServer.HttpError(403, "no session");
        }
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>个人信息</title></head><body><h1>")
                .append(StubServer.str(user, "userName")).append("</h1><dl>");
        String[][] rows = {{"工号", "employeeCode"}, {"部门", "organizeName"}, {"岗位", "positionName"}, {"手机", "mobile"}, {"邮箱", "email"}};
        for (String[] row : rows) {
            String value = StubServer.str(user, row[1]);
            page.append("<dt>").append(row[0]).append("</dt><dd>").append(value == null ? "" : value).append("</dd>");
        }
        return page.append("</dl></body></html>").toString();
    }

    private static JsonObject statistics(String userId) throws StartRoutes.OpenError {
        JsonObject all = data().getAsJsonObject("statistics");
        if (!all.has(userId)) {
            throw new StartRoutes.OpenError("uc.user.notFound", "用户不存在");
        }
        JsonObject stats = all.getAsJsonObject(userId).deepCopy();
        // signs earn credit
        double credit = 0;
        for (JsonElement e : signs()) {
            JsonObject sign = e.getAsJsonObject();
            if (userId.equals(sign.get("userId").getAsString())) {
                credit += Double.parseDouble(sign.get("signCredit").getAsString());
            }
        }
        stats.addProperty("creditTotal", stats.get("creditTotal").getAsDouble() + credit);
        stats.addProperty("creditCanUse", stats.get("creditCanUse").getAsDouble() + credit);
        return stats;
    }
}
