/*
 * Stand-in for the reader's server, the endpoints of the reader's search (search, tranass,
 * seniorsearch, tip, hot, journalinfo), below the root that CnkiExpress puts in
 * ServerAddr's map. Data: stubs/data/reader_search.json.
 * - /odata/<table> for the translation tables the tranass screens search (the dictionary
 *   TRANASS_WORDDICT, the abstracts TRANASS_SUMMARY, the sentences and sentence pairs): each table
 *   of the data under its own path, searched with the query string's fields, query, order, start
 *   and length as ReaderScreensRoutes searches the literature tables (ReaderTable).
 * - /api/searchlink?word=: the suggestions for the text typed in a search box, the data's SEARCHLINK
 *   entries that begin with it (case ignored), joined with ';' in "sug" after the 10-character
 *   callback prefix that the reader's suggestion callbacks cut off.
 * - /hot/words and /hot/words/en (HOT_URL): the hot search words of the data's HOT list for that path,
 *   joined with ';' in "sug", as the search screen's hot word callback splits them.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReaderSearchRoutes implements StubServer.Routes {

    static final String DATA = "reader_search";

    private static final String[] TABLES = {"TRANASS_WORDDICT", "TRANASS_SUMMARY", "TRANASS_SPRINGER_SENTENCES",
            "TRANASS_SENT_PAIR_ALL"};

    @Override
    public void register(StubServer server) {
        for (final String table : TABLES) {
            server.route("/odata/" + table, request -> table(table, request));
        }
        server.route("/api/searchlink", this::searchLink);
        server.route("/hot/*", this::hot);
    }

    private Object hot(StubServer.Request request) throws StubServer.HttpError {
        JsonElement words = StubServer.data(DATA).getAsJsonObject("HOT").get(request.path.substring("/hot/".length()));
        if (words == null) {
            throw new StubServer.HttpError(404, "no hot words for " + request.path);
        }
        List<String> found = new ArrayList<>();
        for (JsonElement e : words.getAsJsonArray()) {
            found.add(e.getAsString());
        }
        JsonObject sug = new JsonObject();
        sug.addProperty("sug", String.join(";", found));
        return sug;
    }

    private Object searchLink(StubServer.Request request) {
        String word = request.param("word") == null ? "" : request.param("word").toLowerCase(Locale.ROOT);
        List<String> found = new ArrayList<>();
        for (JsonElement e : StubServer.data(DATA).getAsJsonArray("SEARCHLINK")) {
            if (e.getAsString().toLowerCase(Locale.ROOT).startsWith(word)) {
                found.add(e.getAsString());
            }
        }
        JsonObject sug = new JsonObject();
        sug.addProperty("sug", String.join(";", found));
        return "searchsug(" + sug + ")";
    }

    private Object table(String table, StubServer.Request request) {
        JsonObject data = StubServer.data(DATA);
        return ReaderTable.of(data, table).search(request.param("fields"), request.param("query"),
                request.param("order"), request.param("start"), request.param("length"));
    }
}
