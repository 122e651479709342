/*
 * Hosts a BrowserWebView in a full-screen, frameless dialog, with a navbar or toolbar, an optional
 * loading view, cutout padding and keyboard-driven resizing. show() records the instance as
 * showingInstance and commits it, onCreate reads the arguments, and onCreateView either returns a
 * layout kept from an earlier hide or builds a new web view and view tree. When onDismiss finds
 * the fragment's webViewId in multiBrowserFragmentCache, it only detaches mainLayout so a later
 * onCreateView can return it; otherwise it destroys or recycles the web view. Local broadcasts
 * carry scripts and callbacks into the web view. showingInstance, multiBrowserFragmentCache and
 * prepareWebView are static, so they are shared by every instance.
 */
package com.torbenix.fenvevio.browser;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.MutableContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torbenix.fenvevio.EjoyLoading;
import com.torbenix.fenvevio.EjoyWebViewActivity;
import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.androidcompact.EjoyLocalBroadcastCompat;
import com.torbenix.fenvevio.browser.cache.CacheWebView;
import com.torbenix.fenvevio.browser.cache.WebViewCacheMgr;
import com.torbenix.fenvevio.browser.toolbar.webview.BrowserToolbar;
import com.torbenix.fenvevio.cutout.utils.DisplayCutoutInfoChangedMonitor;
import com.torbenix.fenvevio.loading.LoadingDialogFragment;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.UIHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserDialogFragment extends DialogFragment implements BrowserWebView.WebViewWindowListener,
		BrowserWebView.WebViewJSNativeActionListener {
	private static final String TAG = "BrowserDialogFragment";
	private static final String COST_STAT_TAG = "Browser.WebView";
	/**
	 * Actions accepted by mBrowserReceiver. KEY_WEBVIEW_HASH can pick one web view by the decimal
	 * string of its hashCode(), and an empty hash reaches whichever fragment receives it.
	 */
	public static final String ACTION_WEBVIEW_CALL_JS = "com.torbenix.fenvevio.browser.CALL_JS";
	public static final String ACTION_WEBVIEW_CALLBACK_JS = "com.torbenix.fenvevio.browser.CALLBACK_JS";
	public static final String KEY_WEBVIEW_HASH = "webviewHash";
	public static final String KEY_WEBVIEW_CALLBACK_ID = "webviewCallbackId";
	public static final String KEY_WEBVIEW_CALLBACK_MSG = "webviewCallbackMsg";
	public static final String KEY_WEBVIEW_SCRIPT = "webviewScript";

	/**
	 * Set in show() before the commit and cleared in onDismiss. The back-key handler compares
	 * against it, and capture() returns null while it is null.
	 */
	private static BrowserDialogFragment showingInstance;
	private Activity mActivity;
	/**
	 * Requested orientation saved when a full-screen custom view opens, and restored when that
	 * view closes.
	 */
	private int mOriginalOrientation;
	/**
	 * Application context, set only on the full-build path of onCreateView. The restore path
	 * reuses it to register the receiver again, and onWebViewShowCustomView uses it to build the
	 * video container.
	 */
	private Context mAppContext;
	/**
	 * Keyed by webViewId. A present entry makes onDismiss hide the fragment rather than destroy
	 * it, and makes onCreateView return the kept mainLayout. The restore path removes the entry.
	 */
	private static Map<String,BrowserDialogFragment> multiBrowserFragmentCache = new HashMap<String, BrowserDialogFragment>();
	private String url = "about:blank";
	private BrowserOption option = null;
	private BrowserInjection injection = null;
	/**
	 * When false, onDismiss also finishes the attached activity.
	 */
	public boolean mOpenWithFragmentMode = false;
	/**
	 * Built by prepareWebView() and taken by the next onCreateView, which sets it back to null, so
	 * each prepared view is used once.
	 */
	private static BrowserWebView prepareWebView = null;

	private FrameLayout mainLayout = null;
	private FrameLayout contentLayout = null;
	/**
	 * Black block that updateContent sizes to cover the cutout strip. It starts at 0 by 0.
	 */
	private View cutoutBlockView = null;
	private BrowserToolbar toolBar;
	private FrameLayout topToolbar = null;
	private FrameLayout bottomToolbar = null;

	private FrameLayout flVideoContainer = null;
	private BrowserWebView webView = null;
	public String webViewId = null;
	private BrowserNavbar navbar = null;
	private View mLoadingView = null;
	private DisplayCutoutInfoChangedMonitor monitor = null;
	private AndroidBug5497Workaround bugHelper = null;
	/**
	 * Main-looper handler that holds the 5-second fallback for pageFinishedTask, so finish() can
	 * cancel it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * True once a load has finished without error. onStarted resets it, and pageFinishedTask reads
	 * it.
	 */
	private boolean pageDidLoaded = false;
	private boolean pageLoadErr = false;
	private boolean isShowFromCache = false;
	/**
	 * Passed to sendHideBrowserEvent when the fragment is hidden. The back-key "hide" action sets
	 * it to "backkey", and show with a script resets it to "".
	 */
	private String hideEventData = "";
	/**
	 * Run once by the next onResume when isShowFromCache is set, and then the flag is cleared.
	 */
	private String callJSScript = "";
	private long wvInitStart = 0L;
	private long wvInitFinish = 0L;
	/**
	 * Total paused milliseconds. It starts at -1, and onResume adds each pause span to it.
	 * onPerformance reports it as webview_pause_time.
	 */
	private long wvPauseTime = -1L;

	/**
	 * Shows the close button unless the option hides it and the page has loaded. With hideCloseBtn
	 * true, the 5-second fallback runs while pageDidLoaded is still false and shows the button. A
	 * later finish sets pageDidLoaded to true and hides it again.
	 */
	private Runnable pageFinishedTask = new Runnable(){
		@Override
		public void run() {
			if(null != navbar) {
				navbar.showCloseBtn(null == option || !option.hideCloseBtn || !pageDidLoaded);
			}
		}
	};

	/**
	 * Handles the two local broadcast actions. Nothing is done when there is no web view, the
	 * action is empty, or a non-empty hash names a different web view.
	 */
	private BroadcastReceiver mBrowserReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(null == webView) {
				LogUtil.w(TAG, "receive and webview is null, do nothing");
				return;
			}

			String action = intent.getAction();
			if(TextUtils.isEmpty(action)) {
				LogUtil.w(TAG, "action is not recognized, do nothing");
				return;
			}

			String targetWebViewHash = intent.getStringExtra(KEY_WEBVIEW_HASH);
			// Example: hash "12345" is handled only when webView.hashCode() is 12345. A missing
			// hash passes this check.
			if(!TextUtils.isEmpty(targetWebViewHash) && !TextUtils.equals(targetWebViewHash, String.valueOf(webView.hashCode()))) {
				LogUtil.w(TAG, "could not find webview, do nothing and return, webview_hash:"+targetWebViewHash);
				return;
			}

			if(ACTION_WEBVIEW_CALL_JS.equals(action)) {
				LogUtil.d(TAG, "handled ACTION_WEBVIEW_CALL_JS");
				String js = intent.getStringExtra(KEY_WEBVIEW_SCRIPT);
				webView.callJS(js);
			} else if(ACTION_WEBVIEW_CALLBACK_JS.equals(action)) {
				LogUtil.d(TAG, "handled ACTION_WEBVIEW_CALLBACK_JS");
				String callbackId = intent.getStringExtra(KEY_WEBVIEW_CALLBACK_ID);
				String jsonStr = intent.getStringExtra(KEY_WEBVIEW_CALLBACK_MSG);
				// The raw callback message goes through BrowserWebView.createJsPromptText with an
				// empty second argument before jsCallback delivers it with its callback id.
				jsonStr = BrowserWebView.createJsPromptText(jsonStr,"");
				webView.jsCallback(callbackId,jsonStr);
			}
		}
	};

	/**
	 * Returns the shared static map itself, so changes made by callers affect hide and restore
	 * decisions.
	 */
	public static Map<String,BrowserDialogFragment> getMultiBrowserFragmentCache(){
		return multiBrowserFragmentCache;
	}

	/**
	 * A null id is ignored. Removing the entry makes the next dismiss of that fragment take the
	 * destroy path.
	 */
	public static void removeFromBrowserFragmentCache(String webviewId)
	{
		if(null != multiBrowserFragmentCache && null != webviewId){
			LogUtil.d(TAG, "removeFromBrowserFragmentCache:" + webviewId);
			multiBrowserFragmentCache.remove(webviewId);
		}
	}

	public static BrowserDialogFragment getShowingInstance() {
		return showingInstance;
	}

	/**
	 * Only when disableBackKeyPress is set, the fragment root takes focus and consumes BACK for
	 * both down and up events. Any exception, such as from a null getView(), is caught and
	 * printed.
	 */
	private void getFocusIfNeeded() {
		try {
			if (null != option && option.disableBackKeyPress) {
				getView().setFocusableInTouchMode(true);
				getView().requestFocus();
				getView().setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							LogUtil.d(TAG, "fragment disable backkey press");
							return true;
						}
						return false;
					}
				});
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * getArguments() must be non-null. A missing option or injection is replaced by one built from
	 * "{}", so option is non-null from here on, and webViewId is copied from the option.
	 */
	private void initArguments() {
		Bundle bundle = getArguments();
		url = bundle.getString("url");
		option = bundle.getParcelable("option");
		injection = bundle.getParcelable("injection");
		if (null == option) {
			option = new BrowserOption("{}");
		}
		if (null == injection) {
			injection = new BrowserInjection("{}");
		}
		mOpenWithFragmentMode = bundle.getBoolean("useFragment");
		webViewId = option.webViewId;
	}

	/**
	 * Builds at most one spare web view. Later calls do nothing until onCreateView takes it. The
	 * MutableContextWrapper lets onCreateView switch its base context to the activity that shows
	 * it. The view starts in compact mode with empty close-event data.
	 */
	public static void prepareWebView(Activity activity, JSONObject paramsObj) {
		if (null == prepareWebView) {
			LogUtil.d(TAG, "prepare init");
			MutableContextWrapper mutableContextWrapper = new MutableContextWrapper(activity);
			prepareWebView = new BrowserWebView(mutableContextWrapper);
			BrowserOption prepareOption = new BrowserOption("{}");
			prepareOption.compactMode = true;
			prepareOption.closeEventData = "";
			prepareWebView.setOption(prepareOption);
		}
	}

	/**
	 * Installs the back-key handler on the web view and a touch listener on both the web view and
	 * mainLayout. The touch listener hides the navigation bar on ACTION_DOWN and returns false, so
	 * the touch still reaches the page.
	 */
	private void registerLayoutListeners(final Activity activity) {
		final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					hideNavKey();
				}
				return false;
			}
		};
		if(null != webView) {
			webView.setOnKeyListener(new View.OnKeyListener() {
				/*
				 *  "backkey"是由于用户点击了设备上物理返回键而触发的隐藏webview事件
				 */
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						// History navigation happens only on key up. The post runs goBack after
						// this key dispatch, and it checks webView again because
						// clearViewsInDissmiss can set it to null first. A key-down with history
						// falls through to the checks below.
						if (event.getAction() == KeyEvent.ACTION_UP && webView.canGoBack()) {
							webView.post(new Runnable() {
								@Override
								public void run() {
									if (null != webView) {
										webView.goBack();
									}
								}
							});
							return true;
						} else {
							// Consumes every BACK event, both down and up, when the option
							// disables the key.
							if (null != option && option.disableBackKeyPress) {
								LogUtil.d(TAG, "disable backkey press, now skip handle");
								return true;
							}
							// A configured backKeyAction acts only on key up. The event is
							// consumed even when the action is not recognised or an exception is
							// caught.
							if (null != option && !TextUtils.isEmpty(option.backKeyAction) && event.getAction() == KeyEvent.ACTION_UP) {
								//只处理当前 webViewId 对应的 fragment 的 backKeyAction

								try {
									// Acts only when this fragment's non-empty webViewId matches
									// that of the showing instance, so a hidden or older
									// fragment's handler does nothing.
									if (null != webViewId && !"".equals(webViewId) && null != showingInstance
											&& webViewId.equals(showingInstance.webViewId)) {
										Activity attachActivity = showingInstance.getAttachActivity();
										if (null != attachActivity) {
											// "hide" marks the event as "backkey" and puts the
											// fragment in the cache before removing it. onDismiss
											// then detaches mainLayout and sends the hide event
											// instead of destroying the web view. An
											// EjoyWebViewActivity host is finished as well.
											if ("hide".equals(option.backKeyAction)) {
												LogUtil.d(TAG, "onBackPressed hide");
												hideEventData = "backkey";
												multiBrowserFragmentCache.put(webViewId, showingInstance);
												attachActivity.getFragmentManager().beginTransaction().remove(showingInstance).commitAllowingStateLoss();
												if (activity instanceof EjoyWebViewActivity) {
													LogUtil.d(TAG, "finish EjoyWebViewActivity");
													activity.finish();
												}
											} else if ("exit".equals(option.backKeyAction)) {
												LogUtil.d(TAG, "onBackPressed exit");
												if (Build.VERSION.SDK_INT >= 21) {
													attachActivity.finishAndRemoveTask();
												} else {
													attachActivity.finish();
												}
												android.os.Process.killProcess(android.os.Process.myPid());
												System.exit(0);
											}
										}
									}
								} catch (Throwable e) {
									e.printStackTrace();
								}
								return true;
							}
						}
					}
					return false;
				}
			});
			webView.setOnTouchListener(onTouchListener);
		}
		if (null != mainLayout) {
			mainLayout.setOnTouchListener(onTouchListener);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BrowserWebView webView = BrowserDialogFragment.this.webView;
		// The file chooser's result is passed back so the pending chooser callback can complete.
		if (requestCode == BrowserWebView.FILE_CHOOSER_RESULT_CODE) {
			webView.onFileChooserActivityClose(resultCode, data);
		}
	}

	/**
	 * On platforms below API 23, android.app.Fragment calls only this overload, so the activity is
	 * stored here. From API 23, onAttach(Context) stores it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (Build.VERSION.SDK_INT < 23) {
			mActivity = activity;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}
	}

	/**
	 * Only the toolbar reacts to configuration changes. The navbar and layout are not rebuilt.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (toolBar != null) {
			toolBar.onConfigurationChanged(newConfig.orientation);
		}
	}

	/**
	 * setStyle must run before the dialog is created so the full-screen frameless theme applies.
	 * initArguments sets option before any view code reads it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.WebView_Dialog_FullScreen);
		initArguments();
	}

	/**
	 * The title feature must be requested before content is set. The window is transparent and not
	 * dimmed, and it resizes for the soft keyboard.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LogUtil.d(TAG, "onCreateView, webView exist:" + (webView != null) + ", mAppContext exist:" + (mAppContext != null) + ", webViewId:" + webViewId);

		// Start of view setup. It is passed to the web view and forms part of the timing data.
		wvInitStart = System.currentTimeMillis();

		final Activity activity = getActivity();
		// Restore path for a cached fragment. The receiver is registered again here, and the
		// activity context, the listeners and the keyboard helper are rebound to the new activity.
		if (null != webViewId && !"".equals(webViewId)){
			BrowserDialogFragment fragment = multiBrowserFragmentCache.get(webViewId);
			// 目前走到这个条件，只可能是拥有 webViewId 的，因为其他情况不会将 mainLayout 从 parent 上移除。因此，后面尝试将 mainLayout 移除的时机，后面的源码当中都有 webviewId 的判断
			if (null != fragment && mainLayout != null) {
				LogUtil.d(TAG, "onCreateView show last mainLayout");
				removeFromBrowserFragmentCache(webViewId);
				IntentFilter restoreFilter = new IntentFilter(ACTION_WEBVIEW_CALL_JS);
				restoreFilter.addAction(ACTION_WEBVIEW_CALLBACK_JS);
				EjoyLocalBroadcastCompat.registerReceiver(mAppContext, mBrowserReceiver, restoreFilter);
				try {
					// Points the kept web view's wrapper at the new activity so that dialogs and
					// other activity-bound calls use a live activity.
					if (null != webView) {
						Context wvContext = webView.getContext();
						if (wvContext instanceof MutableContextWrapper) {
							((MutableContextWrapper) wvContext).setBaseContext(activity);
						} else {
							LogUtil.d(TAG, "mutableContextWrapper is null");
						}
					}
					registerLayoutListeners(activity);
					// onDismiss destroyed and cleared the helper when it hid the fragment, so it
					// is attached again for the new activity.
					if (null == bugHelper) {
						bugHelper = AndroidBug5497Workaround.assistActivity(getAttachActivity(), new AndroidBug5497Workaround.Callback() {
							@Override
							public void keyboardMaybeChange(Rect visibleFrame, int usableHeight, int orientation) {

							}

							@Override
							public void keyboardShow(int usableHeight) {
								// Subtracts the top margin (the cutout inset) from the usable
								// height. Example: usable 800, topMargin 80 gives a content
								// height of 720. A non-positive result keeps the raw height.
								FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
								if(usableHeight > 0 && usableHeight-lp.topMargin > 0) {
									usableHeight = usableHeight-lp.topMargin;
								}
								updateHeight(usableHeight);
							}

							@Override
							public void keyboardHide(int usableHeight) {
								updateHeight(-1);
								hideNavKey();
							}

							// A height of -1 equals MATCH_PARENT, so keyboardHide gives the
							// content its full height back. Changes apply only while contentLayout
							// is still a child of mainLayout.
							private void updateHeight(int height) {
								if (null != contentLayout && contentLayout.getParent() == mainLayout) {
									FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
									lp.height = height;
									mainLayout.updateViewLayout(contentLayout, lp);
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return mainLayout;
			}
		}
		// Full-build path, used on first creation or when no cached layout exists.
		mAppContext = activity.getApplicationContext();
		IntentFilter browserFilter = new IntentFilter(ACTION_WEBVIEW_CALL_JS);
		browserFilter.addAction(ACTION_WEBVIEW_CALLBACK_JS);
		EjoyLocalBroadcastCompat.registerReceiver(mAppContext, mBrowserReceiver, browserFilter);

		if (null != option && option.enableLoading) {
			mLoadingView = LoadingDialogFragment.createLoadingView(getActivity());
		}

		// compactMode also makes the web view transparent. closeEventData is applied only to a
		// prepared web view.
		boolean bTransparent = false;
		String closeEvent = "";
		if(null != option) {
			bTransparent = option.compactMode;
			closeEvent = option.closeEventData;
		}

		// The web view comes from the first source that applies: the prepared view, a new wrapped
		// view when webViewId is set so a later restore can rebind it, a cached view for this url,
		// or a plain new view. Example: no prepared view, an empty id and a cached url uses the
		// cache.
		if(null != prepareWebView && prepareWebView.getContext() instanceof MutableContextWrapper) {
			LogUtil.d(TAG, "use prepareWebView instead");
			webView = prepareWebView;
			((MutableContextWrapper) webView.getContext()).setBaseContext(activity);
			webView.setTransparentable(bTransparent);
			webView.setCloseEventData(closeEvent);
			prepareWebView = null;
		} else if (null != webViewId && !"".equals(webViewId)) {
			MutableContextWrapper mutableContextWrapper = new MutableContextWrapper(getActivity());
			webView = new BrowserWebView(mutableContextWrapper);
		} else if(WebViewCacheMgr.instance().hasCache(url)) {
			LogUtil.d(TAG, "use Cache WebView instead");
			BrowserWebView cacheWebView = WebViewCacheMgr.instance().obtainWebView(url);
			// When the cache returns null or an unwrapped view, webView stays null and a plain
			// view is created below.
			if(null!= cacheWebView && cacheWebView.getContext() instanceof MutableContextWrapper) {
				((MutableContextWrapper) cacheWebView.getContext()).setBaseContext(activity);
				webView = cacheWebView;
			}
		}
		if (null == webView) {
			webView = new BrowserWebView(getActivity());
		}
		webView.setWebViewJSNativeActionListener(this);
		webView.setWebViewWindowListener(this);
		webView.setInjection(injection);
		webView.setOption(option);
		webView.wvInitStart = wvInitStart;
		// Holder for the load start time, kept mutable because the anonymous listener can capture
		// only final locals.
		final AtomicLong startTime = new AtomicLong(0);
		webView.setOnPageChangeStatusListener(new BrowserWebView.onPageStatusChangeListener() {
			// Without an error, cancels the 5-second fallback and runs pageFinishedTask at once
			// with pageDidLoaded set to true. The loading view is hidden in every case.
			private void finish(String url) {
				if(!pageLoadErr) {
					handler.removeCallbacks(pageFinishedTask);
					pageDidLoaded = true;
					pageFinishedTask.run();
				}

				if(null != mLoadingView) {
					mLoadingView.setVisibility(View.GONE);
				}
			}
			@Override
			public void onStarted(String url) {
				startTime.set(System.currentTimeMillis());
				LogUtil.d(COST_STAT_TAG, "start: " + url);
				if(null != navbar && null != webView) {
					navbar.setTitle(webView.getTitle());
				}
				pageDidLoaded = false;
				pageLoadErr = false;
				handler.postDelayed(pageFinishedTask, 5000);
				setWindowBg(android.R.color.transparent);
			}

			@Override
			public void onFinished(String url) {
				LogUtil.d(COST_STAT_TAG, "finished: " + url + ", cost: " + (System.currentTimeMillis() - startTime.get()));
				finish(url);
				if (null != navbar && null != webView) {
					navbar.setTitle(webView.getTitle());
				}
				// The window turns black only after a load without error whose web view background
				// colour is non-zero. A colour of 0 is fully transparent.
				int bgColor = webView.getBackgroundColor();
				if(!pageLoadErr && bgColor != 0) {
					setWindowBg(android.R.color.black);
				}
				pageLoadErr = false;
			}

			@Override
			public void onError(String url) {
				// finish runs before pageLoadErr is set to true, and the close button is then
				// forced visible whatever the option says.
				finish(url);
				pageLoadErr = true;
				if(null != navbar) {
					navbar.showCloseBtn(true);
				}
			}
		});
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// On a renderer crash the dialog is dismissed, and true reports the crash as handled.
		webView.setRenderProcessGoneListener(new BrowserWebView.RenderProcessGoneListener() {
			@Override
			public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
				// WebView Process Crash
				dismissDialog();
				return true;
			}
		});

		//缓存的 WebView 不重新加载 url
		if (!(webView instanceof CacheWebView)) {
			webView.loadUrl(url);
		}

		final LinearLayout webviewContainerLayout = new LinearLayout(activity);
		webviewContainerLayout.setOrientation(LinearLayout.VERTICAL);

		// Top toolbar, web view and bottom toolbar stacked in a column. Weight 1 lets the web view
		// take the height the toolbars leave.
		if (null != option.toolbarConfig) {
			topToolbar = new FrameLayout(activity);
			bottomToolbar = new FrameLayout(activity);
			toolBar = new BrowserToolbar(getActivity(), option.toolbarConfig, webView, topToolbar, bottomToolbar);
			LinearLayout.LayoutParams encloseTopToolBarParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			contentParam.weight = 1f;

			webviewContainerLayout.addView(topToolbar, encloseTopToolBarParam);
			webviewContainerLayout.addView(webView, contentParam);
			webviewContainerLayout.addView(bottomToolbar, encloseTopToolBarParam);
		} else {
			final LinearLayout.LayoutParams webviewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			//缓存的 WebView 延迟添加到容器
			if (webView instanceof CacheWebView) {
				// Cleared for a web view taken from the cache. The zero-delay post adds it on a
				// later main-loop pass, after onCreateView has returned.
				webView.option.preload = false;
				UIHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						webviewContainerLayout.addView(webView, webviewParam);
					}
				}, 0);
			} else {
				webviewContainerLayout.addView(webView, webviewParam);
			}
		}

		// Children are stacked in the order they are added. In compact mode the loading view is
		// added first, so the web view draws over it, and the compact navbar floats at top-right
		// with 10 dp margins. In the other mode a simple navbar sits above the web view, and the
		// loading view is added last so it draws on top.
		if (option.compactMode) {
			contentLayout = new FrameLayout(activity);
			if (null != mLoadingView) {
				contentLayout.addView(mLoadingView);
			}
			contentLayout.addView(webviewContainerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (null == option.toolbarConfig) {
				BrowserCompactNavbar compactNavbar = new BrowserCompactNavbar(activity, option);
				navbar = compactNavbar;
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
				int spacing = BrowserUtils.dp2px(activity, 10);
				layoutParams.setMargins(0, spacing, spacing, 0);
				compactNavbar.setLayoutParams(layoutParams);
				contentLayout.addView(compactNavbar);
			}
		}
		else {
			LinearLayout innerLayout = new LinearLayout(activity);
			innerLayout.setOrientation(LinearLayout.VERTICAL);
			if (null == option.toolbarConfig) {
				BrowserSimpleNavbar simpleNavbar = new BrowserSimpleNavbar(activity, option);
				navbar = simpleNavbar;
				innerLayout.addView(simpleNavbar);
			}
			innerLayout.addView(webviewContainerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			contentLayout = new FrameLayout(activity);
			contentLayout.addView(innerLayout);
			if (null != mLoadingView) {
				contentLayout.addView(mLoadingView);
			}
		}

		// Either navbar's close button dismisses the dialog, which leads to onDismiss.
		if (null != navbar) {
			navbar.setOnCloseButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismissDialog();
				}
			});
		}

		LogUtil.d(TAG, "是否硬件加速：" + webView.isHardwareAccelerated());
		mainLayout = new FrameLayout(activity);

		// Listener setup is wrapped so that a failure there does not stop the layout being built.
		try
		{
			registerLayoutListeners(activity);
		} catch (Exception e){
			e.printStackTrace();
		}

		mainLayout.setClipToPadding(false);

		// Added before contentLayout, so content draws over it. updateContent moves the content
		// aside so the block shows in the cutout strip.
		cutoutBlockView = new FrameLayout(activity);
		cutoutBlockView.setBackgroundColor(Color.BLACK);
		FrameLayout.LayoutParams cutoutBlockParams = new FrameLayout.LayoutParams(0, 0);
		cutoutBlockParams.gravity = Gravity.TOP | Gravity.START;
		cutoutBlockView.setLayoutParams(cutoutBlockParams);
		mainLayout.addView(cutoutBlockView, cutoutBlockParams);

		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		flp.gravity = Gravity.TOP | Gravity.START;
		contentLayout.setLayoutParams(flp);
		mainLayout.addView(contentLayout, flp);


		// Same keyboard handling as the restore path. The keyboard height minus the content's top
		// margin is set as the content height, and hiding the keyboard goes back to MATCH_PARENT.
		bugHelper = AndroidBug5497Workaround.assistActivity(getAttachActivity(), new AndroidBug5497Workaround.Callback() {
			@Override
			public void keyboardMaybeChange(Rect visibleFrame, int usableHeight, int orientation) {

			}

			@Override
			public void keyboardShow(int usableHeight) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
				//可用高度扣除 contentLayout 的 topMargin
				if(usableHeight > 0 && usableHeight-lp.topMargin > 0) {
					usableHeight = usableHeight-lp.topMargin;
				}
				updateHeight(usableHeight);
			}

			@Override
			public void keyboardHide(int usableHeight) {
				updateHeight(-1);
				hideNavKey();
			}

			private void updateHeight(int height) {
				if (null != contentLayout && contentLayout.getParent() == mainLayout) {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
					lp.height = height;
					mainLayout.updateViewLayout(contentLayout, lp);
				}
			}
		});

		// Reported as webview_page_show by onPerformance. Until this is set, that field is -1.
		wvInitFinish = System.currentTimeMillis();

		return mainLayout;
	}

	/**
	 * The cutout monitor is stopped on destroy as well as on dismiss.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(null != monitor) {
			monitor.stop();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs even when the view was only detached to be cached. The restore path in onCreateView
		// registers the receiver again.
		EjoyLocalBroadcastCompat.unregisterReceiver(mAppContext, mBrowserReceiver);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mActivity = null;
	}

	/**
	 * A cached webViewId means hide: the monitor is dropped, the keyboard helper destroyed,
	 * mainLayout detached and its listeners removed, and the hide event sent. Without a cache
	 * entry, or if detaching throws, the views are cleared and no hide event is sent. Unless the
	 * fragment was opened in fragment mode, the activity is finished as well.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (monitor != null) {
			monitor.stop();
		}
		boolean isHide = true;
		if (null != webViewId && multiBrowserFragmentCache.get(webViewId)!=null)
		{
			if (null != monitor) {
				monitor = null;
			}
			if (null != bugHelper) {
				bugHelper.destroy();
				bugHelper = null;
			}
			try {
				// A parent that is not a FrameLayout throws ClassCastException here, and the catch
				// sends the fragment to the destroy path.
				FrameLayout parent = (FrameLayout)mainLayout.getParent();
				if (null != parent) {
					parent.removeView(mainLayout);
					unregisterLayoutListeners();
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "onDismiss removeView error");
				isHide = false;
				clearViewsInDissmiss();
			}
		}
		else
		{
			isHide = false;
			clearViewsInDissmiss();
		}
		showingInstance = null;
		if (null != webView && isHide) {
			webView.sendHideBrowserEvent(hideEventData);
		}
		super.onDismiss(dialog);
		LogUtil.d(TAG, "onDismiss received, mActivity:" + mActivity + ", mOpenWithFragmentMode:" + mOpenWithFragmentMode + ", isHide:" + isHide);
		if (null != mActivity && !mOpenWithFragmentMode) {
			LogUtil.d(TAG, "onDismiss need finish Activity ");
			mActivity.finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		pauseStartTime = System.currentTimeMillis();
	}

	private long pauseStartTime = 0L;
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume");

		// Example: a pause at 1000 ms and a resume at 4000 ms add 3000 to wvPauseTime.
		if (pauseStartTime > 0L) {
			wvPauseTime += (System.currentTimeMillis() - pauseStartTime);
			pauseStartTime = 0L;
		}

		// Cutout tracking runs only when useCutout is false. The monitor reports orientation and
		// cutout height to updateContent and is created at most once until onDismiss drops it.
		if (!option.useCutout && monitor == null) {
			monitor = new DisplayCutoutInfoChangedMonitor(getActivity(), new DisplayCutoutInfoChangedMonitor.Callback() {
				@Override
				public void updateView(int orientation, int cutoutHeight) {
					updateContent(orientation, cutoutHeight);
				}
			});
			monitor.start();
		}
		hideNavKey();
		// A show with a script runs the script once on the first resume after it, then clears the
		// flag.
		if (isShowFromCache) {
			if(!TextUtils.isEmpty(callJSScript)) {
				LogUtil.i(TAG, "callJSScript");
				webView.callJS(callJSScript);
			}
			isShowFromCache = false;
		}

		getFocusIfNeeded();
	}

	/**
	 * Adds two fields to the page's timing object before it is forwarded. Example: wvInitFinish 0
	 * gives webview_page_show -1. A JSON error leaves the object partly filled, but it is still
	 * forwarded.
	 */
	@Override
	public void onPerformance(String url, JSONObject times) {
		if (null != times) {
			try {
				long pageShow = wvInitFinish > 0 ? wvInitFinish : -1;
				times.put("webview_page_show", pageShow);
				times.put("webview_pause_time", wvPauseTime);
			} catch (JSONException ignored) {
			}
			webView.lifeCycleNotifyEvent(url, BrowserWebView.EjoyWebViewLifeCycleEvent.ON_PAGE_PERFORMANCE, times);
		}
	}

	/**
	 * Makes the dialog window full screen. On API 28 and above it uses the short-edge cutout mode
	 * when the host activity does. That is the case when the activity is in SHORT_EDGES or ALWAYS
	 * mode, or in DEFAULT mode with no FULLSCREEN system-UI flag and a zero result when the decor
	 * window's type is masked with FLAG_FULLSCREEN.
	 */
	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if(null == dialog) {
			return;
		}
		Window window = dialog.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		if (Build.VERSION.SDK_INT >= 28) {
			WindowManager.LayoutParams params = getAttachActivity().getWindow().getAttributes();
			boolean supportDisplayCutout = params.layoutInDisplayCutoutMode ==
					WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
					||
					params.layoutInDisplayCutoutMode ==
							WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
			if (!supportDisplayCutout && params.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT) {
				View thisView = getAttachActivity().getWindow().getDecorView();
				supportDisplayCutout = (thisView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) <= 0
						&&
				((thisView.getLayoutParams() instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) thisView.getLayoutParams()).type : 0) & WindowManager.LayoutParams.FLAG_FULLSCREEN) <= 0;
			}

			if (supportDisplayCutout) {
				WindowManager.LayoutParams winParam = window.getAttributes();
				winParam.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				window.setAttributes(winParam);
			}
		}
	}

	/**
	 * Ignores a null or empty id. Once registered, the next dismiss hides the fragment rather than
	 * destroying it.
	 */
	public void addInBrowserFragmentCache()
	{
		if (null != multiBrowserFragmentCache && null != webViewId && !"".equals(webViewId))
		{
			multiBrowserFragmentCache.put(webViewId, this);
		}
	}

	/**
	 * Draws the web view into an ARGB_8888 bitmap of its current size. Returns null when nothing
	 * is showing or there is no web view.
	 */
	public Bitmap capture(){
		Bitmap bitmap = null;
		if(null != getShowingInstance() && null != webView){
			bitmap = Bitmap.createBitmap(webView.getWidth(),webView.getHeight(),Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			webView.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * Close request from the web view. It dismisses the dialog when one exists.
	 */
	@Override
	public void onClose() {
		Dialog dialog = getDialog();
		if (null != dialog) {
			dialog.dismiss();
		}
	}

	/**
	 * Full-screen video locks the activity to sensor landscape after saving its orientation. An
	 * immersive overlay window is created on first use, and each custom view is added to it.
	 */
	@Override
	public void onWebViewShowCustomView(View view) {
		LogUtil.d(TAG, "onWebViewShowCustomView");
		if (null != mActivity) {
			mOriginalOrientation = mActivity.getRequestedOrientation();
			LogUtil.d(TAG, "onWebViewHideCustomView mOriginalOrientation=" + mOriginalOrientation);
			if (mOriginalOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}
		WindowManager wm = (WindowManager) getAttachActivity().getSystemService(Context.WINDOW_SERVICE);
		//添加全局视频容器
		if (null == flVideoContainer) {
			flVideoContainer = new FrameLayout(mAppContext);
			flVideoContainer.setBackgroundColor(Color.BLACK);
			WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
			wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			wmParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
			wmParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			wmParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
			//全屏播放模式
			wm.addView(flVideoContainer, wmParams);
		}

		flVideoContainer.addView(view);
		flVideoContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Empties and removes the overlay window, clears the field so the next show creates it again,
	 * and restores the saved orientation.
	 */
	@Override
	public void onWebViewHideCustomView() {
		LogUtil.d(TAG, "onWebViewHideCustomView");
		//移除全局视频容器
		flVideoContainer.removeAllViews();
		WindowManager wm = (WindowManager) getAttachActivity().getSystemService(Context.WINDOW_SERVICE);
		wm.removeView(flVideoContainer);
		flVideoContainer = null;
		if(null != mActivity) {
			mActivity.setRequestedOrientation(mOriginalOrientation);
		}
		hideNavKey();
	}

	/**
	 * Returns false, doing nothing, when there is no web view or no history in that direction.
	 */
	public boolean goBack() {
		if (canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	public boolean goForward() {
		if (canGoForward()) {
			webView.goForward();
			return true;
		}
		return false;
	}

	public boolean canGoBack() {
		return null != webView && webView.canGoBack();
	}

	public boolean canGoForward() {
		return null != webView && webView.canGoForward();
	}

	public void reloadPage() {
		if (null != webView) {
			webView.reload();
		}
	}

	/**
	 * showingInstance is set before the commit. commitAllowingStateLoss avoids the exception a
	 * commit after state saving would throw, and any other IllegalStateException is only logged.
	 */
	@Override
	public void show(FragmentManager manager, String tag) {
		showingInstance = this;
		try {
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			ft.commitAllowingStateLoss();
		} catch (IllegalStateException e) {
			LogUtil.w(TAG, "show failed, e:" + e.getMessage());
		}
	}

	/**
	 * Used to re-show a cached fragment. The script runs on the next onResume, and the hide data
	 * is reset.
	 */
	public void show(FragmentManager manager, String tag, String callJSScript) {
		isShowFromCache = true;
		this.callJSScript = callJSScript;
		hideEventData = "";
		show(manager, tag);
	}

	public BrowserOption getOption() {
		return option;
	}

	/**
	 * Hides the system bars of the dialog window. API 12 to 18 passes View.GONE as the visibility
	 * value. API 19 and above uses the immersive, full-screen, hide-navigation flags, and touches
	 * and keyboard-hide events call this again.
	 */
	public void hideNavKey() {
		Dialog dialog = getDialog();
		if(null == dialog) {
			return;
		}

		Window window = dialog.getWindow();
		if(android.os.Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19) {
			window.getDecorView().setSystemUiVisibility(View.GONE);
		} else if (android.os.Build.VERSION.SDK_INT >= 19) {
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_IMMERSIVE
							|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							|View.SYSTEM_UI_FLAG_FULLSCREEN
			);
		}
	}

	/**
	 * Does nothing when the fragment was built without a toolbar config.
	 */
	public void updateToolbarConfig(JSONObject toolbarConfig) {
		if (null != toolBar) {
			toolBar.updateConfig(toolbarConfig);
		}
	}

	/**
	 * Takes a colour resource id, not a colour value.
	 */
	private void setWindowBg(int color) {
		Dialog dialog = getDialog();
		if (null != dialog) {
			dialog.getWindow().setBackgroundDrawableResource(color);
		}
	}

	/**
	 * Shows the shared EjoyLoading indicator with an empty option object, but only when the option
	 * enables loading.
	 */
	private void showLoading() {
		LogUtil.i(TAG, "show Loading");
		if(null == option || !option.enableLoading) {
			LogUtil.i(TAG, "loading not enable");
			return;
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("option", new JSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EjoyLoading.show(jsonObject);
	}

	private void hideLoading() {
		LogUtil.i(TAG, "hide Loading");
		EjoyLoading.dismiss();
	}

	/**
	 * Only the "showCloseButton" key is acted on. Example: {"showCloseButton":true} sets
	 * hideCloseBtn to false and shows the button, and a non-boolean value reads as false. Because
	 * the option changes, later runs of pageFinishedTask follow the new setting.
	 */
	@Override
	public void onWebViewJSNativeAction(WebView webView, JSONObject data) {
		if (null == data || data.length() <= 0) {
			return;
		}
		Iterator<String> keys = data.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			switch (key) {
				case "showCloseButton":{
					boolean show = data.optBoolean(key, false);
					getOption().hideCloseBtn = !show;
					if(null != getNavBar()) {
						getNavBar().showCloseBtn(show);
					}
				} break;
				default:
					break;
			}
		}
	}

	public BrowserNavbar getNavBar() {
		return navbar;
	}

	/**
	 * Runs on the UI thread. Without a toolbar, the content is pushed off the cutout side by
	 * cutoutHeight and the black block fills that strip. Example: portrait with 80 gives the
	 * content topMargin 80 and a full-width block 80 high at the top. An orientation not listed
	 * returns with no change.
	 */
	private void updateContent(final int orientation, final int cutoutHeight) {
		UIHandler.post(new Runnable() {
			@Override
			public void run() {
				if (null == toolBar) {
					// Copies the current parameters, then zeroes every margin so that only the
					// current cutout side keeps one.
					FrameLayout.LayoutParams mainLayoutLP = new FrameLayout.LayoutParams(contentLayout.getLayoutParams());
					mainLayoutLP.bottomMargin = 0;
					mainLayoutLP.rightMargin = 0;
					mainLayoutLP.leftMargin = 0;
					mainLayoutLP.topMargin = 0;
					mainLayoutLP.height = FrameLayout.LayoutParams.MATCH_PARENT;
					mainLayoutLP.width = FrameLayout.LayoutParams.MATCH_PARENT;

					FrameLayout.LayoutParams cutoutLP = new FrameLayout.LayoutParams(cutoutBlockView.getLayoutParams());
					cutoutLP.height = 0;
					cutoutLP.width = 0;
					cutoutLP.gravity = Gravity.TOP | Gravity.START;

					switch (orientation) {
						case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
							mainLayoutLP.leftMargin = cutoutHeight;
							cutoutLP.gravity = Gravity.START;
							cutoutLP.width = cutoutHeight;
							cutoutLP.height = FrameLayout.LayoutParams.MATCH_PARENT;
							break;
						case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
							mainLayoutLP.topMargin = cutoutHeight;
							cutoutLP.gravity = Gravity.TOP | Gravity.START;
							cutoutLP.width = FrameLayout.LayoutParams.MATCH_PARENT;
							cutoutLP.height = cutoutHeight;
							break;
						case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
							mainLayoutLP.bottomMargin = cutoutHeight;
							cutoutLP.gravity = Gravity.BOTTOM | Gravity.END;
							cutoutLP.width = FrameLayout.LayoutParams.MATCH_PARENT;
							cutoutLP.height = cutoutHeight;
							break;
						case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
							mainLayoutLP.rightMargin = cutoutHeight;
							cutoutLP.gravity = Gravity.END;
							cutoutLP.width = cutoutHeight;
							cutoutLP.height = FrameLayout.LayoutParams.MATCH_PARENT;
							break;
						default:
							return;
					}
					// Each view is updated only while attached to mainLayout, since a hidden
					// fragment has detached its layout.
					if (cutoutBlockView.getParent() == mainLayout) {
						mainLayout.updateViewLayout(cutoutBlockView, cutoutLP);
					}
					if (contentLayout.getParent() == mainLayout) {
						mainLayout.updateViewLayout(contentLayout, mainLayoutLP);
					}
				} else {
					// With a toolbar, landscape orientations give 2, portrait ones give 1 and any
					// other gives 0. The value is passed to fitCutoutArea with the cutout height.
					int p = 0;
					switch (orientation) {
						case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
							p = 2;
							break;
						case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
							p = 1;
							break;
						case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
							p = 1;
							break;
						case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
							p = 2;
							break;
					}

					toolBar.fitCutoutArea(p, 0, cutoutHeight);
				}
			}
		});
	}

	public void dismissDialog() {
		Dialog dialog = getDialog();
		if (null != dialog) {
			dialog.dismiss();
		}
	}

	/**
	 * Null before attach and after onDetach.
	 */
	public Activity getAttachActivity() {
		return mActivity;
	}

	/**
	 * A keep-alive cached web view gets the close event and goes back to WebViewCacheMgr. Any
	 * other web view gets the close event, then its children are removed and it is destroyed.
	 * Clearing webViewId stops a later onCreateView from taking the restore path. contentLayout
	 * and mainLayout must already exist.
	 */
	public void clearViewsInDissmiss(){
		if (null != bugHelper) {
			bugHelper.destroy();
		}

		if (webView instanceof CacheWebView && ((CacheWebView) webView).isKeepAlive()) {
			//CacheWebView 开启保活时放回 WebViewCache，反之直接 destroy
			webView.sendCloseBrowserEvent();
			WebViewCacheMgr.instance().revertWebView((CacheWebView) webView);
		} else if (null != webView) {
			webView.sendCloseBrowserEvent();
			webView.removeAllViews();
			webView.destroy();
		}
		webView = null;
		webViewId = null;
		mLoadingView = null;
		navbar = null;
		contentLayout.removeAllViews();
		mainLayout.removeAllViews();
		if (null != flVideoContainer) {
			flVideoContainer.removeAllViews();
			WindowManager wm = (WindowManager) getAttachActivity().getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(flVideoContainer);
		}
	}

	/**
	 * Called when mainLayout is detached for hiding. The restore path calls
	 * registerLayoutListeners again.
	 */
	private void unregisterLayoutListeners() {
		if (null != webView) {
			webView.setOnKeyListener(null);
			webView.setOnTouchListener(null);
		}
		if (null != mainLayout) {
			mainLayout.setOnTouchListener(null);
		}
	}
}
