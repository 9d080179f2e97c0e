package gallatia.paidx;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int scale_translate=0x7f040000;
    }
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class drawable {
        public static final int close=0x7f020000;
        public static final int facebook_icon=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int icon4=0x7f020003;
    }
    public static final class id {
        public static final int game_ad=0x7f070001;
        public static final int game_rendersurfaceview=0x7f070000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f050002;
        public static final int continue_game=0x7f050004;
        public static final int ga_trackingId=0x7f050000;
        public static final int hello=0x7f050001;
        public static final int inst1_1=0x7f050014;
        public static final int inst1_2=0x7f050015;
        public static final int inst1_3=0x7f050016;
        public static final int inst2_1=0x7f050017;
        public static final int inst2_2=0x7f050018;
        public static final int inst2_3=0x7f050019;
        public static final int inst2_4=0x7f05001a;
        public static final int inst2_5=0x7f05001b;
        public static final int inst2_6=0x7f05001c;
        public static final int inst3_1=0x7f05001d;
        public static final int inst3_2=0x7f05001e;
        public static final int inst3_3=0x7f05001f;
        public static final int inst3_4=0x7f050020;
        public static final int inst3_5=0x7f050021;
        public static final int inst4_1=0x7f050022;
        public static final int inst4_2=0x7f050023;
        public static final int inst4_3=0x7f050024;
        public static final int inst4_4=0x7f050025;
        public static final int inst4_5=0x7f050026;
        public static final int inst4_6=0x7f050027;
        public static final int inst4_7=0x7f050028;
        public static final int inst4_8=0x7f050029;
        public static final int inst5_1=0x7f05002a;
        public static final int inst5_2=0x7f05002b;
        public static final int inst5_3=0x7f05002c;
        public static final int inst5_4=0x7f05002d;
        public static final int inst5_5=0x7f05002e;
        public static final int instructions=0x7f050005;
        public static final int loading_ad=0x7f050010;
        public static final int more_games=0x7f05000a;
        public static final int new_game=0x7f050003;
        public static final int no=0x7f050009;
        public static final int quit=0x7f050007;
        public static final int quit_question=0x7f05000d;
        public static final int review=0x7f050011;
        public static final int review_ask1=0x7f050012;
        public static final int review_ask2=0x7f050013;
        public static final int score=0x7f05000f;
        public static final int skip=0x7f05000c;
        public static final int sound=0x7f050006;
        public static final int top_score=0x7f05000e;
        public static final int update=0x7f05000b;
        public static final int yes=0x7f050008;
    }
}
