/*
 * Parses a JSON search config with a SearchParser bound to the Literatures section and reads the
 * result as a map from type id to BaseOdataType. CONFIG holds four entries: a journal type with
 * sort and filter lists, a Literature type with its own field list, one entry lacking an id and
 * one lacking a key. The tests check the key order, what each type object carries, and what a
 * config without the section gives.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.drarorel.android.cnkimoble.util.odatajson.field.BaseField;
import com.drarorel.android.cnkimoble.util.odatajson.field.LiteratureField;
import com.drarorel.android.cnkimoble.util.odatajson.odatatype.BaseOdataType;
import com.drarorel.android.cnkimoble.util.odatajson.odatatype.ODataTypeEx;
import com.drarorel.android.cnkimoble.util.odatajson.odatatype.OdataLiterature;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;

/**
 * The search config that PreService keeps: its "Literatures" types, their fields, sorts and
 * filters, keyed and ordered by id.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchParserTest {

    /**
     * The ids 10 and 2 are given out of numeric order, and the last two entries each miss one
     * required attribute.
     */
    private static final String CONFIG = "{\"Literatures\":["
            + "{\"id\":\"10\",\"key\":\"CJFD\",\"name_cn\":\"期刊\",\"name_en\":\"Journals\",\"show\":\"1\","
            + " \"sort\":[{\"id\":\"1\",\"key\":\"date\",\"field\":\"Date\",\"defaultReverse\":\"1\"}],"
            + " \"filter\":[{\"id\":\"1\",\"name\":\"year\",\"field\":\"Year\",\"group\":\"Year\"}]},"
            + "{\"id\":\"2\",\"key\":\"Literature\",\"name_cn\":\"文献\","
            + " \"field\":[{\"id\":\"1\",\"key\":\"title\",\"field\":\"Title\",\"filter_en\":\"TitleEn\"}]},"
            + "{\"key\":\"NOID\",\"name_cn\":\"无编号\"},"
            + "{\"id\":\"9\",\"name_cn\":\"no key\"}"
            + "]}";

    @SuppressWarnings("unchecked")
    private static Map<String, BaseOdataType> parse(String json) throws Exception {
        // parserOdataJson's result is cast to the map type here, which is why the method
        // suppresses the unchecked warning.
        return (Map<String, BaseOdataType>) new SearchParser("Literatures").parserOdataJson(new JSONObject(json));
    }

    @Test
    public void typesAreKeyedByIdInNumberOrderAndEntriesWithoutIdOrKeyAreDropped() throws Exception {
        Map<String, BaseOdataType> types = parse(CONFIG);

        // The order 2 then 10 is numeric; compared as strings, 10 would come first. NOID and the
        // keyless entry 9 are absent.
        assertEquals(new ArrayList<>(java.util.Arrays.asList("2", "10")), new ArrayList<>(types.keySet()));
        // The entry with id 10 is read back as an ODataTypeEx carrying the English name and its
        // first sort and filter.
        ODataTypeEx journals = (ODataTypeEx) types.get("10");
        assertEquals("Journals", journals.getEnName());
        assertEquals("Date", journals.getSortList().get(0).getField());
        assertEquals("1", journals.getSortList().get(0).getDefaultReverse());
        assertEquals("Year", journals.getFilterList().get(0).getGroup());
    }

    @Test
    public void theLiteratureTypeReadsItsOwnFieldKeys() throws Exception {
        BaseOdataType literature = parse(CONFIG).get("2");

        // The key Literature yields an OdataLiterature whose fields are LiteratureField, which
        // also carries filter_en.
        assertTrue(literature instanceof OdataLiterature);
        BaseField field = ((OdataLiterature) literature).getFields().get(0);
        assertTrue(field instanceof LiteratureField);
        assertEquals("Title", field.getField());
        assertEquals("TitleEn", ((LiteratureField) field).getFilter_en());
    }

    @Test
    public void aConfigWithoutTheSectionGivesNothing() throws Exception {
        // A config without Literatures gives null, while an empty Literatures array gives a
        // non-null result.
        assertEquals(null, parse("{\"Authors\":[]}"));
        assertNotNull(parse("{\"Literatures\":[]}"));
    }
}
