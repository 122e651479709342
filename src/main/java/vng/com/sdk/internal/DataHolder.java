/*
 * Wraps one value fixed at construction; the reference cannot be reassigned.
 */
package vng.com.sdk.internal;

public class DataHolder<T> {
    private final T data;

    public DataHolder(T data) {
        this.data = data;
    }

    public final T getData() {
        return data;
    }
}
