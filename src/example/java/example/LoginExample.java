package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.rechme.model.NoticeBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import auth.LoginManager;
import data.ApiClient;
import session.SessionHolder;

/**
 * An example, not a test: it does a caller's part of a login and prints what came of it. Run it
 * with mvn -q test -Dtest=LoginExample -Dmobile=... -Dpassword=... [-Durl=...].
 */
@RunWith(RobolectricTestRunner.class)
public class LoginExample {

    private String code;
    private String message;

    @Test
    public void login() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        String mobile = System.getProperty("mobile", "");
        Map<String, String> form = new HashMap<>();
        form.put("mobile", mobile);
        form.put("password", System.getProperty("password", ""));
        LoginManager.getInstance(context).login((c, m) -> {
            code = c;
            message = m;
        }, mobile, mobile, true, System.getProperty("url", "http://localhost:8080/login"), form);

        // Volley delivers on the main looper, which runs here while we wait.
        long end = System.currentTimeMillis() + 30000;
        while (code == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(code + ": " + message);
        Map<String, ?> session = new TreeMap<>(context.getSharedPreferences(ApiClient.PREFS_NAME, Context.MODE_PRIVATE).getAll());
        session.remove("response");
        System.out.println("Session: " + session);
        if (SessionHolder.notices != null) {
            for (NoticeBean notice : (List<NoticeBean>) SessionHolder.notices) {
                System.out.println("Notice (" + notice.getType() + "): " + notice.getMessage());
            }
        }
    }
}
