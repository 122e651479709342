/*
 * Static entry points that open and close the loading dialog, using LoadingDialogFragment's
 * tracked instance so at most one is open at a time.
 */
package com.torbenix.fenvevio.loading;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.torbenix.fenvevio.utils.LogUtil;

public class LoadingOpener {
	private static final String TAG = "LoadingOpener";
	/**
	 * 显示进度：
	 * @param options 格式：{modal:true}
	 */
	public static void show(Activity context,String options) throws Exception{
		// A request made while an instance is tracked is ignored, including its options.
		if(LoadingDialogFragment.getShowingInstance()!=null){
			Log.d(TAG,"LoadingOpener loading has exist");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("option", options);
		LoadingDialogFragment dialog=new LoadingDialogFragment();
		dialog.setArguments(bundle);
		dialog.show(context.getFragmentManager(), "Loading DialogFragment");
	}
	/**
	 * 隐藏进度
	 */
	public static void dismiss(){
		LoadingDialogFragment loading=LoadingDialogFragment.getShowingInstance();
		if(loading!=null){
			try {
				// An IllegalStateException thrown by dismiss is logged and not rethrown.
				loading.dismiss();
			}catch (IllegalStateException e){
				LogUtil.e(TAG,"dismiss failed: " + e.getMessage());
			}
		}
	}
}
