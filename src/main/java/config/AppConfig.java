package config;

/**
 * Settings and user messages shared by the requests.
 */
public class AppConfig {


    public static final boolean DEBUG = false;

    // A form field that every request carries.
    public static final String PARAM_KEY = "source";
    public static final String PARAM_VALUE = "android";

    public static final String MSG_NOT_FOUND = "The requested page was not found.";
    public static final String MSG_SERVER_ERROR = "The server had an error. Please try again later.";
    public static final String MSG_SERVICE_UNAVAILABLE = "The service is unavailable. Please try again later.";
    public static final String MSG_GATEWAY_TIMEOUT = "The server took too long to answer. Please try again.";
    public static final String MSG_GENERIC_ERROR = "Something went wrong. Please try again.";
}
