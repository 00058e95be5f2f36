package com.alrovio.mobile.android.rate;

public final class R {
    private R() {}

    public static final class anim {
        public static final int close_main = 0x7f010000;

        public static final int close_next = 0x7f010001;

        public static final int fade_in = 0x7f010002;

        public static final int fade_out = 0x7f010003;

        public static final int grow_from_bottom = 0x7f010004;

        public static final int grow_from_top = 0x7f010007;

        public static final int incoming = 0x7f01000a;

        public static final int libeye_buttom_in = 0x7f01000b;

        public static final int libeye_buttom_out = 0x7f01000c;

        public static final int libeye_upper_in = 0x7f01000d;

        public static final int libeye_upper_out = 0x7f01000e;

        public static final int open_main = 0x7f01000f;

        public static final int open_next = 0x7f010010;

        public static final int outgoing = 0x7f010011;

        public static final int push_down_in = 0x7f010012;

        public static final int push_down_out = 0x7f010013;

        public static final int push_up_in = 0x7f010014;

        public static final int push_up_out = 0x7f010015;

        public static final int slide_in_left = 0x7f010021;

        public static final int slide_out_left = 0x7f010022;

        public static final int zoom_enter = 0x7f010025;

        public static final int zoom_exit = 0x7f010026;

        private anim() {}
    }  // end anim

    public static final class id {
        public static final int detail = 0x7f08006d;

        public static final int item = 0x7f0800ba;

        public static final int list = 0x7f0800c5;

        public static final int textAppname = 0x7f08014f;

        public static final int textheader = 0x7f080156;

        private id() {}
    }  // end id

    public static final class layout {
        public static final int item_list = 0x7f0a0036;

        public static final int layout_dialog = 0x7f0a003a;

        private layout() {}
    }  // end layout

    public static final class string {
        public static final int dialog_title = 0x7f0c0079;

        public static final int later = 0x7f0c00b7;

        public static final int no_thanks = 0x7f0c00bb;

        public static final int rate = 0x7f0c00c6;

        public static final int rate_message = 0x7f0c00c7;

        private string() {}
    }  // end string

    public static final class style {
        public static final int Animations = 0x7f0d0000;

        public static final int Animations_SmileWindow = 0x7f0d0001;

        public static final int AppBaseTheme = 0x7f0d0002;

        public static final int AppTheme = 0x7f0d0004;

        public static final int MyActionBarTheme = 0x7f0d0010;

        public static final int MyCustomTheme = 0x7f0d0011;

        public static final int ResultButton = 0x7f0d0013;

        public static final int ShareButton = 0x7f0d0014;

        private style() {}
    }  // end style
}
