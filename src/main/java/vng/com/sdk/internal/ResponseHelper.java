package vng.com.sdk.internal;

public abstract class ResponseHelper {
    /**
     * The payload of a successful result (SdkResult.Success has no check or log of its own).
     */
    public static Object execute(SdkResult.Success result) {
        return result.getData();
    }
}
