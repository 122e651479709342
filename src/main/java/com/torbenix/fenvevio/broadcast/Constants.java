/*
 * Shared names for the fixed broadcast action and the extras keys that BroadcastManager writes and
 * reads. It also holds the channel and function values of the security channel.
 */
package com.torbenix.fenvevio.broadcast;

public interface Constants {

    String INTENT_FILTER_FENVEVIO_BROADCAST = "com.torbenix.fenvevio.broadcast";

    String INTENT_FILTER_FENVEVIO_BROADCAST_EXTERNAL = INTENT_FILTER_FENVEVIO_BROADCAST + ".external";

    String INTENT_EXTRAS_KEY_CHANNEL = "channel";

    String INTENT_EXTRAS_KEY_FUNCTION = "function";

    String INTENT_EXTRAS_KEY_CALLBACK_ID = "callback_id";

    interface security {

        /**
         * 广播通道
         */
        String CHANNEL = "security";

        /**
         * Function names come in pairs of a request and its RESULT.
         */
        String VALUE_FUNCTION_GET_WUAINFO = "GET_WUAINFO";

        String VALUE_FUNCTION_GET_WUAINFO_RESULT = "GET_WUAINFO_RESULT";

        String VALUE_FUNCTION_ON_FC_PROCESS = "ON_FC_PROCESS";

        String VALUE_FUNCTION_ON_FC_PROCESS_RESULT = "ON_FC_PROCESS_RESULT";

    }
}
