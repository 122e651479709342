/*
 * Wraps reflective calls to a target's public method so each distinct call runs at most once per
 * time window. A call is keyed by class, method name and argument text. getResult returns the
 * cached result, or the caller's default, in three cases: the window has not passed,
 * AgreementCheck reports no agreement, or a required permission is missing. Otherwise it records
 * the call time, invokes the method and caches a non-null result. Both maps are per instance and
 * getResult is synchronized, so calls on one controller run one at a time.
 */
package com.torbenix.fenvevio.privacy;

import com.torbenix.fenvevio.EjoyPermissionHelper;
import com.torbenix.fenvevio.FenveVioApplicationHelper;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.unisdk.privacy.AgreementCheck;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * @param <ReturnType> API 返回值类型
 */
public class AOPPrivacyAPICallController<ReturnType> {

    private static final String TAG = "AOPPrivacyAPICallController";

    /**
     * 调用API返回结果缓存集合
     */
    private ConcurrentHashMap<String, ReturnType> mCacheResult = new ConcurrentHashMap<>();

    /**
     * API调用频率限制
     */
    private ConcurrentHashMap<String, Long> mApiLastCallTime = new ConcurrentHashMap<>();

    /**
     * API调用超时时间（频率），超过该时间才允许重新调用
     */
    private long mApiCallLimitTimeoutMills = 0;

    /**
     * API调用所需权限，空为无需权限
     */
    private String mRequirePermissions[] = null;

    /**
     * The limit stays 0, so AOPPrivacyRulesChecker picks its run-mode default, and no permissions
     * are required.
     */
    public AOPPrivacyAPICallController() {
    }

    /**
     * 构造函数
     *
     * @param timeoutMills API调用限制时间
     */
    public AOPPrivacyAPICallController(long timeoutMills) {
        // A value of 0 or less also defers to the run-mode default.
        mApiCallLimitTimeoutMills = timeoutMills;
    }

    public AOPPrivacyAPICallController(long timeoutMills, String[] requirePermission) {
        this(timeoutMills);
        // The array is stored as passed; null or empty means no permission check.
        mRequirePermissions = requirePermission;
    }

    /**
     * 获取通过参数和API Method名称构造的唯一key
     *
     * @param target       目标，不能为null
     * @param mehtodName   API名称
     * @param paramsValues API参数value列表
     */
    private String getApiKey(Object target, String mehtodName, Object[] paramsValues) {
        // Example: an instance of com.x.Foo, method bar, arguments 3 and "a" give the key
        // com.x.Foo.bar(3,a).
        String tag = getClassName(target) + "." + mehtodName
                + "(" + params2String(paramsValues) + ")";
        LogUtil.d(TAG, "api key:" + tag);
        return tag;
    }

    /**
     * A Class target names itself rather than java.lang.Class, so static calls key on the class
     * they call.
     */
    private static String getClassName(Object target) {
        Class<?> cls;
        if (target instanceof Class) {
            cls = (Class<?>) target;
        } else {
            cls = target.getClass();
        }
        return cls.getName();
    }

    private static String params2String(Object[] paramsValues) {
        StringBuilder sb = new StringBuilder();
        int paramsCount = (paramsValues == null ? 0 : paramsValues.length);
        if (paramsCount == 0) {
            return "";
        }

        for (int i = 0; i < paramsCount; i++) {
            Object iParamValue = paramsValues[i];
            String iParamValueStr = String.valueOf(iParamValue);
            // Text containing @ is replaced by the argument's class name, so default toString
            // output, which varies per instance, does not split the cache; a string like a@b
            // becomes java.lang.String.
            if (iParamValueStr.contains("@")) {
                iParamValueStr = iParamValue.getClass().getName();
            }
            sb.append(iParamValueStr);
            if (i == paramsCount - 1) {
                break;
            }
            sb.append(",");
        }
        return sb.toString();
    }

    /**
     * 托管对象的基础类型与包装类型映射关系表.
     */
    private static final Map<Class<?>, Class<?>> WRAPPER_TYPE_MAP = new HashMap<Class<?>, Class<?>>(16);

    static {
        // Varargs box primitive arguments, so getMethod would look for Integer instead of int;
        // this table maps each boxed class back to its primitive for the lookup.
        WRAPPER_TYPE_MAP.put(Integer.class, int.class);
        WRAPPER_TYPE_MAP.put(Integer[].class, int[].class);
        WRAPPER_TYPE_MAP.put(Byte.class, byte.class);
        WRAPPER_TYPE_MAP.put(Byte[].class, byte[].class);
        WRAPPER_TYPE_MAP.put(Character.class, char.class);
        WRAPPER_TYPE_MAP.put(Character[].class, char[].class);
        WRAPPER_TYPE_MAP.put(Boolean.class, boolean.class);
        WRAPPER_TYPE_MAP.put(Boolean[].class, boolean[].class);
        WRAPPER_TYPE_MAP.put(Double.class, double.class);
        WRAPPER_TYPE_MAP.put(Double[].class, double[].class);
        WRAPPER_TYPE_MAP.put(Float.class, float.class);
        WRAPPER_TYPE_MAP.put(Float[].class, float[].class);
        WRAPPER_TYPE_MAP.put(Long.class, long.class);
        WRAPPER_TYPE_MAP.put(Long[].class, long[].class);
        WRAPPER_TYPE_MAP.put(Short.class, short.class);
        WRAPPER_TYPE_MAP.put(Short[].class, short[].class);
        WRAPPER_TYPE_MAP.put(Void.class, void.class);
    }

    /**
     * 获取API调用结果（代理执行API），如果满足调用规则，则执行API调用，否则直接返回缓存结果
     *
     * @param defaultValue 默认返回值，如果在无缓存倩下，返回默认值
     * @param target       API调用目标
     * @param methodName   API 名称
     * @param paramValues  API 参数列表
     */
    public synchronized ReturnType getResult(ReturnType defaultValue, Object target, final String methodName, Object... paramValues) {
        // A null target returns the default without touching the cache or call times.
        if (target == null) {
            LogUtil.w(TAG, "target is invalid, return cache");
            return defaultValue;
        }

        String tag = getApiKey(target, methodName, paramValues);
        ReturnType dataReturn = defaultValue;
        //从缓存中获取数据，并返回
        ReturnType cacheResult = mCacheResult.get(tag);
        // A cached value replaces the default, so every early return below prefers it.
        if (cacheResult != null) {
            dataReturn = cacheResult;
        }
        //判断是否达到调用频率限制，满足，直接返回缓存
        final Long lastCallTime = mApiLastCallTime.get(tag);
        // A never-called key uses 0 as its last time, which lies far enough in the past to allow
        // the call.
        if(AOPPrivacyRulesChecker.shouldApiUseCache(
                (lastCallTime == null ? 0 : lastCallTime),
                mApiCallLimitTimeoutMills
        )) {
            LogUtil.d(TAG, "AOPPrivacyAPICallController#getResult cacheResult, tag=" + methodName);
            return dataReturn;
        }

        //检查用户是否同意了协议
        if(!AgreementCheck.hasAgreed(FenveVioApplicationHelper.appCtx)){
            //没有授权提前返回
            LogUtil.w(TAG,"getResult return empty, NO agreement");
            // No call time is recorded here, so the next call checks agreement again at once.
            return dataReturn;
        }

        //检查用户是否同意了权限
        int permissionCount = mRequirePermissions != null ? mRequirePermissions.length : 0;
        // The loop stops at the first missing permission and, like the agreement check, leaves the
        // call time unchanged.
        if(permissionCount > 0){
            boolean allow = true;
            for(String permission : mRequirePermissions){
                allow = EjoyPermissionHelper.checkPermission(FenveVioApplicationHelper.appCtx,permission);
                if(!allow){
                    LogUtil.w(TAG, "getResult return cache, NO all permission granted:" + permission);
                    break;
                }
            }
            if(!allow){
                return dataReturn;
            }
        }

        // Recorded before invoking, so a call that throws still waits out the full window before
        // it is retried.
        mApiLastCallTime.put(tag, System.currentTimeMillis());

        //通过，执行API调用
        try {
            LogUtil.d(TAG, "AOPPrivacyAPICallController#getResult privacyAPICallImpl, tag=" + methodName);
            // 目标为Class时调用其静态方法
            Class<?> targetClazz = target instanceof Class<?> ? (Class<?>) target : target.getClass();
            int size = paramValues != null ? paramValues.length : 0;
            Class<?>[] paramTypes = null;
            if (size > 0) {
                paramTypes = new Class<?>[size];
                for (int i = 0; i < size; i++) {
                    // A null argument throws here, and the catch turns that into a logged failure
                    // that returns the cache or default.
                    paramTypes[i] = paramValues[i].getClass();
                    Class<?> primitiveType = WRAPPER_TYPE_MAP.get(paramTypes[i]);
                    if (primitiveType != null) {
                        paramTypes[i] = primitiveType;
                    }
                }
            }
            Method method = targetClazz.getMethod(methodName, paramTypes);
            // A Class target means a static method, invoked with a null receiver; the cast is
            // unchecked, so a mismatched return type only fails where the caller uses it.
            dataReturn = (ReturnType) method.invoke(target instanceof Class<?> ? null : target, paramValues);
            // A null result drops the old entry, so later throttled calls return the default.
            if (dataReturn != null) {
                mCacheResult.put(tag, dataReturn);
            } else {
                mCacheResult.remove(tag);
            }
        } catch (Throwable throwable) {
            // Lookup, access and invocation exceptions all land here, and dataReturn keeps its
            // cached or default value.
            LogUtil.e(TAG, "getResult failed:" + throwable.getMessage());
        }
        return dataReturn;
    }

}
