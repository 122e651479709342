/*
 * Classifies the device's current connection and answers Lua-side queries about it. getNetworkType
 * reads ConnectivityManager and falls back to an available Wi-Fi or mobile network when there is
 * no active one. It maps the result through a lazily filled subtype table to a NetworkType named
 * wifi, 2g, 3g, 4g or unknown, or with a null name for an unlisted subtype; isMobileNetwork and
 * isWifiNetwork test that name. getPhoneSignal maps the active network to the TYPE_ constants and
 * registers a telephony listener whose first signal update replies to the caller. Later calls
 * reuse the static signalLevel that the listener keeps current.
 */
package com.torbenix.fenvevio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseArray;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.FenveVioPrivacyManager;
import com.torbenix.fenvevio.LuaCall;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {
	
	/**
	 * 没网络
	 */
	public static final int TYPE_NOT_AVAILABLE = 1;

	/**
	 * WIFI网络
	 */
	public static final int TYPE_WIFI = 2;

	/**
	 * 移动数据
	 */
	public static final int TYPE_MOBILE = 3;
	
	/**
	 * Reported by getPhoneSignal when the active network is neither mobile nor Wi-Fi.
	 */
	public static final int TYPE_UNKNOWN = 4;
	

	private static final String tag = "SMinsss NetworkUtil";

	private static ConnectivityManager getConnectivityManager(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm;
	}

	/**
	 * Keys are NetworkInfo subtype codes plus -2, which getNetworkType uses for Wi-Fi, and 0 for
	 * unknown; the table is filled on first use by setDefaultNetMapping.
	 */
	private static final SparseArray<String> mNetTypeMap = new SparseArray<String>();

	/**
	 * A code missing from the table yields a NetworkType with a null name: subtype 13 gives "4g",
	 * while an unlisted code such as 20 gives null, which isMobileNetwork treats as not mobile.
	 */
	private static NetworkType getNetWorkTypeByCode(int code) {

		if (mNetTypeMap.size() == 0) {
			setDefaultNetMapping();
		}

		NetworkType ret = new NetworkType();
		ret.setCode(code);
		ret.setName(mNetTypeMap.get(code));
		return ret;
	}

	/**
	 * Returns the first non-loopback address in interface enumeration order, passed through
	 * FenveVioPrivacyManager; an empty string comes back when none is found or enumeration throws.
	 */
	public static String getIP() {
		String hostname = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIp = intf.getInetAddresses(); enumIp.hasMoreElements();) {
                    InetAddress inetAddress = enumIp.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        hostname = FenveVioPrivacyManager.getHostAddress(inetAddress).toString();
                        return hostname;
                    }
                }
            }
        } catch (Throwable ex) {
            return hostname;
        }
        
        return hostname;
    }
	  
	/**
	 * Never returns null: an exception, a missing network, or one that is neither connected,
	 * connecting nor roaming all give code 0, "unknown".
	 */
	public static NetworkType getNetworkType(Context ctx) {
		NetworkType type = null;
		try {
			ConnectivityManager cm = getConnectivityManager(ctx);

			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni == null) {
				//当没有activenetwork的时候有可能current还可用，
				//比如可以存在wifi好热点2,4，但是还是用4g的情况，
				//然而手机可能还连着wifi，但是是不可用的状态。
				NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

				// Wi-Fi is preferred over mobile when both report available.
				if (wifiInfo != null && wifiInfo.isAvailable()) {
					ni = wifiInfo;
				} else if(mobileInfo != null && mobileInfo.isAvailable()) {
					ni = mobileInfo;
				}
			}
			if ((ni != null)
					&& (ni.isConnectedOrConnecting() || ni.isRoaming())) {

				// Wi-Fi is looked up through the -2 key rather than its subtype; every other type,
				// including ones that are neither Wi-Fi nor mobile, is looked up by its subtype.
				if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
					type = getNetWorkTypeByCode(-2);
				} else {
					type = getNetWorkTypeByCode(ni.getSubtype());
				}

			}
		} catch (Exception e) {
		}

		if (type == null) {
			type = getNetWorkTypeByCode(0);
		}

		return type;
	}



	/**
	 * Stricter than getNetworkType: only an active network in the CONNECTED state counts, with no
	 * fallback and no catch around the lookup.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = getConnectivityManager(ctx);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if ((ni != null)
				&& (ni.getState() == NetworkInfo.State.CONNECTED))
			return true;
		else {
			return false;
		}
	}

	/**
	 * True only for the names 2g, 3g and 4g; the name unknown or a null name gives false.
	 */
	public static boolean isMobileNetwork(Context ctx) {
		NetworkType nt = getNetworkType(ctx);
		if ("2g".equals(nt.getName()) || "3g".equals(nt.getName()) || "4g".equals(nt.getName()))
			return true;
		return false;
	}

	public static boolean isWifiNetwork(Context ctx) {
		NetworkType nt = getNetworkType(ctx);
		if ("wifi".equals(nt.getName()))
			return true;
		return false;
	}




	private static void setDefaultNetMapping() {
		mNetTypeMap.put(-2, "wifi");

		// Unknown
		mNetTypeMap.put(0, "unknown");

		// 2g
		mNetTypeMap.put(1, "2g");
		mNetTypeMap.put(2, "2g");
		mNetTypeMap.put(4, "2g");
		mNetTypeMap.put(7, "2g");
		mNetTypeMap.put(11, "2g");
		mNetTypeMap.put(16, "2g");

		// 3g
		mNetTypeMap.put(3, "3g");
		mNetTypeMap.put(5, "3g");
		mNetTypeMap.put(6, "3g");
		mNetTypeMap.put(8, "3g");
		mNetTypeMap.put(9, "3g");
		mNetTypeMap.put(10, "3g");
		mNetTypeMap.put(12, "3g");
		mNetTypeMap.put(14, "3g");
		mNetTypeMap.put(15, "3g");
		mNetTypeMap.put(17, "3g");

		// 4g
		mNetTypeMap.put(13, "4g");
		mNetTypeMap.put(18, "4g");

	}


    /**
     * Starts at the maximum, 4, so a reply built before any telephony update reports full signal;
     * every listener callback overwrites it.
     */
    private static int signalLevel = 4;
    /**
     * Set after a listener callback has replied. Until then each getSignal call registers another
     * listener, and a listener replies only if the flag is still clear when its first update
     * arrives.
     */
    private static boolean isSignalListening = false;

    static final int SIGNAL_LEVEL_MAX = 4;

    /**
     * With no usable active network the reply holds only type 1 and no level; otherwise getSignal
     * answers, possibly later from the listener.
     */
    public static void getPhoneSignal(int cbid) {
        Context ctx = FenveVio.getInstance().getCtx();
        JSONObject obj = new JSONObject();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            Log.i(tag, "type is: " + info.getType());
            int type;
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE: //MOBILE
                    type = TYPE_MOBILE;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    type = TYPE_WIFI;
                    break;
                default:
                    type = TYPE_UNKNOWN;
                    break;
            }
            getSignal(ctx, cbid, type);
        } else {
            try {
                obj.put("type", TYPE_NOT_AVAILABLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            LuaCall.onAsyncCallResponse(cbid, obj, null);
        }
    }

    private static void getSignal(Context ctx, final int cbid, final int networkType) {
        // Once listening has begun, answers at once with the last level and returns, reusing the
        // listener already registered.
        if (isSignalListening) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("type", networkType);
                obj.put("level", signalLevel);
                LuaCall.onAsyncCallResponse(cbid, obj, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the reply carries SIGNAL_LEVEL_MAX as the level.
        if (tm != null) {
            // The listener stays registered after replying, so later updates keep signalLevel
            // current for the early return above.
            tm.listen(new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                    setSignalLevel(signalStrength);
                    if (!isSignalListening) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("type", networkType);
                            obj.put("level", signalLevel);
                            LuaCall.onAsyncCallResponse(cbid, obj, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        isSignalListening = true;
                    }
                }
            }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        } else {
            try {
                JSONObject obj = new JSONObject();
                obj.put("type", networkType);
                obj.put("level", SIGNAL_LEVEL_MAX);
                LuaCall.onAsyncCallResponse(cbid, obj, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * From API 23 getLevel is called directly; on older versions it is looked up reflectively, and
     * any failure leaves signalLevel at its previous value.
     */
    private static void setSignalLevel(SignalStrength strength) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            signalLevel = strength.getLevel();
        } else {
            try {
                Method method = strength.getClass().getDeclaredMethod("getLevel");
                method.setAccessible(true);
                signalLevel = (Integer) method.invoke(strength);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
