package standin.server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-in backend's rules behind jobs 34, 42, 43 and 45: notices, membership, releases, near lists. */
public class ServiceRoutesTest {
    static StandInServer server;
    static String before;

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

    /** A new signed-in user: its id and session cookie. */
    static String[] user() throws Exception {
        HttpURLConnection c = open("/third_platform/login", "plat_type=1&openid=" + System.nanoTime(), null);
        String cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        return new String[]{read(c).getAsJsonObject("data").get("id").getAsString(), cookie};
    }

    static HttpURLConnection open(String path, String form, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base + path).openConnection();
        c.setDoOutput(true);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }

    static JsonObject read(HttpURLConnection c) throws Exception {
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static JsonObject post(String[] user, String path, String form) throws Exception {
        return read(open(path, form, user[1]));
    }

    @Test
    public void membershipIsMadeOnlyByABalancePayment() throws Exception {
        String[] u = user();
        Map<String, Object> me = server.db.users.get(u[0]);
        assertEquals(6108, post(u, "/ucenter/buy", "deadline=12&pay_info={\"1\":\"0\",\"2\":\"0\",\"3\":\"0\"}").get("status").getAsInt());
        JsonObject wechat = post(u, "/ucenter/buy", "deadline=12&pay_info={\"1\":\"0\",\"2\":\"30\",\"3\":\"0\"}");
        assertEquals("APP", wechat.getAsJsonObject("data").get("trade_type").getAsString()); // an order, unpaid
        assertEquals("0", me.get("member"));
        me.put("money", "50");
        assertEquals(0, post(u, "/ucenter/buy", "deadline=12&pay_info={\"1\":\"30\",\"2\":\"0\",\"3\":\"0\"}").get("status").getAsInt());
        assertEquals("1", me.get("member"));
        assertEquals("20", String.valueOf(me.get("money")));
    }

    @Test
    public void followAndFeedbackLeaveSystemMessages() throws Exception {
        String[] a = user();
        String[] b = user();
        post(b, "/friends/follow", "to_user_id=" + a[0]);
        post(a, "/system/feedback", "content=好用");
        JsonArray notices = post(a, "/system/message", "lastindex=0&pagesize=20").getAsJsonArray("data");
        assertEquals(2, notices.size());
        assertEquals(18, notices.get(0).getAsJsonObject().get("type").getAsInt());
        assertEquals(2, notices.get(1).getAsJsonObject().get("type").getAsInt());
        assertEquals(b[0], notices.get(1).getAsJsonObject().get("nid").getAsString());
    }

    @Test
    public void versionInfoNamesTheReleaseOrElseTheClientsOwnVersion() throws Exception {
        String[] u = user();
        assertEquals("2110", post(u, "/version/info", "client_version=2110").getAsJsonObject("data").get("version").getAsString());
        System.setProperty("moka.release.version", "2111");
        try {
            assertEquals("2111", post(u, "/version/info", "client_version=2110").getAsJsonObject("data").get("version").getAsString());
        } finally {
            System.clearProperty("moka.release.version");
        }
    }

    @Test
    public void nearFeedsComeNearestAuthorFirstAndNeedAPosition() throws Exception {
        String[] far = user();
        String[] near = user();
        post(far, "/feeds/near", "longitude=116.40&latitude=39.90"); // Beijing
        post(far, "/video/add", "url=v&photoid=");
        post(near, "/feeds/near", "longitude=121.47&latitude=31.23"); // Shanghai
        post(near, "/video/add", "url=v&photoid=");
        String[] viewer = user();
        assertEquals(6108, post(viewer, "/feeds/near", "longitude=&latitude=").get("status").getAsInt());
        JsonArray list = post(viewer, "/feeds/near", "longitude=121.48&latitude=31.24").getAsJsonArray("data");
        JsonObject first = list.get(0).getAsJsonObject();
        assertEquals(near[0], first.getAsJsonObject("user").get("id").getAsString());
        assertEquals("1.5km", first.get("distance").getAsString());
        assertEquals(far[0], list.get(1).getAsJsonObject().getAsJsonObject("user").get("id").getAsString());
    }
}
