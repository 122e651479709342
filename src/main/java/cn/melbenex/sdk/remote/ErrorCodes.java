package cn.melbenex.sdk.remote;

public class ErrorCodes {
    /**
     * Only this exact value counts as success in BaseResponse.isSuccess.
     */
    public static final int CODE_SUCCESS = 2000000; //成功的响应状态码

    /**
     * < 0 :请求本身返回错误
     */
    public static final int CODE_FAILED = -1;

    /**
     * 网络请求发生异常
     */
    public static final int CODE_ERROR = 2;

    /**
     * 服务端检验这次请求是合法
     */
    public static final int CODE_ENCRYPT_OK = 1;
}
