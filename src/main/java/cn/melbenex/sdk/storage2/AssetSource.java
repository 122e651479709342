/*
 * Opens a file bundled in the app's assets through the held Context, as an InputStreamSource. When
 * opening fails for any reason, open logs a warning and returns null instead of throwing, so
 * callers must check for null.
 */
package cn.melbenex.sdk.storage2;

import android.content.Context;

import com.fenvevio.aclog.log.NGLog;

import java.io.InputStream;

import cn.melbenex.sdk.io.InputStreamSource;

public class AssetSource implements InputStreamSource {
    private static NGLog logger = NGLog.createNGLog(AssetSource.class.getName());
    private String className = this.getClass().getName();

    protected Context context;
    protected String path;

    public AssetSource(Context context, String path) {
        setContext(context);
        this.path = path;
    }

    @Override
    public InputStream open() {
        InputStream stream = null;
        try {
            stream = context.getAssets().open(path.toString());
        } catch (Throwable e) {
            logger.w("File " + path + " doesn't exist in asset");
        }
        return stream;
    }

    /**
     * The context can be replaced, and open always uses whichever context is current.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
