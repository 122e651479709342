/*
 * Forwards analytics events to an engine class found by reflection, choosing one of three upload
 * paths from a priority. The public overloads read an optional priorityEnum entry from the map,
 * turn it into 1, 2 or 3 and call the private commitEvent. That method looks up the engine
 * singleton and its methods, adds the action to the map and invokes the matching method. A failed
 * class or method lookup clears a static flag, after which every event is dropped, and the
 * deprecated uploadEvent overloads always take the immediate path.
 */
package com.torbenix.fenvevio.utils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class JFUtil {

	private static final String JF_COMMIT_EVENT_DEFAULT_NAME = "sdk.lua.stat";

	//上传类型枚举
	private static final int PRIORITY_ENUM_LOW = 1;//1.错峰上传
	private static final int PRIORITY_ENUM_HIGH = 2;//2.高优上传
	private static final int PRIORITY_ENUM_UPLOAD_NOW = 3;//3.立即上传

	/**
	 * Map key whose value, parsed as an integer, picks the upload path; the VALUE_ strings below
	 * are the values it accepts.
	 */
	public static final String KEY_PRIORITY_ENUM = "priorityEnum";
	public static final String VALUE_PRIORITY_ENUM_LOW = "1";
	public static final String VALUE_PRIORITY_ENUM_HIGH = "2";
	public static final String VALUE_PRIORITY_ENUM_UPLOAD_NOW = "3";

	private static final String TAG = "JFUtil";

	/**
	 * Engine singleton from the last successful lookup; it stays set even after the valid flag has
	 * been cleared.
	 */
	private static Object XDataEngineObj = null;
	private static Method commitEventMethod = null;
	private static Method commitEventToServerMethod = null;

	//高优上传自定义name
	private static Method commitEventPriorityCustomMethod = null;

	/**
	 * Cleared once lookup of the class, getInstance or either two-argument method throws; from
	 * then on the private commitEvent returns immediately.
	 */
	private static boolean commitEventValidFlag = true;


	/**
	 * 上报事件 name 表明上传事件名称以及key唯一性，一般为应用名 action 表明上传事件行为参数，具体由应用制定
	 */
	public static void commitEvent(String name, String action, Map<String, String> v){
		// v must not be null here, since it is read before any check. A value that is not an
		// integer, such as "abc", leaves the priority at 1; "3" selects the immediate path, "2"
		// the high one, and anything else, such as "7", the regular one.
		Integer priorityEnum = PRIORITY_ENUM_LOW;
		if (v.get(KEY_PRIORITY_ENUM) == null){
			commitEvent(name, action, v, PRIORITY_ENUM_LOW);
		}else{
			try {
				priorityEnum = Integer.valueOf(v.get(KEY_PRIORITY_ENUM));
			}catch (Throwable e){

			}
			if (priorityEnum == PRIORITY_ENUM_UPLOAD_NOW){
				//对于3 走立即上传
				commitEvent(name, action, v, PRIORITY_ENUM_UPLOAD_NOW);
			}else{
				if (priorityEnum == PRIORITY_ENUM_HIGH){
					//对于2 走高优先级
					commitEvent(name, action, v, PRIORITY_ENUM_HIGH);
				}else {
					//对于1 走常规上报
					commitEvent(name, action, v, PRIORITY_ENUM_LOW);
				}
			}
		}

	}

	/**
	 * 上报事件 name 表明上传事件名称以及key唯一性，一般为应用名 action 表明上传事件行为参数，具体由应用制定
	 *
	 * flag 表明上传类型枚举 1-错峰上传 2-高优上传 3-立即上传
	 *
	 */
	private static void commitEvent(String name, String action,
			Map<String, String> v, int flag) {

		if (!commitEventValidFlag) {
			return;
		}

		@SuppressWarnings("rawtypes")
		Class cs = null;

		try {
			// The class and methods are looked up again on every call while the flag is set; the
			// cached fields are overwritten each time.
			cs = Class.forName("com.torbenix.unisdk.jf.XDataEngine");

			if (cs != null) {
				Method getInstance = cs.getMethod("getInstance");
				commitEventMethod = cs.getMethod("commitEvent", new Class[] {
						String.class, Map.class });
				commitEventToServerMethod = cs.getMethod("commitEventToServer",
						new Class[] { String.class, Map.class });

				XDataEngineObj = getInstance.invoke(null);
			}

		} catch (Throwable ex) {
			LogUtil.e(TAG, "commitEvent Exception=" + ex.getMessage());
			commitEventValidFlag = false;
		}

		try {
			if (cs != null){
				// The three-argument commitEvent is optional: a failed lookup only logs and leaves
				// the field as it was, so high-priority events fall back to the two-argument
				// method.
				commitEventPriorityCustomMethod = cs.getMethod("commitEvent", new Class[] {
						String.class, Map.class, int.class });
			}
		}catch (Throwable ex){
			LogUtil.e(TAG, "commitEventPriorityCustomMethod Exception=" + ex.getMessage());
		}

		if (XDataEngineObj != null){
			try {
				if (v == null) {
					v = new HashMap<String, String>();
				}
				// This writes into the caller's map and overwrites any existing action entry; a
				// null map is replaced by a new one first.
				v.put("action", action);

				// Flag 3 goes to commitEventToServer, flag 2 to the three-argument commitEvent
				// when it was found, and every other value to the two-argument commitEvent.
				if (flag == PRIORITY_ENUM_UPLOAD_NOW){
					//立即上传
					commitEventToServerMethod.invoke(XDataEngineObj, name, v);
				}else if (flag == PRIORITY_ENUM_HIGH){
					//高优上传
					if (commitEventPriorityCustomMethod != null){
						//高优上传自定义name
						commitEventPriorityCustomMethod.invoke(XDataEngineObj, name, v, flag);
					}else {
						//不存在的继续走老上传
						commitEventMethod.invoke(XDataEngineObj, name, v);
					}
				}else{
					//常规上传
					commitEventMethod.invoke(XDataEngineObj, name, v);
				}
			} catch (Throwable ex) {
				LogUtil.e(TAG, "commitEvent Exception=" + ex.getMessage());
			}
		}
	}

	/**
	 * 上报事件 action 表明上传事件行为参数，具体由应用制定
	 */
	public static void commitEvent(String action,
			Map<String, String> v) {
		// Same priority parsing as the three-argument overload, using the default event name; v
		// must not be null.
		Integer priorityEnum = PRIORITY_ENUM_LOW;
		if (v.get(KEY_PRIORITY_ENUM) == null){
			commitEvent(JF_COMMIT_EVENT_DEFAULT_NAME, action, v, PRIORITY_ENUM_LOW);
		}else{
			try {
				priorityEnum = Integer.valueOf(v.get(KEY_PRIORITY_ENUM));
			}catch (Throwable e){

			}
			if (priorityEnum == PRIORITY_ENUM_UPLOAD_NOW){
				//对于3 走立即上传
				commitEvent(JF_COMMIT_EVENT_DEFAULT_NAME, action, v,PRIORITY_ENUM_UPLOAD_NOW);
			}else{
				if (priorityEnum == PRIORITY_ENUM_HIGH){
					//对于2 走高优先级
					commitEvent(JF_COMMIT_EVENT_DEFAULT_NAME, action, v, PRIORITY_ENUM_HIGH);
				}else {
					//对于1 走常规上报
					commitEvent(JF_COMMIT_EVENT_DEFAULT_NAME, action, v, PRIORITY_ENUM_LOW);
				}
			}
		}
	}

	/****************************
	 * 兼容旧接口 ******************* 兼容老接口
	 *
	 * @param name
	 *            上报事件名
	 * @param actionName
	 *            上报动作名
	 * @param eventMap
	 *            上报事件数据
	 *
	 */
	@Deprecated
	public static void uploadEvent(String name, String actionName, Map<String, String> eventMap) {
			// Ignores any priorityEnum entry in the map and always uploads immediately.
			commitEvent(name, actionName, eventMap, PRIORITY_ENUM_UPLOAD_NOW);
	}

	/***************************
	 * 兼容旧接口 ********************
	 *
	 * @param actionName
	 *            上报动作名
	 * @param eventMap
	 *            上报事件数据
	 *
	 */
	@Deprecated
	public static void uploadEvent(String actionName, Map<String, String> eventMap) {
		commitEvent(JF_COMMIT_EVENT_DEFAULT_NAME, actionName, eventMap,PRIORITY_ENUM_UPLOAD_NOW);
	}
	
}
