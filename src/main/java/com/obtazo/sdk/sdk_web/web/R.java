package com.obtazo.sdk.sdk_web.web;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int w43_layout_webview = 0x7f0800ce;

        private layout() {
        }
    }

    public static final class id {
        public static final int w43_webview = 0x7f0602ee;

        private id() {
        }
    }
}
