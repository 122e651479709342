/*
 * Decodes an encrypted server reply into a status code, message and data object for subclasses.
 * The raw bytes are a JSON envelope whose c field must equal CODE_ENCRYPT_OK and whose d field is
 * Base64 text. That text is decrypted with the request's cipher session, gunzipped when the
 * session's encoding is GZ_RA, and parsed as JSON holding state and data. A parsed state replaces
 * the default one, then data goes to onData on success or onDataOptional otherwise. Every early
 * return keeps the default state except the two paths that set a code explicitly.
 */
package cn.melbenex.sdk.remote;

import android.util.Base64;

import com.fenvevio.aclog.log.NGLog;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import cn.melbenex.sdk.crypto.CipherSession;
import cn.melbenex.sdk.crypto.CryptoHelper;
import cn.melbenex.sdk.crypto.PayloadEncoding;
import cn.melbenex.library.util.GZIP;
import cn.melbenex.sdk.utils.JsonUtils;

public abstract class BaseResponse implements RemoteResponse {
    private static final String ERROR_NETWORK = "网络请求发生异常";
    private static final NGLog log = NGLog.createNGLog(BaseResponse.class.getName());
    private static final CryptoHelper encryptor = new CryptoHelper();

    /**
     * Starts as CODE_ERROR with a network-error message, so a reply that never reaches a parsed
     * state reports failure.
     */
    protected State state = new State();


    @Override
    public void handleResponse(byte[] buffer, CipherSession encryptSpec) {
        // Null or empty bytes, which RemoteObject passes after a failed call, yield CODE_FAILED
        // with a connection-error message.
        if (buffer == null || buffer.length == 0) {
            state.code = ErrorCodes.CODE_FAILED;
            state.msg = "网络连接发生错误";
            return;
        }

        if (encryptSpec == null) {
            log.w("encryptSpec is null");
            return;
        }

        String bodyJson = new String(buffer);//返回字符串
        Envelope e;
        try {
            e = JsonUtils.getGson().fromJson(bodyJson, Envelope.class);
        } catch (Exception ex) {
            log.w(ex);
            return;
        }

        if (e == null) {
            log.w("Invalid Response envelope.");
            return;
        }

        if (!e.isOk()) {
            log.w("request body encrypted with wrong key.");
            return;
        }

        byte[] data;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input; that is caught and
            // leaves the default state.
            data = Base64.decode(e.statusMsg, Base64.DEFAULT);
        } catch (Exception ex) {
            log.w(ex);
            return;
        }

        //decrypt.
        byte[] finalBuffer = encryptor.decryptWithSession(data, encryptSpec);

        if (finalBuffer == null || finalBuffer.length == 0) {
            log.w("decrypt body failed.");
            return;
        }

        //gzip uncompress.
        if (encryptSpec.getEncodingType() == PayloadEncoding.GZ_RA) {
            try {
                finalBuffer = GZIP.uncompressToByte(finalBuffer);
            } catch (IOException ex) {
                log.w(ex);
                state.code = 1;
                return;
            }
        }

        String finalBodyJson = new String(finalBuffer);
        JsonObject body = JsonUtils.parseJsonObject(finalBodyJson);
        if (body == null) {
            log.w("Invalid Response body." + finalBodyJson);
            return;
        }

        try {
            // The state object must be present for anything else to be read. A missing data object
            // keeps the new state but calls neither hook.
            State state = JsonUtils.getGson().fromJson(body.getAsJsonObject(CommonKeys.STATE), State.class);
            if (state == null) {
                log.w("Response body without state tag.");
                return;
            }

            this.state = state;
            JsonObject dataObj = body.getAsJsonObject(CommonKeys.DATA);
            if (dataObj == null) {
                return;
            }

            if (isSuccess()) {
                onData(dataObj);
            } else {
                onDataOptional(dataObj);
            }
        } catch (Exception ex) {
            log.w(ex);
        }

    }


    /**
     * Receives the data object only when the parsed code equals CODE_SUCCESS; the returned flag is
     * not used here.
     */
    protected abstract boolean onData(JsonObject data);

    @Override
    public boolean isSuccess() {
        return state.code == ErrorCodes.CODE_SUCCESS;
    }

    /**
     * Hook for data sent alongside a non-success code; the default ignores it.
     */
    protected boolean onDataOptional(JsonObject dataObj) {

        return true;
    }

    @Override
    public int getCode() {
        return state.code;
    }

    @Override
    public String getMessage() {

        return state.msg;
    }

    @Override
    public String getDescription() {
        // For code 2000000 and msg "ok", this gives "(2000000)ok".
        StringBuilder sb = new StringBuilder();
        sb.append("(").append(this.getCode()).append(")").append(state.msg);
        return sb.toString();
    }


    private class State {
        @Expose
        @SerializedName("code")
        private int code = ErrorCodes.CODE_ERROR;

        @Expose
        @SerializedName("msg")
        private String msg = ERROR_NETWORK;
    }

    private class Envelope {
        @Expose
        @SerializedName(CommonKeys.SHORT_CODE_KEY)
        private int status = -1;

        @Expose
        @SerializedName(CommonKeys.SHORT_MSG_KEY)
        private String statusMsg = "";

        public Envelope() {
        }

        public boolean isOk() {
            return status == ErrorCodes.CODE_ENCRYPT_OK;
        }
    }
}
