/*
 * Declares string constants grouped into nested interfaces, with no logic or state. Every value is
 * a fixed literal, so other code can use it as a map key or compare against it. Changing a literal
 * changes what any such lookup matches.
 */
package com.torbenix.unisdk.jf;

public interface LuaConstants {

	/**
	 * Most keys are snake_case, but INSTALL_REFERRER and INSTANT_MODE use camelCase, so each
	 * literal has to be matched exactly as written.
	 */
	interface ConfigKey {
		String APK_BUILD_SEQ = "apk_build_seq";
		String API_SERVER = "api_server";
		String PUBLISH_AREA = "publish_area";
		String APP_ID = "app_id";
		String DEBUGGABLE = "debuggable";
		String CHANNEL_ID = "channel_id";
		String GAME_ID = "game_id";
		String SRC = "src";
		String INSTALL_REFERRER = "installReferrer";
		String INSTANT_MODE = "instantMode";
		String SUB_CHANNEL = "sub_channel_id";
		String DS_CHANNEL_ID = "ds_ch_id";
		String DS_SUB_CHANNEL_ID = "ds_sub_ch_id";
		String HEART_TIME = "heart_time";

		String MAX_STORE_SIZE = "max_store_size";
		String UPLOAD_TIME = "upload_time";
		String RETRY_COUNT = "retry_count";
		String MAX_UPLOAD_COUNT = "max_upload_count";
		String EXPIRE_DAY = "expire_day";
		String WHITE_EVENT_PREFIX_ARR = "white_event_prefix_arr";
		String BLACK_EVENT_ARR = "black_event_arr";
		String WHITE_PRIVACY_FIELDS = "white_privacy_fields";

		String UPLOAD_INTERNAL_EVENTS_ENABLE = "upload_internal_events_enable";
		String CERT_BASE64 = "cert_base64";
		String CERT_NAME = "cert_name";
		String PTID = "ptid";

		String CLOUD_GAME_MODE = "cloud_game_mode";
		String CLOUD_GAME_RUN_MODE = "cloud_game_run_mode";
	}

	/**
	 * Both CloudMode and CloudRunMode have an unknown entry, but they spell it differently
	 * ("unknown" versus "run_in_unknown_mode"), so the two sets cannot be used in place of each
	 * other.
	 */
	interface CloudMode {
		String CLOUD = "cloud";
		String MOBILE = "mobile";
		String UNKNOWN = "unknown";
	}

	interface CloudRunMode{
		String MODE_UNKNOWN = "run_in_unknown_mode";
		String MODE_RUN_IN_CLOUD_SIDE = "run_in_cloud_side";
		String MODE_RUN_WITH_LOCAL_RES = "run_with_local_resource";
		String MODE_RUN_CONNECT_REMOTE = "run_connect_remote";
	}

	interface BlackEventType {
		String TYPE_PREFIX = "event_prefix";
		String TYPE_EVENT_ARR = "event_arr";
	}

	interface ParamKey {
		String EVENT_NAME = "event_name";
		String PARAMS = "params";
		String OPTIONS = "opts";
		String TYPE = "type";
		String IS_PRIORITY_HIGH = "is_priority_high";
		String IS_UPLOAD_NOW = "is_upload_now";
	}

	/**
	 * CHANNEL_USER_TYPE and CHANNEL_UID map to short camelCase literals, while the other role keys
	 * are snake_case.
	 */
	interface RoleKey {
		String CHANNEL_USER_TYPE = "chUserType";
		String UID = "uid";
		String CHANNEL_UID = "chuid";
		String ROLE_PLAYER_ID = "player_id";
		String ROLE_PLAYER_NAME = "player_name";
		String ROLE_PLAYER_LEVEL = "player_level";
		String ROLE_SERVER_ID = "server_id";
		String ROLE_SERVER_NAME = "server_name";
	}
}
