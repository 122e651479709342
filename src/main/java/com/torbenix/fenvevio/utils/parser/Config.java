/*
 * Base for config beans: toJsonObject turns the fields marked with Key into JSON through JsonUtil
 * and keeps that result.
 */
package com.torbenix.fenvevio.utils.parser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.json.JSONObject;

public abstract class Config {

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface Key {
        public String value();
    }

    private JSONObject mJsonObject;

    public JSONObject toJsonObject() {
        // Built on the first call only, so later field changes never show in the returned object.
        if (mJsonObject == null) {
            mJsonObject = JsonUtil.beanToJson(this);
        }

        return mJsonObject;
    }
}
