/*
 * Declares string operations, from formatting and joining to localized lookup and decoding, for
 * implementers to supply.
 */
package vng.com.sdk.internal;

public interface StringResolver {
    String formatString(String base, String key);

    String getString();

    String joinStrings(String[] strings);

    String getLocalized(String key);

    String decode(String key);
}
