/*
 * Immutable item record that pairs an int id, a name and an int icoId with an optional extra
 * string; with no setters, values are fixed at construction.
 */
package com.obtazo.sdk.sdk_core.module.bean;

public class CommonItemBean {
    private int id;
    private String name;
    private int icoId;
    private String extra;

    /**
     * This form leaves extra null, so getExtra callers must handle null.
     */
    public CommonItemBean(int id, String name, int icoId) {
        this.id = id;
        this.name = name;
        this.icoId = icoId;
    }

    public CommonItemBean(int id, String name, int icoId, String extra) {
        this.id = id;
        this.name = name;
        this.icoId = icoId;
        this.extra = extra;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIcoId() {
        return icoId;
    }

    public String getExtra() {
        return extra;
    }
}
