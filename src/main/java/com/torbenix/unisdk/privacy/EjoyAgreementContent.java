/*
 * Shows the privacy-agreement dialog built from a bundled JSON asset, and a second confirmation
 * dialog when the user rejects. show() opens the terms dialog and registers a local broadcast
 * receiver that resizes whichever dialog is visible on configuration changes; the receiver is
 * unregistered only when the user agrees. Agreeing calls the stored callback; rejecting opens the
 * confirmation dialog, whose back button returns to the terms dialog and whose exit button
 * finishes the activity, brings up the home screen and kills the process. Body text is split on
 * <url> markers, and any piece matching a configured link text becomes a tappable span that opens
 * its URL.
 */
package com.torbenix.unisdk.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.androidcompact.EjoyLocalBroadcastCompat;
import com.torbenix.fenvevio.scan.qrcode.core.utils.DisplayUtil;
import com.torbenix.fenvevio.touchspan.RichTextBuilder;
import com.torbenix.fenvevio.touchspan.TouchableSpan;
import com.torbenix.fenvevio.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EjoyAgreementContent implements StrategyFactory.IAgreementContent {
    private Activity attachActivity;
    /**
     * Parsed asset; if loading fails the constructor stores an empty object, so later getString
     * calls throw JSONException and the hard-coded labels remain.
     */
    private JSONObject mAgreementContentConfigObj;

    /**
     * Each dialog is created once and reused; later show calls only reshow it and reapply its
     * width.
     */
    private Dialog mTermsDialog;
    private Dialog mTermsConfirmDialog;

    private Checker.CheckCallback mCallback = null;

    /**
     * Maps link text to URL from the asset's config array; read by buildSpannable to decide which
     * pieces become links.
     */
    private HashMap<String, String> urlConfigs = new HashMap<>();

    /**
     * Parses the asset right away, so urlConfigs is filled before any dialog is built.
     */
    public EjoyAgreementContent(Activity activity, Checker.CheckCallback callback) {
        attachActivity = activity;
        mCallback = callback;
        mAgreementContentConfigObj = loadJSONFromAsset(activity);
    }

    /**
     * Only a showing dialog is resized, the terms dialog taking priority; if neither is visible
     * the broadcast is ignored.
     */
    private BroadcastReceiver mConfigChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Dialog dialog = null;
            if (mTermsDialog != null && mTermsDialog.isShowing()) {
                dialog = mTermsDialog;
            } else if (mTermsConfirmDialog != null && mTermsConfirmDialog.isShowing()) {
                dialog = mTermsConfirmDialog;
            } else {
                return;
            }
            onUpdateDialogWidth(context, dialog);
        }
    };

    /**
     * Splits on the literal <url> marker and turns each piece that exactly matches a urlConfigs
     * key into an underlined, tappable span; e.g. "Read <url>Policy<url> now" gives three pieces,
     * and only "Policy" becomes a link if it is a key. Underline is switched off again after each
     * link so following plain text is not underlined.
     */
    private Spannable buildSpannable(Context context, String inText) {
        String[] data = inText.split("<url>");
        RichTextBuilder richTextBuilder = new RichTextBuilder(context);
        for (final String agreementItem : data) {
            if (urlConfigs.containsKey(agreementItem)) {
                richTextBuilder.withUnderLine(true)
                        .appendTouchableText(agreementItem, android.R.color.holo_blue_light, new SpanTouchListener(attachActivity) {
                            @Override
                            void onClickSpan(Activity activity) {
                                LogUtil.d(TAG, " 点击" + agreementItem);
                                openWebView(activity, urlConfigs.get(agreementItem));
                            }
                        })
                        .withUnderLine(false);
            } else {
                richTextBuilder.append(agreementItem);
            }
        }
        return richTextBuilder.build();
    }

    /**
     * Fills the confirmation body from reject_content; if the key is missing the text view keeps
     * its layout text.
     */
    private void initTermsConfirmTextView(Activity activity, TextView textView) {
        initTextViewTouchListener(textView);
        try {
            String termsContent = mAgreementContentConfigObj.getString(JSONKEY_REJECT_CONTENT);
            textView.setText(buildSpannable(textView.getContext(), termsContent));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the shared modal layout, hides the close button so only the two buttons leave the
     * dialog, and makes each button dismiss the given dialog before running its callback, which
     * may be null.
     */
    private View initTermsDialogContent(Activity activity, final Dialog termsDialog, String title,
                                        String negativeBtnLabel, final Runnable rejectCallback,
                                        String positiveBtnLabel, final Runnable agreeCallback) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.fenvevio_modal_dialog, null);
        View contentView = view.findViewById(R.id.dialog_content);
        int display_h = DisplayUtil.getScreenWidth(activity);
        int display_w = DisplayUtil.getScreenHeight(activity);
        // Height is 90% of the smaller screen dimension, e.g. 1080 by 2340 gives 972 pixels, so
        // the content fits in either orientation.
        int min = Math.min(display_w, display_h);
        int dialogHeight = (int) ((double) min * 0.9);
        contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight));

        TextView titleTxView = (TextView) view.findViewById(R.id.dialog_title);
        titleTxView.setText(title);
        View closeBtn = view.findViewById(R.id.dialog_close_btn);
        closeBtn.setVisibility(View.INVISIBLE);


        Button positiveBtn = (Button) view.findViewById(R.id.btn_positive);
        positiveBtn.setVisibility(View.VISIBLE);
        positiveBtn.setText(positiveBtnLabel);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "onClick 同意");
                termsDialog.dismiss();
                if (agreeCallback != null) {
                    agreeCallback.run();
                }
            }
        });

        Button negativeBtn = (Button) view.findViewById(R.id.btn_negative);
        negativeBtn.setVisibility(View.VISIBLE);
        negativeBtn.setText(negativeBtnLabel);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "onClick 拒绝");
                termsDialog.dismiss();
                if (rejectCallback != null) {
                    rejectCallback.run();
                }
            }
        });
        return view;
    }

    private void initTermsTextView(Activity activity, TextView textView) {
        initTextViewTouchListener(textView);
        try {
            String termsContent = mAgreementContentConfigObj.getString(JSONKEY_TITLE_CONTENT);
            textView.setText(buildSpannable(textView.getContext(), termsContent));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hit testing is done by hand: touch coordinates become text coordinates by subtracting
     * padding and adding scroll, then map to a character offset whose spans are looked up on a
     * Spannable copy of the text. A DOWN over a span is consumed so the UP arrives; only the UP
     * fires the first span's click. Touches off spans return false and fall through to normal
     * handling.
     */
    private void initTextViewTouchListener(final TextView textView) {
        textView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View widget, MotionEvent event) {
                TextView tv = (TextView) widget;
                CharSequence text = tv.getText();
                Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    x -= tv.getTotalPaddingLeft();
                    y -= tv.getTotalPaddingTop();

                    x += tv.getScrollX();
                    y += tv.getScrollY();

                    Layout layout = tv.getLayout();
                    int line = layout.getLineForVertical(y);
                    int offset = layout.getOffsetForHorizontal(line, x);

                    TouchableSpan[] links = stext.getSpans(offset, offset, TouchableSpan.class);
                    if (links.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            links[0].onClick(tv);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Reads the whole asset in one read sized by available(), decodes it as UTF-8 and fills
     * urlConfigs. I/O and JSON errors are only printed; an empty object is returned when nothing
     * was parsed.
     */
    private JSONObject loadJSONFromAsset(Context context) {
        if (mAgreementContentConfigObj == null) {
            String json = null;
            try {
                InputStream is = context.getAssets().open("ejoy_agreement_content.json");

                int size = is.available();

                byte[] buffer = new byte[size];

                is.read(buffer);

                is.close();

                json = new String(buffer, "UTF-8");

                mAgreementContentConfigObj = new JSONObject(json);

                // Each entry needs both text and url; a missing key ends the loop with
                // JSONException, and entries already added stay.
                JSONArray configArray = mAgreementContentConfigObj.getJSONArray(JSONKEY_CONFIG);
                for (int i = 0; i < configArray.length(); i++) {
                    JSONObject configObj = configArray.getJSONObject(i);
                    String text = configObj.getString(JSONKEY_TEXT);
                    String url = configObj.getString(JSONKEY_URL);
                    urlConfigs.put(text, url);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (mAgreementContentConfigObj == null) {
            return new JSONObject();
        }
        return mAgreementContentConfigObj;
    }

    /**
     * Width is a fraction of screen width: in landscape 0.8 for the terms dialog and 0.6 for the
     * confirmation, in portrait 0.9 for both; e.g. a 2340 pixel landscape width gives 1872 for
     * terms. Height wraps content.
     */
    private void onUpdateDialogWidth(Context ctx, Dialog dialog) {
        LogUtil.d(TAG, "onUpdateDialogWidth received");
        int configOrientation = ctx.getResources().getConfiguration().orientation;
        float widthPercent;
        if (configOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (dialog == mTermsDialog) {
                widthPercent = 0.8f;
            } else {
                widthPercent = 0.6f;
            }
        } else {
            widthPercent = 0.9f;
        }
        int dialogWidth = (int) (DisplayUtil.getScreenWidth(ctx) * widthPercent);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW; failures, such as no handler, are logged
     * and swallowed.
     */
    private void openWebView(Activity activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);

        } catch (Exception e) {
            LogUtil.e(TAG, "openWebView failed, msg:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reuses an existing confirmation dialog; otherwise creates it, non-cancelable, here and
     * builds its content on the UI thread. getString stops at the first missing key, so that label
     * and every later one keep their hard-coded defaults.
     */
    private void showComfirmDialog(final Activity activity, final Checker.CheckCallback callback) {
        if (mTermsConfirmDialog != null) {
            mTermsConfirmDialog.show();
            onUpdateDialogWidth(activity, mTermsConfirmDialog);
            return;
        }

        mTermsConfirmDialog = new Dialog(activity, R.style.EjoyLingxiDialog);
        mTermsConfirmDialog.setCancelable(false);
        mTermsConfirmDialog.setCanceledOnTouchOutside(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String title = "重要提示";
                String exitBtnLabel = "拒绝并退出游戏";
                String backBtnLabel = "返回";
                try {
                    title = mAgreementContentConfigObj.getString(JSONKEY_REJECT_TITLE);
                    exitBtnLabel = mAgreementContentConfigObj.getString(JSONKEY_REJECT_DIALOG_EXIT_BTN);
                    backBtnLabel = mAgreementContentConfigObj.getString(JSONKEY_REJECT_DIALOG_BACK_BTN);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                View dialogContent = initTermsDialogContent(activity, mTermsDialog, title, exitBtnLabel, new Runnable() {
                    @Override
                    public void run() {
                        // Exit path: dismiss, finish the attached activity, start the home screen
                        // from the application context, then kill the process; nothing after this
                        // runs.
                        LogUtil.d(TAG, "onClick 拒绝并退出游戏");
                        mTermsConfirmDialog.dismiss();
                        // 结束当前activity
                        attachActivity.finish();
                        Intent registerIntent = new Intent(Intent.ACTION_MAIN);
                        registerIntent.addCategory(Intent.CATEGORY_HOME);
                        registerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.getApplication().startActivity(registerIntent);
                        // 结束整个程序（游戏）
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }, backBtnLabel, new Runnable() {
                    @Override
                    public void run() {
                        // Back reopens the terms dialog with the same wrapped callback, so
                        // agreeing later still unregisters the receiver.
                        LogUtil.d(TAG, "onClick 返回");
                        mTermsConfirmDialog.dismiss();
                        showTermsDialog(activity, callback);

                    }
                });
                mTermsConfirmDialog.setContentView(dialogContent);

                mTermsConfirmDialog.show();
                mTermsConfirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView contentTxView = (TextView) dialogContent.findViewById(R.id.dialog_message);
                initTermsConfirmTextView(activity, contentTxView);

                onUpdateDialogWidth(activity, mTermsConfirmDialog);
                hideNavKey(mTermsConfirmDialog);

            }
        });

    }

    /**
     * The first call builds the dialog; later calls, from the confirmation's back button, just
     * reshow it and reapply its width.
     */
    private void showTermsDialog(final Activity activity, final Checker.CheckCallback callback) {
        LogUtil.d(TAG, "showTermsDialog, start show agreement");
        if (mTermsDialog != null) {
            LogUtil.d(TAG, "showTermsDialog again");
            mTermsDialog.show();
            onUpdateDialogWidth(activity, mTermsDialog);
            return;
        }

        // Unregisters the receiver before forwarding, so it stays registered from show() until the
        // user agrees.
        final Checker.CheckCallback callbackWrapper = new Checker.CheckCallback() {
            @Override
            public void onFinish() {
                LogUtil.d(TAG, "showTermsDialog onFinish, now unregister config change receiver");
                EjoyLocalBroadcastCompat.unregisterReceiver(FenveVio.getInstance().getCtx(), mConfigChangeReceiver);
                callback.onFinish();
            }
        };

        // Neither back nor outside touches close it, so only the two buttons leave the dialog.
        mTermsDialog = new Dialog(activity, R.style.EjoyLingxiDialog);
        mTermsDialog.setCancelable(false);
        mTermsDialog.setCanceledOnTouchOutside(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String title = "重要提示";
                String rejectBtnLabel = "拒绝";
                String agreeBtnLabel = "同意";
                try {
                    title = mAgreementContentConfigObj.getString(JSONKEY_TITLE);
                    agreeBtnLabel = mAgreementContentConfigObj.getString(JSONKEY_AGREE_BTN);
                    rejectBtnLabel = mAgreementContentConfigObj.getString(JSONKEY_REJECT_BTN);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                View dialogContent = initTermsDialogContent(activity, mTermsDialog, title, rejectBtnLabel,
                        new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d(TAG, "reject received");
                                showComfirmDialog(activity, callbackWrapper);
                            }
                        }, agreeBtnLabel, new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d(TAG, "agree received");
                                callbackWrapper.onFinish();
                            }
                        });

                mTermsDialog.setContentView(dialogContent);
                mTermsDialog.show();
                mTermsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView contentTxView = (TextView) dialogContent.findViewById(R.id.dialog_message);
                initTermsTextView(activity, contentTxView);

                onUpdateDialogWidth(activity, mTermsDialog);
                hideNavKey(mTermsDialog);
                LogUtil.d(TAG, "showTermsDialog show end");
            }
        });
    }

    /**
     * Hides system bars on the dialog window: API 12 to 18 get one setSystemUiVisibility call on
     * the decor view, 19 and up get immersive hide-navigation and fullscreen flags; API 11 and
     * below are left untouched.
     */
    public void hideNavKey(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = window.getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = window.getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    /**
     * The dialog itself is built later on the UI thread; the receiver is registered on the SDK
     * context right away.
     */
    @Override
    public void show() {
        showTermsDialog(attachActivity, mCallback);
        IntentFilter configFilter = new IntentFilter("com.torbenix.fenvevio.broadcast.configChanged");
        EjoyLocalBroadcastCompat.registerReceiver(FenveVio.getInstance().getCtx(), mConfigChangeReceiver, configFilter);
    }


    /**
     * Adapts the span click callback into one that receives the activity captured at construction.
     */
    private abstract static class SpanTouchListener implements TouchableSpan.OnClickListener {
        Activity activity;

        public SpanTouchListener(Activity act) {
            this.activity = act;
        }

        @Override
        public void onClick(Object view) {
            onClickSpan(activity);
        }

        abstract void onClickSpan(Activity activity);
    }


    private static final String TAG = "EjoyAgreementContent";

    // json关键字
    private static final String JSONKEY_TITLE = "title";
    private static final String JSONKEY_TITLE_CONTENT = "content";
    private static final String JSONKEY_AGREE_BTN = "agree_btn";
    private static final String JSONKEY_REJECT_BTN = "reject_btn";

    private static final String JSONKEY_REJECT_TITLE = "reject_title";
    private static final String JSONKEY_REJECT_CONTENT = "reject_content";
    private static final String JSONKEY_REJECT_DIALOG_BACK_BTN = "reject_dialog_back_btn";
    private static final String JSONKEY_REJECT_DIALOG_EXIT_BTN = "reject_dialog_exit_btn";

    private static final String JSONKEY_CONFIG = "config";
    private static final String JSONKEY_TEXT = "text";
    private static final String JSONKEY_URL = "url";
}
