package androidx.coordinatorlayout;

public final class R {

    private R() {}

    public static final class attr {
        private attr() {}

        public static int keylines = 2130969161;
        public static int layout_anchor = 2130969173;
        public static int layout_anchorGravity = 2130969174;
        public static int layout_behavior = 2130969175;
        public static int layout_dodgeInsetEdges = 2130969220;
        public static int layout_insetEdge = 2130969229;
        public static int layout_keyline = 2130969230;
        public static int statusBarBackground = 2130969558;
        public static int coordinatorLayoutStyle = 2130968885;
    }

    public static final class id {
        private id() {}

        public static int bottom = 2131296347;
        public static int end = 2131296414;
        public static int left = 2131296473;
        public static int none = 2131296553;
        public static int right = 2131296601;
        public static int start = 2131296655;
        public static int top = 2131296704;
    }

    public static final class style {
        private style() {}

        public static int Widget_Support_CoordinatorLayout = 2131821687;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] CoordinatorLayout = {2130969161, 2130969558};
        public static int CoordinatorLayout_keylines = 0;
        public static int CoordinatorLayout_statusBarBackground = 1;

        public static int[] CoordinatorLayout_Layout = {android.R.attr.layout_gravity, 2130969173, 2130969174, 2130969175, 2130969220, 2130969229, 2130969230};
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
    }
}
