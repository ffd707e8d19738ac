package com.quatelin.camshare;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int ic_launcher = 2131232028;
    }

    public static final class id {
        private id() {}

        public static final int surfaceViewSend = 2131298867;
        public static final int layoutVideos = 2131297984;
        public static final int button1 = 2131296691;
        public static final int button2 = 2131296692;
        public static final int button3 = 2131296693;
        public static final int button4 = 2131296694;
        public static final int layoutButtons = 2131297933;
        public static final int surfaceView3 = 2131298866;
        public static final int surfaceView = 2131298865;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_main = 2131493032;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131820901;
    }

    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 2131886088;
        public static final int AppTheme = 2131886091;
    }
}
