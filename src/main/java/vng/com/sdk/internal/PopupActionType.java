/*
 * Lists the popup actions Gson can read. Each @SerializedName value is the exact JSON string for
 * its constant, so "deep_link" becomes DEEP_LINK.
 */
package vng.com.sdk.internal;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PopupActionType {
   @SerializedName(
      value = "url"
   )
   URL,
   @SerializedName(
      value = "deep_link"
   )
   DEEP_LINK,
   @SerializedName(
      value = "dismiss"
   )
   DISMISS;

   /**
    * Built once from values() and returned by getEntries, so every caller shares the same list.
    */
   private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<PopupActionType> getEntries() {
      return entries;
   }
}
