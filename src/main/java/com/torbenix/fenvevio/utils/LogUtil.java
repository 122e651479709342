package com.torbenix.fenvevio.utils;

import android.util.Log;

import com.torbenix.fenvevio.ejoylog.EjoyLog;

import org.json.JSONObject;

/********
 * 日志工具类 <br/>
 * 该类提供一些对日志操作的一些方法：<br/>
 * 1）思路：在开发阶段开启日志，在打包阶段关闭日志
 *
 */
public class LogUtil {
	// 是否显示Log信息,如果打包则设置为false
	private static boolean isLog = EjoyLog.fenvevioDebuggable;
	
	/**
	 * 打开log日志显示 <br/>
	 * 为防止程序出错，参数不能为null
	 */
	public static void openLog(JSONObject obj) {
	    // optBoolean returns false when "is_open" is absent; a null object throws.
	    isLog = isLog = obj.optBoolean("is_open");
	}
	
	/**
	 * 打开log日志显示
	 */
	public static void openLog(boolean needOpen) {
		isLog = needOpen;
		isLog=needOpen;
	}
	
	/**
	 * 输出警告 <br/>
	 * 默认LOG标签 FenveVio
	 * 
	 * @param msg
	 *            ：非空字符串.
	 */
	public static void w(String msg) {
		w("FenveVio", msg);
	}
	
	/**
	 * 输出警告 <br/>
	 * 为防止程序出错，参数不能为null
	 * 
	 * @param tag
	 *            ：非空字符串
	 * @param msg
	 *            ：非空字符串.
	 */
	public static void w(String tag, String msg) {
		// Every level is dropped unless logging is on.
		if (!isLog) {
			return;
		}
		Log.w(tag, msg);
	}

	/**
	 * 输出错误日志 <br/>
	 * 默认LOG标签 FenveVio
	 * 
	 * @param msg
	 *            ：非空字符串.
	 */
	public static void e(String msg) {
		e("FenveVio", msg);
	}
	
	/**
	 * 输出错误日志 <br/>
	 * 为防止程序出错，参数不能为null
	 * 
	 * @param tag
	 *            ：非空字符串
	 * @param msg
	 *            ：非空字符串.
	 */
	public static void e(String tag, String msg) {
		if (!isLog) {
			return;
		}
		Log.e(tag, msg);
	}

	/**
	 * 输出信息日志 <br/>
	 * 默认LOG标签 FenveVio
	 * 
	 * @param msg
	 *            ：非空字符串
	 */
	public static void i(String msg) {
		i("FenveVio", msg);
	}

	/**
	 * 输出信息日志 <br/>
	 * 为防止程序出错，参数不能为null
	 * 
	 * @param tag
	 *            ：非空字符串
	 * @param msg
	 *            ：非空字符串.
	 */
	public static void i(String tag, String msg) {
		if (!isLog) {
			return;
		}
		Log.i(tag, msg);
	}
	
	/**
	 * 输出调试日志 <br/>
	 * 为防止程序出错，参数不能为null
	 * 
	 * @param tag
	 *            ：非空字符串
	 * @param msg
	 *            ：非空字符串.
	 */
	public static void d(String tag, String msg) {
		if (!isLog) {
			return;
		}
		// Debug output goes out at info level.
		Log.i(tag, msg);
	}

}
