/*
 * Lets Lua show or dismiss a loading view through LoadingOpener; show passes the "option" object
 * as a JSON string with the app context, and both calls print and swallow any exception, so a
 * missing "option" just shows nothing.
 */
package com.torbenix.fenvevio;

import com.torbenix.fenvevio.loading.LoadingOpener;

import org.json.JSONObject;

public class EjoyLoading {

    public static void dismiss() {
        try {
            LoadingOpener.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(JSONObject argJo) {
        try {
            JSONObject optionJo = argJo.getJSONObject("option");
            LoadingOpener.show(FenveVio.getInstance().getCtx(), optionJo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
