package vng.com.sdk.internal;

public abstract class ResponseHelper {
    /**
     * Calls validate and then logResult before returning the payload.
     */
    public static Object execute(Result2.Success result) {
        // If validate throws, nothing is logged and no data is returned.
        result.validate();
        result.logResult();
        return result.getData();
    }
}
