package vng.com.sdk.internal;

import java.util.HashMap;

import okhttp3.Interceptor;

/**
 * Base config with empty default parameters; host URL and parameter building are not supported.
 */
public abstract class BaseConfig extends CachedRequestHolder<HashMap<String, Object>> {

    /**
     * Every call returns a new, empty, mutable map, so callers may fill it without affecting other
     * requests.
     */
    @Override
    public HashMap<String, Object> createParams() {
        return new HashMap<>();
    }

    /**
     * Always throws an SdkException at runtime; subclasses that need a key must override this.
     */
    @Override
    public String getKey() {
        try {
            throw new SdkException("hostUrl not supported");
        } catch (Throwable thrown) {
            // The checked exception escapes without a throws clause; the throw statement only
            // satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Interceptor getInterceptor() {
        return new NoOpInterceptor();
    }

    /**
     * Always throws, like getKey; subclasses must override this to build a value.
     */
    @Override
    public HashMap<String, Object> createValue() {
        try {
            throw new SdkException("buildParameters not supported");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public long getTimeout() {
        return 30;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
