/*
 * Drives LoginManager.login against an in-process HttpServer on a loopback port chosen at start.
 * Its handler answers with whatever status and body the current test last set, and records the
 * form it received. The login helper sets those fields, starts the login, then runs the main
 * looper until the callback fires, a new crash report is logged or twenty seconds pass. The tests
 * then check the callback's code and message, the saved session file, SessionHolder.notices, the
 * posted form and the CrashReporter log. Each test starts from the reply in login_success.json and
 * edits it to reach its case.
 */
package auth;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.rechme.model.NoticeBean;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import config.AppConfig;
import data.ApiClient;
import report.CrashReporter;
import session.SessionHolder;

/**
 * Each test logs in as an app screen does, against a local server that answers the reply under
 * test, and checks the callback and what was saved.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private HttpServer server;
    /**
     * Volatile because the handler runs on the server's own thread: it reads status and body set
     * here and writes received back.
     */
    private volatile int status;
    private volatile String body;
    private volatile String received;
    /**
     * Set by the callback while idle() runs the main looper on the test thread, so these need no
     * volatile.
     */
    private String code;
    private String message;
    private JSONObject reply;

    @Before
    public void setUp() throws Exception {
        // Clears the shared LoginManager before each test.
        LoginManager.instance = null;
        reply = new JSONObject(new String(getClass().getResourceAsStream("/login_success.json").readAllBytes(), UTF_8));
        // Port 0 lets the system pick a free port; url() reads the real one back from the bound
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/login", exchange -> {
            received = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            // Read at request time, so each call to login can change the answer.
            byte[] bytes = body.getBytes(UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void passwordLoginSavesTheSession() throws Exception {
        login(200, reply.toString());

        assertEquals("SUCCESS", code);
        assertEquals("Login successful", message);
        Map<String, ?> saved = session().getAll();
        assertEquals("login", saved.get("loginState"));
        assertEquals("9800012345", saved.get("mobile"));
        assertEquals("user-42", saved.get("loginId"));
        assertEquals("tok-7f3a9c", saved.get("apiToken"));
        assertEquals("/kyc/shop.jpg", saved.get("kycShopPicturePath"));
        assertEquals("199.00", saved.get("lastRechargeAmount"));
        // Every value saved under the name of a reply key holds that key's value, so a swapped
        // pair of arguments fails here.
        for (String name : saved.keySet()) {
            // Lowercasing maps a saved key to the reply's name for it, e.g. "loginId" to
            // "loginid"; keys with no flat reply field of that name are skipped.
            if (reply.has(name.toLowerCase())) {
                assertEquals(name, reply.getString(name.toLowerCase()), saved.get(name));
            }
        }
        assertEquals(reply.toString(), saved.get("response"));
        List<NoticeBean> notices = SessionHolder.notices;
        assertEquals(2, notices.size());
        assertEquals("Update your KYC documents", notices.get(1).getMessage());
        assertEquals("warning", notices.get(1).getType());
        // Checked with contains because the form comes from a HashMap and its field order in the
        // body is not fixed; the body doubles as the failure message.
        assertTrue(received, received.contains("mobile=9800012345"));
        assertTrue(received, received.contains("password=secret"));
        assertTrue(received, received.contains(AppConfig.PARAM_KEY + "=" + AppConfig.PARAM_VALUE));
    }

    @Test
    public void otpLoginSavesLoggedOutSessionWithoutTokenAndDefaults() throws Exception {
        // Turns the reply into an OTP answer with no last recharge and no kyc object, so the
        // defaults "0.0", "null" and "" must appear.
        reply.put("statuscode", "LOGINOTP").put("status", "OTP sent").put("otpstatus", "true");
        reply.put("lastrecharge", JSONObject.NULL).remove("kyc");
        login(200, reply.toString());

        assertEquals("LOGINOTP", code);
        assertEquals("OTP sent", message);
        Map<String, ?> saved = session().getAll();
        assertEquals("logout", saved.get("loginState"));
        assertEquals("0", saved.get("apiToken"));
        assertEquals("Asha", saved.get("firstName"));
        assertEquals("", saved.get("kycPancard"));
        assertEquals("0.0", saved.get("lastRechargeAmount"));
        assertEquals("null", saved.get("lastRechargeTimeStamp"));
    }

    @Test
    public void refusedLoginSavesNothing() throws Exception {
        // Two refusals in a row: FAILED passes through as the code while BLOCKED becomes ERROR,
        // and neither leaves anything in the session file.
        reply.put("statuscode", "FAILED").put("status", "Wrong password");
        login(200, reply.toString());
        assertEquals("FAILED", code);
        assertEquals("Wrong password", message);

        reply.put("statuscode", "BLOCKED").put("status", "Account blocked");
        login(200, reply.toString());
        assertEquals("ERROR", code);
        assertEquals("Account blocked", message);
        assertTrue(session().getAll().isEmpty());
    }

    @Test
    public void badReplyGivesErrorAndIsReported() throws Exception {
        // A 200 whose body is not JSON; the report must name the URL and the form but not repeat
        // the body.
        login(200, "<html>Bad gateway</html>");
        assertEquals("ERROR", code);
        assertEquals("Something wrong happening!!!", message);
        // Index 0 is this test's first report, since Robolectric clears the log between tests.
        String report = ShadowLog.getLogsForTag(CrashReporter.TAG).get(0).throwable.getMessage();
        assertTrue(report, report.startsWith(url()) && report.contains("mobile"));
        assertFalse(report, report.contains("Bad gateway"));

        // With balance gone the reply is rejected before anything is saved, as the empty session
        // file shows.
        reply.remove("balance");
        login(200, reply.toString());
        assertEquals("Something wrong happening!!!", message);
        assertTrue(session().getAll().isEmpty());
        // The reply holds the token, which must not reach the crash reporter.
        report = ShadowLog.getLogsForTag(CrashReporter.TAG).get(1).throwable.getMessage();
        assertFalse(report, report.contains("tok-7f3a9c"));
    }

    @Test
    public void httpFailuresGiveTheirMessagesAndAreReported() throws Exception {
        // 404 and 500 get their own messages; 418 has none, so it falls to the generic one, and
        // each failure adds one report.
        login(404, "missing");
        assertEquals("ERROR", code);
        assertEquals(AppConfig.MSG_NOT_FOUND, message);
        login(500, "crashed");
        assertEquals(AppConfig.MSG_SERVER_ERROR, message);
        login(418, "teapot");
        assertEquals(AppConfig.MSG_GENERIC_ERROR, message);
        assertEquals(3, ShadowLog.getLogsForTag(CrashReporter.TAG).size());

        // With no response at all the caller still gets the generic message.
        server.stop(0);
        // The server is stopped, so the connection fails and status and body are never read.
        login(200, "");
        assertEquals("ERROR", code);
        assertEquals(AppConfig.MSG_GENERIC_ERROR, message);
        assertEquals(4, ShadowLog.getLogsForTag(CrashReporter.TAG).size());
    }

    private void login(int status, String body) throws InterruptedException {
        this.status = status;
        this.body = body;
        code = null;
        message = null;
        // Counting reports first lets the wait stop as soon as a new one appears, even if the
        // callback has not run.
        int reports = ShadowLog.getLogsForTag(CrashReporter.TAG).size();
        Map<String, String> form = new HashMap<>();
        form.put("mobile", "9800012345");
        form.put("password", "secret");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).login((c, m) -> {
            code = c;
            message = m;
        }, "9800012345", "user-42", true, url(), form);
        // Volley delivers on the main looper: run it until the reply is handled or reported.
        long end = System.currentTimeMillis() + 20000;
        // On timeout the method returns quietly, so a reply that never came shows up as a null
        // code in the next assertion.
        while (code == null && ShadowLog.getLogsForTag(CrashReporter.TAG).size() == reports && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // Runs the tasks queued on the main looper, where Volley posts its result; the sleep
            // gives the network thread time to finish.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/login";
    }

    private SharedPreferences session() {
        // Opens the same file ApiClient writes, by the same name and mode.
        return RuntimeEnvironment.getApplication().getSharedPreferences(ApiClient.PREFS_NAME, Context.MODE_PRIVATE);
    }
}
