package com.lanlazo.ftpts.info;

/** @noinspection ALL*/
public final class R {
    public static final class string {
        public static int app_name = 0x7f0f0021;

        private string() {
        }
    }
}
