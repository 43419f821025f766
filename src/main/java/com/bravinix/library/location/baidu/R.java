package com.bravinix.library.location.baidu;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f02023b;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030056;
    }
    public static final class string {
        public static final int app_name = 0x7f08021a;
        public static final int action_settings = 0x7f0801e5;
        public static final int hello_world = 0x7f0802f2;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f09001d;
        public static final int activity_vertical_margin = 0x7f090057;
    }
}
