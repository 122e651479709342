/*
 * Declares four lookups that take a string array, one that takes no argument, and a method mapping
 * one string to another.
 */
package vng.com.sdk.internal;

public interface StringProvider {
    String getStringA(String str[]);

    String getStringB(String str[]);

    String getStringC(String str[]);

    String getStringD(String str[]);

    String getString();

    String prt(String str);
}
