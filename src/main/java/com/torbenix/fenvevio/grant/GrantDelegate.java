/*
 * Runs one permission flow that ends in a single Callback outcome: it checks status, shows an
 * explanation, requests, and may send the user to the app settings page. Pending names live in
 * mCheckingPermissions. Each GrantManager answer moves a name out of that list, and denied names
 * go to one of two deny lists. When the list empties, a result step picks the next stage and first
 * moves the denied names back into the pending list. The three result steps use the same lists as
 * one work queue. A delegate that opened settings waits in the static mWaitResumeDelegate list
 * until onResume rechecks it. The static JSON entry point adapts a script call identified by cbid
 * to this flow.
 */
package com.torbenix.fenvevio.grant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.androidcompact.EjoyCompatHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrantDelegate {
	/**
	 * Texts for the two dialogs: the first four fields are for the explanation dialog and the
	 * GoSet fields are for the settings dialog. isSimple skips the explanation dialog and requests
	 * at once. Every text defaults to "".
	 */
	public static class DialogSettings {
		public String title = "";
		public String msg = "";
		public String okBtn = "";
		public String cancelBtn = "";
		
		public String titleGoSet = "";
		public String msgGoSet = "";
		public String okBtnGoSet = "";
		public String cancelBtnGoSet = "";

		public boolean isSimple = false;
	}
	
	/**
	 * No-op GrantCallback that ignores every outcome.
	 */
	public static class MyGrantCallback implements GrantCallback {
		@Override
		public void onGranted(String permission) {
		}
		
		@Override
		public void onDeny(String permission) {
		}
		
		@Override
		public void onDenyNeverAsk(String permission) {
		}
	}
	
	/**
	 * Outcome for the whole permission set, reported at most once per flow because mCallback is
	 * nulled after the first call.
	 */
	public interface Callback {
		public void onGranted();
		public void onDeny();
	}
	
	@Deprecated
	public static void checkPermission(final int cbid, JSONObject jsonParams) {
		String[] permissions;
		try {
			if (!jsonParams.has("permissions")) {
				return;
			}
			JSONArray tmpList = jsonParams.getJSONArray("permissions");
			permissions = new String[tmpList.length()];
			for (int i=0; i<tmpList.length(); i++) {
				permissions[i] = tmpList.getString(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		Activity mActivity = FenveVio.getInstance().getCtx();
		
		DialogSettings dialogSettings = new DialogSettings();
		// A JSON error here is only logged: fields read before the failing key keep their values
		// and the rest stay "".
		try {
			if (jsonParams.has("isSimple")) {
				dialogSettings.isSimple = jsonParams.getBoolean("isSimple");
			}
			// In simple mode the explanation texts are not read, because that dialog is never
			// shown.
			if (!dialogSettings.isSimple) {
				if (jsonParams.has("title")) {
					dialogSettings.title = jsonParams.getString("title");
				}
				if (jsonParams.has("msg")) {
					dialogSettings.msg = jsonParams.getString("msg");
				}
				if (jsonParams.has("okBtn")) {
					dialogSettings.okBtn = jsonParams.getString("okBtn");
				}
				if (jsonParams.has("cancelBtn")) {
					dialogSettings.cancelBtn = jsonParams.getString("cancelBtn");
				}
			}

			// The GoSet texts are read even in simple mode, because a never-ask denial still leads
			// to the settings dialog.
			if (jsonParams.has("titleGoSet")) {
				dialogSettings.titleGoSet = jsonParams.getString("titleGoSet");
			}
			if (jsonParams.has("msgGoSet")) {
				dialogSettings.msgGoSet = jsonParams.getString("msgGoSet");
			}
			if (jsonParams.has("okBtnGoSet")) {
				dialogSettings.okBtnGoSet = jsonParams.getString("okBtnGoSet");
			}
			if (jsonParams.has("cancelBtnGoSet")) {
				dialogSettings.cancelBtnGoSet = jsonParams.getString("cancelBtnGoSet");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		GrantDelegate grantDelegate = new GrantDelegate();
		// Maps the aggregate outcome to "ret" "1" (granted) or "0" (denied) on cbid.
		grantDelegate.checkPermission(mActivity, dialogSettings, permissions, new Callback() {
			@Override
			public void onGranted() {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ret", "1");
					LuaCall.onAsyncCallResponse(cbid, jsonObject, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onDeny() {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ret", "0");
					LuaCall.onAsyncCallResponse(cbid, jsonObject, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static boolean isVersion23() {
		// API 23 is where runtime permission requests start. Below it there is nothing to request.
		return (Build.VERSION.SDK_INT >= 23);
	}

	/**
	 * Delegates that opened the settings page and wait for a resume. The list is created lazily in
	 * goSetting and dropped once drained.
	 */
	private static ArrayList<GrantDelegate> mWaitResumeDelegate;

	/**
	 * Posts to the main looper so each waiting delegate rechecks on the UI thread. onSettingBack
	 * is invoked only from here, so those delegates report nothing until this is called.
	 */
	public static void onResume() {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mWaitResumeDelegate != null) {
					for (GrantDelegate delegate : mWaitResumeDelegate) {
						delegate.onSettingBack();
					}
					mWaitResumeDelegate.clear();
					mWaitResumeDelegate = null;
				}
			}
		});
	}

	/**
	 * Names still awaiting an answer in the current round. A round ends when this list empties.
	 */
	private ArrayList<String> mCheckingPermissions = new ArrayList<String>();
	private ArrayList<String> mDenyPermissions = new ArrayList<String>();
	private ArrayList<String> mDenyNeverAskPermissions = new ArrayList<String>();
	private Callback mCallback = null;
	private Activity mActivity = null;
	private DialogSettings mDialogSettings = null;

	public void checkPermission(Activity activity, DialogSettings dialogSettings,String[] permissions, Callback callback) {
		mActivity = activity;
		mCallback = callback;
		mDialogSettings = dialogSettings;
		mCheckingPermissions.addAll(Arrays.asList(permissions));
		checkPermission();
	}

	/**
	 * The first round only checks the current status and shows no system prompt.
	 */
	private void checkPermission() {
		String[] permissions = listToArray(mCheckingPermissions);
		GrantManager.checkPermissions(mActivity, permissions,
				new GrantCallback() {
					@Override
					public void onDeny(String item) {
						mCheckingPermissions.remove(item);
						mDenyPermissions.add(item);

						// The result step runs only after the last pending name has been answered.
						// For example, with pending [CAMERA, MIC], CAMERA granted leaves [MIC],
						// and then MIC denied leaves [] with mDenyPermissions [MIC], which
						// triggers checkResult.
						if (mCheckingPermissions.size() == 0) {
							checkResult();
						}
					}

					@Override
					public void onDenyNeverAsk(String item) {
						mCheckingPermissions.remove(item);
						mDenyNeverAskPermissions.add(item);

						if (mCheckingPermissions.size() == 0) {
							checkResult();
						}
					}

					@Override
					public void onGranted(String item) {
						mCheckingPermissions.remove(item);

						if (mCheckingPermissions.size() == 0) {
							checkResult();
						}
					}
				});
	}

	private String[] listToArray(List<String> permissions) {
		String[] items = new String[permissions.size()];
		return permissions.toArray(items);
	}

	/**
	 * After the first check, any kind of denial leads to the explanation dialog rather than to
	 * settings. The settings path is taken only after an actual request.
	 */
	private void checkResult() {
		if (mDenyNeverAskPermissions.size() > 0
				|| mDenyPermissions.size() > 0) {
			// Denied names go back to the pending list so the next request asks for exactly them.
			// The deny lists are then cleared so the next round starts empty.
			mCheckingPermissions.addAll(mDenyNeverAskPermissions);
			mCheckingPermissions.addAll(mDenyPermissions);
			clearPermissions();
			showRequestDialog();
		} else {
			onUIThreadGranted();
		}
	}

	private void clearPermissions() {
		mDenyNeverAskPermissions.clear();
		mDenyPermissions.clear();
	}

	/**
	 * Delivered on the main thread. Nulling mCallback makes any later grant or deny call a no-op.
	 */
	private void onUIThreadDeny() {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallback != null) {
					mCallback.onDeny();
					mCallback = null;
				}
			}
		});
	}

	private void onUIThreadGranted() {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallback != null) {
					mCallback.onGranted();
					mCallback = null;
				}
			}
		});
	}

	/**
	 * Looks up ActivityCompat from AndroidX or the older support library by reflection.
	 * getDeclaredMethod throws rather than returning null when the method is missing, so any
	 * failure ends in the catch and yields false.
	 */
	private boolean checkRequestPermissionMethod()
	{
		boolean hasMethod = false;
		try
		{
			Class<?> clazz = EjoyCompatHelper.findClass("androidx.core.app.ActivityCompat", "android.support.v4.app.ActivityCompat");
			if(clazz!= null && clazz.getDeclaredMethod("requestPermissions",Activity.class,String[].class,int.class) != null)
			{
				hasMethod = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return hasMethod;
	}

	/**
	 * Below API 23, or when the request method is not found, the flow reports granted at once
	 * without asking.
	 */
	private void requestPermission() {
		boolean isRequestSuccess = false;
		if(isVersion23())
		{
			if(checkRequestPermissionMethod())
			{
				String[] permissions = listToArray(mCheckingPermissions);
				GrantManager.requestPermissions(mActivity, permissions,
						new GrantCallback() {
							@Override
							public void onDeny(String item) {
								mCheckingPermissions.remove(item);
								mDenyPermissions.add(item);

								if (mCheckingPermissions.size() == 0) {
									checkRequestResult();
								}
							}

							@Override
							public void onDenyNeverAsk(String item) {
								mCheckingPermissions.remove(item);
								mDenyNeverAskPermissions.add(item);

								if (mCheckingPermissions.size() == 0) {
									checkRequestResult();
								}
							}

							@Override
							public void onGranted(String item) {
								mCheckingPermissions.remove(item);

								if (mCheckingPermissions.size() == 0) {
									checkRequestResult();
								}
							}
						});
				isRequestSuccess = true;
			}
			else
			{
				isRequestSuccess = false;
			}
		}
		if(isRequestSuccess == false)
			onUIThreadGranted();
	}

	/**
	 * After a real request, any never-ask denial leads to the settings dialog and carries plain
	 * denials along with it. Plain denials alone loop back to the explanation dialog. For example,
	 * CAMERA never-ask plus MIC denied gives pending [CAMERA, MIC] and the settings dialog.
	 */
	private void checkRequestResult() {
		if (mDenyNeverAskPermissions.size() > 0) {
			mCheckingPermissions.addAll(mDenyNeverAskPermissions);
			if (mDenyPermissions.size() > 0) {
				mCheckingPermissions.addAll(mDenyPermissions);
			}
			clearPermissions();
			showGoSettingDialog();
		} else {
			if (mDenyPermissions.size() > 0) {
				mCheckingPermissions.addAll(mDenyPermissions);
				clearPermissions();
				showRequestDialog();
			} else {
				onUIThreadGranted();
			}
		}
	}

	/**
	 * The dialog cannot be cancelled, so the user must press a button. The negative button ends
	 * the flow with onDeny.
	 */
	private void showRequestDialog() {
		if (mDialogSettings.isSimple) {
			requestPermission();
			return;
		}

		new AlertDialog.Builder(mActivity)
		.setTitle(mDialogSettings.title)
		.setMessage(mDialogSettings.msg)
		.setPositiveButton(mDialogSettings.okBtn,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					requestPermission();
				}
			}
		)
		.setNegativeButton(mDialogSettings.cancelBtn,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onUIThreadDeny();
				}
			}
		)
		.setCancelable(false)
		.show();
	}

	private void showGoSettingDialog() {
		new AlertDialog.Builder(mActivity)
		.setTitle(mDialogSettings.titleGoSet)
		.setMessage(mDialogSettings.msgGoSet)
		.setPositiveButton(mDialogSettings.okBtnGoSet,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					goSetting();
				}
			}
		)
		.setNegativeButton(mDialogSettings.cancelBtnGoSet,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onUIThreadDeny();
				}
			})
		.setCancelable(false)
		.show();
	}

	/**
	 * Opens this package's app-details settings page. The delegate is queued for resume only after
	 * startActivity succeeds, and any exception ends the flow with onDeny.
	 */
	private void goSetting() {
		try {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", mActivity.getPackageName(),
					null);
			intent.setData(uri);
			mActivity.startActivity(intent);

			if (mWaitResumeDelegate == null) {
				mWaitResumeDelegate = new ArrayList<GrantDelegate>();
			}
			mWaitResumeDelegate.add(this);
		} catch (Exception e) {
			e.printStackTrace();
			onUIThreadDeny();
		}
	}

	/**
	 * Recheck after returning from settings, by status only and with no prompt.
	 */
	private void onSettingBack() {
		String[] permissions = listToArray(mCheckingPermissions);
		GrantManager.checkPermissions(mActivity, permissions,
				new GrantCallback() {
					@Override
					public void onDeny(String item) {
						mCheckingPermissions.remove(item);
						mDenyPermissions.add(item);

						if (mCheckingPermissions.size() == 0) {
							checkSettingBackResult();
						}
					}

					@Override
					public void onDenyNeverAsk(String item) {
						mCheckingPermissions.remove(item);
						mDenyNeverAskPermissions.add(item);

						if (mCheckingPermissions.size() == 0) {
							checkSettingBackResult();
						}
					}

					@Override
					public void onGranted(String item) {
						mCheckingPermissions.remove(item);

						if (mCheckingPermissions.size() == 0) {
							checkSettingBackResult();
						}
					}
				});
	}

	/**
	 * Same decision as checkRequestResult. A name still marked never-ask brings the settings
	 * dialog back, so the loop repeats until everything is granted or a negative button is
	 * pressed.
	 */
	private void checkSettingBackResult() {
		if (mDenyNeverAskPermissions.size() > 0) {
			mCheckingPermissions.addAll(mDenyNeverAskPermissions);
			if (mDenyPermissions.size() > 0) {
				mCheckingPermissions.addAll(mDenyPermissions);
			}
			clearPermissions();
			showGoSettingDialog();
		} else {
			if (mDenyPermissions.size() > 0) {
				mCheckingPermissions.addAll(mDenyPermissions);
				clearPermissions();
				showRequestDialog();
			} else {
				onUIThreadGranted();
			}
		}
	}
}
