/*
 * Stand-in for the endpoints of the app's REST server that the tmc part calls: the
 * micro-course center (TmcService: the course lists, a course with its items and the user's
 * progress, its tasks for the review, choosing a course, hot tags, the user's integral and
 * unlocking a task with it, the course's praise), the chat's contacts and groups (EimService,
 * RyService; the contacts by ids and the activities' groups are TamRoutes'), the live list and the user's live account (PelvaDorLiveService), the daily
 * headlines (HeadlineService) and the news screen's types. The server itself can't be had here.
 * Data: stubs/data/tmc.json; the contacts are the app's users (stubs/data/start.json). Choices,
 * unlocks, praises, reads and the members gagged in a group chat are kept by this server and read back.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves the micro-course, chat contact and group, live, headline and news-type endpoints from the
 * tmc data and the app's users, seeding chosen courses, completed items and integrals from the
 * data in the constructor and keeping later choices, unlocks, praises, read counts and gagged
 * members only in this object's maps.
 */
public class TmcRoutes implements StubServer.Routes {

    /** userId -> the micro courses the user chose */
    private final Map<String, Set<String>> selections = new HashMap<>();
    /** userId -> the course items done */
    private final Map<String, Set<String>> completed = new HashMap<>();
    /** userId -> the course tasks unlocked with integral */
    private final Map<String, Set<String>> unlocked = new HashMap<>();
    private final Map<String, Double> integrals = new HashMap<>();
    /** courseId -> userId -> "PRAISE" / "UNPRAISE" */
    private final Map<String, Map<String, String>> praises = new HashMap<>();
    /** headline contentId -> read count */
    private final Map<String, Integer> reads = new HashMap<>();
    /** groupId -> the members gagged in the group chat */
    private final Map<String, Set<String>> gagged = new HashMap<>();

    public TmcRoutes() {
        for (Map.Entry<String, JsonElement> e : data().getAsJsonObject("selections").entrySet()) {
            selections.put(e.getKey(), strings(e.getValue().getAsJsonArray()));
        }
        for (Map.Entry<String, JsonElement> e : data().getAsJsonObject("completed").entrySet()) {
            completed.put(e.getKey(), strings(e.getValue().getAsJsonArray()));
        }
        for (Map.Entry<String, JsonElement> e : data().getAsJsonObject("integrals").entrySet()) {
            integrals.put(e.getKey(), e.getValue().getAsDouble());
        }
    }

    @Override
    public void register(StubServer server) {
        // micro-course center
        StartRoutes.open(server, "/v1/els/microcourse/listTmCourseByCondition", (r, user) -> coursePage(r, null, userId(user)));
        StartRoutes.open(server, "/v1/els/microcourse/listTmCourseByConditionNew", (r, user) -> coursePage(r, r.value("courseStatus"), userId(user)));
        StartRoutes.open(server, "/v1/els/microcourse/listAllMyTmCourse", (r, user) -> myCourses(r, userId(user)));
        StartRoutes.open(server, "/v1/els/microcourse/findTmCourseByCourseId", (r, user) -> course(r.required("courseId"), userId(user)));
        StartRoutes.open(server, "/v1/els/microcourse/listNewVersionHistoryItems", (r, user) -> tasks(r.required("courseId"), userId(user)));
        StartRoutes.open(server, "/v1/els/microcourse/listHotTag", (r, user) -> data().get("hotTags"));
        StartRoutes.open(server, "/v1/lcms/courseinfo/selectMicroCourse", (r, user) -> select(r.required("courseId"), userId(user)));
        // (dropping a course, /v1/lcms/courseinfo/removeSelectedCourse, is CourseRoutes')
        StartRoutes.open(server, "/v1/els/microcourse/loadUserCurrentIntegral", (r, user) -> integral(userId(user)));
        StartRoutes.open(server, "/v1/els/microcourse/unlockCourseItem", (r, user) -> unlock(r.required("courseId"), r.value("unlockCredit"), r.required("itemId"), userId(user)));
        StartRoutes.open(server, "/v1/els/microcourse/findPraiseCountAndPraiseStatus", (r, user) -> praise(r.required("courseId"), userId(user)));
        StartRoutes.open(server, "/v1/els/microcourse/courseEvaluate", (r, user) -> evaluate(object(r, "userPraiseRecord"), userId(user)));
        // chat: contacts (the app's users) and groups
        // (the contacts by ids, loadContactsWithPinyinByUserIds, are TamRoutes')
        StartRoutes.open(server, "/v1/mobile_idx/mobileindex/loadContactsWithPinyin", (r, user) -> contacts());
        StartRoutes.open(server, "/v1/mobile_idx/mobileindex/listMyGroups", (r, user) -> myGroups(userId(user)));
        StartRoutes.open(server, "/v1/rys/ryhttp/getToken", (r, user) -> token(userId(user)));
        StartRoutes.open(server, "/v1/rys/ryhttp/queryGroupUserIdsByGroupId", (r, user) -> group(r.required("groupId")));
        StartRoutes.open(server, "/v1/rys/ryhttp/isUserBeGaged", (r, user) -> gagged(r.required("groupId"), r.required("userId")).contains(r.required("userId")));
        StartRoutes.open(server, "/v1/rys/ryhttp/gagUser", (r, user) -> gag(r.required("groupId"), r.required("userId"), true));
        StartRoutes.open(server, "/v1/rys/ryhttp/unGagUser", (r, user) -> gag(r.required("groupId"), r.required("userId"), false));
        // lives
        StartRoutes.open(server, "/v1/live/pelvador/loadActivityInfo", (r, user) -> livePage(r, r.value("status")));
        StartRoutes.open(server, "/v1/live/pelvador/canCreateActivity", (r, user) -> strings(data().getAsJsonArray("canCreateLive")).contains(userId(user)));
        StartRoutes.open(server, "/v1/live/pelvador/updateUser", (r, user) -> liveUser(object(r, "openPelvaDorUser"), userId(user)));
        // headlines
        StartRoutes.open(server, "/v1/mobile_idx/mobileindex/listFirstChannel", (r, user) -> data().get("channels"));
        StartRoutes.open(server, "/v1/mobile_idx/mobileindex/listLatestInfoContent", (r, user) -> latestHeadlines());
        StartRoutes.open(server, "/v1/mobile_idx/mobileindex/getAvailableContents", (r, user) -> headlinePage(r, r.value("channelId")));
        StartRoutes.open(server, "/v1/cmsinner/infocontent/addInfoContentRecord", (r, user) -> read(r.required("contentId")));
        // the news screen's types (its list is the main screens' news/getNewsList)
        server.route("/news/childTypes", r -> MainScreensRoutes.answer(data().get("newsTypes")));
    }

    private static JsonObject data() {
        return StubServer.data("tmc");
    }

    private static String userId(JsonObject user) {
        return user.get("userId").getAsString();
    }



    private static JsonObject object(StubServer.Request r, String name) {
        String value = r.value(name);
        if (value == null || value.isEmpty() || !value.startsWith("{")) {
            return new JsonObject();
        }
        return JsonParser.parseString(value).getAsJsonObject();
    }

    private static Set<String> strings(JsonArray array) {
        Set<String> result = new LinkedHashSet<>();
        for (JsonElement e : array) {
            result.add(e.getAsString());
        }
        return result;
    }

    /** One page of the rows, by the page object the app sends (pageNo, pageSize). */
    private static JsonObject page(StubServer.Request r, List<JsonObject> all) {
        JsonObject asked = object(r, "page");
        return StartRoutes.page(asked, all, new JsonObject());
    }

    private Set<String> mine(String userId) {
        return selections.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private static JsonObject courseData(String courseId) throws StubServer.HttpError {
        for (JsonElement e : data().getAsJsonArray("microCourses")) {
            if (courseId.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.HttpError(404, "no micro course " + courseId);
    }

    /** A course as the user sees it: chosen or not, each item's completion, the current item. */
    private JsonObject course(String courseId, String userId) throws StubServer.HttpError {
        JsonObject course = courseData(courseId).deepCopy();
        Set<String> done = completed.getOrDefault(userId, new LinkedHashSet<>());
        boolean all = true;
        String current = null;
        for (JsonElement e : course.getAsJsonArray("courseItems")) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("courseId", courseId);
            boolean itemDone = done.contains(item.get("scoId").getAsString());
            item.addProperty("completedStatus", itemDone ? "COMPLETED" : "INCOMPLETE");
            if (!itemDone && current == null) {
                current = item.get("scoId").getAsString();
                course.addProperty("currentItemTitle", item.get("scoName").getAsString());
            }
            all &= itemDone;
        }
        course.addProperty("currentItemId", current);
        course.addProperty("courseStatus", mine(userId).contains(courseId) ? "SELECTED" : "UNSELECTED");
        if (course.getAsJsonArray("courseItems").size() > 0) {
            course.addProperty("finishStatus", all);
        }
        return course;
    }

    /** The courses whose title holds the keyword; courseStatus SELECTED/UNSELECTED filters by the user's choice (ALL does not). */
    private JsonObject coursePage(StubServer.Request r, String courseStatus, String userId) {
        String keyword = r.value("keyword");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("microCourses")) {
            JsonObject course = e.getAsJsonObject();
            if (keyword != null && !keyword.isEmpty() && !course.get("courseTitle").getAsString().contains(keyword)) {
                continue;
            }
            JsonObject row = course.deepCopy();
            row.remove("courseItems");
            if ("SELECTED".equals(courseStatus) || "UNSELECTED".equals(courseStatus)) {
                if (courseStatus.equals("SELECTED") != mine(userId).contains(row.get("id").getAsString())) {
                    continue;
                }
            }
            found.add(row);
        }
        return page(r, found);
    }

    private JsonObject myCourses(StubServer.Request r, String userId) throws StubServer.HttpError {
        List<JsonObject> rows = new ArrayList<>();
        for (String courseId : mine(userId)) {
            JsonObject course = course(courseId, userId);
            course.remove("courseItems");
            rows.add(course);
        }
        return page(r, rows);
    }

    /**
     * A course's tasks (its items grouped by parentTaskId), each with its items as children: COMPLETED
     * when all are done, LOCKED while it has an unlock credit and the user has not unlocked it, else
     * INCOMPLETE.
     */
    private JsonArray tasks(String courseId, String userId) throws StubServer.HttpError {
        JsonObject course = course(courseId, userId);
        Map<String, JsonObject> tasks = new java.util.LinkedHashMap<>();
        JsonArray declared = courseData(courseId).has("tasks") ? courseData(courseId).getAsJsonArray("tasks") : new JsonArray();
        for (JsonElement e : course.getAsJsonArray("courseItems")) {
            JsonObject item = e.getAsJsonObject();
            String taskId = item.get("parentTaskId").getAsString();
            JsonObject task = tasks.get(taskId);
            if (task == null) {
                task = new JsonObject();
                task.addProperty("resourceId", taskId);
                task.addProperty("courseId", courseId);
                task.addProperty("courseTitle", course.get("courseTitle").getAsString());
                task.add("children", new JsonArray());
                for (JsonElement d : declared) {
                    if (taskId.equals(d.getAsJsonObject().get("taskId").getAsString()) && d.getAsJsonObject().has("unlockCredit")) {
                        task.add("unlockCredit", d.getAsJsonObject().get("unlockCredit"));
                    }
                }
                tasks.put(taskId, task);
            }
            task.getAsJsonArray("children").add(item);
        }
        JsonArray result = new JsonArray();
        for (JsonObject task : tasks.values()) {
            boolean done = true;
            for (JsonElement child : task.getAsJsonArray("children")) {
                done &= "COMPLETED".equals(child.getAsJsonObject().get("completedStatus").getAsString());
            }
            boolean locked = task.has("unlockCredit")
                    && !unlocked.getOrDefault(userId, new LinkedHashSet<>()).contains(task.get("resourceId").getAsString());
            task.addProperty("completedStatus", done ? "COMPLETED" : locked ? "LOCKED" : "INCOMPLETE");
            result.add(task);
        }
        return result;
    }

    private Object select(String courseId, String userId) throws StubServer.HttpError {
        courseData(courseId);
        mine(userId).add(courseId);
        return null;
    }

    private double integral(String userId) {
        return integrals.getOrDefault(userId, 0.0);
    }

    /** Unlocking a task costs its credit from the user's integral: FAILURE when it is short, NO_NEED when the task is open. */
    private String unlock(String courseId, String credit, String taskId, String userId) throws StubServer.HttpError {
        boolean locked = false;
        for (JsonElement task : tasks(courseId, userId)) {
            locked |= taskId.equals(task.getAsJsonObject().get("resourceId").getAsString())
                    && "LOCKED".equals(task.getAsJsonObject().get("completedStatus").getAsString());
        }
        if (!locked) {
            return "NO_NEED";
        }
        double cost = credit == null || credit.isEmpty() ? 0 : Double.parseDouble(credit);
        if (cost > integral(userId)) {
            return "FAILURE";
        }
        integrals.put(userId, integral(userId) - cost);
        unlocked.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(taskId);
        return "SUCCESS";
    }

    private JsonObject praise(String courseId, String userId) throws StubServer.HttpError {
        courseData(courseId);
        Map<String, String> byUser = praises.getOrDefault(courseId, new HashMap<>());
        JsonObject record = new JsonObject();
        record.addProperty("courseId", courseId);
        record.addProperty("userId", userId);
        record.addProperty("praiseCount", (int) byUser.values().stream().filter("PRAISE"::equals).count());
        record.addProperty("unPraiseCount", (int) byUser.values().stream().filter("UNPRAISE"::equals).count());
        record.addProperty("status", byUser.get(userId));
        return record;
    }

    private Object evaluate(JsonObject record, String userId) throws StubServer.HttpError {
        if (!record.has("courseId") || !record.has("status")) {
            throw new StubServer.HttpError(400, "missing courseId or status");
        }
        String courseId = record.get("courseId").getAsString();
        courseData(courseId);
        praises.computeIfAbsent(courseId, k -> new HashMap<>()).put(userId, record.get("status").getAsString());
        return null;
    }

    /** All the app's users as contacts. */
    private static JsonArray contacts() {
        JsonArray result = new JsonArray();
        for (JsonElement e : StubServer.data("start").getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            for (String key : new String[]{"userId", "userName", "faceUrl", "organizeName", "positionName", "mobile", "email"}) {
                if (u.has(key)) {
                    c.add(key, u.get(key));
                }
            }
            result.add(c);
        }
        return result;
    }

    private static JsonObject myGroups(String userId) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("groups")) {
            if (strings(e.getAsJsonObject().getAsJsonArray("groupMembers")).contains(userId)) {
                groups.add(e);
            }
        }
        JsonObject info = new JsonObject();
        info.add("ucGroups", groups);
        info.add("tamGroups", new JsonArray());
        return info;
    }

    private static JsonObject group(String groupId) throws StubServer.HttpError {
        for (JsonElement e : data().getAsJsonArray("groups")) {
            if (groupId.equals(e.getAsJsonObject().get("groupId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        JsonObject activityGroup = TamRoutes.group(groupId);
        if (activityGroup != null) {
            return activityGroup;
        }
        throw new StubServer.HttpError(404, "no group " + groupId);
    }

    /** The members gagged in a group; the user must be one of its members. */
    private Set<String> gagged(String groupId, String userId) throws StubServer.HttpError {
        if (!strings(group(groupId).getAsJsonArray("groupMembers")).contains(userId)) {
            throw new StubServer.HttpError(404, "no member " + userId + " in group " + groupId);
        }
        return gagged.computeIfAbsent(groupId, k -> new LinkedHashSet<>());
    }

    private Object gag(String groupId, String userId, boolean on) throws StubServer.HttpError {
        if (on) {
            gagged(groupId, userId).add(userId);
        } else {
            gagged(groupId, userId).remove(userId);
        }
        return null;
    }

    /** The IM token of the session's user (the IM stand-in connects with it). */
    private static JsonObject token(String userId) {
        JsonObject result = new JsonObject();
        result.addProperty("token", "im-token-" + userId);
        result.addProperty("appKey", "galmetra-im");
        return result;
    }

    /** The session's user on the live platform (its head picture), kept in "liveUsers"; another user's is refused. */
    private static String liveUser(JsonObject liveUser, String userId) throws StartRoutes.OpenError {
        if (!userId.equals(StubServer.str(liveUser, "userId"))) {
            throw new StartRoutes.OpenError("live.user.notSelf", "只能更新自己的直播用户");
        }
        if (!data().has("liveUsers")) {
            data().add("liveUsers", new JsonObject());
        }
        data().getAsJsonObject("liveUsers").add(userId, liveUser);
        return "";
    }

    /** The lives of one status; RECORD is the finished ones that have a record. */
    private static JsonObject livePage(StubServer.Request r, String status) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("lives")) {
            JsonObject live = e.getAsJsonObject();
            boolean record = live.has("hasRecord") && live.get("hasRecord").getAsBoolean();
            if (status == null || status.isEmpty() || status.equals(live.get("status").getAsString())
                    || ("RECORD".equals(status) && record)) {
                rows.add(live);
            }
        }
        return page(r, rows);
    }

    private JsonArray latestHeadlines() {
        List<JsonObject> all = headlines(null);
        all.sort((a, b) -> b.get("releaseDate").getAsString().compareTo(a.get("releaseDate").getAsString()));
        JsonArray result = new JsonArray();
        for (JsonObject h : all) {
            result.add(h);
        }
        return result;
    }

    private JsonObject headlinePage(StubServer.Request r, String channelId) {
        return page(r, headlines(channelId));
    }

    private List<JsonObject> headlines(String channelId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("headlines")) {
            JsonObject h = e.getAsJsonObject();
            if (channelId == null || channelId.isEmpty() || channelId.equals(h.get("channelId").getAsString())) {
                JsonObject row = h.deepCopy();
                row.addProperty("viewCount", reads.getOrDefault(h.get("contentId").getAsString(), 0));
                result.add(row);
            }
        }
        return result;
    }

    private Object read(String contentId) throws StubServer.HttpError {
        for (JsonElement e : data().getAsJsonArray("headlines")) {
            if (contentId.equals(e.getAsJsonObject().get("contentId").getAsString())) {
                reads.merge(contentId, 1, Integer::sum);
                return null;
            }
        }
        throw new StubServer.HttpError(404, "no headline " + contentId);
    }
}
