package com.kakao.i.newsimilar;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131099688;
        public static int purple_200 = 2131100541;
        public static int purple_500 = 2131100542;
        public static int purple_700 = 2131100543;
        public static int teal_200 = 2131100563;
        public static int teal_700 = 2131100564;
        public static int white = 2131100591;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131231021;
        public static int ic_launcher_foreground = 2131231022;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689477;
        public static int ic_launcher_round = 2131689480;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131886148;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_NewSimilar = 2131952398;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;

        private xml() {
        }
    }
}
