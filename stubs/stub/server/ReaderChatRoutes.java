/*
 * Stand-in for the reader's IM hub (the SignalR server that cnkimoble.message.SignalRService talks
 * to through the SignalR client's stand-in in stubs/microsoft/aspnet/signalr/client), below the
 * address CnkiExpress puts in the reader's map as URL_CHAT_SERVER (/chat). Data:
 * stubs/data/chat.json (the messages the hub holds; each server starts from them and keeps what is
 * sent to it).
 * - /chat/signalr/connect: a new connection (its id); /chat/signalr/disconnect ends it.
 * - /chat/signalr/poll: the messages waiting for the connection ({"H", "M", "A"}; a message sent to
 *   the connection's user comes as "addMessage" with its id, sender, text and time), handed once.
 * - /chat/signalr/invoke: a hub method with its arguments, answered {"result": ...} or {"error": ...}:
 *   login (the user's name and token, checked against ReaderPersonRoutes' users), logout (ends the
 *   connection's session), sendto and sendimageto (stored for the receiver, answered
 *   {"err": 0, "id", "time"}, or {"err": -1} when the connection is not logged in; a client message
 *   id sent again gives the stored message), querychatmessage (the messages between the user and a
 *   contact after "to" and before "from" times, the newest "count", in time order or newest first),
 *   querychatbuddy (the user's contacts with messages after a time, latest first), getimage (an image
 *   sent with sendimageto, by its href, as base64).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ReaderChatRoutes implements StubServer.Routes {

    static final String DATA = "chat";

    /** One client's connection: who logged in on it, and what waits for it. */
    private static class Connection {
        String user;
        JsonArray waiting = new JsonArray();
    }

    private final Map<String, Connection> connections = new HashMap<>();
    private final JsonArray messages = StubServer.data(DATA).getAsJsonArray("messages").deepCopy();
    private final Map<String, String> images = new HashMap<>();
    private long lastId;

    @Override
    public void register(StubServer server) {
        for (JsonElement m : messages) {
            lastId = Math.max(lastId, m.getAsJsonObject().get("id").getAsLong());
        }
        server.route("/chat/signalr/connect", this::connect);
        server.route("/chat/signalr/disconnect", this::disconnect);
        server.route("/chat/signalr/poll", this::poll);
        server.route("/chat/signalr/invoke", this::invoke);
    }

    private Object connect(StubServer.Request request) {
        String id = UUID.randomUUID().toString();
        connections.put(id, new Connection());
        JsonObject o = new JsonObject();
        o.addProperty("connectionId", id);
        return o;
    }

    private Connection connection(StubServer.Request request) throws StubServer.HttpError {
        Connection connection = connections.get(StubServer.str(request.json(), "connectionId"));
        if (connection == null) {
            throw new StubServer.HttpError(404, "no connection");
        }
        return connection;
    }

    private Object disconnect(StubServer.Request request) throws StubServer.HttpError {
        connection(request);
        connections.remove(StubServer.str(request.json(), "connectionId"));
        return new JsonObject();
    }

    private Object poll(StubServer.Request request) throws StubServer.HttpError {
        Connection connection = connection(request);
        JsonObject o = new JsonObject();
        o.add("messages", connection.waiting);
        connection.waiting = new JsonArray();
        return o;
    }

    private Object invoke(StubServer.Request request) throws StubServer.HttpError {
        Connection connection = connection(request);
        JsonObject body = request.json();
        String hub = StubServer.str(body, "hub");
        String method = StubServer.str(body, "method");
        JsonArray args = body.getAsJsonArray("args");
        JsonObject o = new JsonObject();
        switch (method.toLowerCase()) {
            case "login":
                o.addProperty("result", login(connection, text(args, 0), text(args, 1)));
                return o;
            case "logout":
                o.addProperty("result", logout(connection, text(args, 0), text(args, 1)));
                return o;
            case "sendto":
                o.addProperty("result", send(connection, hub, text(args, 0), args.get(1).getAsInt(), text(args, 2),
                        text(args, 3)).toString());
                return o;
            case "sendimageto":
                o.addProperty("result", sendImage(connection, hub, args).toString());
                return o;
        }
        if (connection.user == null) {
            o.addProperty("error", "not logged in");
            return o;
        }
        switch (method.toLowerCase()) {
            case "querychatmessage":
                o.addProperty("result", query(connection.user, text(args, 0), args.get(2).getAsLong(),
                        args.get(3).getAsLong(), args.get(4).getAsInt(), args.get(5).getAsBoolean()).toString());
                break;
            case "querychatbuddy":
                o.addProperty("result", buddies(connection.user, args.get(0).getAsLong()).toString());
                break;
            case "getimage":
                String image = images.get(text(args, 0));
                if (image == null) {
                    o.addProperty("error", "no image " + text(args, 0));
                } else {
                    o.addProperty("result", image);
                }
                break;
            default:
                o.addProperty("error", "no hub method " + method);
        }
        return o;
    }

    private static String text(JsonArray args, int i) {
        JsonElement e = i < args.size() ? args.get(i) : null;
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The user's name and token are those of a user of the reader's server. */
    private static boolean isUser(String userId, String token) {
        JsonObject user = ReaderPersonRoutes.userByToken(token);
        return user != null && userId != null && userId.equals(StubServer.str(user, "username"));
    }

    private static boolean login(Connection connection, String userId, String token) {
        if (!isUser(userId, token)) {
            return false;
        }
        connection.user = userId;
        return true;
    }

    private static boolean logout(Connection connection, String userId, String token) {
        if (connection.user == null || !connection.user.equals(userId) || !isUser(userId, token)) {
            return false;
        }
        connection.user = null;
        return true;
    }

    /** Stores a message from the connection's user and hands it to the receiver's connections. */
    private JsonObject send(Connection connection, String hub, String receiver, int type, String content,
                            String clientId) {
        JsonObject answer = new JsonObject();
        if (connection.user == null) {
            answer.addProperty("err", -1);
            return answer;
        }
        JsonObject message = null;
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            if (clientId != null && clientId.equals(StubServer.str(m, "client")) && connection.user.equals(StubServer.str(m, "f"))) {
                message = m;
            }
        }
        if (message == null) {
            message = new JsonObject();
            message.addProperty("id", ++lastId);
            message.addProperty("f", connection.user);
            message.addProperty("t", receiver);
            message.addProperty("type", type);
            message.addProperty("msg", content);
            message.addProperty("time", System.currentTimeMillis());
            message.addProperty("recall", false);
            message.addProperty("client", clientId);
            messages.add(message);
            JsonObject pushed = new JsonObject();
            pushed.addProperty("H", hub);
            pushed.addProperty("M", "addMessage");
            JsonArray a = new JsonArray();
            a.add(message.get("id"));
            a.add(connection.user);
            a.add(content);
            a.add(message.get("time"));
            pushed.add("A", a);
            for (Connection c : connections.values()) {
                if (receiver.equals(c.user)) {
                    c.waiting.add(pushed);
                }
            }
        }
        answer.addProperty("err", 0);
        answer.addProperty("id", message.get("id").getAsString());
        answer.addProperty("time", message.get("time").getAsLong());
        return answer;
    }

    /** sendimageto(receiver, type, sender, client id, base64 image): the image kept by an href, sent as an "img" message. */
    private JsonObject sendImage(Connection connection, String hub, JsonArray args) {
        if (connection.user == null || !connection.user.equals(text(args, 2))) {
            JsonObject answer = new JsonObject();
            answer.addProperty("err", -1);
            return answer;
        }
        String href = "chatimg/" + (lastId + 1);
        JsonObject content = new JsonObject();
        content.addProperty("type", "img");
        content.addProperty("msg", "");
        content.addProperty("href", href);
        JsonObject answer = send(connection, hub, text(args, 0), args.get(1).getAsInt(), content.toString(), text(args, 3));
        if (answer.get("id").getAsLong() == lastId) {
            images.put(href, text(args, 4));
        }
        return answer;
    }

    private List<JsonObject> between(String user, String contact) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            String f = StubServer.str(m, "f");
            String t = StubServer.str(m, "t");
            if (user.equals(f) && contact.equals(t) || user.equals(t) && contact.equals(f)) {
                found.add(m);
            }
        }
        found.sort((a, b) -> Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong()));
        return found;
    }

    private JsonObject query(String user, String contact, long from, long to, int count, boolean ascending) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : between(user, contact)) {
            long time = m.get("time").getAsLong();
            if (time > to && time < from) {
                found.add(m);
            }
        }
        found = new ArrayList<>(found.subList(Math.max(0, found.size() - count), found.size()));
        if (!ascending) {
            Collections.reverse(found);
        }
        JsonArray records = new JsonArray();
        for (JsonObject m : found) {
            JsonObject r = new JsonObject();
            r.addProperty("id", m.get("id").getAsString());
            r.add("f", m.get("f"));
            r.add("t", m.get("t"));
            r.add("msg", m.get("msg"));
            r.add("time", m.get("time"));
            r.add("recall", m.get("recall"));
            records.add(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("numberOfRecord", records.size());
        o.add("record", records);
        return o;
    }

    private JsonArray buddies(String user, long after) {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            String contact = user.equals(StubServer.str(m, "f")) ? StubServer.str(m, "t")
                    : user.equals(StubServer.str(m, "t")) ? StubServer.str(m, "f") : null;
            if (contact != null && m.get("time").getAsLong() > after
                    && (!latest.containsKey(contact) || latest.get(contact).get("time").getAsLong() < m.get("time").getAsLong())) {
                latest.put(contact, m);
            }
        }
        List<Map.Entry<String, JsonObject>> sorted = new ArrayList<>(latest.entrySet());
        sorted.sort((a, b) -> Long.compare(b.getValue().get("time").getAsLong(), a.getValue().get("time").getAsLong()));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> e : sorted) {
            JsonObject o = new JsonObject();
            o.addProperty("contact", e.getKey());
            o.add("type", e.getValue().get("type"));
            list.add(o);
        }
        return list;
    }
}
