/*
 * Re-exports view ids from the generated R.id class as constants grouped under ResourceIds.Id, so
 * other code can refer to these ids through this class instead of R directly.
 */
package com.syvolia.databinding;

public final class ResourceIds {

	/**
	 * Each field mirrors the R.id entry of the same name and holds exactly that value; nothing is
	 * computed. Removing or renaming one of these ids in the resources stops this class from
	 * compiling, because the reference no longer resolves.
	 */
	public static final class Id {
		public static final int action_container = R.id.action_container;
		public static final int action_divider = R.id.action_divider;
		public static final int action_image = R.id.action_image;
		public static final int action_text = R.id.action_text;
		public static final int actions = R.id.actions;
		public static final int async = R.id.async;
		public static final int blocking = R.id.blocking;
		public static final int chronometer = R.id.chronometer;
		public static final int dataBinding = R.id.dataBinding;
		public static final int forever = R.id.forever;
		public static final int icon = R.id.icon;
		public static final int icon_group = R.id.icon_group;
		public static final int info = R.id.info;
		public static final int italic = R.id.italic;
		public static final int line1 = R.id.line1;
		public static final int line3 = R.id.line3;
		public static final int normal = R.id.normal;
		public static final int notification_background = R.id.notification_background;
		public static final int notification_main_column = R.id.notification_main_column;
		public static final int notification_main_column_container = R.id.notification_main_column_container;
		public static final int onAttachStateChangeListener = R.id.onAttachStateChangeListener;
		public static final int onDateChanged = R.id.onDateChanged;
		public static final int right_icon = R.id.right_icon;
		public static final int right_side = R.id.right_side;
		public static final int text = R.id.text;
		public static final int text2 = R.id.text2;
		public static final int textWatcher = R.id.textWatcher;
		public static final int time = R.id.time;
		public static final int title = R.id.title;
	}

}
