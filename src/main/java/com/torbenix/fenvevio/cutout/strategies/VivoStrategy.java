/*
 * Estimates screen cutout geometry by asking a hidden framework class, loaded through reflection,
 * whether notch and round-corner features are supported. Sizes come from small tables keyed by the
 * integer aspect ratio, stored in dp and converted to pixels on each call. getCutoutInfo tries the
 * round-corner path first and otherwise returns the parent strategy's result. getNotchSize reads
 * the flag that hasNotchInScreen stores, so its fallback depends on hasNotchInScreen having run
 * earlier on the same instance.
 */
package com.torbenix.fenvevio.cutout.strategies;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.WindowManager;

import com.torbenix.fenvevio.cutout.CutoutInfo;
import com.torbenix.fenvevio.cutout.utils.CutoutLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VivoStrategy extends LocalCutoutStrategy {

    /**
     * Feature codes passed unchanged as the argument to isFeatureSupport.
     */
    private static final int MASK_HAS_NOTCH = 0x00000020;
    private static final int MASK_HAS_ROUND_CORNER = 0x00000008;

    /**
     * Tables keyed by integer aspect ratio; notch entries are {width, height} and corner entries a
     * single size, all in dp.
     */
    SparseArray<int[]> vivoNotchSizeArr = new SparseArray<>();
    SparseArray<Integer> vivoCornerSizeArr = new SparseArray<>();

    private boolean mHasNotch = false;

    public VivoStrategy() {
        // 长宽比用2:1粗略匹配
        int aspectRatio = (int) Math.floor(2);
        vivoNotchSizeArr.put(aspectRatio, new int[]{100, 27});

        // 圆角弧度，用2:1粗略匹配
        vivoCornerSizeArr.put(aspectRatio, 24);

    }

    /**
     * The float result is truncated, so 27 dp at density 2.75 gives 74.25 and returns 74.
     */
    private int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private int getAspectRatio(Activity activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Both operands are int, so the division already drops the fraction: 2340 by 1080 gives 2,
        // while 2000 by 1080 gives 1 and matches no table entry.
        int aspectRatio = (int) Math.floor(Math.max(width, height) / Math.min(width, height));
        return aspectRatio;
    }

    private CutoutInfo getCutoutInfoWithCorner(Activity activity) {
        int aspectRatio = getAspectRatio(activity);
        // Only ratio 2 has an entry; other ratios yield 0 and the method returns null. With
        // density 3, 24 dp becomes 72 px, and a 1080 by 2340 window gives the rectangle {1080,
        // 72}.
        int cornerSize = vivoCornerSizeArr.get(aspectRatio, 0);
        if (cornerSize > 0) {
            CutoutStrategy.WinSizeInfo winSizeInfo = getWindowSize(activity);
            int size = dpToPx(activity, cornerSize);
            int[] rectSize = new int[]{Math.min(winSizeInfo.width, winSizeInfo.height), size};
            List<int[]> arr = new ArrayList<>(2);
            arr.add(rectSize);
            // The same array is added twice, so both list entries share one instance.
            arr.add(rectSize);
            return this.calculateCutoutWithRotation(activity, arr);
        }
        return null;
    }

    private boolean hasFeatureInVivo(Activity activity, int feature) {
        boolean result = false;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            // Invoked as a static method; any failure, including a null result that cannot be
            // unboxed, is logged and leaves result false.
            result = (boolean) method.invoke(FtFeature, feature);
        } catch (ClassNotFoundException e) {
            CutoutLog.e(getTag(), "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            CutoutLog.e(getTag(), "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            CutoutLog.e(getTag(), "hasNotchInScreen Exception");
        } finally {
            return result;
        }
    }

    @Override
    protected int[] getNotchSize(Activity activity) {
        int aspectRatio = getAspectRatio(activity);
        // Ratios other than 2 find no entry; the fallback then depends on mHasNotch, so it returns
        // null unless hasNotchInScreen already returned true on this instance.
        int[] sizeArr = vivoNotchSizeArr.get(aspectRatio, null);
        if (sizeArr != null) {
            return new int[]{
                    dpToPx(activity, sizeArr[0]),
                    dpToPx(activity, sizeArr[1]),
            };
        } else {
            // 未匹配到机型，如果有刘海屏，按状态栏的高度
            return mHasNotch ? getStatusBarSize(activity) : null;
        }
    }

    @Override
    protected boolean hasNotchInScreen(Activity activity) {
        mHasNotch = hasFeatureInVivo(activity, MASK_HAS_NOTCH);
        return mHasNotch;
    }

    protected boolean hasRoundCornerInScreen(Activity activity) {
        return hasFeatureInVivo(activity, MASK_HAS_ROUND_CORNER);
    }

    @Override
    public CutoutInfo getCutoutInfo(Activity activity) {
        CutoutInfo result;
        boolean hasRoundCorner = this.hasRoundCornerInScreen(activity);
        if (hasRoundCorner) {
            result = getCutoutInfoWithCorner(activity);
            if (result != null) {
                return result;
            }
        }
        return super.getCutoutInfo(activity);
    }

    @Override
    public String getTag() {
        return "VivoStrategy";
    }
}
