package androidx.recyclerview;

public final class R {

    public static final class attr {

        public static final int fastScrollEnabled = 0x7f0401c0;

        public static final int fastScrollHorizontalThumbDrawable = 0x7f0401c1;

        public static final int fastScrollHorizontalTrackDrawable = 0x7f0401c2;

        public static final int fastScrollVerticalThumbDrawable = 0x7f0401c3;

        public static final int fastScrollVerticalTrackDrawable = 0x7f0401c4;

        public static final int layoutManager = 0x7f040249;

        public static final int recyclerViewStyle = 0x7f040336;

        public static final int reverseLayout = 0x7f04033b;

        public static final int spanCount = 0x7f04036a;

        public static final int stackFromEnd = 0x7f040375;
    }

    public static final class styleable {
        public static int[] RecyclerView = new int[0];
        public static int RecyclerView_android_clipToPadding;
        public static int RecyclerView_android_descendantFocusability;
        public static int RecyclerView_android_orientation;
        public static int RecyclerView_fastScrollEnabled;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable;
        public static int RecyclerView_fastScrollVerticalThumbDrawable;
        public static int RecyclerView_fastScrollVerticalTrackDrawable;
        public static int RecyclerView_layoutManager;
        public static int RecyclerView_reverseLayout;
        public static int RecyclerView_spanCount;
        public static int RecyclerView_stackFromEnd;

        static {
            int[] attrs = {16842948, 16842987, 16842993, attr.fastScrollEnabled, attr.fastScrollHorizontalThumbDrawable, attr.fastScrollHorizontalTrackDrawable, attr.fastScrollVerticalThumbDrawable, attr.fastScrollVerticalTrackDrawable, attr.layoutManager, attr.reverseLayout, attr.spanCount, attr.stackFromEnd};
            RecyclerView = attrs;
            RecyclerView_android_clipToPadding = 1;
            RecyclerView_android_descendantFocusability = 2;
            RecyclerView_fastScrollEnabled = 3;
            RecyclerView_fastScrollHorizontalThumbDrawable = 4;
            RecyclerView_fastScrollHorizontalTrackDrawable = 5;
            RecyclerView_fastScrollVerticalThumbDrawable = 6;
            RecyclerView_fastScrollVerticalTrackDrawable = 7;
            RecyclerView_layoutManager = 8;
            RecyclerView_reverseLayout = 9;
            RecyclerView_spanCount = 10;
            RecyclerView_stackFromEnd = 11;
        }

        private styleable() {
        }
    }

    public static final class dimen {

        public static final int fastscroll_default_thickness = 0x7f0700ac;

        public static final int fastscroll_margin = 0x7f0700ad;

        public static final int fastscroll_minimum_range = 0x7f0700ae;

        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700bb;

        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700bc;

        public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700bd;
    }

    public static final class id {

        public static final int item_touch_helper_previous_elevation = 0x7f09025f;
    }

    private R() {
    }
}
