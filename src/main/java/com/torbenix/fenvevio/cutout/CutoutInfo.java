/*
 * Holds one cutout result: a type code, an optional list of cutout rectangles, and safe insets
 * ordered left, top, right, bottom. fromJson reads the per-model format with the keys "type",
 * "regions" and "safe_inset" as an array. toJson writes a different shape: "cutout_rects" and a
 * "safe_inset" object with named sides, and no type. getNoCutoutInfo builds the zero-inset result
 * used whenever no cutout applies.
 */
package com.torbenix.fenvevio.cutout;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * camera cutout info
 */
public class CutoutInfo {
    //have not get result
    public static final int CUTOUT_TYPE_UNKNOWN = 0;
    //have cutout
    public static final int CUTOUT_TYPE_EXIST = 1;
    //have no cutout, try get window size or safe region
    public static final int CUTOUT_TYPE_NOT_EXIST = 2;
    //cutout type:
    private int cutoutType;
    //cutout region in screen
    private List<Region> cutoutRegions;
    //safe region, array arrange like bellow:
    //left, top, right, bottom
    private int[] safeInsetArea;

    /**
     * Keeps the given list and array references as passed.
     */
    public CutoutInfo(int cutoutType, List<Region> region, int[] safeInsetArea) {
        this.cutoutType = cutoutType;
        this.cutoutRegions = region;
        this.safeInsetArea = safeInsetArea;
    }

    public static CutoutInfo fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        // A missing type becomes CUTOUT_TYPE_UNKNOWN, which CutoutGetter treats as a rejected
        // entry.
        int cutType = object.optInt("type", CutoutInfo.CUTOUT_TYPE_UNKNOWN);
        JSONArray regionArray = object.optJSONArray("regions");
        List<Region> regionList = null;
        // Without a "regions" array, the region list stays null rather than empty.
        if (regionArray != null) {
            regionList = new ArrayList<>(regionArray.length());
            for (int i = 0; i < regionArray.length(); ++i) {
                JSONObject regionObject = regionArray.optJSONObject(i);
                Region region = new Region();
                // Entries that are not JSON objects are skipped. Missing fields inside an object
                // default to 0.
                if (regionObject != null) {
                    region.x = regionObject.optInt("x");
                    region.y = regionObject.optInt("y");
                    region.width = regionObject.optInt("width");
                    region.height = regionObject.optInt("height");
                    regionList.add(region);
                }
            }
        }

        JSONArray safeArray = object.optJSONArray("safe_inset");
        // Always four slots. A "safe_inset" array with fewer entries leaves the rest at 0, and the
        // loop expects at most four.
        int[] safeInsetArray = new int[4];
        if (safeArray != null) {
            for (int i = 0; i < safeArray.length(); ++i) {
                safeInsetArray[i] = safeArray.optInt(i, 0);
            }
        }

        return new CutoutInfo(cutType, regionList, safeInsetArray);
    }

    /**
     * get no camera cutout info
     *
     * @param activity activity
     * @return CutoutInfo instance
     */
    public static CutoutInfo getNoCutoutInfo(Activity activity) {
        int[] safeInsets = new int[4];
        // The regions are null and all four insets are 0, so callers should check for null before
        // iterating the regions.
        return new CutoutInfo(CUTOUT_TYPE_NOT_EXIST, null, safeInsets);
    }

    /**
     * Errors are printed and swallowed, so a failed put drops only that key.
     */
    private static void putQuietly(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static JSONObject toJson(CutoutInfo cutoutInfo) {
        if (cutoutInfo == null) {
            // A null input gives an empty object, with no "safe_inset" key at all.
            return new JSONObject();
        }
        JSONObject args = new JSONObject();
        int length = cutoutInfo.cutoutRegions != null ? cutoutInfo.cutoutRegions.size() : 0;
        // "cutout_rects" is left out entirely when there are no regions.
        if (length > 0) {
            JSONArray rectsArray = new JSONArray();
            for (Region region : cutoutInfo.cutoutRegions) {
                JSONObject rectJson = new JSONObject();
                putQuietly(rectJson, "x", region.x);
                putQuietly(rectJson, "y", region.y);
                putQuietly(rectJson, "width", region.width);
                putQuietly(rectJson, "height", region.height);
                rectsArray.put(rectJson);
            }
            putQuietly(args, "cutout_rects", rectsArray);
        }
        JSONObject safeInset = new JSONObject();
        // Writes a zero array back into the passed object itself, so later getSafeInsetArea calls
        // on it return this array instead of null.
        if (cutoutInfo.safeInsetArea == null) {
            cutoutInfo.safeInsetArea = new int[4];
        }
        // Reads indexes 0–3, so the array must hold at least four entries.
        putQuietly(safeInset, "left", cutoutInfo.safeInsetArea[0]);
        putQuietly(safeInset, "top", cutoutInfo.safeInsetArea[1]);
        putQuietly(safeInset, "right", cutoutInfo.safeInsetArea[2]);
        putQuietly(safeInset, "bottom", cutoutInfo.safeInsetArea[3]);

        putQuietly(args, "safe_inset", safeInset);

        return args;
    }

    public List<Region> getCutoutRegions() {
        return cutoutRegions;
    }

    public int getCutoutType() {
        return cutoutType;
    }

    /**
     * can be arrange as left,top,right,bottom
     *
     * @return num4 array
     */
    public int[] getSafeInsetArea() {
        return safeInsetArea;
    }

    public static class Region {
        public int x;
        public int y;
        public int width;
        public int height;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        int size = 0;
        sb.append("region: \n");
        size = cutoutRegions != null ? cutoutRegions.size() : 0;
        sb.append("size:" + size);
        sb.append("\n");
        if (size > 0) {
            for (Region cmp : cutoutRegions) {
                sb.append("index:");
                sb.append(0);
                sb.append(", x:");
                sb.append(cmp.x);
                sb.append(", y:");
                sb.append(cmp.y);
                sb.append(", width:");
                sb.append(cmp.width);
                sb.append(", height:");
                sb.append(cmp.height);
                sb.append("\n");
            }
        }

        sb.append("safe area: ");
        // A null inset array prints "null" instead of the four sides.
        if (safeInsetArea != null) {
            sb.append("left:");
            sb.append(safeInsetArea[0]);
            sb.append(", top:");
            sb.append(safeInsetArea[1]);
            sb.append(", right:");
            sb.append(safeInsetArea[2]);
            sb.append(", bottom:");
            sb.append(safeInsetArea[3]);
        } else {
            sb.append("null");
        }

        return sb.toString();
    }
}
