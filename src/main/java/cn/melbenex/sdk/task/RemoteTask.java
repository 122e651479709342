/*
 * Sends an asynchronous request for url, with the optional ParamBundle from setRequest, and
 * reports the typed response to the listener: onSuccess when isSuccessful accepts it, onFailure
 * otherwise.
 */
package cn.melbenex.sdk.task;

import cn.melbenex.sdk.remote.ParamBundle;
import cn.melbenex.sdk.remote.RemoteObject;
import cn.melbenex.sdk.remote.RemoteResponse;

public class RemoteTask<T extends RemoteResponse> extends Task {

    private String url;
    private Class<T> type;
    private ParamBundle request;

    public RemoteTask(String url, Class<T> type, TaskListener<T> listener) {
        super(listener);

        this.url = url;
        this.type = type;
    }

    public void setRequest(ParamBundle request) {
        this.request = request;
    }

    // [判断服务器返回数据是否正常]
    protected boolean isSuccessful(T response) {
        // Subclasses can override this to apply stricter checks than the response's own success
        // flag.
        return response.isSuccess();
    }

    @Override
    public void run() {
        RemoteObject.<T>create(url, type, request).executeAsync(new RemoteObject.Callback<T>() {
            @Override
            public void onResult(T response) {
                // The listener field is read when the response arrives, so a listener replaced
                // after run, as ChainTask does, gets the result.
                if (listener == null) {
                    return;
                }
                if (isSuccessful(response)) {
                    // Uses the field directly; a null listener returns above.
                    listener.onSuccess(response);
                }
                else {
                    listener.onFailure(response);
                }
            }
        });
    }

    @Override
    public String toString() {
        String s = "{Remote:" + url;
        return s + "}";
    }
}
