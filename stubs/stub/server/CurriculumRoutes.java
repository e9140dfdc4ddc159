/*
 * The curriculum module's endpoints (com.elretec.curriculum, CUrl "curriculum/..."), on
 * stubs/data/elretec_curriculum.json, in the core.po.CoreDomain envelope of CoreRoutes: the
 * collection periods (with their course counts), a period's courses (by title word, organization
 * and specialty, newest first, a page at a time), its adverts, the organizations and specialties
 * that the filter offers.
 */
package stub.server;

import static stub.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public class CurriculumRoutes implements StubServer.Routes {

    private static final String U = "/electricNj/curriculum/";

    private static JsonArray table(String name) {
        return StubServer.data("elretec_curriculum").getAsJsonArray(name);
    }

    private static List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return ElretecRoutes.where(table(table), test);
    }

    private static JsonArray all(String table) {
        return table(table).deepCopy();
    }

    /** A comma list parameter ("co1,co2"): empty when not sent. */
    private static List<String> ids(StubServer.Request request, String name) {
        String value = request.param(name);
        return value == null || value.isEmpty() ? new ArrayList<>() : Arrays.asList(value.split(","));
    }

    @Override
    public void register(StubServer server) {
        server.route(U + "getCurriculumPeriodsList.htm", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : where("periods", p -> true)) {
                JsonObject row = p.deepCopy();
                String id = str(p, "id");
                row.addProperty("curriculumCount", where("curriculums", c -> id.equals(str(c, "curriculumPeriodsId"))).size());
                rows.add(row);
            }
            rows.sort((a, b) -> a.get("sequence").getAsInt() - b.get("sequence").getAsInt());
            return ElretecRoutes.page(request, rows);
        });
        server.route(U + "getCurriculumAdvertList.htm", request -> {
            String period = request.param("curriculumPeriodsId");
            JsonArray answer = new JsonArray();
            where("adverts", a -> str(a, "curriculumPeriodsId").equals(period)).forEach(answer::add);
            return CoreRoutes.ok(answer);
        });
        // 课程: a period's courses; keyWord matches the title, cogId the organization, specialtyId the specialty
        server.route(U + "getCurriculumList.htm", request -> {
            String period = request.param("curriculumPeriodsId");
            String keyWord = request.param("keyWord");
            List<String> orgs = ids(request, "cogId");
            List<String> specialties = ids(request, "specialtyId");
            List<JsonObject> rows = where("curriculums", c -> str(c, "curriculumPeriodsId").equals(period)
                    && (keyWord == null || str(c, "title").contains(keyWord))
                    && (orgs.isEmpty() || orgs.contains(str(c, "cogId")))
                    && (specialties.isEmpty() || specialties.contains(str(c, "specialtyId"))));
            rows.sort((a, b) -> str(b, "pubTime").compareTo(str(a, "pubTime")));
            return ElretecRoutes.page(request, rows);
        });
        server.route(U + "getCurriculumOrganizationList.htm", request -> CoreRoutes.ok(all("organizations")));
        server.route(U + "getCurriculumSpecialtyCategory.htm", request -> CoreRoutes.ok(all("specialtyCategories")));
    }
}
