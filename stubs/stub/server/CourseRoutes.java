/*
 * Stand-in for the course endpoints of the app's REST server that the courses part calls (issue 12):
 * ElsService's category tree, the course search (by title and category, page by page), the most
 * chosen courses, a course's details and its SCO list (chapters), choosing a course, which opens
 * the user's study record for it, and syncing the app's course study records. The server itself
 * can't be had here.
 * Data: stubs/data/courses.json (categories with their children, courses with their SCOs). A chosen
 * course's study record is kept by this server and read back when the course is chosen again.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseRoutes implements StubServer.Routes {

    /** ServiceManager's base: AppEnvConstants.baseUrl = http://host/open/ */
    private static final String OPEN = "/open/";

    /** courseId -> the study record opened when the course was chosen */
    private final Map<String, JsonObject> studyRecords = new HashMap<>();

    /** courseId -> the course study record as last synced (from the data, then from the app) */
    private final Map<String, JsonObject> syncedRecords = new HashMap<>();

    public CourseRoutes() {
        for (JsonElement e : data().getAsJsonArray("studyRecords")) {
            syncedRecords.put(e.getAsJsonObject().get("courseId").getAsString(), e.getAsJsonObject().deepCopy());
        }
    }

    @Override
    public void register(StubServer server) {
        server.route(OPEN + "v1/lcms/category/getCourseCategory.html", r -> categoryTree());
        server.route(OPEN + "v1/lcms/courseinfo/getCourseByIdForApp.html", r -> courseInfo(course(required(r, "courseId"))));
        server.route(OPEN + "v1/lcms/courseinfo/getCourseScoList.html", r -> scos(course(required(r, "courseId"))));
        server.route(OPEN + "v1/lcms/courseinfo/selectCourse.html", this::selectCourse);
        server.route(OPEN + "v1/lcms/courseinfo/listMyCanSelectCourse.html", this::listMyCanSelectCourse);
        server.route(OPEN + "v1/lcms/courseinfo/loadHotRankCourseList.html", r -> hotRank());
        server.route(OPEN + "v1/els/phonecoursestudyrecord/syncForApp.html", this::syncForApp);
    }

    private static JsonObject data() {
        return StubServer.data("courses");
    }

    /** A parameter as the app sends it: each value JSON-encoded (a string in quotes). */
    private static String required(StubServer.Request r, String name) throws StubServer.HttpError {
        String value = r.param(name);
        if (value == null || value.isEmpty()) {
            throw new StubServer.HttpError(400, "missing " + name);
        }
        JsonElement element = JsonParser.parseString(value);
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** The root category; its childCategories are the top categories, each with its own children. */
    private static JsonObject categoryTree() {
        JsonObject root = new JsonObject();
        root.addProperty("categoryId", "root");
        root.addProperty("categoryName", "全部");
        root.add("childCategories", categories(data().getAsJsonArray("categories")));
        return root;
    }

    private static JsonArray categories(JsonArray list) {
        JsonArray result = new JsonArray();
        for (JsonElement e : list) {
            JsonObject category = e.getAsJsonObject().deepCopy();
            JsonArray children = category.has("children") ? category.remove("children").getAsJsonArray() : new JsonArray();
            category.add("childCategories", categories(children));
            category.addProperty("objectCount", countCourses(category.get("categoryId").getAsString(), children));
            result.add(category);
        }
        return result;
    }

    /** The courses in a category and in its children. */
    private static int countCourses(String categoryId, JsonArray children) {
        int count = 0;
        for (JsonElement e : data().getAsJsonArray("courses")) {
            String courseCategory = e.getAsJsonObject().get("categoryId").getAsString();
            if (courseCategory.equals(categoryId)) {
                count++;
            }
            for (JsonElement child : children) {
                if (courseCategory.equals(child.getAsJsonObject().get("categoryId").getAsString())) {
                    count++;
                }
            }
        }
        return count;
    }

    private static JsonObject course(String courseId) throws StubServer.HttpError {
        for (JsonElement e : data().getAsJsonArray("courses")) {
            if (courseId.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.HttpError(404, "no course " + courseId);
    }

    private JsonObject courseInfo(JsonObject course) {
        JsonObject info = course.deepCopy();
        info.remove("scos");
        boolean chosen = studyRecords.containsKey(course.get("id").getAsString());
        info.addProperty("selectCount", (course.has("selectCount") ? course.get("selectCount").getAsInt() : 0) + (chosen ? 1 : 0));
        info.addProperty("courseStatus", chosen ? "SELECTED" : "UNSELECTED");
        return info;
    }

    /** A JSON-encoded parameter as an object (empty when not sent). */
    private static JsonObject object(StubServer.Request r, String name) {
        String value = r.param(name);
        if (value == null || value.isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = JsonParser.parseString(value);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    /**
     * The courses whose title holds the keywords, in the category of the condition (or one of its
     * children) when one is given, one page of them.
     */
    private JsonObject listMyCanSelectCourse(StubServer.Request r) throws StubServer.HttpError {
        JsonObject openPage = object(r, "openPage");
        String categoryId = string(object(r, "queryCondition"), "categoryId");
        String keywords = r.param("keywords") == null || r.param("keywords").isEmpty() ? null : required(r, "keywords");
        JsonArray found = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("courses")) {
            JsonObject course = e.getAsJsonObject();
            if (keywords != null && !course.get("courseTitle").getAsString().contains(keywords)) {
                continue;
            }
            if (categoryId != null && !categoryId.isEmpty() && !inCategory(course.get("categoryId").getAsString(), categoryId)) {
                continue;
            }
            found.add(courseInfo(course));
        }
        int pageNo = Math.max(1, openPage.has("pageNo") ? openPage.get("pageNo").getAsInt() : 1);
        int pageSize = openPage.has("pageSize") && openPage.get("pageSize").getAsInt() > 0 ? openPage.get("pageSize").getAsInt() : 10;
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < found.size() && rows.size() < pageSize; i++) {
            rows.add(found.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("total", found.size());
        page.addProperty("hasNext", pageNo * pageSize < found.size());
        page.add("rows", rows);
        return page;
    }

    /** Whether a course's category is the one asked for or one of its children. */
    private static boolean inCategory(String courseCategory, String categoryId) {
        if (courseCategory.equals(categoryId)) {
            return true;
        }
        for (JsonElement e : data().getAsJsonArray("categories")) {
            JsonObject category = e.getAsJsonObject();
            if (categoryId.equals(category.get("categoryId").getAsString()) && category.has("children")) {
                for (JsonElement child : category.getAsJsonArray("children")) {
                    if (courseCategory.equals(child.getAsJsonObject().get("categoryId").getAsString())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Syncs the app's course study records: of the app's record and the one kept here, the one
     * with more study time stays. Answers every record kept (allSync) or those of the courses sent.
     */
    private JsonArray syncForApp(StubServer.Request r) {
        String raw = r.param("clientRecords");
        JsonArray client = raw == null || raw.isEmpty() ? new JsonArray() : JsonParser.parseString(raw).getAsJsonArray();
        List<String> sent = new ArrayList<>();
        for (JsonElement e : client) {
            JsonObject record = e.getAsJsonObject();
            String courseId = record.get("courseId").getAsString();
            sent.add(courseId);
            JsonObject kept = syncedRecords.get(courseId);
            if (kept == null || studyTime(record) > studyTime(kept)) {
                syncedRecords.put(courseId, record.deepCopy());
            }
        }
        boolean all = "true".equals(r.param("allSync"));
        JsonArray result = new JsonArray();
        for (Map.Entry<String, JsonObject> entry : syncedRecords.entrySet()) {
            if (all || sent.contains(entry.getKey())) {
                result.add(entry.getValue().deepCopy());
            }
        }
        return result;
    }

    private static long studyTime(JsonObject record) {
        return record.has("studyTime") && !record.get("studyTime").isJsonNull() ? record.get("studyTime").getAsLong() : 0;
    }

    /** The courses, most chosen first. */
    private JsonArray hotRank() {
        List<JsonObject> courses = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("courses")) {
            courses.add(courseInfo(e.getAsJsonObject()));
        }
        courses.sort((a, b) -> b.get("selectCount").getAsInt() - a.get("selectCount").getAsInt());
        JsonArray result = new JsonArray();
        courses.forEach(result::add);
        return result;
    }

    private static JsonArray scos(JsonObject course) {
        JsonArray result = new JsonArray();
        for (JsonElement e : course.getAsJsonArray("scos")) {
            JsonObject sco = e.getAsJsonObject().deepCopy();
            sco.addProperty("courseId", course.get("id").getAsString());
            result.add(sco);
        }
        return result;
    }

    /**
     * Chooses a course for the period given: opens the study record (nothing studied yet), or gives
     * back the one opened before. A course that needs approval can't be chosen directly.
     */
    private JsonObject selectCourse(StubServer.Request r) throws StubServer.HttpError {
        JsonObject course = course(required(r, "courseId"));
        String courseId = course.get("id").getAsString();
        JsonObject record = studyRecords.get(courseId);
        if (record == null) {
            if (course.get("needApproval").getAsBoolean()) {
                throw new StubServer.HttpError(403, "course " + courseId + " needs approval");
            }
            record = new JsonObject();
            record.addProperty("courseId", courseId);
            record.addProperty("courseName", course.get("courseTitle").getAsString());
            record.addProperty("courseStudyType", "SELECTED");
            record.addProperty("obtainedWay", "SELF_SELECT");
            record.addProperty("planStartTime", Long.parseLong(required(r, "startTime")));
            record.addProperty("planEndTime", Long.parseLong(required(r, "endTime")));
            record.addProperty("studyRate", 0f);
            record.addProperty("studyTime", 0L);
            record.add("openElsCourseScoList", scos(course));
            studyRecords.put(courseId, record);
        }
        return record.deepCopy();
    }
}
