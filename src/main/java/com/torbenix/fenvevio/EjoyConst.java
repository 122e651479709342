/*
 * Holds numeric error codes and activity request codes shared across the module. Nested interfaces
 * group the error codes by area: download and file transfer, file operations, and calendar. Each
 * group shares a leading range (7009/7011, 7016, 7021).
 */
package com.torbenix.fenvevio;

public class EjoyConst {
    /**
     * Interface fields are implicitly public static final compile-time constants, so callers
     * inline the values. Changing a number means recompiling every user.
     */
    public interface FenvevioErrorCodes {
        int ACTIVITY_IS_NULL = 7009012;

        int	ERROR_RENAME_DOWNLOADING     	   = 7009006;
        int	ERROR_FILE_MD5_MISMATCH     	   = 7009001;

        int	DOWNLOAD_FILE_PREPARE_DIR_FAILED      = 7011014;
        int	ERROR_DOWNLOAD_TASK_STOPPED 		  = 7011001;
        int	ERROR_GET_COMPLETE_FILE_SIZE_FAILED	  = 7011012;
        // error code for content range invalid
        int ERROR_CONTENT_RANGE_INVALID               = 7011013;

    }

    /**
     * The gaps in the numbering are values not defined here; a new code must not reuse an existing
     * value in this group.
     */
    public interface FileErrorCodes {
        int ERR_PARAM_INVALID		                 = 7016008;

        int ERR_FILE_NOT_EXISTS       	    	     = 7016011;
        int ERR_RENAME_FAILED       	    	     = 7016010;
        int FILE_MAKE_DIRS_FAILED       		     = 7016013;
        int FILE_WRITE_FILE_FAILED       		     = 7016014;
        int FILE_REMOVE_FILE_FAILED				       = 7016015;
        int FILE_NOT_VALID_FILE			             = 7016016;
        int FILE_NOT_VALID_DIRECTORY	             = 7016017;
        int FILE_MD5_CHECK_FAILED                    = 7016018;
        int FILE_ALREADY_EXISTS                      = 7016020;
        int FILE_READ_FAILED                         = 7016030;
    }

    /**
     * Every value falls between 7021002 and 7021013, so the calendar range is contiguous apart
     * from the unused 7021001.
     */
    public interface CalendarErrorCodes {
        int ERR_NOT_HAS_PERMISSON                    = 7021002;
        int ERR_ADD_EVENT_FAILED                     = 7021003;
        int ERR_ADD_CALENDAR_FAILED                  = 7021004;
        int ERR_QUERY_EMPTY                          = 7021005;
        int ERR_QUERY_EXCEPTION                      = 7021006;
        int ERR_CALENDAR_ID_EMPTY                    = 7021007;
        int ERR_EVENT_PARAM_INVALID                  = 7021008;
        int ERR_EVENT_ID_INVALID                     = 7021009;
        int ERR_EVENT_NOT_EXISTS                     = 7021010;
        int ERR_EVENT_DELETE_FAILED                  = 7021011;
        int ERR_EVENT_UPDATE_FAILED                  = 7021012;
        int ERR_EVENT_SYSTEM_ERROR                   = 7021013;
    }

    /**
     * The two request codes differ, so results from billing and from sign-in can be told apart by
     * the request code.
     */
    public static final int RC_GOOGLE_PLAY_BILLING_PURCHASE = 9101;
    public static final int RC_GOOGLE_PLAY_LOGIN_SIGN_IN = 9001;
}
