/*
 * Process-wide map from remote API names to request classes, filled by scanning annotated
 * constants and used to make a fresh request instance for each call.
 */
package cn.melbenex.sdk.remote;

import com.fenvevio.aclog.log.NGLog;

import cn.melbenex.sdk.utils.ReflectUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class RequestRegistry {
    private static NGLog log = NGLog.createNGLog(RequestRegistry.class.getName());
    private static RequestRegistry INSTANCE = new RequestRegistry();
    private Map<String, Class<? extends RemoteRequest>> objectTypes = new HashMap<>();

    public static RequestRegistry getInstance() {
        return INSTANCE;
    }

    private void register(String objName, Class<? extends RemoteRequest> objectClass) {
        objectTypes.put(objName, objectClass);
    }

    /**
     * Each call returns a new instance. An unknown name (null class) or a class without an
     * accessible no-argument constructor is logged and gives null.
     */
    public RemoteRequest create(String objName) {
        Class<? extends RemoteRequest> type = objectTypes.get(objName);
        RemoteRequest object;

        try {
            object = type.newInstance();
        } catch (Exception e) {
            object = null;
            log.w(e);
        }

        return object;
    }

    /**
     * 注册
     *
     * @param objNamings 含有objName string定义的类
     * @return builder self.
     */
    public RequestRegistry registerAll(Class<?> objNamings) {
        // getFields covers only public fields, including inherited ones. Each annotated field's
        // value is read as the name, and a repeated name keeps the class registered last.
        Field[] declaredFields = objNamings.getFields();

        for (Field f : declaredFields) {
            if (f.isAnnotationPresent(RemoteBinding.class)) {
                String objName = (String) ReflectUtils.getFieldValue(objNamings, f);
                Class<? extends RemoteRequest> objectClass = f.getAnnotation(RemoteBinding.class).implClass();

                register(objName, objectClass);
            }
        }

        return this;
    }
}
