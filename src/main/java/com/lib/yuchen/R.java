package com.lib.yuchen;

public final class R {
	public static final class attr {
		public static final int behindOffset = 0x7f010166;
		public static final int behindScrollScale = 0x7f010168;
		public static final int behindWidth = 0x7f010167;
		public static final int column_count = 0x7f010172;
		public static final int column_count_landscape = 0x7f010174;
		public static final int column_count_portrait = 0x7f010173;
		public static final int fadeDegree = 0x7f01016e;
		public static final int fadeEnabled = 0x7f01016d;
		public static final int grid_paddingBottom = 0x7f010179;
		public static final int grid_paddingLeft = 0x7f010176;
		public static final int grid_paddingRight = 0x7f010177;
		public static final int grid_paddingTop = 0x7f010178;
		public static final int item_margin = 0x7f010175;
		public static final int mode = 0x7f010163;
		public static final int selectorDrawable = 0x7f010170;
		public static final int selectorEnabled = 0x7f01016f;
		public static final int shadowDrawable = 0x7f01016b;
		public static final int shadowWidth = 0x7f01016c;
		public static final int touchModeAbove = 0x7f010169;
		public static final int touchModeBehind = 0x7f01016a;
		public static final int viewAbove = 0x7f010164;
		public static final int viewBehind = 0x7f010165;
	}

	public static final class drawable {
		public static final int ic_empty = 0x7f02010f;
		public static final int ic_error = 0x7f020110;
		public static final int ic_launcher = 0x7f020111;
		public static final int ic_stub = 0x7f02011b;
		public static final int jshop_faverite_toast_bg = 0x7f020148;
		public static final int load_logo = 0x7f020151;
	}

	public static final class id {
		public static final int RelativeLayout1 = 0x7f0f0200;
		public static final int fullscreen = 0x7f0f0076;
		public static final int imageView1 = 0x7f0f0100;
		public static final int left = 0x7f0f004c;
		public static final int margin = 0x7f0f0077;
		public static final int none = 0x7f0f0033;
		public static final int progressBar1 = 0x7f0f010f;
		public static final int right = 0x7f0f004d;
		public static final int selected_view = 0x7f0f001e;
		public static final int slidingmenumain = 0x7f0f036c;
		public static final int textView1 = 0x7f0f00f0;
		public static final int textView2 = 0x7f0f00eb;
	}

	public static final class layout {
		public static final int custom_notify = 0x7f040065;
		public static final int custom_toast = 0x7f040066;
		public static final int slidingmenumain = 0x7f0400d8;
	}

	public static final class string {
		public static final int app_name = 0x7f080030;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0a000c;
		public static final int AppTheme = 0x7f0a00ba;
	}

	public static final class styleable {
		public static final int[] SlidingMenu = { 0x7f010163, 0x7f010164, 0x7f010165, 0x7f010166, 0x7f010167,
				0x7f010168, 0x7f010169, 0x7f01016a, 0x7f01016b, 0x7f01016c, 0x7f01016d, 0x7f01016e, 0x7f01016f,
				0x7f010170 };
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_selectorDrawable = 13;
		public static final int SlidingMenu_selectorEnabled = 12;
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;
		public static final int[] StaggeredGridView = { 0x7f010172, 0x7f010173, 0x7f010174, 0x7f010175, 0x7f010176,
				0x7f010177, 0x7f010178, 0x7f010179 };
		public static final int StaggeredGridView_column_count = 0;
		public static final int StaggeredGridView_column_count_landscape = 2;
		public static final int StaggeredGridView_column_count_portrait = 1;
		public static final int StaggeredGridView_grid_paddingBottom = 7;
		public static final int StaggeredGridView_grid_paddingLeft = 4;
		public static final int StaggeredGridView_grid_paddingRight = 5;
		public static final int StaggeredGridView_grid_paddingTop = 6;
		public static final int StaggeredGridView_item_margin = 3;
	}
}
