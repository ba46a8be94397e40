package f8;

import android.util.Log;

/**
 * The crash reporter. It records each failure that it is given in the log, with its throwable,
 * under the tag TAG.
 */
public class h_2 {


    public static final String TAG = "h_2";
    public static h_2 instance;


    public static h_2 b() {
        if (instance == null) {
            instance = new h_2();
        }
        return instance;
    }

    public void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
