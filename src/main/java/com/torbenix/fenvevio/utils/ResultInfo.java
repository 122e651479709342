/*
 * Carries the outcome of an operation: a success flag, a numeric code, a message and a typed
 * payload. It can be serialized to a JSONObject through JsonUtil. The constructors chain down to
 * the four-argument one, so unset parts default to false, 0 and null.
 */
package com.torbenix.fenvevio.utils;

import org.json.JSONObject;

public class ResultInfo<T> {
	public boolean succ = false;
	public int code = 0;
	public String msg = null;
	public T extObj = null;

	public ResultInfo() {
		this(false);
	}

	public ResultInfo(boolean succ) {
		this(succ, 0, null, null);
	}

	public ResultInfo(boolean succ, int code, String msg) {
		this( succ, code, msg, null);
	}

	public ResultInfo(boolean succ, int code, String msg, T extObj) {
		this.succ = succ;
		this.code = code;
		this.msg = msg;
		this.extObj = extObj;
	}

	public ResultInfo(boolean succ, T obj) {
		this( succ, 0, null, obj);
	}

	public T getData() {
		return extObj;
	}

	public boolean isSucc() {
		return succ;
	}

	public void setFailed(int code, String msg) {
		this.succ = false;
		this.code = code;
		this.msg = msg;
	}

	/**
	 * Leaves code and msg from any earlier setFailed in place.
	 */
	public void setSucc(T obj) {
		this.succ = true;
		extObj = obj;
	}

	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		JsonUtil.pubObject(json, "succ", succ);
		JsonUtil.pubObject(json, "code", code);
		JsonUtil.pubObject(json, "msg", msg);
		// The payload goes out under "result_ext" only when it is a JSONObject; any other type is
		// left out of the JSON.
		if (extObj instanceof JSONObject) {
			JsonUtil.pubObject(json, "result_ext", extObj);
		}

		return json;
	}
}
