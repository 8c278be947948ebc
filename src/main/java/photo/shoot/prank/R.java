package photo.shoot.prank;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }

    public static final class drawable {
        public static final int button = 0x7f020000;
        public static final int ic_action_search = 0x7f020001;
        public static final int ic_launcher = 0x7f020002;
        public static final int scary1 = 0x7f020003;
        public static final int scary2 = 0x7f020004;
        public static final int scary3 = 0x7f020005;
        public static final int scary4 = 0x7f020006;
        public static final int scary5 = 0x7f020007;
        public static final int scary6 = 0x7f020008;
        public static final int scary7 = 0x7f020009;
        public static final int scary8 = 0x7f02000a;
        public static final int take = 0x7f02000b;
        public static final int take2 = 0x7f02000c;
    }

    public static final class id {
        public static final int adview = 0x7f080001;
        public static final int imageButton1 = 0x7f080002;
        public static final int menu_settings = 0x7f080006;
        public static final int relati = 0x7f080000;
        public static final int scare = 0x7f080004;
        public static final int scarephoto = 0x7f080005;
        public static final int surfaceView1 = 0x7f080003;
    }

    public static final class layout {
        public static final int activity_photo_shoot_prank = 0x7f030000;
        public static final int activity_photo_shoot_prank2 = 0x7f030001;
    }

    public static final class menu {
        public static final int activity_photo_shoot_prank = 0x7f070000;
    }

    public static final class raw {
        public static final int scream = 0x7f040000;
    }

    public static final class string {
        public static final int app_name = 0x7f050000;
        public static final int hello_world = 0x7f050001;
        public static final int menu_settings = 0x7f050002;
        public static final int scare = 0x7f050004;
        public static final int title_activity_photo_shoot_prank = 0x7f050003;
    }

    public static final class style {
        public static final int AppTheme = 0x7f060000;
    }
}
