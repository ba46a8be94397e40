package listener;

/**
 * The caller's side of a request: it gets a code such as SUCCESS or ERROR and a message.
 */
public interface ResultCallback {

    void onResult(String code, String message);
}
