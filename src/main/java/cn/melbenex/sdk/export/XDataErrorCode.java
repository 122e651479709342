/*
 * Integer status codes in the 100000 range for an uninitialized SDK, bad parameters, a failed
 * config read and a blacklisted parameter.
 */
package cn.melbenex.sdk.export;

public interface XDataErrorCode {
    /** sdk未完成初始化 */
    int SDK_UNINIT_STATE = 100000;
    /** 传入参数有误 */
    int PARAMETER_ERROR = 100001;
    /** 读取config配置失败 */
    int READ_CONFIG_FAILED = 100002;

    /** 参数在黑名单中 */
    int PARAMETER_IN_BLACK_LIST = 100003;
}
