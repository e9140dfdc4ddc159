/*
 * Stand-in for the app's own REST server (AppEnvConstants.baseUrl / baseApi / host) and the
 * reader's server (com.drarorel.android.server.ServerAddr), which can't be had here.
 * A small HTTP server on the JDK's com.sun.net.httpserver: each part registers the endpoints that
 * its code calls (a Routes class of its own) and keeps its data in stubs/data/<part>.json,
 * loaded once and changed in memory as requests come in.
 * Run it alone with `java ... stub.server.StubServer [port]`; tests start it on a free port.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** A part's endpoints. */
    public interface Routes {
        void register(StubServer server);
    }

    /** Answers one request: a String is sent as it is (an "<html>" one as a page), a byte[] as its bytes (a stored file), anything else as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An answer with another status than 200. */
    public static class HttpError extends Exception {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        /** Headers to send with the answer (e.g. a login's Set-Cookie). */
        public final Map<String, String> replyHeaders = new LinkedHashMap<>();
        public final String body;
        /** The body's bytes as sent (a posted file's). */
        public final byte[] bytes;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            parse(exchange.getRequestURI().getRawQuery(), query);
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            bytes = readAll(exchange.getRequestBody());
            body = new String(bytes, StandardCharsets.UTF_8);
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parse(body, form);
            }
        }

        /** A parameter from the query or the form. */
        public String param(String name) {
            String value = query.get(name);
            return value != null ? value : form.get(name);
        }

        /** A parameter as the app's engine sends it, JSON text (a string quoted, null as null), as text. */
        public String value(String name) {
            String raw = param(name);
            if (raw == null || raw.isEmpty()) {
                return raw;
            }
            try {
                JsonElement element = JsonParser.parseString(raw);
                return element.isJsonNull() ? null : element.isJsonPrimitive() ? element.getAsString() : element.toString();
            } catch (RuntimeException e) {
                return raw;
            }
        }

        /** A parameter that must be given (400 otherwise), as value reads it. */
        public String required(String name) throws HttpError {
            String value = value(name);
            if (value == null || value.isEmpty()) {
                throw new HttpError(400, "missing " + name);
            }
            return value;
        }

        /** One part of a multipart form: its field name, its file name (null for a plain field) and its bytes. */
        public static class Part {
            public final String name;
            public final String fileName;
            public final byte[] content;

            Part(String name, String fileName, byte[] content) {
                this.name = name;
                this.fileName = fileName;
                this.content = content;
            }
        }

        /** The parts of a multipart form body (none when the body is not one). */
        public List<Part> parts() {
            List<Part> parts = new ArrayList<>();
            String type = headers.getOrDefault("content-type", "");
            int b = type.indexOf("boundary=");
            if (b < 0) {
                return parts;
            }
            String boundary = "--" + type.substring(b + "boundary=".length()).split(";")[0];
            // one char a byte, so a part's content turns back into the bytes sent
            String raw = new String(bytes, StandardCharsets.ISO_8859_1);
            for (String part : raw.split(Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) {
                    continue;
                }
                String header = part.substring(0, headerEnd);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(header);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(header);
                String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
                parts.add(new Part(name.find() ? name.group(1) : null, file.find() ? file.group(1) : null,
                        content.getBytes(StandardCharsets.ISO_8859_1)));
            }
            return parts;
        }

        /** A path of this server (a stored file's "/upload/..." in the data) as an address on the host the request came to. */
        public String address(String path) {
            return path == null || !path.startsWith("/") ? path : "http://" + headers.getOrDefault("host", "127.0.0.1") + path;
        }

        /** A copy of an item of the data with its link (key: a path of this server) on the host the request came to. */
        public JsonObject linked(JsonObject item, String key) {
            JsonObject copy = item.deepCopy();
            if (item.has(key)) {
                copy.addProperty(key, address(str(item, key)));
            }
            return copy;
        }

        /** The body as JSON, or an empty object. */
        public JsonObject json() {
            if (body.isEmpty()) {
                return new JsonObject();
            }
            return JsonParser.parseString(body).getAsJsonObject();
        }

        private static void parse(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static final Map<String, JsonObject> DATA = new HashMap<>();

    private final HttpServer http;
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        // Each part's endpoints, between its markers.
        // start
        StartRoutes start = new StartRoutes(); start.register(this); http.createContext("/open/", start.open(this::serve)); http.createContext("/upload/", start.files());
        // end start
        // core and elretec
        new CoreRoutes().register(this);
        new ElretecRoutes().register(this);
        new TopicRoutes().register(this);
        new CurriculumRoutes().register(this);
        new ElecLiveRoutes().register(this);
        new TalkRoutes().register(this);
        // end core and elretec
        // pxb
        new PxbRoutes().register(this);
        new PxbComponentRoutes().register(this);
        // end pxb
        // exams and races
        new ExamRoutes().register(this);
        // end exams
        // app modules
        new MainScreensRoutes().register(this);
        new CourseRoutes().register(this);
        // tam
        new TamRoutes().register(this);
        // end tam
        // app modules
        new AppModulesRoutes().register(this);
        // end app modules
        // the FM content platform (question bank)
        new FmPlatformRoutes().register(this);
        // end FM content platform
        // tmc and the rest
        new TmcRoutes().register(this);
        // end tmc and the rest
        // end app modules
        // reader
        new ReaderRoutes().register(this);
        new ReaderScreensRoutes().register(this);
        new ReaderPersonRoutes().register(this);
        // reader search
        new ReaderSearchRoutes().register(this);
        // end reader search
        // reader documents
        new ReaderDocRoutes().register(this);
        // end reader documents
        // reader chat
        new ReaderChatRoutes().register(this);
        // end reader chat
        // end reader
        // smaller modules
        new SmallLiveRoutes().register(this);
        // end smaller
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Serves a path (a trailing '*' serves everything under it). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A plain HTML page: the title as its heading, then the given body (HTML). */
    public static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    /** A member of a JSON object as text; null when it is missing or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A part's data, from stubs/data/<name>.json (the folder may be set with -Dstub.data). */
    public static synchronized JsonObject data(String name) {
        return DATA.computeIfAbsent(name, n -> {
            Path file = Paths.get(System.getProperty("stub.data", "stubs/data"), n + ".json");
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("no data file " + file, e);
            }
        });
    }

    private Handler find(String path) {
        Handler handler = routes.get(path);
        if (handler != null) {
            return handler;
        }
        for (Map.Entry<String, Handler> entry : routes.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))) {
                return entry.getValue();
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        String type = "application/json; charset=utf-8";
        byte[] file = null;
        Request request = null;
        try {
            request = new Request(exchange);
            Handler handler = find(request.path);
            if (handler == null) {
                throw new HttpError(404, "no endpoint " + request.path);
            }
            Object result;
            synchronized (StubServer.class) {
                result = handler.handle(request);
            }
            if (result instanceof byte[]) {
                file = (byte[]) result;
                answer = "";
                type = "application/octet-stream";
            } else if (result instanceof String) {
                answer = (String) result;
                if (!answer.startsWith("{") && !answer.startsWith("[")) {
                    type = answer.startsWith("<html>") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
                }
            } else {
                answer = result instanceof JsonElement ? result.toString() : GSON.toJson(result);
            }
        } catch (HttpError e) {
            status = e.status;
            answer = e.getMessage();
            type = "text/plain; charset=utf-8";
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
            type = "text/plain; charset=utf-8";
        }
        byte[] bytes = file != null ? file : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        if (request != null) {
            request.replyHeaders.forEach(exchange.getResponseHeaders()::add);
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server at " + server.getUrl());
    }
}
