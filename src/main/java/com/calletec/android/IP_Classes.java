package com.calletec.android;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holders of MainActivity's adapters. Each holder is kept on its row view with
 * View.setTag(int, Object), so the views are looked up only once per row.
 */
public class IP_Classes {

	/** Grid cell of ShortcutGridAdapter (layout grid_item_auto). */
	public static class ShortcutGridHolder {
		/**
		 * These fields start null and nothing here sets them. Whoever inflates the row must fill
		 * every field it later reads.
		 */
		public TextView gridItemLabel;
		public ImageView gridItemImage;
		public ImageView gridItemBackgroundImage;
	}

	/** Ribbon cell of MyTwoWayAdapter (layout grid_item). */
	public static class TwoWayGridHolder {
		public LinearLayout gridCellContainer;
		public TextView gridItemLabel;
		public ImageView gridItemImage;
		public ImageView gridItemBackgroundImage;
	}

	/** Keyword suggestion row (layout keyword_list_row). */
	public static class ViewKeywordHolder {
		public TextView st;
	}

	/** Location suggestion row (layout location_list_row). */
	public static class ViewLocationHolder {
		public TextView st;
	}

	/** Directory row of CityDirectoryListAdapter (layout directory_list_row). */
	public static class ViewCityDirectoryListHolder {
		public LinearLayout additionalAreaContainer;
		public TextView additionalInfoTitleView;
		public LinearLayout directoryInfoContainer;
		public TextView directoryNetworkInfoTextView;
		public ImageView directoryCoverImageView;
		public TextView directoryTitleView;
		public TextView directoryTitleSuffixView;
		public LinearLayout directoryTownsContainer;
		public TextView townInfoTitleView;
		public TextView directoryTownsTextView;
		public TextView directoryMoreLessTextView;
		public LinearLayout directoryIncludedContainer;
		public TextView includedTownInfoTitleView;
		public TextView directoryIncludedTownsTextView;
		public TextView directoryProviderTextView;
		public ImageView directoryDividorImageView;
	}
}
