/*
 * Requests the permissions listed in the launching intent's "requestPermission" extra under its
 * "requestCode" extra, then closes as soon as the answer arrives. Both onCreate and onNewIntent
 * read the same two extras. A null intent, a missing or empty list, an absent code or any
 * exception during parsing finishes the activity without asking. The result callback hands the
 * code, names and grant results to GrantManager before finishing, so the outcome leaves this
 * activity only through that call.
 */
package com.torbenix.fenvevio.grant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

/*-- An Activity that only requests permissions and finishes once the result arrives.
  --*/
public class GrantActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
	private void parseIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			try {
				ArrayList<String> permissions = intent.getStringArrayListExtra("requestPermission");
				// -1 is both the fallback for an absent extra and the "no code" marker, so a
				// caller cannot use -1 as a real request code.
				int code =intent.getIntExtra("requestCode",-1);
				if(permissions == null || permissions.size() == 0|| code == -1)
				{
					finish();
					return;
				}
				String[] items = new String[permissions.size()];
				for (int i = 0; i < permissions.size(); i++) {
					items[i] = permissions.get(i);
				}
				// Returns without finishing because the activity has to stay alive until
				// onRequestPermissionsResult is delivered to it.
				ActivityCompat.requestPermissions(this, items, code);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached on a null intent or after an exception has been logged.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parseIntent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			try {
				ArrayList<String> permissions = intent.getStringArrayListExtra("requestPermission");
				int code =intent.getIntExtra("requestCode",-1);
				if(permissions == null || permissions.size() == 0|| code == -1)
				{
					finish();
					return;
				}
				String[] items = new String[permissions.size()];
				for (int i = 0; i < permissions.size(); i++) {
					items[i] = permissions.get(i);
				}
				ActivityCompat.requestPermissions(this, items, code);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwarding happens before finish() so GrantManager sees the result while this activity
		// is still valid.
		GrantManager.onRequestPermissionsResult(this, requestCode,
				permissions, grantResults);
		finish();
	}
}
