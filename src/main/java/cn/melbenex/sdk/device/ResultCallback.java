package cn.melbenex.sdk.device;

/**
 * 异步请求返回数据的回调接口
 * @param <T> 返回数据类型
 */
public interface ResultCallback<T>
{
    /**
     * 请求成功回调
     * @param result 请求结果
     */
    void onSuccess(T result);
    
    /**
     * 请求失败回调
     * @param code 错误码
     * @param message 错误信息
     */
    void onError(int code, String message);
}
