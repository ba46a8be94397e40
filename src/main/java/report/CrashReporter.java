package report;

import android.util.Log;

/**
 * The crash reporter. It records each failure that it is given in the log, with its throwable,
 * under the tag TAG.
 */
public class CrashReporter {


    public static final String TAG = "CrashReporter";
    public static CrashReporter instance;


    public static CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public void report(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
