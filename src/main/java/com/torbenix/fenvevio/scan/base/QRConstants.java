/*
 * Shared constants for the scan module: the numeric error codes handed to
 * OnScanCallback.onScanFailed, a data key, and the string values for code types and HTTP
 * environments.
 */
package com.torbenix.fenvevio.scan.base;

public class QRConstants {
    /**
     * Local codes run upward from 2000, with only the recognition failure negative, while the
     * seven-digit server codes sit far above them, so the two groups cannot collide.
     */
    public interface ERR_CODE {
        int QR_ERR_BASE = 2000;                    // 扫码业务错误码起始值
        int ERR_SCAN_RECOGNIZED_FAIL = -1;         // 识别二维码或条形码失败
        /**
         * Equal to QR_ERR_BASE; ScanQrCodeEngine sends it whenever the capture screen reports an
         * exception instead of a result.
         */
        int ERR_SCAN_INTERNAL_EXCEPTION = 2000;    // 扫码内部异常
        int ERR_SCAN_RESULT_EMPTY = 2001;         // 扫码结果为空
        int ERR_SCAN_HAS_NO_PERMISSION = 2002;         // 没有相机权限 或 相册权限
        int ERR_PAY_TYPE_PLATFORM_IS_EMPTY = 2003;         // pay_type.platform参数为空
        int ERR_PAY_TYPE_PLATFORM_IS_NOT_ANDROID = 2004;         // pay_type.platform参数不是'android'
        int ERR_UUID_IS_EMPTY = 2005;              // UUID为空
        int ERR_SCAN_CANCELLED = 2006;                // 扫码已经取消
        int ERR_TYPE_UNRECOGNIZED = 2007;          // 不能识别的二维码类型
        int ERR_URI_NOT_STANDARD = 2008;          // 二维码非标准格式
        int ERR_URI_NOT_LOGGED_IN = 2009;         // 还没有登录，无法授权
        int ERR_ACTIVITY_IS_INVALID = 2010;         // activity 无效
        int ERR_PAY_CREATE_ORDER_FAILED = 2011;         // 创建订单失败
        int ERR_PAY_CREATE_ORDER_REQUEST_FAILED = 2012;         // 创建订单请求失败
        int ERR_CHNNEL_IS_NOT_SUPPORT = 2013;       //渠道不支持

        int ERR_PAY_FAILED_FOR_TOKEN_INVALID = 2201;//设置支付密码，修改失败，请重新验证

        //server error code
        int SERVER_ERR_TOKEN_INVALID = 4001001;  // token 无效
        int SERVER_ERR_TOKEN_EXPIRED = 4001003;  // token 已过期
        int SERVER_ERR_QRCODE_EXPIRED = 4001194; // 二维码已过期,请重新获取
        int SERVER_ERR_ACCOUNT_MISMATCH = 4001195; // 账号不匹配
    }

    public interface Key {
        String DATA = "data";
    }

    /**
     * TYPE_PAY holds "order", so matching a type must go through the constant rather than its
     * name.
     */
    public interface Value {
        String TYPE_AUTH = "auth";
        String TYPE_PAY = "order";
        String TYPE_UNKNOWN = "unknown";
        String HTTP_ENV_DEV = "dev";
        String HTTP_ENV_TEST = "test";
        String HTTP_ENV_PRODUCT = "product";
    }
}
