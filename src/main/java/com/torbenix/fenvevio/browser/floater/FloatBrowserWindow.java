/*
 * Hosts a web view in a floating window and reports its life to Lua. Show, hide, close, click,
 * moves, resizes and page start or finish are each sent through luaEventCallback under
 * EJOY_FLOATER_EVENT with a JSON payload. initialDragableView builds the view and wires two
 * helpers: a keyboard callback that lifts the window above the soft keyboard and puts it back, and
 * a local broadcast receiver that re-places the window when the orientation changes. Frames are
 * remembered per orientation in lastPorFrame and lastLanFrame, so rotating back restores the
 * earlier place; a drop clears them. Frame changes made here go through the overridden
 * updateFrame, which decides which change events to send.
 */
package com.torbenix.fenvevio.browser.floater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.androidcompact.EjoyLocalBroadcastCompat;
import com.torbenix.fenvevio.browser.AndroidBug5497Workaround;
import com.torbenix.fenvevio.browser.BrowserWebView;
import com.torbenix.fenvevio.floater.EjoyFloatWindow;
import com.torbenix.fenvevio.utils.DeviceInfoUtil;
import com.torbenix.fenvevio.utils.LogUtil;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatBrowserWindow extends EjoyFloatWindow implements View.OnClickListener, View.OnTouchListener {

	private static final String TAG = "FloatBrowserWindow";

	/**
	 * Callback name shared by every event this window sends; the event code tells them apart.
	 */
	private static final String EJOY_FLOATER_EVENT = "EJOY_FLOATER_EVENT";

	/**
	 * Codes are grouped by hundreds: 1xx window state, 2xx click, 3xx page loading.
	 */
	public static final int EVENT_SHOW = 101;
	public static final int EVENT_HIDE = 102;
	public static final int EVENT_CLOSE = 103;
	public static final int EVENT_SIZE_CHANGED = 104;
	public static final int EVENT_POSITION_CHANGED = 105;
	public static final int EVENT_CLICK = 201;
	public static final int EVENT_PAGE_START = 301;
	public static final int EVENT_PAGE_FINISH = 302;

	/**
	 * Each window owns its own view; isValid and getWebView refer to the view owned by this
	 * window.
	 */
	private FloatBrowserView floatWebview;


	private AndroidBug5497Workaround bugHelper;
	private int  mlastPositionY = 0;
	private int currentOrientation = 0;
	private BroadcastReceiver mBrowserReceiver;

	/**
	 * Each holds {x, y, width, height} saved for that orientation, and {-1, -1, -1, -1} means
	 * nothing is saved. Both start as the same array, but the arrays are only ever replaced, never
	 * written element by element, so no write leaks from one to the other.
	 */
	private int[] lastPorFrame;
	private int[] lastLanFrame;

    private static final String KEY_WINDOW_ORIENTATION = "orientation";
    private static final String KEY_WINDOW_WIDTH = "width";
    private static final String KEY_WINDOW_HEIGHT = "height";

    /**
     * Set from "disable_outside_touch"; when true, onTouch hides the window on a touch outside it.
     */
    private boolean isAutoHide = false;
    private boolean isAuthScaling = false;
    /**
     * "frame_type" is a bit mask. For example, frame_type 3 is FIXED plus PCT, and the PCT bit
     * makes isAuthScaling true, so the window size is rescaled on rotation.
     */
    private static final int FRAME_TYPE_FIXED = 0x01;
    private static final int FRAME_TYPE_PCT = 0x02;
    private static final int FRAME_TYPE_ALIGN = 0x04;
    private static final int FRAME_ALIGN_LEFT = 0x01;
    private static final int FRAME_ALIGN_TOP = 0x02;
    private static final int FRAME_ALIGN_RIGHT = 0x04;
    private static final int FRAME_ALIGN_BOTTOM = 0x08;

    public FloatBrowserWindow(Context context, JSONObject options) {
		super(context, options);
		getFloater().setOptions(options);

        // A null options object fails instanceof, so both flags keep their false defaults.
        if(options instanceof JSONObject) {
            isAutoHide = options.optBoolean("disable_outside_touch", false);
            int frameFlag =  options.optInt("frame_type", 0);
            isAuthScaling = (frameFlag & FRAME_TYPE_PCT) > 0;
        }

		lastPorFrame = new int[] {-1, -1, -1, -1};
		lastLanFrame = lastPorFrame;
	}

    private JSONObject buildFrameJson() {
        JSONObject json = new JSONObject();
        int[] frame = getFrame();
        // A frame shorter than four entries yields an empty JSON object rather than an exception.
        if(frame.length >= 4) {
            try {
                json.put("x", frame[0]);
                json.put("y", frame[1]);
                json.put("width", frame[2]);
                json.put("height", frame[3]);
            } catch (JSONException e) {
            }
        }
        return json;
    }

	private static void luaEventCallback(int event, JSONObject params) {
		// Lua always receives an object, never null.
		if (params == null) {
			params = new JSONObject();
		}

		FenveVio.getInstance().onLuaCallback(EJOY_FLOATER_EVENT, event, params, null);
	}

	public void callJS(String jsFunction, ValueCallback<String> callback) {
		// Does nothing when there is no web view or the script is null or empty.
		if (!isValid() || TextUtils.isEmpty(jsFunction)) {
			return;
		}
		getWebView().callJS(jsFunction, callback);
	}


	/**
	 * Uses reflection because privateFlags and PRIVATE_FLAG_NO_MOVE_ANIMATION are hidden platform
	 * members. It ORs that flag into the params so moves of this window skip the system move
	 * animation. Any failure is printed, and the params are left unchanged because setInt is the
	 * last step.
	 */
	private void removeAnimation(WindowManager.LayoutParams windowParams) {
		try {
			Class<?>  _clz = Class.forName("android.view.WindowManager$LayoutParams");
			Field _fPriFlag = _clz.getField("privateFlags");
			Field flagNoAni = _clz.getField("PRIVATE_FLAG_NO_MOVE_ANIMATION");
			int old = _fPriFlag.getInt(windowParams);
			old |= flagNoAni.getInt(windowParams);
			_fPriFlag.setInt(windowParams,old);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}


	@Override
	public void destroy() {
		// Tears down the keyboard helper, the receiver, the web view and then the base window.
		// EVENT_CLOSE goes out last, so Lua hears of the close only after teardown.
		if (bugHelper != null) {
			bugHelper.destroy();
		}

		EjoyLocalBroadcastCompat.unregisterReceiver(FenveVio.getInstance().getCtx(), mBrowserReceiver);

		if (isValid()) {
			getWebView().destroy();
		}
		super.destroy();
		luaEventCallback(EVENT_CLOSE, null);
	}

	protected FloatBrowserView getFloater() {
		return floatWebview;
	}

	public final int[] getPosition() {
		int[] result = getFrame();
		// Falls back to {0, 0} when the frame is too short; getSize does the same.
		if (result.length >= 4) {
			return new int[] {result[0], result[1]};
		}
		return new int[2];
	}

	public final int[] getSize() {
		int[] result = getFrame();
		if (result.length >= 4) {
			return new int[] {result[2], result[3]};
		}
		return new int[2];
	}

	protected  BrowserWebView getWebView() {
		if (floatWebview != null) {
			return floatWebview.webview;
		}
		return null;
	}

	@Override
	public boolean hide() {
		boolean success = super.hide();
		luaEventCallback(EVENT_HIDE, null);
		return success;
	}

	@Override
	protected FloatBrowserView initialDragableView(Context context) {
		floatWebview = new FloatEventBrowserView(context);
		floatWebview.setOnClickListener(this);
		floatWebview.setOnTouchListener(this);
		AndroidBug5497Workaround.Callback callback = new AndroidBug5497Workaround.Callback() {
			// Holds the window's y from before it was lifted for the keyboard, and -1 while it is
			// not lifted.
			private int _lastFrameY = -1;
			@Override
			public void keyboardShow(int usableHeight) {
				// _lastFrameY of 0 or above means the window is already lifted for the keyboard;
				// lifting again would lose the original y.
				if (_lastFrameY >= 0) {
					return;
				}

				// The swap below leaves _screenwi as the screen's vertical extent for the current
				// orientation. For example, on a 1080x2340 portrait screen, _screenhei is 1080 and
				// _screenwi is 2340 with no swap, and a usableHeight of 1500 gives _diff 840.
				int _screenhei = DeviceInfoUtil.getScreenWidth(FenveVio.getInstance().getCtx());
				int _screenwi = DeviceInfoUtil.getScreenHeight(FenveVio.getInstance().getCtx());

				if ((currentOrientation == Configuration.ORIENTATION_PORTRAIT && _screenhei > _screenwi) ||
						(currentOrientation == Configuration.ORIENTATION_LANDSCAPE && _screenwi > _screenhei)
						) {
					int _tmp = _screenhei;
					_screenhei = _screenwi;
					_screenwi = _tmp;
				}

				int _diff = _screenwi - usableHeight; // 键盘区域
				// A gap under 200 pixels between the usable height and the screen edge is not
				// taken as a keyboard.
				if (_diff < 200) {
					return;
				}


				int[] frame = getFrame();
				_lastFrameY = frame[1];
				// Puts the window's bottom edge on the top of the keyboard. For example,
				// usableHeight 1500 and height 400 give y 1100.
				updateFrame(frame[0], usableHeight - frame[3], frame[2], frame[3], !protectedBoard);
			}

			@Override
			public void keyboardHide(int usableHeight) {
				// Only restores when a lift was recorded, so calling it while not lifted does
				// nothing; onReceive relies on that to call it unconditionally.
				if (_lastFrameY >= 0) {
					int[] frame = getFrame();
					updateFrame(frame[0], _lastFrameY, frame[2], frame[3], protectedBoard);
					_lastFrameY = -1;
				}
			}

			@Override
			public void keyboardMaybeChange(Rect visibleFrame, int usableHeight, int orientation) {
			}
		};
		if (FenveVio.getInstance().getCtx() != null) {
			IntentFilter filter = new IntentFilter("com.torbenix.fenvevio.broadcast.configChanged");
			filter.addAction("com.torbenix.fenvevio.broadcast.configChanged");
			// The receiver is created only once and reused on later calls.
			if (mBrowserReceiver == null) {
				mBrowserReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context receiverCtx, Intent intent) {
                        // for config change; hide ime first;
						callback.keyboardHide(0);
						hideIME();

						if (floatWebview == null) {
							LogUtil.w(TAG, "receive and floatWebview is null, do nothing");
							return;
						}
						if (TextUtils.isEmpty(intent.getAction())) {
							LogUtil.w(TAG, "action is not recognized, do nothing");
							return;
						}
						try {
							int _orientation = intent.getIntExtra(KEY_WINDOW_ORIENTATION,0);
							// currentOrientation starts at 0, which matches neither
							// ORIENTATION_PORTRAIT (1) nor ORIENTATION_LANDSCAPE (2), so the first
							// real orientation always goes through.
							if (_orientation == currentOrientation) {
								LogUtil.d(TAG, "orientation not change");
								return;
							} else {
								currentOrientation = _orientation;
							}
							int[] frame = getFrame();
							if (frame.length < 4) {
								return;
							}

							int _screenhei = DeviceInfoUtil.getScreenWidth(receiverCtx);
							int _screenwi = DeviceInfoUtil.getScreenHeight(receiverCtx);

							// After this swap, _screenhei is the new horizontal extent and
							// _screenwi the new vertical extent.
							if ((_orientation == Configuration.ORIENTATION_PORTRAIT && _screenhei > _screenwi) ||
									(_orientation != Configuration.ORIENTATION_PORTRAIT && _screenwi > _screenhei)
									) {
								int _tmp = _screenhei;
								_screenhei = _screenwi;
								_screenwi = _tmp;
							}
							// 使用固定大小的浮点；
							int _x = frame[0];
							int _y = frame[1];
							int _width = frame[2];
							int _height = frame[3];
							//是否使用设定的大小位置
							int[] _defaultFixFrame = new int[]{0,0,_width,_height};
							//暂存最后的 位置点；
							int[] _fixFrame;
							// Saves the current frame under the orientation being left and takes
							// the saved frame for the one being entered. Rotating to landscape,
							// for example, stores the frame in lastPorFrame and reads
							// lastLanFrame.
							if(_orientation == Configuration.ORIENTATION_LANDSCAPE) {
								_fixFrame = lastLanFrame;
								lastPorFrame = new int[]{_x,_y, _width,_height};
							} else {
								_fixFrame = lastPorFrame;
								lastLanFrame = new int[]{_x,_y,_width,_height};
							}
							//叠加区域，范围更广。
							int _frameWidth = (_orientation == Configuration.ORIENTATION_PORTRAIT? _screenhei <= _screenwi :_screenhei > _screenwi) ?_screenwi : _screenhei;
							int _frameHeight = (_orientation == Configuration.ORIENTATION_PORTRAIT? _screenhei <= _screenwi :_screenhei > _screenwi) ?_screenhei : _screenwi;


							//没有记录的位置时，按屏幕比例换算；
							if(_fixFrame[0] <= 0 || _fixFrame[1] <= 0) {
								_fixFrame = new int[]{(int)(((float)_x / _frameWidth) * _screenhei + 0.5), (int)(((float)_y / _frameHeight) * _screenwi+ 0.5), _defaultFixFrame[2], _defaultFixFrame[3]};
							}

                            if(isAuthScaling) {
                                // The size is scaled the same way but truncated instead of
                                // rounded; a width of 540 becomes 1170.
                                _fixFrame = new int[]{_fixFrame[0],_fixFrame[1], (int)(((float)_width / _frameWidth) * _screenhei), (int)(((float)_height / _frameHeight) * _screenwi)};
                            }

							updateFrame(_fixFrame[0], _fixFrame[1], _fixFrame[2], _fixFrame[3], !protectedBoard);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
			}

			EjoyLocalBroadcastCompat.registerReceiver(FenveVio.getInstance().getCtx(), mBrowserReceiver, filter);
		}

		if (bugHelper == null) {
			bugHelper = AndroidBug5497Workaround.assistActivity(FenveVio.getInstance().getCtx(), callback);
		}
		return floatWebview;
	}



	@Override
	protected WindowManager.LayoutParams initialWindowLayoutParms()
	{
		WindowManager.LayoutParams windowParams = super.initialWindowLayoutParms();
		// Top-left gravity makes x and y direct offsets from the screen's top-left corner.
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Replaces the base flags outright. WATCH_OUTSIDE_TOUCH delivers the ACTION_OUTSIDE event
		// that onTouch checks, and NOT_TOUCH_MODAL passes outside touches on to the windows
		// behind.
		windowParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		removeAnimation(windowParams);
		return windowParams;
	}

	protected boolean isValid() {
		// Every web-view call in this class is gated on this, so it becomes a no-op before the
		// view exists or after it is gone.
		return (floatWebview != null) && (getWebView() instanceof BrowserWebView);
	}

	public void loadUrl(String url) {
		if (isValid()) {
			getWebView().loadUrl(url);
		}
	}


	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			clickListener.onClick(v);
		}
		luaEventCallback(EVENT_CLICK, null);
	}

	@Override
	public void onDrop(float bottomX, float bottomY) {
		super.onDrop(bottomX, bottomY);
		// Forgets both remembered frames, so the next rotation scales from the place where the
		// window was dropped.
		lastPorFrame = new int[] {-1, -1, -1, -1};
		lastLanFrame = lastPorFrame;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    if(isAutoHide && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            hide();
            return true;
        }
		// Returning false lets the view go on handling the touch, for dragging and clicks.
		return false;
	}

	public void reload() {
		if (isValid()) {
			getWebView().reload();
		}
	}

	private View.OnClickListener clickListener;
	public void setOnClickListener(View.OnClickListener l) {
		clickListener = l;
	}

	public void setRenderProcessGoneListener(BrowserWebView.RenderProcessGoneListener listener) {
		floatWebview.setRenderProcessGoneListener(listener);
	}
	@Override
	public boolean show() {
		boolean success = super.show();
		luaEventCallback(EVENT_SHOW, null);
		return success;
	}

	@Override
	public void updateFrame(int x, int y, int width, int height, boolean needHint) {
		// The old frame is read before the base update so it can be compared. The JSON is built
		// afterwards, so it carries the new frame. One call can send both events; moving and
		// resizing together sends POSITION_CHANGED and then SIZE_CHANGED with the same payload.
		int[] old = getFrame();
		super.updateFrame(x, y, width, height, needHint);

		JSONObject json = buildFrameJson();

		if (old[0] != x || old[1] != y) {
			luaEventCallback(EVENT_POSITION_CHANGED, json);
		}

		if (old[2] != width || old[3] != height) {
			luaEventCallback(EVENT_SIZE_CHANGED, json);
		}
	}

	/**
	 * Turns page-load callbacks into Lua events. A load error is reported as EVENT_PAGE_FINISH
	 * with "succ" false, so Lua sees one finish event for both outcomes.
	 */
	private class FloatEventBrowserView extends FloatBrowserView {
		public FloatEventBrowserView(Context ctx) {
			super(ctx);
		}

		private JSONObject buildJson(boolean succ, String url) {
			// Starts from the url-only object and adds the success flag.
			JSONObject json = buildJson(url);
			try {
				json.put("succ", succ);
			} catch (JSONException e) {
			}
			return json;
		}
		private JSONObject buildJson(String url) {
			JSONObject json = new JSONObject();
			try {
				json.put("url", url);
			} catch (JSONException e) {
			}
			return json;
		}

		@Override
		public void onError(String failingUrl) {
			super.onError(failingUrl);
			luaEventCallback(EVENT_PAGE_FINISH, buildJson(false, failingUrl));
		}

		@Override
		public void onFinished(String url) {
			super.onFinished(url);
			luaEventCallback(EVENT_PAGE_FINISH, buildJson(true, url));
		}

		@Override
		public void onStarted(String url) {
			super.onStarted(url);
			luaEventCallback(EVENT_PAGE_START, buildJson(url));
		}
	}
}
