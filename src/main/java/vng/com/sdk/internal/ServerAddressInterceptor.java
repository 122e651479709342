package vng.com.sdk.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import java.io.IOException;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Points every call of the SDK's network client at the server named by the setting
 * "vng.sdk.server" (a base URL, e.g. http://localhost:18480/): the system property of that name,
 * else the application's manifest meta-data. The path and query of each call stay; its scheme,
 * host and port become the setting's. With no setting, calls go where the code sends them.
 */
public final class ServerAddressInterceptor implements Interceptor {
    public static final String SETTING = "vng.sdk.server";
    private static volatile HttpUrl server;

    /** Reads the setting; called once the SDK has its context. */
    public static void load(Context context) {
        String value = System.getProperty(SETTING);
        if (value == null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                value = info.metaData == null ? null : info.metaData.getString(SETTING);
            } catch (PackageManager.NameNotFoundException e) {
                value = null;
            }
        }
        server = value == null ? null : HttpUrl.parse(value);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl to = server;
        if (to == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
