/*
 * Callback pair for initialization: success, or failure with an integer code and a message.
 */
package cn.melbenex.sdk.export;

public interface InitCallback
{
    void onSuccess();
    void onFailed(int code, String msg);
}
