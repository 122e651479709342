/*
 * Builds a black-and-white QR code bitmap from text with ZXing and shows it in a dialog.
 * showQRCode reads the "content" key from a JSON request, encodes it with createCode and places
 * the image in a LinearLayout inside a Dialog on the activity held by FenveVio. A missing key or
 * an encoding failure only logs the error and returns without showing anything.
 */
package com.torbenix.fenvevio.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.browser.BrowserUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creating qrcode
 */
public class QRCodeUtil {

    /**
     * create bitmap for qrcode
     *
     * @param context Context
     * @param content qrcode text
     * @return qrcode bitmap
     * @throws WriterException exception to create exception for content illegal
     */
    public static Bitmap createCode(Context context, String content) throws WriterException {

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        // The target size is 250 dp converted to pixels on both sides, and the loop below reads
        // the size back from the matrix rather than assuming the request.
        BitMatrix matrix = multiFormatWriter.encode(content,
                BarcodeFormat.QR_CODE, BrowserUtils.dp2px(context, 250.0f),
                BrowserUtils.dp2px(context, 250.0f));
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // The pixels are stored row by row, so cell (x, y) sits at y * width + x; with width 600,
        // cell (3, 2) is index 1203.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static void showQRCode(JSONObject json) {
        LogUtil.i("showQRCode: " + json.toString());
        String content = null;
        try {
            // If the key is missing, getString throws and nothing is shown.
            content = json.getString("content");
        }catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Activity ctx = FenveVio.getInstance().getCtx();
        Dialog dialog = new Dialog(ctx, android.R.style.Theme);
        Bitmap codeBitmap = null;
        try {
            codeBitmap = createCode(ctx, content);
        } catch (WriterException e) {
            e.printStackTrace();
            // The dialog built above is dropped unshown when encoding fails.
            return;
        }

        LinearLayout ll = new LinearLayout(ctx);
        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView img = new ImageView(ctx);
        img.setImageBitmap(codeBitmap);
        ll.addView(img, params);
        dialog.setContentView(ll);

        dialog.show();
    }
}
