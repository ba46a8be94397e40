package session;

import java.util.List;

/**
 * Holds what the app shares between screens while it runs.
 */
public class SessionHolder {


    public static List notices;
}
