package com.evdanix.signature;

@SuppressWarnings("all")
public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f110042;
        private string() {}
    }
}
