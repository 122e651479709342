/*
 * Builds notifications through NotificationCompat.Builder, androidx or support-v4, with no
 * compile-time dependency on either. Builder creates an instance by reflection. Each setter looks
 * its named method up on the builder class and calls it on the passed object. build turns the
 * finished builder into a Notification. The builder travels as a plain Object: callers create it
 * first, pass it through setters keeping each return value, and finish with build. Method objects
 * are looked up again on every call; only the class is cached by EjoyCompatHelper.
 */
package com.torbenix.fenvevio.androidcompact;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RemoteViews;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EjoyNotificationCompat {
    private static final String TAG = "EjoyNotificationCompat";
    /**
     * The $ names the nested Builder class in the binary form Class.forName expects.
     */
    private static final String ANDROIDX_NOTIFICATION_COMPAT_CLS_NAME = "androidx.core.app.NotificationCompat$Builder";
    private static final String SUPPORT_NOTIFICATION_COMPAT_CLS_NAME = "android.support.v4.app.NotificationCompat$Builder";

    /**
     * Uses the one-argument Context constructor; any reflection failure is printed and null is
     * returned.
     */
    public static Object Builder(Context context) {
        Object builder = null;
        Class builderCls = findNotificationBuilderCompatClass();
        try {
            Constructor builderConstructor = builderCls.getDeclaredConstructor(Context.class);
            builder = builderConstructor.newInstance(context);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return builder;
    }

    public static Notification build(Object builder) {
        Notification res = null;
        // build takes no arguments, so only the name is given. null comes back if the method is
        // missing or the call throws.
        Method method = EjoyCompatHelper.findMethod(findNotificationBuilderCompatClass(), "build");
        if (method != null) {
            res = EjoyCompatHelper.<Notification>invokeMethod(method, builder,null);
        }
        return res;
    }

    private static Class findNotificationBuilderCompatClass() {
        return EjoyCompatHelper.findClass(ANDROIDX_NOTIFICATION_COMPAT_CLS_NAME, SUPPORT_NOTIFICATION_COMPAT_CLS_NAME);
    }

    public static Object setAutoCancel(Object builder, boolean autoCancel) {
        // autoCancel is boxed into the varargs array and unboxed by invoke to fit boolean.class.
        // The builder's setters return the builder itself, which becomes the result. The passed
        // builder is also the default, so on failure the caller gets the same object back
        // unchanged.
        Method method = EjoyCompatHelper.findMethod(findNotificationBuilderCompatClass(), "setAutoCancel", boolean.class);
        if (method != null) {
            builder = EjoyCompatHelper.invokeMethod(method, builder, builder, autoCancel);
        }
        return builder;
    }

    public static Object setChannelId(Object builder, String channelId) {
        // If the loaded builder class has no setChannelId, findMethod prints the stack trace and
        // returns null. The builder is then returned with no channel set.
        Method method = EjoyCompatHelper.findMethod(findNotificationBuilderCompatClass(), "setChannelId", String.class);
        if (method != null) {
            builder = EjoyCompatHelper.invokeMethod(method, builder, builder, channelId);
        }
        return builder;
    }

    public static Object setContent(Object builder, RemoteViews views) {
        // A null views argument still reaches invoke as a one-element array holding null, because
        // its static type is RemoteViews, not Object[].
        Method method = EjoyCompatHelper.findMethod(findNotificationBuilderCompatClass(), "setContent", RemoteViews.class);
        if (method != null) {
            builder = EjoyCompatHelper.invokeMethod(method, builder, builder, views);
        }
        return builder;
    }

    public static Object setContentIntent(Object builder, PendingIntent intent) {
        // Same result rule as setAutoCancel: the call's non-null result, else the builder passed
        // in.
        Method method = EjoyCompatHelper.findMethod(findNotificationBuilderCompatClass(), "setContentIntent", PendingIntent.class);
        if (method != null) {
            builder = EjoyCompatHelper.invokeMethod(method, builder, builder, intent);
        }
        return builder;
    }

    public static Object setContentText(Object builder, CharSequence charSequence) {
        // Any CharSequence, String included, fits the CharSequence.class parameter, because invoke
        // checks assignability at run time.
        Method method = EjoyCompatHelper.findMethod(findNotificationBuilderCompatClass(), "setContentText", CharSequence.class);
        if (method != null) {
            builder = EjoyCompatHelper.invokeMethod(method, builder, builder, charSequence);
        }
        return builder;
    }

    public static Object setContentTitle(Object builder, CharSequence charSequence) {
        Method method = EjoyCompatHelper.findMethod(findNotificationBuilderCompatClass(), "setContentTitle", CharSequence.class);
        if (method != null) {
            builder = EjoyCompatHelper.invokeMethod(method, builder, builder, charSequence);
        }
        return builder;
    }

    public static Object setCustomBigContentView(Object builder, RemoteViews views) {
        // Sets the expanded layout. The lookup needs RemoteViews.class exactly, and a failure
        // returns the builder untouched.
        Method method = EjoyCompatHelper.findMethod(findNotificationBuilderCompatClass(), "setCustomBigContentView", RemoteViews.class);
        if (method != null) {
            builder = EjoyCompatHelper.invokeMethod(method, builder, builder, views);
        }
        return builder;
    }

    public static Object setCustomContentView(Object builder, RemoteViews views) {
        Method method = EjoyCompatHelper.findMethod(findNotificationBuilderCompatClass(), "setCustomContentView", RemoteViews.class);
        if (method != null) {
            builder = EjoyCompatHelper.invokeMethod(method, builder, builder, views);
        }
        return builder;
    }

    public static Object setCustomHeadsUpContentView(Object builder, RemoteViews views) {
        // Sets the heads-up layout; it falls back to the passed builder like the other setters.
        Method method = EjoyCompatHelper.findMethod(findNotificationBuilderCompatClass(), "setCustomHeadsUpContentView", RemoteViews.class);
        if (method != null) {
            builder = EjoyCompatHelper.invokeMethod(method, builder, builder, views);
        }
        return builder;
    }

    public static Object setDefaults(Object builder, int defaults) {
        // defaults is an int bit mask, boxed for the varargs and unboxed to match int.class.
        Method method = EjoyCompatHelper.findMethod(findNotificationBuilderCompatClass(), "setDefaults", int.class);
        if (method != null) {
            builder = EjoyCompatHelper.invokeMethod(method, builder, builder, defaults);
        }
        return builder;
    }

    public static Object setDeleteIntent(Object builder, PendingIntent intent) {
        Method method = EjoyCompatHelper.findMethod(findNotificationBuilderCompatClass(), "setDeleteIntent", PendingIntent.class);
        if (method != null) {
            builder = EjoyCompatHelper.invokeMethod(method, builder, builder, intent);
        }
        return builder;
    }

    public static Object setLargeIcon(Object builder, Bitmap icon) {
        Method method = EjoyCompatHelper.findMethod(findNotificationBuilderCompatClass(), "setLargeIcon", Bitmap.class);
        if (method != null) {
            builder = EjoyCompatHelper.invokeMethod(method, builder, builder, icon);
        }
        return builder;
    }

    public static Object setOngoing(Object builder, boolean ongoing) {
        Method method = EjoyCompatHelper.findMethod(findNotificationBuilderCompatClass(), "setOngoing", boolean.class);
        if (method != null) {
            builder = EjoyCompatHelper.invokeMethod(method, builder, builder, ongoing);
        }
        return builder;
    }

    public static Object setSmallIcon(Object builder, int smallIcon) {
        // smallIcon is a drawable resource id, looked up against the primitive int parameter.
        Method method = EjoyCompatHelper.findMethod(findNotificationBuilderCompatClass(), "setSmallIcon", int.class);
        if (method != null) {
            builder = EjoyCompatHelper.invokeMethod(method, builder, builder, smallIcon);
        }
        return builder;
    }

    public static Object setSound(Object builder, Uri soundUri) {
        Method method = EjoyCompatHelper.findMethod(findNotificationBuilderCompatClass(), "setSound", Uri.class);
        if (method != null) {
            builder = EjoyCompatHelper.invokeMethod(method, builder, builder, soundUri);
        }
        return builder;
    }

    public static Object setVibrate(Object builder, long[] pattern) {
        // A long[] is not an Object[], so Java passes the whole pattern as the single vararg
        // rather than spreading it. invoke therefore receives exactly one argument, as
        // long[].class requires.
        Method method = EjoyCompatHelper.findMethod(findNotificationBuilderCompatClass(), "setVibrate", long[].class);
        if (method != null) {
            builder = EjoyCompatHelper.invokeMethod(method, builder, builder, pattern);
        }
        return builder;
    }
}
