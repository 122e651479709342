/*
 * Base for map-typed requests whose key is always the same billing URL.
 */
package vng.com.sdk.internal;

import java.util.HashMap;

public abstract class BillingRequestBase extends BaseRequest<HashMap<String, Object>> {
    @Override
    public String getKey() {
        return "https://billing.example/";
    }
}
