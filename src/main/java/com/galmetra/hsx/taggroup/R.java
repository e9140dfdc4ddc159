package com.galmetra.hsx.taggroup;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int tcvBackground = 2130969560;
        public static final int tcvBorder = 2130969561;
        public static final int tcvBorderItem = 2130969562;
        public static final int tcvCanTagClick = 2130969563;
        public static final int tcvItemBorderHorizontal = 2130969564;
        public static final int tcvItemBorderVertical = 2130969565;
        public static final int tcvSingleLine = 2130969566;
        public static final int tcvTagResId = 2130969567;
        public static final int tcvTextColor = 2130969568;
        public static final int tcvTextSize = 2130969569;

        private attr() {
        }
    }

    public static final class id {
        public static final int tag = 2131301789;

        private id() {
        }
    }

    public static final class layout {
        public static final int item_tag = 2131428372;

        private layout() {
        }
    }

    public static final class styleable {
        public static final int TagCloudView_tcvBackground = 0;
        public static final int TagCloudView_tcvBorder = 1;
        public static final int TagCloudView_tcvBorderItem = 2;
        public static final int TagCloudView_tcvCanTagClick = 3;
        public static final int TagCloudView_tcvItemBorderHorizontal = 4;
        public static final int TagCloudView_tcvItemBorderVertical = 5;
        public static final int TagCloudView_tcvSingleLine = 6;
        public static final int TagCloudView_tcvTagResId = 7;
        public static final int TagCloudView_tcvTextColor = 8;
        public static final int TagCloudView_tcvTextSize = 9;
        public static final int[] TagCloudView = {2130969560, 2130969561, 2130969562,
                2130969563, 2130969564, 2130969565, 2130969566, 2130969567, 2130969568,
                2130969569};

        private styleable() {
        }
    }
}
