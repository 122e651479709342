/*
 * Stores grants for app-defined permissions in EjoyPreference, keyed by the permission name, and
 * asks the user with a localized yes/no dialog. requestPermissions asks for several permissions
 * one after another by chaining each dialog's answer to the next prompt, and reports them all at
 * the end. The nested Language class builds the language tag that selects the dialog and button
 * text.
 */
package com.torbenix.fenvevio.grant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.torbenix.fenvevio.EjoyPreference;
import com.torbenix.fenvevio.utils.DeviceInfoUtil;
import com.torbenix.fenvevio.utils.UIHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class UserPermissions {
	/**
	 * Stored per permission; NOT_DETERMINDED is the default when nothing is stored, and this class
	 * itself writes only GRANT and DENY.
	 */
	public final static int PERMISSION_GRANT = 1;
	public final static int PERMISSION_DENY = -1;
	public final static int PERMISSION_DENY_NEVER_ASK = -2;
	public final static int PERMISSION_NOT_DETERMINDED = 0;

	public final static String BTN_DENY = "deny";
	public final static String BTN_GRANT = "grant";

	public static final String PERMISSION_READ_ALBUM = "ejoy.user-permission.READ_ALBUM";

	/**
	 * The only names isUsePermission accepts; each needs an entry in PermissionLangConfig.
	 */
	public static final String[] USER_PERMISSIONS = new String[]{
			PERMISSION_READ_ALBUM
	};

	/**
	 * Prompt text keyed by permission and then by language tag; %s receives the app name.
	 */
	private static final HashMap<String, HashMap<String, String>> PermissionLangConfig = new HashMap<String, HashMap<String, String>>() {
		{
			// 访问你的相册
			put(PERMISSION_READ_ALBUM, new HashMap<String, String>() {
				{
					put("zh-hans", "是否允许%s访问您的手机相册？");
					put("zh-hant", "是否允許%s訪問您的手機相簿");
					put("en", "allow %s to access your photo album?");
					put("vi", "Cho phép %s truy vấn hình ảnh thiết bị của bạn?");
					put("ko", "%s 에서 내 기기 갤러리에 액세스하도록 허용하시겠습니까? ");
					put("ja", "%sから写真にアクセスしようとしています。写真へのアクセスを許可しますか。");
				}
			});
		}
	};

	private static final HashMap<String, HashMap<String, String>> BtnLangConfig = new HashMap<String, HashMap<String, String>>() {
		{
			put(BTN_DENY, new HashMap<String, String>() {
				{
					put("zh-hans", "拒绝");
					put("zh-hant", "拒絕");
					put("en", "Deny");
					put("vi", "Từ chối");
					put("ko", "허용 안함");
					put("ja", "許可しない");
				}
			});
			put(BTN_GRANT, new HashMap<String, String>() {
				{
					put("zh-hans", "同意");
					put("zh-hant", "同意");
					put("en", "Allow");
					put("vi", "Đồng ý");
					put("ko", "허용");
					put("ja", "許可する");
				}
			});
		}
	};

	public static final int checkPermission(String permission){
		return EjoyPreference.getInt(permission, PERMISSION_NOT_DETERMINDED);
	}

	public static final boolean isUsePermission(String permission){
		if (TextUtils.isEmpty(permission)){
			return false;
		}
		
		for (String per : USER_PERMISSIONS){
			if (per.equalsIgnoreCase(permission)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only a stored GRANT skips the dialog; a stored DENY asks again. The permission must be a key
	 * of PermissionLangConfig, since its map is read without a check.
	 */
	public static final void requestPermission(final Context ctx, final String permission, final GrantCallback callback){
		if (checkPermission(permission) == PERMISSION_GRANT){
			callback.onGranted(permission);
			return;
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(ctx, android.R.style.Theme_DeviceDefault_Light_Dialog)
				.setTitle("");

		String lang = Language.getLangScript(ctx);
		String app_name = DeviceInfoUtil.getAppName(ctx);

		HashMap<String, String> map = PermissionLangConfig.get(permission);
		// Unknown tags fall back to "en", and the button lookups reuse this tag, so the message
		// and both buttons share one language.
		if (!map.containsKey(lang)){
			lang = "en";
		}

		builder.setMessage(String.format(map.get(lang), app_name));
		
		String deny = BtnLangConfig.get(BTN_DENY).get(lang);
		builder.setNegativeButton(deny, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EjoyPreference.setInt(permission, PERMISSION_DENY);
				callback.onDeny(permission);
			}
		});

		String grant = BtnLangConfig.get(BTN_GRANT).get(lang);
		builder.setPositiveButton(grant, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EjoyPreference.setInt(permission, PERMISSION_GRANT);
				callback.onGranted(permission);
			}
		});

		// Not cancelable, so only a button closes it and each dialog yields exactly one callback.
		builder.setCancelable(false);

		// The dialog is shown on the UI handler, so callers may be on any thread; the answer
		// arrives later, from a button click.
		UIHandler.post(new Runnable() {
			@Override
			public void run() {
				builder.show();
			}
		});
	}
	
	/**
	 * An empty array returns without any callback. Otherwise each answer triggers the next prompt,
	 * and results are delivered only after the last one, grouped as all grants, then denials, then
	 * never-asks, not in request order.
	 */
	public static final void requestPermissions(final Context ctx, String[] permissions, final GrantCallback callback){
		if (permissions.length <= 0){
			return;
		}
		
		// Capacity equals the count, so the queue holds exactly the requested names.
		final BlockingQueue<String> queue = new ArrayBlockingQueue<String>(permissions.length, true, Arrays.asList(permissions));
		final ArrayList<String> grantList = new ArrayList<String>();
		final ArrayList<String> denyList = new ArrayList<String>();
		final ArrayList<String> neverAskList = new ArrayList<String>();
		
		final GrantCallback innerCallback = new GrantCallback() {
			@Override
			public void onGranted(String permission) {
				grantList.add(permission);
				next();
			}
			@Override
			public void onDenyNeverAsk(String permission) {
				neverAskList.add(permission);
				next();
			}
			@Override
			public void onDeny(String permission) {
				denyList.add(permission);
				next();
			}
			private void next(){
				String perm = queue.poll();
				if (TextUtils.isEmpty(perm)){
					for (String per : grantList){
						callback.onGranted(per);
					}
					for (String per : denyList){
						callback.onDeny(per);
					}
					for (String per : neverAskList){
						callback.onDenyNeverAsk(per);
					}
				}else{
					requestPermission(ctx, perm, this);
				}
			}
		};
		
		// The first name is taken here; innerCallback takes the rest as each answer arrives.
		String permission = queue.poll();
		requestPermission(ctx, permission, innerCallback);
	}

	private static class Language {
		private static final HashMap<String, HashMap<String, String>> LangAreaToScript = new HashMap<String, HashMap<String, String>>() {
			{
				// lang -> (area -> script), area缺省时用"_"
				put("zh", new HashMap<String, String>() {
					{
						 put("_", "hans");
						 put("cn", "hans");
						 put("tw", "hant");
						 put("hk", "hant");
					}
				});
			}
		};

		/**
		 * Language plus an optional script, lower-cased. Example: language "zh", no script,
		 * country "TW" gives script "hant" and the tag "zh-hant"; "en" with no script stays "en".
		 */
		public static String getLangScript(Context ctx) {
			StringBuilder sb = new StringBuilder(DeviceInfoUtil.getLanguage(ctx));
			String script;

			script = getScript(ctx);
			if (!TextUtils.isEmpty(script)) {
				sb.append('-').append(script);
			}

			String data = sb.toString();
			return data.toLowerCase();
		}

		/**
		 * A script reported by the device wins. Otherwise it is inferred from the region for
		 * languages in LangAreaToScript. Example: "zh" with region "SG" is not listed, falls back
		 * to "_" and gives "hans".
		 */
		private static String getScript(Context ctx) {
			String script = DeviceInfoUtil.getScript(ctx);
			if (!TextUtils.isEmpty(script)) {
				return script;
			}

			String region = DeviceInfoUtil.getCountry(ctx);
			String lang = DeviceInfoUtil.getLanguage(ctx);
			if (TextUtils.isEmpty(region) || TextUtils.isEmpty(lang)) {
				return script;
			}

			HashMap<String, String> area_script = LangAreaToScript.get(lang);
			if (area_script == null) {
				return script;
			}

			String flag = region.toLowerCase();
			if (!area_script.containsKey(flag)) {
				flag = "_";
				if (!area_script.containsKey(flag)) {
					return "";
				}
			}
			return area_script.get(flag);
		}
	}
}
