/*
 * Part of the stand-in for the reader's server (reader screens): the table search that
 * the reader's data calls send, either to /cloud/scholar/search as a JSON body or to /odata/<type>
 * as query parameters. Both carry fields, query, order, start and length (0: all rows, as the
 * reader's references ask) and get back
 * {"Count": n, "Rows": [{"Id", "Type", "Cells": [{"Name", "Value"}]}]}, which the app reads as
 * JournalListBean.
 * The query is the reader's filter language: FIELD eq 'value' (also =, ne, like, ge, gt, le,
 * lt), joined by and / or / not (A not B: A and not B), with parentheses (a value may stand in a function, XLS('v')); '*', '%' and '?' in a value stand for any text,
 * and a value holding one matches anywhere in the field.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

class ReaderTable {

    private final List<JsonObject> rows;

    ReaderTable(List<JsonObject> rows) {
        this.rows = rows;
    }

    /** The rows of the named arrays of data, in order. */
    static ReaderTable of(JsonObject data, String... names) {
        List<JsonObject> rows = new ArrayList<>();
        for (String name : names) {
            JsonArray array = data.getAsJsonArray(name);
            if (array != null) {
                for (JsonElement e : array) {
                    rows.add(e.getAsJsonObject());
                }
            }
        }
        return new ReaderTable(rows);
    }

    /** A field of a row, its name matched without regard to case. */
    static String value(JsonObject row, String field) {
        for (String key : row.keySet()) {
            if (key.equalsIgnoreCase(field)) {
                JsonElement e = row.get(key);
                return e == null || e.isJsonNull() ? "" : e.getAsString();
            }
        }
        return null;
    }

    JsonObject search(String fields, String query, String order, String start, String length) {
        return search(fields, query, null, null, order, start, length);
    }

    /** With a group field, the matching rows are grouped first (see group). */
    JsonObject search(String fields, String query, String group, JsonObject data, String order, String start,
            String length) {
        List<JsonObject> found = new ArrayList<>();
        Condition condition = new Parser(query == null ? "" : query).parse();
        for (JsonObject row : rows) {
            if (condition == null || condition.test(row)) {
                found.add(row);
            }
        }
        if (group != null && !group.trim().isEmpty()) {
            found = group(found, group.trim(), fields, data);
        }
        sort(found, order);
        int from = parse(start, 0);
        int count = parse(length, 0) <= 0 ? Integer.MAX_VALUE : parse(length, 0);
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < found.size() && out.size() < count; i++) {
            out.add(cells(found.get(i), fields));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Count", found.size());
        answer.add("Rows", out);
        return answer;
    }

    /**
     * One row per value of the group field (each ';'-separated part counts; rows without one are left out), holding
     * the group field, the asked fields of its first row, count(*) (the group's size) and
     * CODENAME(__GROUPNAME#TABLE#..) (the value's name in the data's TABLE object, left out when it has none).
     */
    private static List<JsonObject> group(List<JsonObject> found, String group, String fields, JsonObject data) {
        java.util.Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
        for (JsonObject row : found) {
            String v = value(row, group);
            for (String key : v == null ? new String[0] : v.split(";")) {
                key = key.trim();
                if (key.isEmpty()) {
                    continue;
                }
                JsonObject g = groups.get(key);
                if (g == null) {
                    g = new JsonObject();
                    for (String f : (fields == null ? "" : fields).split(",")) {
                        f = f.trim();
                        if (f.startsWith("CODENAME(__GROUPNAME#")) {
                            JsonObject names = data == null ? null : data.getAsJsonObject(f.split("#")[1]);
                            if (names != null && names.has(key)) {
                                g.add(f, names.get(key));
                            }
                        } else if (!f.isEmpty() && !f.equalsIgnoreCase("count(*)") && value(row, f) != null) {
                            g.addProperty(f, value(row, f));
                        }
                    }
                    g.addProperty(group, key);
                    g.addProperty("count(*)", 0);
                    groups.put(key, g);
                }
                g.addProperty("count(*)", g.get("count(*)").getAsInt() + 1);
            }
        }
        return new ArrayList<>(groups.values());
    }

    private static JsonObject cells(JsonObject row, String fields) {
        JsonObject out = new JsonObject();
        out.addProperty("Id", value(row, "Id") == null ? "" : value(row, "Id"));
        out.addProperty("Type", value(row, "Type") == null ? "" : value(row, "Type"));
        JsonArray cells = new JsonArray();
        List<String> names = new ArrayList<>();
        if (fields == null || fields.trim().isEmpty()) {
            names.addAll(row.keySet());
        } else {
            for (String f : fields.split(",")) {
                if (!f.trim().isEmpty() && !names.contains(f.trim())) {
                    names.add(f.trim());
                }
            }
        }
        for (String name : names) {
            String v = value(row, name);
            if (v == null) {
                continue;
            }
            JsonObject cell = new JsonObject();
            cell.addProperty("Name", name);
            cell.addProperty("Value", v);
            cells.add(cell);
        }
        out.add("Cells", cells);
        return out;
    }

    /** "FIELD desc, OTHER asc": numbers compare as numbers. */
    private static void sort(List<JsonObject> found, String order) {
        if (order == null || order.trim().isEmpty()) {
            return;
        }
        Comparator<JsonObject> all = null;
        for (String part : order.split(",")) {
            String[] words = part.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            final String field = words[0];
            Comparator<JsonObject> one = (a, b) -> compare(value(a, field), value(b, field));
            if (words.length > 1 && words[1].equalsIgnoreCase("desc")) {
                one = one.reversed();
            }
            all = all == null ? one : all.thenComparing(one);
        }
        if (all != null) {
            found.sort(all);
        }
    }

    static int compare(String a, String b) {
        a = a == null ? "" : a;
        b = b == null ? "" : b;
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    interface Condition {
        boolean test(JsonObject row);
    }

    /** expr := term (or term)*; term := factor ((and | not) factor)*; factor := ( expr ) | FIELD OP VALUE */
    private static class Parser {
        private final String s;
        private int i;

        Parser(String s) {
            this.s = s;
        }

        Condition parse() {
            skip();
            if (i >= s.length()) {
                return null;
            }
            return expr();
        }

        private Condition expr() {
            Condition left = term();
            while (word("or")) {
                Condition a = left;
                Condition b = term();
                left = row -> a.test(row) || b.test(row);
            }
            return left;
        }

        private Condition term() {
            Condition left = factor();
            boolean and;
            while ((and = word("and")) || word("not")) {
                Condition a = left;
                Condition b = factor();
                left = and ? row -> a.test(row) && b.test(row) : row -> a.test(row) && !b.test(row);
            }
            return left;
        }

        private Condition factor() {
            skip();
            if (i < s.length() && s.charAt(i) == '(') {
                i++;
                Condition c = expr();
                skip();
                if (i < s.length() && s.charAt(i) == ')') {
                    i++;
                }
                return c;
            }
            final String field = token();
            skip();
            final String op;
            if (i < s.length() && "=<>!".indexOf(s.charAt(i)) >= 0) {
                int from = i;
                while (i < s.length() && "=<>!".indexOf(s.charAt(i)) >= 0) {
                    i++;
                }
                op = s.substring(from, i);
            } else {
                op = token().toLowerCase(Locale.ROOT);
            }
            skip();
            final String value = value();
            return row -> test(ReaderTable.value(row, field), op, value);
        }

        private String value() {
            if (i < s.length() && s.charAt(i) == '\'') {
                // '' inside the quotes stands for one quote
                StringBuilder v = new StringBuilder();
                i++;
                while (i < s.length()) {
                    if (s.charAt(i) == '\'') {
                        if (i + 1 < s.length() && s.charAt(i + 1) == '\'') {
                            v.append('\'');
                            i += 2;
                            continue;
                        }
                        i++;
                        break;
                    }
                    v.append(s.charAt(i++));
                }
                return v.toString();
            }
            String word = token();
            if (i < s.length() && s.charAt(i) == '(') {
                // a value in a function, as the advanced search sends it: XLS('v') stands for 'v'
                i++;
                skip();
                word = value();
                skip();
                if (i < s.length() && s.charAt(i) == ')') {
                    i++;
                }
            }
            return word;
        }

        private String token() {
            skip();
            int from = i;
            while (i < s.length() && !Character.isWhitespace(s.charAt(i)) && s.charAt(i) != ')' && s.charAt(i) != '('
                    && "=<>!".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            return s.substring(from, i);
        }

        private boolean word(String w) {
            skip();
            int end = i + w.length();
            if (end <= s.length() && s.substring(i, end).equalsIgnoreCase(w)
                    && (end == s.length() || Character.isWhitespace(s.charAt(end)) || s.charAt(end) == '(')) {
                i = end;
                return true;
            }
            return false;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }
    }

    static boolean test(String actual, String op, String wanted) {
        if (actual == null) {
            return op.equals("ne") || op.equals("!=");
        }
        switch (op) {
            case "ne":
            case "!=":
                return !matches(actual, wanted);
            case "ge":
            case ">=":
                return compare(actual, wanted) >= 0;
            case "gt":
            case ">":
                return compare(actual, wanted) > 0;
            case "le":
            case "<=":
                return compare(actual, wanted) <= 0;
            case "lt":
            case "<":
                return compare(actual, wanted) < 0;
            case "like":
            case "%":
                return matches(actual, "*" + wanted + "*");
            default:
                return matches(actual, wanted);
        }
    }

    /** Whole value or any ';'-separated part, case ignored; '*', '%', '?' match any text and make the match fuzzy. */
    private static boolean matches(String actual, String wanted) {
        StringBuilder regex = new StringBuilder();
        for (char c : wanted.toCharArray()) {
            if (c == '*' || c == '%' || c == '?') {
                regex.append(".*");
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        if (wanted.matches(".*[*%?].*")) {
            // a value with a wildcard is a fuzzy match: its pieces anywhere in the field, in order
            regex.insert(0, ".*").append(".*");
        }
        Pattern p = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        if (p.matcher(actual).matches()) {
            return true;
        }
        for (String part : actual.split(";")) {
            if (p.matcher(part.trim()).matches()) {
                return true;
            }
        }
        return false;
    }
}
