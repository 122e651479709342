package com.torbenix.fenvevio.browser;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbenix.fenvevio.FenveVioPrivacyManager;
import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.browser.cache.CacheWebView;
import com.torbenix.fenvevio.browser.channel.WebViewChannel;
import com.torbenix.fenvevio.ejoylog.EjoyLog;
import com.torbenix.fenvevio.grant.GrantCallback;
import com.torbenix.fenvevio.grant.GrantManager;
import com.torbenix.fenvevio.utils.AlipayAuthResult;
import com.torbenix.fenvevio.utils.AlipayAuthTask;
import com.torbenix.fenvevio.utils.DeviceInfoUtil;
import com.torbenix.fenvevio.utils.JFUtil;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.MimeTypeMapUtils;
import com.torbenix.fenvevio.utils.StringUtil;
import com.torbenix.fenvevio.utils.UIHandler;
import com.torbenix.fenvevio.utils.tasks.TaskPool;
import com.torbenix.unisdk.SDKProxy;

import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WebViewChannel.JSCallback so channel code can answer a page request by its id through
 * jsCallback.
 */
public class BrowserWebView extends WebView implements WebViewChannel.JSCallback {
   /**
    * Request code used to launch the file picker; the host must pass the matching result to
    * onFileChooserActivityClose so the pending page callback is answered.
    */
   public static final int FILE_CHOOSER_RESULT_CODE = 10001;
   private static final String TAG = "BrowserWebView";
   private static final String JS_PREFIX = "javascript:";
   /**
    * Formatted with the function name twice, then arguments and a closing parenthesis are
    * appended; the guard makes the call do nothing when the page has not defined the function.
    */
   private static final String CALL_JS_IF_METHOD_EXIST = "if(fenvevio && fenvevio.%s) fenvevio.%s(";
   private static final String ON_CALLBACK_METHOD = "nativeCallback";
   private static final String CUSTOM_ERROR_PAGE = "file:///android_asset/ejoy_error.html";
   /**
    * Event type ids passed first to LuaCall.sendWebViewEvent so Lua knows which payload follows: 0
    * page-to-Lua args, 1 close, 2 URL change, 3 life cycle, 4 hide.
    */
   private static int JSARGS_EVENT = 0;
   private static int URL_REDIRECT = 2;
   private static int CLOSE_EVENT = 1;
   private static int LIFE_CYCLE_EVENT = 3;
   private static int HIDE_EVENT = 4;
   protected BrowserInjection injection = null;
   protected BrowserOption option = null;
   /**
    * When false, no page can make the background transparent, whatever its injection item says;
    * set by the deprecated constructors, setTransparentable and setOption's compactMode.
    */
   protected boolean transparentable = false;
   /**
    * Notified of page start, finish and errors, and of titles when the listener is a
    * PageChangeListener.
    */
   protected List<onPageStatusChangeListener> onPageStatusChangeListeners;
   private Context mCtx;
   /**
    * Only one of the two file chooser callbacks is set at a time: each chooser entry point clears
    * the other, and onFileChooserActivityClose answers whichever is non-null.
    */
   private ValueCallback<Uri[]> mordernFilePathCallback;
   private ValueCallback<Uri> legacyFilePathValueCallback;
   /**
    * Set only for errors where neither the page URL nor the failing URL is http or https, cleared
    * at each page start, and read on finish for the fallback and stats.
    */
   private boolean hasError = false;
   /**
    * First URL passed to loadUrl; this class never replaces it afterwards, and reset and the
    * same-page check before the custom error page both read it.
    */
   private String baseUrl;
   private int backgroundColor = Color.WHITE;
   private WebViewWindowListener webviewWindowListener;
   private WebViewJSNativeActionListener webViewJSNativeActionListener;
   private RenderProcessGoneListener renderProcessGoneListener;
   /**
    * Sent as args with close and hide events.
    */
   private String closeEventData = "";
   private BrowserStat stat;
   /**
    * Timestamps set from outside and handed to stat.onUrlLoaded on each page finish.
    */
   public long wvInitStart = 0;
   public long wvInitFinish = 0;

   public BrowserWebView(Context ctx) {
      this(ctx, null);
   }

   /**
    * injection and option start as objects built from an empty JSON text, so callbacks fired
    * during early loads never see null. Settings and both clients are installed before any load,
    * and content debugging follows EjoyLog.fenvevioDebuggable.
    */
   public BrowserWebView(Context ctx, AttributeSet attrs) {
      super(ctx, attrs);
      mCtx = ctx;
      injection = new BrowserInjection("{}");
      option = new BrowserOption("{}");
      onPageStatusChangeListeners = new ArrayList<>(3);
      stat = new BrowserStat();
      initSettings();
      initWebViewClient();
      initWebChromeClient();
      initWebviewAttribute();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
      }
      setWebviewDebugEnable(EjoyLog.fenvevioDebuggable);
   }

   @Deprecated
   public BrowserWebView(BrowserDialogFragment dialog, boolean transparentable, String closeEventData) {
      this(dialog.getActivity(), dialog, transparentable, closeEventData);
   }

   @Deprecated
   public BrowserWebView(Context context, MutableContextWrapper wrapper, BrowserDialogFragment dialog, boolean transparentable, String closeEventData) {
      this(context, dialog, transparentable, closeEventData);
   }

   /**
    * The dialog becomes the handler for nativeAction requests, and a transparent view gets a
    * transparent background at once instead of waiting for a page.
    */
   @Deprecated
   public BrowserWebView(Context context, BrowserDialogFragment dialog, boolean transparentable, String closeEventData) {
      this(context);
      setWebViewJSNativeActionListener(dialog);
      this.closeEventData = closeEventData;
      this.transparentable = transparentable;
      if (this.transparentable) {
         setBackgroundColor(Color.TRANSPARENT);
      }
   }

   /**
    * Builds the JSON text that answers a prompt; for example retVal "ok" and error "" give
    * {"retval":"ok","error":""}.
    */
   public static String createJsPromptText(String retVal, String error) {
      JSONObject json = new JSONObject();
      try {
         json.put("retval", retVal);
         json.put("error", error);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return json.toString();
   }

   /**
    * Same shape as the String overload. org.json drops a key that is put with a null value, so a
    * successful dispatch with error null yields only retval, and a failed one yields only error.
    */
   public static String createJsPromptText(JSONObject retVal, String error) {
      JSONObject json = new JSONObject();
      try {
         json.put("retval", retVal);
         json.put("error", error);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return json.toString();
   }

   /**
    * The type key is always "close"; the caller's type string goes under args. Being static, it
    * can be sent without a live view.
    */
   public static void sendCloseBrowserEvent(String url, String type, JSONObject ext) {
      JSONObject data = new JSONObject();
      try {
         data.put("url", url);
         data.put("type", "close");
         data.put("args", type);
         data.put("ext", ext);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      LuaCall.sendWebViewEvent(CLOSE_EVENT, data, null);
   }

   /**
    * The type key is always "hide"; the caller's type goes under args and the extra hide text
    * under hideArgs.
    */
   public static void sendHideBrowserEvent(String url, String type, String hideArgs) {
      JSONObject data = new JSONObject();
      try {
         data.put("url", url);
         data.put("type", "hide");
         data.put("args", type);
         data.put("hideArgs", hideArgs);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      LuaCall.sendWebViewEvent(HIDE_EVENT, data, null);
   }

   /**
    * Example: id 7 and argument {"a":1} give if(fenvevio && fenvevio.nativeCallback)
    * fenvevio.nativeCallback(7,{"a":1}). Both are pasted in as raw script text, so argument must
    * already be a valid JavaScript expression such as a JSON literal.
    */
   private String buildOnCallbackScript(String id, String argument) {
      return String.format(CALL_JS_IF_METHOD_EXIST, ON_CALLBACK_METHOD, ON_CALLBACK_METHOD) + id + "," + argument + ")";
   }

   /**
    * From KitKat the script runs through evaluateJavascript and the callback gets its result.
    * Below that it is loaded as a javascript: URL through the overridden loadUrl, and the callback
    * is never called. Callers must already be on the main thread, which callJS ensures.
    */
   private void callJSExecutor(String route, ValueCallback callback) {
      try {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LogUtil.i(TAG, "evaluateJavascript:" + route);
            evaluateJavascript(route, callback);
         } else {
            try {
               if (!route.startsWith(JS_PREFIX)) {
                  route = JS_PREFIX + route;
               }
               LogUtil.i(TAG, "loadUrl:" + route);
               loadUrl(route);
            } catch (Throwable e) {
               e.printStackTrace();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Prefers the host window's activity and falls back to the construction context; returns null
    * when neither is an Activity.
    */
   private Activity getActivity() {
      Activity activity = webviewWindowListener != null ? webviewWindowListener.getActivity() : null;
      if (activity == null
            && mCtx instanceof Activity) {
         activity = (Activity) mCtx;
      }
      return activity;
   }

   /**
    * Enables the JavaScript and DOM storage that the bridge and pages need, and fits pages to the
    * screen width. The user agent keeps the device default and appends fixed tokens, the package
    * name and the app version name. If building it throws, only a log line is written and the
    * earlier agent stays.
    */
   private void initSettings() {
      LogUtil.i(TAG, "initSettings");
      WebSettings s = getSettings();
      s.setJavaScriptEnabled(true);
      s.setUseWideViewPort(true);
      s.setLoadWithOverviewMode(true);
      s.setDomStorageEnabled(true);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         // Hardware layers from KitKat on, software layers below.
         setLayerType(View.LAYER_TYPE_HARDWARE, null);
      } else {
         setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         // Block active mixed content such as scripts on secure pages
         s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      }
      try {
         s.setUserAgentString(String.format("%s AliApp(HYSDK/%s) %sClient/%s", DeviceInfoUtil.getUserAgentSync(mCtx), "2.10.69",
                 mCtx.getPackageName(), DeviceInfoUtil.getAppVersionName(mCtx)));
         LogUtil.i(TAG, "userAgent:" + s.getUserAgentString());
      } catch (Throwable t) {
         LogUtil.e(TAG, t.getMessage());
      }
   }

   /**
    * Installs the chrome client that carries the JS bridge, console-based performance stats,
    * full-screen views, title updates and file choosing. The anonymous client keeps the custom
    * view callback between show and hide.
    */
   public void initWebChromeClient() {
      setWebChromeClient(new WebChromeClient() {
         private static final String MIME_TYPE_IMAGE = "image/*";
         private CustomViewCallback mCustomViewCallback;

         private void checkPermissionForOpenFileChooser(final String[] acceptTypes, final int openMode) {
            String areaCode = SDKProxy.getInstance().getConfig(SDKProxy.SDKMetaConfig.PUBLISH_AREA);
            if (TextUtils.isEmpty(areaCode)) {
               try {
                  JSONObject startUpData = jsGetStartupData(getUrl());
                  if (startUpData == null) {
                     startUpData = new JSONObject();
                  }
                  JSONObject commonParams = startUpData.optJSONObject("common_params");
                  if (commonParams == null) {
                     commonParams = new JSONObject();
                  }
                  JSONObject pkgInfo = commonParams.optJSONObject("pkg_info");
                  if (pkgInfo == null) {
                     pkgInfo = new JSONObject();
                  }
                  areaCode = pkgInfo.optString("publish_area", "");
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
            boolean isForeign = false;
            for (int i = 0; "us".equalsIgnoreCase(areaCode) && acceptTypes != null && i < acceptTypes.length; i++) {
               if (acceptTypes[i].toLowerCase().contains(MIME_TYPE_IMAGE)) {
                  isForeign = true;
                  break;
               }
            }
            if (isForeign) {
               // On denial only the modern callback is answered, with null, so the page's file
               // input finishes with no file.
               GrantManager.requestPermissions(getActivity(), new String[]{"ejoy.user-permission.READ_ALBUM"}, new GrantCallback() {
                  @Override
                  public void onGranted(String permission) {
                     openFileChooserActivity(acceptTypes == null ? new String[]{} : acceptTypes, openMode);
                  }

                  @Override
                  public void onDeny(String permission) {
                     if (mordernFilePathCallback != null) {
                        mordernFilePathCallback.onReceiveValue(null);
                     }
                  }

                  @Override
                  public void onDenyNeverAsk(String permission) {
                     if (mordernFilePathCallback != null) {
                        mordernFilePathCallback.onReceiveValue(null);
                     }
                  }
               });
            } else {
               openFileChooserActivity(acceptTypes == null ? new String[]{} : acceptTypes, openMode);
            }
         }

         @Override
         public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            LogUtil.d(TAG, "onJsPrompt, js call native: message = " + message + ", defaultValue = " + defaultValue);
            if (!message.startsWith("jsinterface://")) {
               return super.onJsPrompt(view, url, message, defaultValue, result);
            } else if (injection.getItemByUrl(url) == null && !url.startsWith("file://")) {
               // not allowed in current domain
               result.confirm(createJsPromptText("", "not allow in current domain"));
               return true;
            }

            JSONObject retVal;
            String error = null;
            String action;
            JSONObject args;
            String id;
            // A malformed request or a missing name is answered with the parse error and never
            // dispatched.
            try {
               JSONObject promot = new JSONObject(defaultValue);
               action = promot.getString("name");
               args = promot.optJSONObject("args");
               id = promot.optString("id");
            } catch (JSONException e) {
               // json error
               result.confirm(createJsPromptText("", e.toString()));
               return true;
            }
            // Any exception from dispatch, unknown actions included, becomes the error field and
            // retval is dropped.
            try {
               retVal = jsMethodDispatch(action, url, args, id);
            } catch (Exception e) {
               retVal = null;
               error = e.toString();
            }
            String retString = createJsPromptText(retVal, error);
            result.confirm(retString);
            LogUtil.d(TAG, "onJsPrompt, native callback to js: " + retString);
            return true;
         }

         // Pairs with statPerformanceWithJs: the injected script logs its timing JSON with the
         // ejoy_webview_stat: prefix, and the text after the prefix goes to the stat object. Other
         // messages pass through unchanged.
         @Override
         public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String msg = consoleMessage.message();
            if (!TextUtils.isEmpty(msg) && msg.startsWith("ejoy_webview_stat:")) {
               String performanceInfo = msg.substring("ejoy_webview_stat:".length());
               stat.performance(performanceInfo);
            }
            return super.onConsoleMessage(consoleMessage);
         }

         // Tells the platform callback first so the full-screen view is released, then lets the
         // host window remove it.
         @Override
         public void onHideCustomView() {
            if (this.mCustomViewCallback != null) {
               this.mCustomViewCallback.onCustomViewHidden();
            }
            if (webviewWindowListener != null) {
               webviewWindowListener.onWebViewHideCustomView();
            }
            super.onHideCustomView();
         }

         // A null view is ignored; otherwise the host window shows it and the callback is kept for
         // onHideCustomView.
         @Override
         public void onShowCustomView(View view, CustomViewCallback callback) {
            if (view == null) {
               return;
            }
            if (webviewWindowListener != null) {
               webviewWindowListener.onWebViewShowCustomView(view);
            }
            this.mCustomViewCallback = callback;

            super.onShowCustomView(view, callback);
         }

         // Titles reach only listeners that implement PageChangeListener; plain status listeners
         // are skipped.
         @Override
         public void onReceivedTitle(WebView view, String title) {
            for (onPageStatusChangeListener listener : onPageStatusChangeListeners) {
               if (listener instanceof PageChangeListener) {
                  ((PageChangeListener) listener).onTitleChanged(title);
               }
            }
         }

         // Stores a single-Uri callback in place of the modern one and wraps a non-empty accept
         // type in a one-element array. An empty type becomes null, which the picker treats as any
         // type.
         public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            mordernFilePathCallback = null;
            legacyFilePathValueCallback = valueCallback;
            checkPermissionForOpenFileChooser(!TextUtils.isEmpty(acceptType) ? new String[]{acceptType} : null, WebChromeClient.FileChooserParams.MODE_OPEN);
         }

         // Returning true tells the WebView the chooser will be answered later through
         // filePathCallback. Missing params fall back to single-file mode with no accept types.
         @Override
         public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            legacyFilePathValueCallback = null;
            mordernFilePathCallback = filePathCallback;
            checkPermissionForOpenFileChooser(fileChooserParams != null ? fileChooserParams.getAcceptTypes() : null, fileChooserParams == null ? WebChromeClient.FileChooserParams.MODE_OPEN : fileChooserParams.getMode());
            return true;
         }

         public boolean openFileChooser_2(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mordernFilePathCallback = null;
            legacyFilePathValueCallback = valueCallback;
            checkPermissionForOpenFileChooser(!TextUtils.isEmpty(acceptType) ? new String[]{acceptType} : null, WebChromeClient.FileChooserParams.MODE_OPEN);
            return true;
         }
      });
   }

   /**
    * Installs the page client that handles error reporting and fallback, URL change events,
    * resource tracking for stats, scheme links and render crashes. resources and currentUrl live
    * inside this anonymous client and persist across pages.
    */
   private void initWebViewClient() {

      setWebViewClient(new WebViewClient() {
         // URLs of loaded resources whose MIME type can be resolved. An error on one is sent to
         // stats once, because onProcessError removes it, and the set is cleared on each page
         // finish.
         public HashSet<String> resources = new HashSet();
         private String currentUrl = "";

         private boolean isRemoteUrl(String url) {
            return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
         }

         // Shared by all three error callbacks. It marks local-page errors and reports tracked
         // resource failures to stats when option.statError is on. It then sends an ON_PAGE_ERROR
         // life-cycle event with url, f_url, code and msg, and may swap in the custom error page.
         private void onProcessError(String view_url, String failing_url, int code, String msg) {

            if (!isRemoteUrl(view_url) && !isRemoteUrl(failing_url)) {
               // local page error
               hasError = true;
            }

            if (option.statError) {
               if (resources.remove(failing_url)) {
                  stat.statResource(view_url, failing_url, code, msg);
               }
            }

            JSONObject data = new JSONObject();
            try {
               data.put("url", view_url);
               data.put("f_url", failing_url);
               data.put("code", code);
               data.put("msg", msg);
            } catch (Exception ignore) {

            }
            lifeCycleNotifyEvent(failing_url, EjoyWebViewLifeCycleEvent.ON_PAGE_ERROR, data);

            // The custom page replaces the content only when option.useCustomErrorPage is on and
            // the failing URL is the base URL itself. That means both are network URLs or share a
            // protocol, share the host ignoring case, and share the path once slashes are trimmed,
            // so paths /app/ and app match. If parsing throws before the check, the flag keeps the
            // option's value.
            boolean isSameHostUrl = option.useCustomErrorPage;

            try {
               URL baseUrl = new URL(getBaseUrl());
               URL errorUrl = new URL(failing_url);
               isSameHostUrl = isSameHostUrl && (
                     (URLUtil.isNetworkUrl(baseUrl.toString()) && URLUtil.isNetworkUrl(errorUrl.toString())) ||
                           baseUrl.getProtocol().equalsIgnoreCase(errorUrl.getProtocol())
               ) && baseUrl.getHost().equalsIgnoreCase(errorUrl.getHost())
                     && StringUtil.trimmingCharacters(baseUrl.getPath(), "/").equalsIgnoreCase(StringUtil.trimmingCharacters(errorUrl.getPath(), "/"));

            } catch (Exception e) {
               e.printStackTrace();
            }
            if (isSameHostUrl) {
               String errorLogo = String.format("%s(%d)", msg, code);
               URLEncoder.encode(errorLogo);
               // Maps the error to a page code. An HTTP status from 300 to 599 gives -5, with the
               // status as sub_code. Lookup, URL and scheme errors give -2; connection, timeout
               // and redirect errors give -3; SSL and auth errors give -4; anything else gives -1.
               int retCode = -4;
               int subCode = -1;
               if (code >= 300 && code < 600) {
                  retCode = -5;
                  subCode = code;
               } else {
                  switch (code) {
                  case -14: // WebViewClient.ERROR_FILE_NOT_FOUND
                  case -13: // WebViewClient.ERROR_FILE
                  case -2: // WebViewClient.ERROR_HOST_LOOKUP
                  case -12: // WebViewClient.ERROR_BAD_URL
                  case -3: // WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME
                  case -10: // WebViewClient.ERROR_UNSUPPORTED_SCHEME
                     retCode = -2;
                     break;
                  case -6: // WebViewClient.ERROR_CONNECT
                  case -8: // WebViewClient.ERROR_TIMEOUT
                  case -9: // WebViewClient.ERROR_REDIRECT_LOOP
                  case -15: // WebViewClient.ERROR_TOO_MANY_REQUESTS
                     retCode = -3;
                     break;
                  case -11: // WebViewClient.ERROR_FAILED_SSL_HANDSHAKE
                  case -5: // WebViewClient.ERROR_PROXY_AUTHENTICATION
                  case -4: // WebViewClient.ERROR_AUTHENTICATION
                  case -16: // WebViewClient.ERROR_UNSAFE_RESOURCE
                     retCode = -4;
                     break;
                  default:
                     retCode = -1;
                  }
               }
               String html = String.format("ejoy://error?code=%d", retCode);
               if (subCode > 0) {
                  html += "&&sub_code=" + subCode;
               }
               loadUrl(String.format("%s&url=%s", html, view_url));
            }
         }

         // Only resources whose MIME type can be derived from the URL are tracked.
         @Override
         public void onLoadResource(WebView view, String url) {
            String mime_type = MimeTypeMapUtils.getMimeTypeFromUrl(url);
            if (!TextUtils.isEmpty(mime_type)) {
               resources.add(url);
            }
         }

         // Resets the error flag and keeps the URL for crash reports. It then tells Lua about the
         // URL change, applies the per-URL transparency, notifies listeners, starts load timing
         // and sends ON_PAGE_START.
         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon) {
            hasError = false;
            currentUrl = url;

            jsUrlRedirectNotifyLua(url, new JSONObject());
            setBackgroundColor(isUrlTransparentable(url) ? Color.TRANSPARENT : Color.WHITE);

            for (onPageStatusChangeListener listener : onPageStatusChangeListeners) {
               listener.onStarted(url);
            }

            stat.onUrlLoad(url);

            lifeCycleNotifyEvent(url, EjoyWebViewLifeCycleEvent.ON_PAGE_START, null);
         }

         // Older error callback: it makes the background white and notifies listeners before the
         // shared error handling.
         @Override
         public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            setBackgroundColor(Color.WHITE);

            for (onPageStatusChangeListener listener : onPageStatusChangeListeners) {
               listener.onError(failingUrl);
            }

            onProcessError(view.getUrl(), failingUrl, errorCode, description);
         }

         // Every failing request, sub-resources included, goes through onProcessError for stats
         // and Lua. From Lollipop on, only main-frame failures reset the background and notify
         // listeners.
         @Override
         public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            String failingUrl = request.getUrl().toString();
            onProcessError(view.getUrl(), failingUrl, error.getErrorCode(), error.getDescription().toString());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !request.isForMainFrame()) {
               return;
            }
            setBackgroundColor(Color.WHITE);

            for (onPageStatusChangeListener listener : onPageStatusChangeListeners) {
               listener.onError(request.toString());
            }
         }

         // HTTP status errors pass the status as the code, so a 500 on the base page maps to error
         // page code -5 with sub_code 500.
         @Override
         public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            String failingUrl = request.getUrl().toString();
            onProcessError(view.getUrl(), failingUrl, errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
         }

         @Override
         public void onPageFinished(WebView view, String url) {
            setVisibility(View.VISIBLE);
            for (onPageStatusChangeListener listener : onPageStatusChangeListeners) {
               listener.onFinished(url);
            }

            long view_stat = stat.onUrlLoaded(url, hasError, wvInitStart, wvInitFinish);
            if (view_stat > 0) {
               if (hasError && !TextUtils.isEmpty(option.fallbackUrl)
                     && !url.equalsIgnoreCase(option.fallbackUrl) && url.startsWith("file://")) {
                  LogUtil.i(TAG, "url fallback: " + option.fallbackUrl);
                  loadUrl(option.fallbackUrl);
               }

               if (option.statPerformance) {
                  statPerformanceWithJs(view, view_stat);
               }
            }
            // Clearing here keeps resource tracking scoped to one page.
            resources.clear();

            JSONObject data = new JSONObject();
            try {
               data.put("has_error", hasError);
            } catch (JSONException ignore) {
            }

            lifeCycleNotifyEvent(url, EjoyWebViewLifeCycleEvent.ON_PAGE_FINISH, data);
         }

         @Override
         public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
         }

         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
            final Context context = view.getContext();

            boolean isRedirectPage = redirectUrl(url);
            if (isRedirectPage) {
               return true;
            } else if (url.startsWith("intent://")) {
               try {
                  LogUtil.i(TAG, "处理自定义scheme-->" + url);
                  Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                  // Forcing the browsable category and clearing the component and selector limits
                  // the intent to activities that accept links; nothing starts when none resolves.
                  intent.addCategory(Intent.CATEGORY_BROWSABLE);
                  intent.setComponent(null);
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                     intent.setSelector(null);
                  }
                  if (FenveVioPrivacyManager.queryIntentActivities(context.getPackageManager(), intent, 0).size() > 0) {
                     context.startActivity(intent);
                  }
               } catch (Throwable e) {
                  LogUtil.e(TAG, "shouldOverrideUrlLoading error=" + e.getMessage());
               }
               return true;
            } else if (!url.startsWith("http")) {
               try {
                  LogUtil.i(TAG, "处理自定义scheme-->" + url);
                  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                  context.startActivity(intent);
               } catch (Throwable e) {
                  LogUtil.e(TAG, "shouldOverrideUrlLoading error=" + e.getMessage());
               }
               return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
         }

         // Reports the crash with the last started URL and whether this is a preloaded
         // CacheWebView. Without a listener it returns true, which tells the platform the app
         // handled the crash so the process is not killed; otherwise the listener's answer is
         // returned.
         @Override
         public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            LogUtil.e("webview render process has gone, caught");
            if (!TextUtils.isEmpty(currentUrl)) {
               Map<String, String> attachData = new HashMap<>();
               attachData.put("url", currentUrl);
               attachData.put("preload", BrowserWebView.this instanceof CacheWebView ? "1" : "0");
               JFUtil.uploadEvent("sdk.lua.action", "ejoy_webview_render_crash", attachData);
            }
            if (!(view instanceof BrowserWebView) || renderProcessGoneListener == null) {
               return true;
            }
            return renderProcessGoneListener.onRenderProcessGone(view, detail);
         }
      });
   }

   private void initWebviewAttribute() {
      //防止被js获取无障碍功能攻击
      removeJavascriptInterface("searchBoxJavaBridge_");
      removeJavascriptInterface("accessibility");
      removeJavascriptInterface("accessibilityTraversal");
      LogUtil.d(TAG, "initWebviewAttribute remove weview searchBoxJavaBridge, accessibility, accessibilityTraversal");
   }

   /**
    * True only when the view allows transparency and this URL's injection item has "transparent":
    * true; URLs without an item stay opaque.
    */
   private boolean isUrlTransparentable(String url) {
      if (!transparentable) {
         return false;
      }
      JSONObject item = injection.getItemByUrl(url);
      if (item == null) {
         return false;
      }
      return item.optBoolean("transparent", false);
   }

   private void jsClientAction(final JSONObject data) {
      if (webViewJSNativeActionListener != null) {
         webViewJSNativeActionListener.onWebViewJSNativeAction(this, data);
      }
   }

   private JSONObject jsCloseBrowser() throws Exception {
      closeBrowser();
      return new JSONObject();
   }

   private JSONObject jsGetStartupData(String url) {
      return injection.getData(url, "startupData");
   }

   private JSONObject jsNotifyLua(String url, JSONObject args, String cbId) throws Exception {
      JSONObject data = new JSONObject();
      try {
         data.put("url", url);
         data.put("item", injection.getItemByUrl(url));
         data.put("args", args);
         data.put("cbid", cbId);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      LuaCall.sendWebViewEvent(JSARGS_EVENT, data, null);
      return new JSONObject();
   }

   /**
    * Applies the same rule as page start and reports the result, for example
    * {"transparentable":false} for a URL with no injection item.
    */
   private JSONObject jsTransparentBackground(String url) throws Exception {
      boolean transparentable = isUrlTransparentable(url);
      setBackgroundColor(transparentable ? Color.TRANSPARENT : Color.WHITE);
      JSONObject data = new JSONObject();
      data.put("transparentable", transparentable);
      return data;
   }

   /**
    * Sent at every page start with an empty args object.
    */
   private void jsUrlRedirectNotifyLua(String url, final JSONObject args) {
      JSONObject data = new JSONObject();
      try {
         data.put("url", url);
         data.put("item", injection.getItemByUrl(url));
         data.put("args", args);
         LuaCall.sendWebViewEvent(URL_REDIRECT, data, null);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void openFileChooserActivity(String[] acceptTypes, int mode) {
      Intent i = new Intent(Intent.ACTION_GET_CONTENT);
      i.addCategory(Intent.CATEGORY_OPENABLE);
      i.setType("*/*");
      if (mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
         i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
      }
      i.putExtra(Intent.EXTRA_MIME_TYPES, (acceptTypes == null || acceptTypes.length <= 0) || (acceptTypes.length == 1 && TextUtils.isEmpty(acceptTypes[0])) ? new String[]{"*/*"} : acceptTypes);

      if (i.resolveActivity(getActivity().getPackageManager()) != null) {
         try {
            if (webviewWindowListener != null) {
               webviewWindowListener.startActivityForResult(Intent.createChooser(i, ""), FILE_CHOOSER_RESULT_CODE);
            } else if (mCtx instanceof Activity) {
               ((Activity) mCtx).startActivityForResult(Intent.createChooser(i, ""), FILE_CHOOSER_RESULT_CODE);
            }
            return;
         } catch (Throwable t) {
            t.printStackTrace();
         }
      }
      if (this.mordernFilePathCallback != null)
         this.mordernFilePathCallback.onReceiveValue(null);
   }

   private boolean redirectUrl(String url) {
      if (url.startsWith("ejoy://error")) {
         String query = "";
         try {
            URI uri = new URI(url);
            query = uri.getQuery();
         } catch (Exception e) {
         }
         loadUrl(String.format("%s%s", CUSTOM_ERROR_PAGE, TextUtils.isEmpty(query) ? query : "?" + query));
         return true;
      }
      return false;
   }

   /**
    * setWebContentsDebuggingEnabled is static, so the choice applies to every WebView in the
    * process; the enableDebug action turns it on at run time.
    */
   private void setWebviewDebugEnable(boolean debug) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         if (debug) {
            setWebContentsDebuggingEnabled(true);
         } else {
            setWebContentsDebuggingEnabled(false);
         }
      }

   }

   /**
    * Use javascript to get performance
    */
   private void statPerformanceWithJs(WebView webView, long loadingDuration) {
      // The %s takes the native load duration. The script gathers navigation timing and logs it to
      // the console, where onConsoleMessage picks it up by prefix. Any other percent sign added to
      // this text would be read by String.format.
      String script = "var ep = new Object;" +
            "ep.start_time = %s;" +
            "ep.nav_type = performance.navigation.type;" +
            "var timing = performance.timing;" +
            "ep.ts = timing.navigationStart;" +
            "ep.ts0 = timing.responseEnd;" +
            "ep.ts1 = timing.domInteractive;" +
            "ep.ts2 = timing.domComplete;" +
            "ep.wt = timing.loadEventEnd - timing.navigationStart; " +
            "ep.ct = timing.connectEnd  - timing.connectStart;" +
            "ep.url= location.href;" +
            "console.log('ejoy_webview_stat:'+JSON.stringify(ep));";

      String cmd = String.format(script, loadingDuration);
      callJS(cmd);
   }

   /**
    * A listener already in the list is ignored, so adding it twice does not double its callbacks.
    */
   public void addOnPageChangeStatusListener(onPageStatusChangeListener listener) {
      if (!onPageStatusChangeListeners.contains(listener)) {
         onPageStatusChangeListeners.add(listener);
      }
   }

   public void callJS(String script) {
      callJS(script, null);
   }

   /**
    * WebView calls must run on the main thread, so calls from other threads, such as the auth
    * tasks, are posted to the view's queue.
    */
   public void callJS(final String script, final ValueCallback callback) {
      LogUtil.i(TAG, "callJS script=" + script);
      if (Looper.myLooper() == Looper.getMainLooper()) {
         callJSExecutor(script, callback);
      } else {
         post(new Runnable() {
            @Override
            public void run() {
               callJSExecutor(script, callback);
            }
         });
      }
   }

   public void closeBrowser() {
      if (webviewWindowListener != null) {
         webviewWindowListener.onClose();
      }
   }

   public int getBackgroundColor() {
      return backgroundColor;
   }

   public String getBaseUrl() {
      return baseUrl;
   }

   /**
    * Called by the auth tasks and by WebViewChannel to answer a request by its id, possibly from a
    * worker thread.
    */
   @Override
   public void jsCallback(String id, String argument) {
      String method = buildOnCallbackScript(id, argument);
      callJS(method);
   }

   /**
    * Synchronous actions return their result directly. alipayAuth and alipayAuthV2 read an info
    * string from args, run on the high-priority network pool and answer later through jsCallback
    * with cbId, so the prompt itself gets empty data. nativeAction, floaterNativeAction,
    * enableDebug and performance also return empty data. Unknown names throw, and onJsPrompt
    * reports that as the error.
    */
   protected JSONObject jsMethodDispatch(String action, final String url, JSONObject args, final String cbId) throws Exception {
      JSONObject data = new JSONObject();
      Runnable runnable;
      switch (action) {
      case "getStartupData":
         return jsGetStartupData(url);
      case "closeBrowser":
         return jsCloseBrowser();
      case "notifyLua":
         return WebViewChannel.instance().jsNotifyLua(this, url, injection.getItemByUrl(url), args, cbId);
      case "transparentBackground":
         return jsTransparentBackground(url);
      case "alipayAuth":
         final String oauthInfo = args.getString("oauthInfo");
         runnable = new Runnable() {
            @Override
            public void run() {
               String res = AlipayAuthTask.auth(getActivity(), oauthInfo, true);
               String result = BrowserWebView.createJsPromptText(res, "");
               jsCallback(cbId, result);
            }
         };
         TaskPool.postNetworkTaskHigh(runnable);
         break;
      case "alipayAuthV2":
         final String authInfo = args.getString("authInfo");
         runnable = new Runnable() {
            @Override
            public void run() {
               Map<String, String> authResult = AlipayAuthTask.authV2(getActivity(), authInfo, true);
               AlipayAuthResult aliAuthRes = new AlipayAuthResult(authResult, true);
               String aliAuthCallback = BrowserWebView.createJsPromptText(aliAuthRes.toString(), "");
               jsCallback(cbId, aliAuthCallback);
            }
         };
         TaskPool.postNetworkTaskHigh(runnable);
         break;
      case "nativeAction":
      case "floaterNativeAction":
         jsClientAction(args);
         break;
      case "enableDebug":
         setWebviewDebugEnable(true);
         break;
      case "performance":
         if (!(args instanceof JSONObject)) {
            break;
         }
         if (args == null) {
            args = new JSONObject();
         }
         // Marks whether the report comes from a preloaded CacheWebView before passing it to the
         // host window.
         args.put("is_preload", this instanceof CacheWebView);

         if (webviewWindowListener != null) {
            webviewWindowListener.onPerformance(url, args);
         }
         break;
      default:
         throw new Exception("Not Support native function name");
      }
      return data;
   }

   /**
    * type is the enum ordinal, so ON_PAGE_FINISH is sent as 1, and reordering the enum changes
    * what Lua receives. eventData goes under data only when non-null.
    */
   protected void lifeCycleNotifyEvent(String url, EjoyWebViewLifeCycleEvent event, JSONObject eventData) {
      JSONObject data = new JSONObject();
      try {
         data.put("url", url);
         data.put("type", event.ordinal());
         if (eventData != null) {
            data.put("data", eventData);
         }
         LuaCall.sendWebViewEvent(LIFE_CYCLE_EVENT, data, null);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void loadUrl(String url) {
      if (!redirectUrl(url)) {
         if (url.startsWith("file://")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
               getSettings().setAllowUniversalAccessFromFileURLs(false);
               getSettings().setAllowContentAccess(true);
               getSettings().setAllowFileAccess(true);
            }
         }
         if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = url;
         }
         super.loadUrl(url);
      }
   }

   /**
    * The host must call this with the result for FILE_CHOOSER_RESULT_CODE. For the modern callback
    * a single data Uri wins; otherwise each clip data item gives one Uri, as with multiple
    * selection, and with neither the page gets null. The legacy callback gets only the data Uri.
    */
   public void onFileChooserActivityClose(int resultCode, Intent intent) {
      if (this.mordernFilePathCallback != null) {
         if (resultCode != Activity.RESULT_OK) {
            this.mordernFilePathCallback.onReceiveValue(null);
         } else {
            Uri[] results = null;
            Uri uri = intent.getData();
            if (uri != null) {
               results = new Uri[]{uri};
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
               ClipData clipData = intent.getClipData();
               if (clipData != null) {
                  results = new Uri[clipData.getItemCount()];
                  for (int i = 0; i < clipData.getItemCount(); i++) {
                     ClipData.Item item = clipData.getItemAt(i);
                     results[i] = item.getUri();
                  }
               }
            }
            this.mordernFilePathCallback.onReceiveValue(results);
         }
      }
      if (this.legacyFilePathValueCallback != null) {
         if (resultCode != Activity.RESULT_OK) {
            legacyFilePathValueCallback.onReceiveValue(null);
         } else {
            Uri uri = intent.getData();
            legacyFilePathValueCallback.onReceiveValue(uri);
         }
      }
   }

   /**
    * Drops every status listener except the view itself, then brings the view back to its base
    * URL. If it already shows that URL it just reloads. Otherwise it stops loading, blanks the
    * page and clears history, then loads baseUrl from a posted task so the blank load is issued
    * first.
    */
   public void reset() {
      if (onPageStatusChangeListeners != null) {
         Iterator<onPageStatusChangeListener> iterator = onPageStatusChangeListeners.iterator();
         while (iterator.hasNext()) {
            onPageStatusChangeListener listener = iterator.next();
            if (listener != this) {
               iterator.remove();
            }
         }
      }
      String url = getUrl();
      if (!TextUtils.isEmpty(baseUrl) && !baseUrl.equalsIgnoreCase(url)) {
         Runnable runnable = new Runnable() {
            @Override
            public void run() {
               loadUrl(baseUrl);
            }
         };
         stopLoading();
         loadUrl("about:blank");
         clearHistory();
         UIHandler.postDelayed(runnable, 0L);
      } else {
         reload();
      }
   }

   /**
    * Sends ON_PAGE_CLOSE to Lua before the close event; a CacheWebView also attaches its baseUrl
    * under preload_info in ext.
    */
   public void sendCloseBrowserEvent() {
      String url = getUrl();
      lifeCycleNotifyEvent(url, EjoyWebViewLifeCycleEvent.ON_PAGE_CLOSE, null);

      JSONObject ext = new JSONObject();
      if (this instanceof CacheWebView) {
         JSONObject preloadInfo = new JSONObject();
         try {
            preloadInfo.put("baseUrl", getBaseUrl());
            ext.put("preload_info", preloadInfo);
         } catch (Exception e) {
         }
      }
      sendCloseBrowserEvent(url, this.closeEventData, ext);
   }

   public void sendHideBrowserEvent() {
      sendHideBrowserEvent(this.getUrl(), this.closeEventData, "");
   }

   public void sendHideBrowserEvent(String hideArgs) {
      sendHideBrowserEvent(this.getUrl(), this.closeEventData, hideArgs);
   }

   /**
    * Remembers the color so getBackgroundColor can report it; every background change in this
    * class goes through here.
    */
   @Override
   public void setBackgroundColor(int color) {
      this.backgroundColor = color;
      super.setBackgroundColor(color);
   }

   public void setCloseEventData(String data) {
      closeEventData = data;
   }

   public void setInjection(BrowserInjection injection) {
      this.injection = injection;
   }

   public void setOnPageChangeStatusListener(onPageStatusChangeListener listener) {
      addOnPageChangeStatusListener(listener);
   }

   /**
    * Applies stats, autoplay without a user gesture, and a fixed 100 percent text zoom that
    * ignores the system font scale. It also sets the close event data and uses compactMode as the
    * transparency switch, and with useCustomErrorPage it passes the error page URL to the
    * injection. A null option leaves transparency off and close data empty. Any exception is only
    * printed, which can leave later steps unapplied.
    */
   public void setOption(BrowserOption option) {
      this.option = option;
      try {
         if (this.option != null) {
            stat.setAllowStat(this.option.statOpen);
         }
         if (this.option != null && this.option.enbaleAutoMediaPlayback && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
         }
         if (this.option != null && this.option.disableAutoFontSize) {
            getSettings().setTextZoom(100);
         }
         transparentable = true;
         closeEventData = (option != null) ? option.closeEventData : "";
         transparentable = (option != null) ? option.compactMode : false;
         if (transparentable) {
            setBackgroundColor(Color.TRANSPARENT);
         }

         if (this.option.useCustomErrorPage) {
            injection.appendDefaultStartupData(CUSTOM_ERROR_PAGE);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   public void setRenderProcessGoneListener(RenderProcessGoneListener listener) {
      this.renderProcessGoneListener = listener;
   }

   public void setTransparentable(boolean transparentable) {
      this.transparentable = transparentable;
   }

   public void setWebViewJSNativeActionListener(WebViewJSNativeActionListener listener) {
      this.webViewJSNativeActionListener = listener;
   }

   public void setWebViewWindowListener(WebViewWindowListener listener) {
      this.webviewWindowListener = listener;
   }

   /**
    * Implemented by the window hosting the view: it closes the browser, provides the Activity,
    * shows and hides full-screen views, receives performance reports and launches the file picker.
    */
   public interface WebViewWindowListener {
      void onClose();

      Activity getActivity();

      void onWebViewHideCustomView();

      void onWebViewShowCustomView(View view);

      void onPerformance(String url, JSONObject args);

      void startActivityForResult(Intent intent, int requestCode);
   }

   public interface WebViewJSNativeActionListener {
      void onWebViewJSNativeAction(WebView webView, JSONObject args);
   }

   /**
    * The returned value becomes the result of onRenderProcessGone.
    */
   public interface RenderProcessGoneListener {
      boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail);
   }

   /**
    * Receives page start, finish and error callbacks; with the older error callback the error
    * argument is the failing URL.
    */
   public interface onPageStatusChangeListener {
      void onFinished(String url);

      void onStarted(String url);

      void onError(String url);
   }

   public interface PageChangeListener extends onPageStatusChangeListener {
      void onTitleChanged(String title);
   }

   /**
    * Ordinals, counted from 0 in declaration order, are the type codes sent to Lua.
    */
   public enum EjoyWebViewLifeCycleEvent {
      ON_PAGE_START,
      ON_PAGE_FINISH,
      ON_PAGE_ERROR,
      ON_PAGE_CLOSE,
      ON_PAGE_PERFORMANCE,  //目前暂未触发onPerformance更新
      ON_PAGE_READY,
   }
}
