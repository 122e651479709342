/*
 * Holds string constants that name logged events and their phases. Every field is static. The
 * private constructor leaves INSTANCE as the only object, and that object carries no data.
 */
package vng.com.sdk.internal;

/**
 * Tracking Event Names
 */
public final class LogEventNames {

    public static final String TRACKING_SUBMIT = "Tracking.submitTracking";

    public static final String LOG_WRITE_OPEN_APP = "Log.writeLogOpenApp";

    public static final String LOG_WRITE_LOGIN_FAILED = "Log.writeLoginFailed";

    /**
     * Log.writeLog is a prefix of both other Log. values (Log.writeLogOpenApp and
     * Log.writeLoginFailed), so a startsWith check against LOG_WRITE matches all three.
     */
    public static final String LOG_WRITE = "Log.writeLog";

    /**
     * Created eagerly when the class loads; the class has no instance fields, so this object holds
     * no state.
     */
    public static final LogEventNames INSTANCE = new LogEventNames();

    public final static String START = "Start";

    public final static String END = "End";

    public final static String DO_ACTION = "do";
    public final static String BOOTSTRAP_SHOW = "Bootstrap.show";
    public final static String FILTER_IP_ACTIVE = "FilterIP.active";
    public final static String POPUP_SHOW = "Popup.show";
    public final static String EVENT_BUTTON_SHOW = "EventButton.show";
    public final static String CREATE_V2_REQUEST_LOGIN = "Createv2.RequestLogin";
    public final static String CREATE_V2_SEND_USER_ID = "Createv2.SendUserID";

    private LogEventNames() {
    }
}
