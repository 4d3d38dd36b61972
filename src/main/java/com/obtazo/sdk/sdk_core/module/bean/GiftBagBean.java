/*
 * Data holder for one gift bag entry: an id, a name, content text, a use flag, an sn string and a
 * nested Config whose only value is an int named hide.
 */
package com.obtazo.sdk.sdk_core.module.bean;

public class GiftBagBean {
    private int id;
    private String name;
    private String content;
    private boolean is_use;
    private String sn;
    private Config config;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public boolean isIs_use() {
        return is_use;
    }

    /**
     * is_use and sn are the only fields with setters, so they are the only ones callers can change
     * after the object is filled.
     */
    public void setIs_use(boolean is_use) {
        this.is_use = is_use;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private int hide;

        public int getHide() {
            return hide;
        }
    }
}
