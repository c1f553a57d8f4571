package com.welvivel.cordova.common;

public final class R {
    private R() {}

    public static final class drawable {
        public static int main_icon = 2131230893;

        private drawable() {}
    }
}
