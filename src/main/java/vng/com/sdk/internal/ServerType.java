/*
 * Lists the server kinds a request can name, UNKNOWN first; getEntries returns one immutable list
 * made from values() when the class loads.
 */
package vng.com.sdk.internal;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ServerType {
   UNKNOWN,
   GGID_TYPE,
   LOGIN_SERVER,
   PAYMENT_SERVER;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<ServerType> getEntries() {
      return ENTRIES;
   }
}
