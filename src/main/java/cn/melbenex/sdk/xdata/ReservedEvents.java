/*
 * Lists the SDK's own event names and answers whether a given name is one of them. The list is
 * built lazily from the class's public static fields on the first isReserved call, so any public
 * static constant added here becomes reserved.
 */
package cn.melbenex.sdk.xdata;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ReservedEvents {
    public static final String LIST_EVENT = "sdk.list";
    public static final String HEARTBEAT_EVENT = "sdk.heartbeat";
    public static final String LOG_STAT_EVENT = "sdk.log.statinfo";
    public static final String ERROR_STAT_EVENT = "sdk.error.statinfo";

    private static List<String> reservedNames = new ArrayList<>();

    public static boolean isReserved(String event) {
        // The outer size check skips locking once the list is filled; the inner check stops two
        // racing first calls from adding the names twice.
        if (reservedNames.size() == 0) {
            synchronized (reservedNames) {
                if (reservedNames.size() == 0) {
                    Field[] fields = ReservedEvents.class.getFields();
                    for (Field field : fields) {
                        int modifier = field.getModifiers();
                        if ((modifier & Modifier.PUBLIC) == 0) {
                            continue;
                        }
                        if ((modifier & Modifier.STATIC) == 0) {
                            continue;
                        }
                        try {
                            String eventName = String.valueOf(field.get(null));
                            reservedNames.add(eventName);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        boolean ret = false;
        // No stored name is null (String.valueOf turns null into text), so a null event is never
        // reported as reserved.
        for (String one : reservedNames) {
            if (TextUtils.equals(one, event)) {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
