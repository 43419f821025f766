/*
 * Stand-in for the app's socket.io room servers (live rooms, private calls, city chat), on
 * netty-socketio (Socket.IO 2 protocol, as socket.io-client 1.0.0 speaks). Payloads are JSON
 * strings; each event is relayed to the clients of the room it names or the sender's room.
 */
package standin.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class Rooms {
    final int port;
    private final SocketIOServer io;

    Rooms(String host, int port) {
        this.port = port;
        Configuration c = new Configuration();
        c.setHostname(host);
        c.setPort(port);
        c.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(c);
        on("join a room", (client, m, raw) -> {
            String room = str(m.get("roomId"));
            client.joinRoom(room);
            client.set("room", room);
            client.set("uid", str(m.get("uid")));
            JsonObject joined = JsonParser.parseString(raw).getAsJsonObject();
            joined.addProperty("roomusernumber", count(room));
            emit("join a room", joined.toString(), room);
        });
        on("join a private room", (client, m, raw) -> {
            client.joinRoom(str(m.get("roomId")));
            client.sendEvent("join a private room", raw);
        });
        on("leave a room", (client, m, raw) -> leave(client, str(m.get("roomId"))));
        on("leave a private room", (client, m, raw) -> client.leaveRoom(str(m.get("roomId"))));
        on("public msg", (client, m, raw) -> emit("public msg", raw, roomOf(client, m)));
        on("buble", (client, m, raw) -> emit("buble", raw, roomOf(client, m)));
        on("change room title", (client, m, raw) -> emit("change room title", raw, roomOf(client, m)));
        on("private msg", (client, m, raw) -> emit("private msg", raw, str(m.get("toRoomId")), str(m.get("fromRoomId"))));
        on("phone start", (client, m, raw) -> emit("phone start", raw, str(m.get("roomId"))));
        io.addDisconnectListener(client -> {
            if (client.has("room")) {
                leave(client, client.get("room"));
            }
        });
    }

    interface Handler {
        void on(SocketIOClient client, Map<String, Object> payload, String raw);
    }

    private void on(String event, Handler h) {
        io.addEventListener(event, String.class, (client, data, ack) -> h.on(client, parse(data), data));
    }

    void start() {
        io.start();
    }

    void stop() {
        io.stop();
    }

    /** Sends the event with the payload once to every client in any of the rooms. */
    void emit(String event, String payload, String... rooms) {
        Set<SocketIOClient> to = new LinkedHashSet<>();
        for (String room : rooms) {
            if (room != null && !room.isEmpty()) {
                to.addAll(io.getRoomOperations(room).getClients());
            }
        }
        for (SocketIOClient c : to) {
            c.sendEvent(event, payload);
        }
    }

    /** The uids the clients in the room joined with. */
    Set<String> uids(String room) {
        Set<String> out = new LinkedHashSet<>();
        for (SocketIOClient c : io.getRoomOperations(room).getClients()) {
            if (c.has("uid")) {
                out.add(c.get("uid"));
            }
        }
        return out;
    }

    int count(String room) {
        Collection<SocketIOClient> clients = io.getRoomOperations(room).getClients();
        return clients.size();
    }

    private void leave(SocketIOClient client, String room) {
        String uid = client.has("uid") ? client.get("uid") : "";
        client.leaveRoom(room);
        if (room.equals(client.get("room"))) {
            client.del("room");
        }
        emit("leave a room", StandInServer.GSON.toJson(StandInServer.map("roomusernumber", count(room), "uid", uid)), room);
    }

    /** The room a message names, else the public room the sender joined. */
    private static String roomOf(SocketIOClient client, Map<String, Object> m) {
        String room = str(m.get("roomId"));
        return room.isEmpty() && client.has("room") ? client.get("room") : room;
    }

    static Map<String, Object> parse(String json) {
        try {
            Map<String, Object> m = StandInServer.GSON.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
            return m == null ? StandInServer.map() : m;
        } catch (RuntimeException e) {
            return StandInServer.map();
        }
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
