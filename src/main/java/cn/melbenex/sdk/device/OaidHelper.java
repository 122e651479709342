/*
 * Resolves the device OAID once and caches it in a static field. It first calls
 * OpenDeviceId.getOAID by reflection. If that yields nothing, it starts the MDID SDK with a
 * dynamic-proxy listener and blocks up to 10 seconds on a latch for the callback. When both paths
 * fail, it settles on DEFAULT_OAID. getOaid and requestOaid are static synchronized methods, so
 * they share the class lock and concurrent callers wait for the first lookup to finish.
 */
package cn.melbenex.sdk.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class OaidHelper
{
    /**
     * Non-empty, so a "-1" result from the MDID path is stored and cached just like a real id.
     */
    public static String DEFAULT_OAID = "-1";   // 无可用OAID值时的默认值

    /**
     * null means not yet resolved; after the first getOaid call it is never null again.
     */
    private static String oaid = null;

    public static synchronized String getOaid(Context context)
    {
        if (oaid != null)
        {
            return oaid;
        }

        try
        {
            oaid = "";
            // Class.forName throws when the class is absent, so a missing library always ends up
            // in the catch.
            Class<?> clientClass = Class.forName("com.alibaba.openid.OpenDeviceId");
            if (clientClass != null)
            {
                oaid = (String) clientClass.getMethod("getOAID", Context.class).invoke(null, context);
            }
        }
        catch (Throwable e)
        {
            Log.w("OAIDUtil", "e=" + e.getMessage());
        }

        if (TextUtils.isEmpty(oaid))
        {
            final CountDownLatch latch = new CountDownLatch(1);
            // The callback may run synchronously inside requestOaid, for example with "-1" when no
            // MDID library exists, or later on another thread. Either way it releases the latch.
            requestOaid(context, new OaidCallback()
            {
                @Override
                public void onOaidResult(String oaid)
                {
                    if (!TextUtils.isEmpty(oaid))
                    {
                        setOaid(oaid);
                    }
                    latch.countDown();
                }
            });

            try
            {
                // On timeout the default is used, but a result that arrives later still overwrites
                // the cached value through setOaid.
                latch.await(10000, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(oaid))
        {
            oaid = DEFAULT_OAID;
        }

        Log.d("OAIDUtil", "oaid=" + oaid);
        return oaid;
    }

    /**
     * Not synchronized, so the SDK callback can write even while getOaid holds the class lock.
     */
    static String setOaid(String value)
    {
        oaid = value;
        return oaid;
    }

    /**
     * Uses the com.bun.supplier interfaces when JLibrary is present, otherwise
     * com.bun.miitmdid.interfaces; when neither is present, it reports DEFAULT_OAID at once.
     */
    public static synchronized void requestOaid(Context context, OaidCallback callback)
    {
        String oaidInterface = "";
        if (hasMdidCoreLibrary())
        {
            oaidInterface = "com.bun.supplier";
        }
        else if (hasMdidInterfaces())
        {
            oaidInterface = "com.bun.miitmdid.interfaces";
        }
        else
        {
            callback.onOaidResult(DEFAULT_OAID);
            return;
        }
        initMdidSdk(oaidInterface, context, callback);
    }

    /**
     * Calls MdidSdkHelper.InitSdk by reflection and passes a proxy that implements the chosen
     * IIdentifierListener, because those types are known only by name at runtime. Any failure
     * while setting this up reports DEFAULT_OAID.
     */
    private static synchronized void initMdidSdk(final String packagePrefix, final Context context, final OaidCallback callback)
    {
        try
        {
            final Class<?> idListenerInterface = Class.forName(packagePrefix + ".IIdentifierListener");

            Class<?> mdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Method initSdk = mdidSdkHelper.getMethod("InitSdk", Context.class, boolean.class, idListenerInterface);

            Object[] params = new Object[3];
            params[0] = context;
            params[1] = true;
            params[2] = Proxy.newProxyInstance(context.getClassLoader(), new Class[]
            { idListenerInterface }, new InvocationHandler()
            {

                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                {
                    try
                    {
                        // The second argument is read as an IdSupplier. A call with fewer
                        // arguments reports the default, and a null args array throws into the
                        // catch, which also reports the default.
                        if (args.length > 1)
                        {
                            Object idSupplier = args[1];
                            Class<?> supplierClass = Class.forName(packagePrefix + ".IdSupplier");
                            Method getOAID = supplierClass.getMethod("getOAID");
                            String oaid = (String) getOAID.invoke(idSupplier);
                            if (TextUtils.isEmpty(oaid))
                            {
                                oaid = DEFAULT_OAID;
                            }
                            Log.e("OAIDUtil", "通信院oaid库获取的oaid = " + oaid);
                            callback.onOaidResult(oaid);
                        }
                        else
                        {
                            callback.onOaidResult(DEFAULT_OAID);
                        }
                    }
                    catch (Throwable e)
                    {
                        callback.onOaidResult(DEFAULT_OAID);
                    }
                    return null;
                }
            });

            initSdk.invoke(null, params);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            callback.onOaidResult(DEFAULT_OAID);
        }
    }

    /**
     * Class.forName never returns null, so this is true only when JLibrary loads.
     */
    private static boolean hasMdidCoreLibrary()
    {
        try
        {
            Class<?> xxLoader;
            xxLoader = Class.forName("com.bun.miitmdid.core.JLibrary");
            if (xxLoader != null)
            {
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The same probe, applied to the listener interface in the interfaces package.
     */
    private static boolean hasMdidInterfaces()
    {
        try
        {
            Class<?> xxLoader;
            xxLoader = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            if (xxLoader != null)
            {
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public interface OaidCallback
    {
        void onOaidResult(String oaid);
    }
}
