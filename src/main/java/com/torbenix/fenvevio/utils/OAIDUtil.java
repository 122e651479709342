/*
 * Resolves an OAID string once and caches it in a static field, trying up to three reflective
 * sources in turn: a static getOAID(Context) on an OpenDeviceId class, then the asynchronous MSI
 * SDK through getOAIDByMSI, then a VendorSDK class. A source that is absent or throws is skipped.
 * If all of them yield nothing, the cached value becomes OAID_DEFAULT, "-1".
 */
package com.torbenix.fenvevio.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class OAIDUtil {
	private static String oaid;
	public static String OAID_DEFAULT = "-1";

	public synchronized static String getOAID(Context cxt) {

		// Once a call has finished, oaid is never empty ("-1" included), so later calls return it
		// without querying any source again.
		if (oaid != null) {
			return oaid;
		}
		//--- section1: 从OpenDeviceId获取oaid
		try {
			// Starting from "" means a missing class or a failed call still counts as empty for
			// TextUtils.isEmpty below, as does a null returned by invoke.
			oaid = "";
			Class<?> cls = Class.forName("com.alibaba.openid.OpenDeviceId");
			if(cls != null) {
				Method m0 = cls.getMethod("getOAID", Context.class);
				oaid = (String)m0.invoke(null, cxt);
			}
		} catch (Throwable e) {
			Log.w("OAIDUtil", "e="+e.getMessage());
		}
		//--- section2: 从通信院获取oaid
		if(TextUtils.isEmpty(oaid)) {
			// The MSI lookup answers through a callback, so this latch lets the synchronized
			// caller wait for it; each failure path in that lookup still calls onSuccess, which
			// counts the latch down.
			final CountDownLatch prepareOAIDLatch = new CountDownLatch(1);
			getOAIDByMSI(cxt, new OnOaidListener() {
				@Override
				public void onSuccess(String oapid) {
					if (!TextUtils.isEmpty(oapid)) {
						oaid = oapid;
					}
					prepareOAIDLatch.countDown();
				}
			});
			try {
				// Waits at most 10000 ms and ignores the boolean result, so on a timeout the code
				// moves on with whatever oaid holds.
				prepareOAIDLatch.await(10000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		//--- section3: 从VendorSDK获取oaid
		if (TextUtils.isEmpty(oaid) || oaid.equals(OAID_DEFAULT)) {
			try {
				Class<?> vendorSDKRef = Class.forName("com.torbenix.unisdk.openid.VendorSDK");
				Method getOAIDRef = vendorSDKRef.getMethod("getOAID", Context.class);
				oaid = (String)getOAIDRef.invoke(null, cxt);
				Log.d("OAIDUtil","oaid from vendor ="+oaid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(TextUtils.isEmpty(oaid)) {
			oaid = OAID_DEFAULT;
		}

		Log.d("OAIDUtil","oaid="+oaid);
		return oaid;
	}

	public interface OnOaidListener {
		void onSuccess(String oaid);
	}

	/**
	 * Picks the listener package by which SDK classes can be loaded; with neither present it
	 * reports "-1" at once, so the caller's latch does not wait out its timeout.
	 */
	public static synchronized void getOAIDByMSI(Context context, final OnOaidListener onOaidListener) {
		if (isSupportOAID1_0_13()) {
			getOAIDByMSIFromPkgName("com.bun.supplier", context, onOaidListener);
		}else if (isSupportOAID1_0_23()) {
			getOAIDByMSIFromPkgName("com.bun.miitmdid.interfaces", context, onOaidListener);
		} else {
			onOaidListener.onSuccess(OAID_DEFAULT);
		}
	}

	private static synchronized void getOAIDByMSIFromPkgName(final String pkgName, final Context context, final OnOaidListener onOaidListener) {
		try {
			Class<?> cls = Class.forName(pkgName + ".IIdentifierListener");
			Class<?> mdidHelperCls = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
			Method initSdkMtd = mdidHelperCls.getMethod("InitSdk", Context.class, boolean.class, cls);
			initSdkMtd.invoke(null, context, true,
					Proxy.newProxyInstance(
							context.getClassLoader(),
							new Class[]{
									cls
							},
							new InvocationHandler() {
								@Override
								public Object invoke(
										Object proxy,
										Method method,
										Object[] args
								) throws Throwable {
									try {
										// Treats the second argument of any proxied call as the
										// IdSupplier; a call with no arguments gets null args, the
										// length check throws, and the catch reports "-1".
										if (args.length > 1) {
											Object idSupplier = args[1];
											Class<?> IdSupplierCls = Class.forName(pkgName+".IdSupplier");
											Method getOaidMtd = IdSupplierCls.getMethod("getOAID");
											String oaid = (String)getOaidMtd.invoke(idSupplier);
											if(TextUtils.isEmpty(oaid)) {
												oaid = OAID_DEFAULT;
											}
											Log.e("OAIDUtil", "通信院oaid库获取的oaid = " + oaid);
											onOaidListener.onSuccess(oaid);
										} else {
											onOaidListener.onSuccess(OAID_DEFAULT);
										}
									} catch (Throwable e) {
										onOaidListener.onSuccess(OAID_DEFAULT);
									}
									return null;
								}
							}
					)
			);
		} catch (Throwable e) {
			e.printStackTrace();
			onOaidListener.onSuccess(OAID_DEFAULT);
		}
	}

	/** 是否支持OAID，1.0.13 */
	private static boolean isSupportOAID1_0_13() {
		boolean result = false;
		try {
			if (Class.forName("com.bun.miitmdid.core.JLibrary") != null) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 是否支持OAID，1.0.23 */
	private static boolean isSupportOAID1_0_23() {
		boolean result = false;
		try {
			if (Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener") != null) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
