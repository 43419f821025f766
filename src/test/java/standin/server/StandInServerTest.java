package standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-in backend's own rules, through HTTP and socket.io on loopback. */
public class StandInServerTest {
    static StandInServer server;
    static String before;
    String cookie;

    @BeforeClass
    public static void up() throws Exception {
        before = System.getProperty(StandInServer.PROPERTY);
        server = new StandInServer();
        server.listen(0);
    }

    @AfterClass
    public static void down() {
        server.stop();
        if (before == null) {
            System.clearProperty(StandInServer.PROPERTY);
        } else {
            System.setProperty(StandInServer.PROPERTY, before);
        }
    }

    JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base + path).openConnection();
        c.setDoOutput(true);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String set = c.getHeaderField("Set-Cookie");
        if (set != null) {
            cookie = set.split(";")[0];
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    String register(String mobile, String password) throws Exception {
        assertEquals(0, post("/tools/mobilecode", "type=2&mobile=" + mobile).get("status").getAsInt());
        String code = server.db.codes.get(mobile);
        assertEquals(6105, post("/account/register", "mobile=" + mobile + "&code=000000x&password=" + password).get("status").getAsInt());
        assertEquals(0, post("/account/register", "mobile=" + mobile + "&code=" + code + "&password=" + password).get("status").getAsInt());
        assertEquals(6202, post("/tools/mobilecode", "type=2&mobile=" + mobile).get("status").getAsInt());
        return code;
    }

    @Test
    public void registerThenLogInChecksPasswordAndSetsTheSession() throws Exception {
        register("13800000001", "secret");
        assertEquals(6204, post("/account/newlogin", "logintype=2&mobile=13800000001&password=wrong").get("status").getAsInt());
        assertNull(cookie);
        JsonObject login = post("/account/newlogin", "logintype=2&mobile=13800000001&password=secret");
        assertEquals(6216, login.get("status").getAsInt()); // logged in, profile to complete
        assertTrue(cookie.startsWith("UID="));
        String id = login.getAsJsonObject("data").get("id").getAsString();
        assertEquals(0, post("/account/improveInfo", "nickname=Ann&sex=2").get("status").getAsInt());
        JsonObject again = post("/account/newlogin", "logintype=2&mobile=13800000001&password=secret");
        assertEquals(0, again.get("status").getAsInt());
        assertEquals("Ann", again.getAsJsonObject("data").get("nickname").getAsString());
        assertEquals(id, post("/user/profile", "").getAsJsonObject("data").get("id").getAsString());
    }

    @Test
    public void routesNeedingASessionAnswerTheLogoutCodeWithoutOne() throws Exception {
        assertEquals(6205, post("/user/changepwd", "oldpwd=a&newpwd=b").get("status").getAsInt());
        register("13800000002", "pw1");
        post("/account/newlogin", "logintype=2&mobile=13800000002&password=pw1");
        assertEquals(6107, post("/user/changepwd", "oldpwd=bad&newpwd=pw2").get("status").getAsInt());
        assertEquals(0, post("/user/changepwd", "oldpwd=pw1&newpwd=pw2").get("status").getAsInt());
        assertEquals(0, post("/account/logout", "").get("status").getAsInt());
        assertEquals(6205, post("/user/changepwd", "oldpwd=pw2&newpwd=pw3").get("status").getAsInt());
        cookie = null;
        assertEquals(6204, post("/account/newlogin", "logintype=2&mobile=13800000002&password=pw1").get("status").getAsInt());
    }

    @Test
    public void roomMessagesReachTheOtherClientsOfTheRoom() throws Exception {
        String url = "http://127.0.0.1:" + server.rooms.port + "/";
        BlockingQueue<String> got = new ArrayBlockingQueue<>(10);
        Socket a = IO.socket(url);
        Socket b = IO.socket(url);
        b.on("join a room", args -> got.add("join " + args[0]));
        b.on("public msg", args -> got.add("msg " + args[0]));
        b.connect();
        b.emit("join a room", "{\"roomId\":\"chat_7\",\"uid\":\"2\"}");
        assertTrue(got.poll(10, TimeUnit.SECONDS).contains("\"roomusernumber\":1"));
        a.connect();
        a.emit("join a room", "{\"roomId\":\"chat_7\",\"uid\":\"1\"}");
        assertTrue(got.poll(10, TimeUnit.SECONDS).contains("\"roomusernumber\":2"));
        a.emit("public msg", "{\"type\":\"1\",\"content\":\"hi\"}");
        assertEquals("msg {\"type\":\"1\",\"content\":\"hi\"}", got.poll(10, TimeUnit.SECONDS));
        a.disconnect();
        b.disconnect();
    }
}
