/*
 * Checks ErrorInfo.create, which turns a server's error key into an ErrorCode using a table chosen
 * by ServerType. It also checks the tracking code and message built from that result. fromServer
 * passes zero and null for the last two arguments, so only key, message and server vary. The key
 * "-500" resolves differently on each server, which shows that each server has its own table.
 */
package vng.com.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How a server's error key becomes the SDK's error code, its tracking code and its message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorMappingTest {
    private static ErrorInfo fromServer(String key, String message, ServerType server) {
        return ErrorInfo.Companion.create(key, message, server, 0, null);
    }

    @Test
    public void eachServerLooksUpItsOwnKeysAndFallsBackToItsUndefinedCode() {
        assertEquals(ErrorCode.LOGIN_SERVER_ERROR_CODE_MINUS_500, fromServer("-500", null, ServerType.LOGIN_SERVER).getErrorCode());
        // The login table knows -500 but the payment table does not, so the payment table falls
        // back to its own undefined code.
        assertEquals(ErrorCode.UNDEFINE_PAYMENT_ERROR_CODE, fromServer("-500", null, ServerType.PAYMENT_SERVER).getErrorCode());
        assertEquals(ErrorCode.PAYMENT_SERVER_ERROR_CODE_MINUS_8, fromServer("-8", null, ServerType.PAYMENT_SERVER).getErrorCode());
        assertEquals(ErrorCode.USER_CANCEL, fromServer("cancel", null, ServerType.GGID_TYPE).getErrorCode());
        // GGID_TYPE maps cancel but not -500, so -500 falls back to that server's own undefined
        // code. An unmapped -999 on the login server and any key on UNKNOWN fall back likewise.
        assertEquals(ErrorCode.UNDEFINE_LOGIN_ERROR_CODE_VNG_GAMES, fromServer("-500", null, ServerType.GGID_TYPE).getErrorCode());
        assertEquals(ErrorCode.UNDEFINE_LOGIN_ERROR_CODE, fromServer("-999", null, ServerType.LOGIN_SERVER).getErrorCode());
        assertEquals(ErrorCode.UNKNOWN, fromServer("-500", null, ServerType.UNKNOWN).getErrorCode());
    }

    @Test
    public void theServerKeyShowsInTheTrackingCodeOnlyForRetryableCodes() {
        // The unmapped payment key gives the tracking form of the undefined payment code, 6000,
        // then a dash and the raw key -999, hence the double dash. The mapped login key -500 gives
        // 8002 with no key appended.
        assertEquals("6000--999", fromServer("-999", null, ServerType.PAYMENT_SERVER).generateErrorCodeForTracking());
        assertEquals("8002", fromServer("-500", null, ServerType.LOGIN_SERVER).generateErrorCodeForTracking());
    }

    @Test
    public void theMessageCarriesTheCodeOnceAndAServerAnswerWithoutCodeCarriesNone() {
        // 8002 is the tracking code of login -500, appended in brackets after the server's text;
        // trim allows for whitespace around it.
        assertEquals("Blocked [8002]", fromServer("-500", "Blocked", ServerType.LOGIN_SERVER).getErrorMessage().trim());
        // Text that already holds 8002 gets no bracketed copy. An ErrorInfo built directly from a
        // code and a message, not through create, gets none either.
        assertFalse(fromServer("-500", "Error 8002", ServerType.LOGIN_SERVER).getErrorMessage().contains("["));
        assertFalse(new ErrorInfo(-8, "Out of stock").getErrorMessage().contains("["));
    }
}
