package com.baijiahulian.common.permission;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int permission_tips_background = 2131231960;
        public static final int port_permission_tips_background = 2131231961;

        private drawable() {
        }
    }

    public static final class id {
        public static final int iconImageView = 2131297430;
        public static final int messageTextView = 2131297837;
        public static final int titleTextView = 2131298406;

        private id() {
        }
    }

    public static final class layout {
        public static final int permissions_tips_dialog = 2131493368;
        public static final int port_permissions_tips_dialog = 2131493370;

        private layout() {
        }
    }
}
