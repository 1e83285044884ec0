/*
 * Holds fixed integer resource ids for the tip layout, its views and its styleable attributes,
 * which PromptView imports in place of generated R constants. The values have to match the ids the
 * app's resources compile to; otherwise findViewById and obtainStyledAttributes look up the wrong
 * entries.
 */
package com.evdanix.novicetips;

/**
 * 资源文件Id
 */
public final class ResourceIds {
	public static final class Id {
		public static final int img_top_right = 2131362547;
		public static final int rl_content = 2131364179;
		public static final int tv_content = 2131365141;
		public static final int rl_top = 2131364287;
		public static final int img_bottom_right = 2131362542;
		public static final int img_bottom_left = 2131362541;
		public static final int rl_layout = 2131364209;
		public static final int img_top_left = 2131362546;
		public static final int rl_bottom = 2131364171;
	}

	public static final class Layout2 {
		public static final int promptview = 2131559014;
	}

	public static final class Styleable {
		/**
		 * Attribute ids passed to obtainStyledAttributes. The PromptView_* constants below are
		 * indexes into this array, e.g. PromptView_tagId = 4 reads the fifth entry.
		 */
		public static final int[] PromptView = { 2130968578, 2130968648, 2130968673, 2130969256, 2130969520, 2130969521 };
		public static final int PromptView_arrow_direction = 1;
		public static final int PromptView_bg_color = 2;
		public static final int PromptView_pad_size = 3;
		public static final int PromptView_tagId = 4;
		public static final int PromptView_text = 5;
		public static final int PromptView_TagId = 0;
	}
}
