/*
 * Declares one method that turns the implementing object into a JSONObject.
 */
package com.torbenix.fenvevio;

import org.json.JSONObject;

public interface JsonSerializable {
    JSONObject toJson();
}
