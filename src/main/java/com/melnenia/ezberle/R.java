package com.melnenia.ezberle;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int top=0x7f040000;
        public static final int my_all=0x7f040001;
    }
    public static final class drawable {
        public static final int en_tr=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int tr_en=0x7f020002;
    }
    public static final class id {
        public static final int button1EnKolay=0x7f060002;
        public static final int button1Read=0x7f060005;
        public static final int button1_a=0x7f060008;
        public static final int button2EnZor=0x7f060003;
        public static final int button2_b=0x7f060009;
        public static final int button3Random=0x7f060001;
        public static final int button3_c=0x7f06000a;
        public static final int button4_d=0x7f06000b;
        public static final int imageView1ChangeLanguage=0x7f060006;
        public static final int linearLayout1Advertising=0x7f060000;
        public static final int textView1WordMeaning=0x7f060004;
        public static final int textView1_auto=0x7f060007;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int online=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int beklenmedik_hata=0x7f050003;
        public static final int hello=0x7f050000;
        public static final int internet_error=0x7f050002;
    }
}
