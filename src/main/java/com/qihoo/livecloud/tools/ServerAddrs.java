package com.qihoo.livecloud.tools;

import org.json.JSONObject;

/**
 * The addresses a schedule answer names for a stream: protocol, main play address, whether the
 * stream is H.265.
 */
public class ServerAddrs {
    private int proto;
    private String mainAddr;
    private int isH265;

    public ServerAddrs(int proto, String mainAddr, int isH265) {
        this.proto = proto;
        this.mainAddr = mainAddr;
        this.isH265 = isH265;
    }

    /** From a schedule answer {"proto":8,"main":"http://…","h265":false}; null when it names no address. */
    static ServerAddrs fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            String main = o.optString("main", null);
            if (main == null || main.isEmpty()) {
                return null;
            }
            return new ServerAddrs(o.optInt("proto", 8), main, o.optBoolean("h265", false) ? 1 : 0);
        } catch (Exception e) {
            return null;
        }
    }

    public int getProto() {
        return proto;
    }

    public String getMainAddr() {
        return mainAddr;
    }

    /** 1 for an H.265 stream, else 0. */
    public int getIsH265() {
        return isH265;
    }

    @Override
    public String toString() {
        return "ServerAddrs{proto=" + proto + ", main=" + mainAddr + ", h265=" + isH265 + "}";
    }
}
