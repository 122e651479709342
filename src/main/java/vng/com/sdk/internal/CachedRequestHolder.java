/*
 * Lazily builds and caches a parameter map and a value for each instance. Subclasses supply the
 * builders, plus a key, an interceptor and a timeout.
 */
package vng.com.sdk.internal;

import java.util.HashMap;

import okhttp3.Interceptor;

public abstract class CachedRequestHolder<P> {
    private HashMap<String, Object> params;
    private P value;

    public abstract HashMap<String, Object> createParams();

    public abstract P createValue();

    public abstract String getKey();

    public abstract Interceptor getInterceptor();

    public abstract long getTimeout();

    public final P getValue() {
        return value;
    }

    /**
     * Passing null clears the cached value, so the next getOrCreateValue call rebuilds it through
     * createValue.
     */
    public final void setValue(P p) {
        this.value = p;
    }

    public final HashMap<String, Object> getParams() {
        return params;
    }

    public final void setParams(HashMap<String, Object> hashMap) {
        this.params = hashMap;
    }

    /**
     * Builds params on the first call and reuses them afterwards. If createParams returns null,
     * nothing is cached and the next call builds again.
     */
    public final HashMap<String, Object> getOrCreateParams() {
        HashMap<String, Object> hashMap = this.params;
        if (hashMap != null) {
            return hashMap;
        }
        HashMap<String, Object> createParams = createParams();
        this.params = createParams;
        return createParams;
    }

    public final P getOrCreateValue() {
        P p = this.value;
        if (p != null) {
            return p;
        }
        P createValue = createValue();
        this.value = createValue;
        return createValue;
    }
}
