/*
 * Gson-mapped envelope fields shared by every response subclass: the result code ret, the message
 * msg, a trace id and a timestamp ts. The class is abstract and each subclass adds its own data
 * field. Keys missing from the JSON leave ret and ts at 0 and the strings null.
 */
package com.welvivel.smartdev.device.music.wycmusic.response;

import com.google.gson.annotations.SerializedName;

public abstract class WYCMusicBaseResponse {

    @SerializedName("msg")
    private String msg;

    @SerializedName("ret")
    private int ret;

    @SerializedName("traceId")
    private String traceId;

    @SerializedName("ts")
    private long ts;

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public String getTraceId() {
        return traceId;
    }

    public long getTs() {
        return ts;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
