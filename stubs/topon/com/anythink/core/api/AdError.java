// A plain stand-in for the TopOn ad SDK, which is not served.
package com.anythink.core.api;

public class AdError {
    private String code;
    private String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String printStackTrace() {
        return "code:" + code + ", desc:" + desc;
    }
}
