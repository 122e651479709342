/*
 * Holds the string keys and fixed values shared by the AcLog classes. These are the ac_* field
 * names written into every record, the client tag, the pageview action, the separator for the
 * debug text form, and the value that marks a path-monitor item.
 */
package com.fenvevio.aclog.aclog;

public class AcLogDef {

    // ac公共参数Key

    // 忽略此key取值，作为param
    public static final String AC_PARAM = "ac_param";

    // 以下是公共参数,{ac_action, ac_ct, ac_param}不可忽略
    public static final String AC_ACTION = "ac_action";// [必含]点击的动作相关
    public static final String AC_TYPE = "ac_type";// 指的是来源,页面中的哪个地方,它是上一个页面的from,或者叫做上一个页面的标签
    public static final String AC_ITEM = "ac_item";// 当前动作的名称,比如点击了某个按钮
    public static final String AC_LABEL = "ac_lb";// 跳转至H5名称标识
    public static final String AC_CT = "ac_ct";// [必含]从哪个客户端，值为tech_android
    public static final String AC_UUID = "uuid"; // 用户的aid或imei
    public static final String AC_NETWORK = "network";// 用户当前网络状态:WiFi,2G/4G
    public static final String AC_ROM = "rom";// 用户的系统版本
    public static final String AC_COUNT = "ac_count";
    public static final String AC_FROM1 = "ac_from1"; // 上一个系列页面的序列，例如为subject-sub，表示前一个界面为主题2级，现界面为子主题
    public static final String AC_FROM2 = "ac_from2";  // 上一个系列页面的序列，例如为subject-sub，表示前两个界面为主题2级，现界面为子主题
    public static final String AC_LT = "ac_lt";  // 是否为流程用户行为埋点，1代表流程用户行为埋点，否则为常规用户行为埋点
    public static final String AC_GROUPID = "ac_group_id";
    public static final String AC_ORDERID = "ac_order_id";

    /**
     * Can be set through AcLogItem.addCt, which ignores empty values.
     */
    public static final String CT_TECH = "tech_android";
    public static final String ACTION_PV = "pageview";

    /**
     * Appended after each key=value pair in AcLogItem.toString; uploaded content uses JSON
     * instead.
     */
    public static final String LOG_SEPARATOR = "`";

    /**
     * 流程用户行为埋点定义参数值
     */
    public static final String LT_PATH_MONITOR = "1";

}
