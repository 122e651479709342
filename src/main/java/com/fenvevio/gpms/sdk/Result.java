/*
 * Uniform outcome of every check, read and write. It carries an integer code where 0 is success
 * and negative values name errors, a message, an optional cause, a ChannelResult payload and the
 * accumulated trace. The static factories build error results whose message embeds the file path,
 * and the no-argument constructor yields success. Getters marked with fastjson's
 * JSONField(serialize = false) are left out of JSON output.
 */
package com.fenvevio.gpms.sdk;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class Result {

    public static final int SUC = 0;
    public static final int ERROR_FILE_NOT_FOUND = -1;
    public static final int ERROR_FILE_NOT_ACCESS = -2;
    public static final int ERROR_FILE_FORMAT_INCORRECT = -3;
    public static final int ERROR_UNKNOWN = -4;
    public static final int ERROR_NOT_HAS_SIG_BLOCK = -5;
    public static final int ERROR_VERFIY = -6;
    public static final int ERROR_WRITE = -7;
    public static final int ERROR_NOT_CHECK = -8;
    public static final int ERROR_ALREADY_WRITE = -9;
    public static final int ERROR_MESSAGE_INVALID = -10;
    public static final int ERROR_NOT_HAS_META = -11;
    public static final int ERROR_HAS_COMMENT = -12;

    public static final String SUC_MESSAGE = "success";

    private int code;
    private String message;
    private Throwable e;
    /**
     * Created eagerly, so getResult() on any constructed Result, factory error results included,
     * returns a payload unless setResult(null) is called. That payload's isCheck is false, which
     * stops procedures after a failure.
     */
    private ChannelResult result = new ChannelResult();
    private String trace;

    public static Result alreadyWrite(String filePath) {
        return new Result(ERROR_ALREADY_WRITE, "already write channel:" + filePath);
    }

    public static Result messageValid(String filePath) {
        return new Result(ERROR_MESSAGE_INVALID, "will write message invalid:" + filePath);
    }

    /**
     * t must be non-null; a null message prints as errmsg:null.
     */
    public static Result notAccess(String filePath, Throwable t) {
        return new Result(ERROR_FILE_NOT_ACCESS, "file not access:" + filePath + ",errmsg:" + t.getMessage(), t);
    }

    public static Result notCheck(String filePath) {
        return new Result(ERROR_NOT_CHECK, "file not check:" + filePath);
    }

    public static Result notFormat(String filePath) {
        return new Result(ERROR_FILE_FORMAT_INCORRECT, "file format is incorrect:" + filePath);
    }

    public static Result notFound(String filePath, Throwable t) {
        return new Result(ERROR_FILE_NOT_FOUND, "file not found:" + filePath + ",errmsg:" + t.getMessage(), t);
    }

    public static Result notWrite(String filePath) {
        return new Result(ERROR_WRITE, "not write:" + filePath);
    }

    public static Result unknown(String filePath, Throwable t) {
        return new Result(ERROR_UNKNOWN, "unknown error:" + filePath + ",errmsg:" + t.getMessage(), t);
    }

    public static Result hasComment(String path, Throwable t) {
        return new Result(ERROR_HAS_COMMENT, "file has comment:" + path + ",errmsg:" + t.getMessage(), t);
    }

    /**
     * Success with the message "success"; ChannelProcedure.check returns this unchanged when no
     * checker is registered.
     */
    public Result() {
        this.code = SUC;
        this.message = SUC_MESSAGE;
    }

    public Result(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public Result(int code, String message, Throwable t) {
        this.code = code;
        this.message = message;
        this.e = t;
    }

    public int getCode() {
        return code;
    }

    @JSONField(serialize = false)
    public Throwable getE() {
        return e;
    }

    public String getMessage() {
        return message;
    }

    public ChannelResult getResult() {
        return result;
    }

    public String getTrace() {
        return trace;
    }

    @JSONField(serialize = false)
    public boolean isSuccess() {
        // Only code 0 counts as success, and every error constant is negative.
        return code == SUC;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setE(Throwable e) {
        this.e = e;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ChannelResult result) {
        this.result = result;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    /**
     * Includes the payload through ChannelResult.toString, but leaves out the cause.
     */
    @Override
    public String toString() {
        return "Result{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", result=" + result +
                ", trace='" + trace + '\'' +
                '}';
    }

    /**
     * Payload of a Result: check gates the further steps, val holds the channel data that was
     * read, and the v1 to v3 flags and codes are filled by Client.check.
     */
    public static class ChannelResult {

        /**
         * Defaults to false, so a Result that no checker touched does not pass the gates in
         * ChannelProcedure and Client.
         */
        private boolean check;
        /**
         * Null until a reader sets it. ChannelProcedure.read stops on a non-null, non-empty map,
         * while Client.read accepts any non-null map.
         */
        private Map<String, String> val;
        private boolean v1;
        private boolean v2;
        private boolean v3;
        private int v1Code;
        private int v2Code;
        private int v3Code;

        @JSONField(serialize = false)
        public boolean isCheck() {
            return check;
        }

        public Map<String, String> getVal() {
            return val;
        }

        public boolean isV1() {
            return v1;
        }

        public boolean isV2() {
            return v2;
        }

        public boolean isV3() {
            return v3;
        }

        public int getV1Code() {
            return v1Code;
        }

        public int getV2Code() {
            return v2Code;
        }

        public int getV3Code() {
            return v3Code;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public void setVal(Map<String, String> val) {
            this.val = val;
        }

        public void setV1(boolean v1) {
            this.v1 = v1;
        }

        public void setV2(boolean v2) {
            this.v2 = v2;
        }

        public void setV3(boolean v3) {
            this.v3 = v3;
        }

        public void setV1Code(int v1Code) {
            this.v1Code = v1Code;
        }

        public void setV2Code(int v2Code) {
            this.v2Code = v2Code;
        }

        public void setV3Code(int v3Code) {
            this.v3Code = v3Code;
        }

        @Override
        public String toString() {
            // Backtick-separated, for example
            // v1=true`v2=false`v3=false`v1Code=0`v2Code=-8`v3Code=-8; check and val are left out.
            return "v1=" + v1 + "`" +
                    "v2=" + v2 + "`" +
                    "v3=" + v3 + "`" +
                    "v1Code=" + v1Code + "`" +
                    "v2Code=" + v2Code + "`" +
                    "v3Code=" + v3Code
                    ;
        }

    }

}
