package com.allavel.libs.multistatelistview;

public final class R {
    public static final class attr {
        public static final int emptyView = 2130772218;
        public static final int errorView = 2130772219;
        public static final int loadingView = 2130772217;
    }
    public static final class styleable {
        public static final int[] MultiStateListView = {
            2130772217, 2130772218, 2130772219
        };
        public static final int MultiStateListView_emptyView = 1;
        public static final int MultiStateListView_errorView = 2;
        public static final int MultiStateListView_loadingView = 0;
    }
}
