/*
 * Reads the GL renderer, vendor and version strings by briefly attaching a tiny GLSurfaceView to
 * the activity's window. Its renderer queries the strings in onSurfaceCreated, caches them in a
 * static field and reports through GpuInfoCallback. A wrapper callback posts removal of the view
 * and then forwards the result to the caller, so later calls are answered from the cache at once.
 * getGpuInfoWithCbid turns the result into a JSON object with model, vendor and version keys and
 * hands it to LuaCall under the given callback id.
 */
package com.torbenix.fenvevio.utils;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.LuaCall;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

public class GpuUtil {
    
    /**
     * Set on the GL thread by DemoRenderer after a successful query; while it is null, each
     * getGpuInfo call creates and attaches a new probe view.
     */
    private static GpuInfo mGpuInfo;
    
    public static class GpuInfo {
        String glRenderer = "";
        String glVendor = "";
        String glVersion = "";
    }
    
    public interface GpuInfoCallback {
        void onGetGpuInfoSuccess(GpuInfo info);
    }
    
    /**
     * The callback runs on the caller's thread on a cache hit, on the GL thread after a fresh
     * query, and on the caller's thread with an empty GpuInfo if attaching fails. With no window
     * manager the method returns and the callback is not invoked.
     */
    public static void getGpuInfo(Activity act, GpuInfoCallback callback) {
       
        //get GpuInfo from cache
        if(mGpuInfo != null){
            if(callback != null){
               callback.onGetGpuInfoSuccess(mGpuInfo);
            }
            return;
        }
        
        //get GpuInfo from GLSurfaceView
        
        final WindowManager win = act.getWindowManager();
        if (win == null) {
            return;
        }

        final GpuInfoCallback userCallback = callback;
        // The one-element array lets the anonymous callback reach the view, which does not exist
        // yet when the callback is built.
        final GLSurfaceView[] viewHolder = new GLSurfaceView[1];
        final GLSurfaceView dummyGLSurfaceView = new DemoGLSurfaceView(act, new GpuInfoCallback() {
            @Override
            public void onGetGpuInfoSuccess(GpuInfo info) {
                // Removal is posted once the surface has been created and queried.
                final GLSurfaceView view = viewHolder[0];
                // This callback runs on the GL thread inside onSurfaceCreated, so removal is
                // posted through the view rather than done inline.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        win.removeView(view);
                    }
                });
                if (userCallback != null) {
                    userCallback.onGetGpuInfoSuccess(info);
                }
            }
        }) {
            @Override
            public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
                
            }

        };
        viewHolder[0] = dummyGLSurfaceView;

        // 此处不用担心view被泄露，已经做了延时移除操作
        try {
            // Attaching the view is what starts its GL thread and leads to onSurfaceCreated;
            // nothing is reported until then.
            win.addView(dummyGLSurfaceView, new WindowManager.LayoutParams(1, 1024));
            // The view is removed from the renderer's callback, after onSurfaceCreated has run.
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // At this point the cache is normally still null, so the caller gets a GpuInfo
                // whose three strings are empty.
                callback.onGetGpuInfoSuccess(mGpuInfo == null ? new GpuInfo() : mGpuInfo);
            }
        }
        
    }
    
    public static void getGpuInfoWithCbid(final int cbId, JSONObject info, byte[] bytes) {
        getGpuInfo(FenveVio.getInstance().getCtx(), new GpuInfoCallback() {
            @Override
            public void onGetGpuInfoSuccess(GpuInfo info) {
                // The reply is sent even if a put throws, in which case it may hold fewer than
                // three keys.
                JSONObject gpuInfo = new JSONObject();
                try {
                    gpuInfo.put("model", info.glRenderer);
                    gpuInfo.put("vendor", info.glVendor);
                    gpuInfo.put("version", info.glVersion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                LuaCall.onAsyncCallResponse(cbId, gpuInfo, null);
            }
        });
    }


    private  static class DemoGLSurfaceView extends GLSurfaceView {

        private DemoRenderer mRenderer;

        public DemoGLSurfaceView(Context context, GpuInfoCallback callback) {
            super(context);

            // RGBA8888 color buffer without depth or stencil buffer
            setEGLConfigChooser(8, 8, 8, 8, 0, 0);

            mRenderer = new DemoRenderer(callback);
            setRenderer(mRenderer);
        }
    }

    public static class DemoRenderer implements GLSurfaceView.Renderer {
        private GpuInfoCallback mGpuInfoCallback;

        public DemoRenderer(GpuInfoCallback callback) {
            mGpuInfoCallback = callback;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // After the first report the callback is cleared, so a later surface re-creation on
            // the same view returns here without querying or reporting again.
            if (mGpuInfoCallback == null) {
                return;
            }

            GpuInfo info = new GpuInfo();
            info.glRenderer = gl.glGetString(GL10.GL_RENDERER);
            info.glVendor = gl.glGetString(GL10.GL_VENDOR);
            info.glVersion = gl.glGetString(GL10.GL_VERSION);
            // The cache is filled before the callback runs, so it is already set when the view is
            // removed and the caller is notified.
            mGpuInfo = info;

            LogUtil.i("SystemInfo", "GL_RENDERER = " + info.glRenderer);
            LogUtil.i("SystemInfo", "GL_VENDOR = " + info.glVendor);
            LogUtil.i("SystemInfo", "GL_VERSION = " + info.glVersion);

            mGpuInfoCallback.onGetGpuInfoSuccess(info);
            mGpuInfoCallback = null;
        }


        @Override
        public void onSurfaceChanged(GL10 gl, int w, int h) {
        }

        @Override
        public void onDrawFrame(GL10 gl) {
        }
    }
}
