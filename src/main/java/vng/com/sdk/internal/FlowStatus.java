/*
 * Three-state status with INITIATION, SUCCESS and FAIL. getEntries returns one EnumEntries list
 * that is built from values() once, when the class loads.
 */
package vng.com.sdk.internal;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FlowStatus {
   INITIATION,
   SUCCESS,
   FAIL;

   private static final EnumEntries<FlowStatus> ALL_ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<FlowStatus> getEntries() {
      return ALL_ENTRIES;
   }
}
