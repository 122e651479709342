package vng.com.sdk.internal;

public abstract class ResponseHelper {
    /**
     * The payload of a successful result (Result2.Success has no check or log of its own).
     */
    public static Object execute(Result2.Success result) {
        return result.getData();
    }
}
