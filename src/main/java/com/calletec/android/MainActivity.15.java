package com.calletec.android;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import java.util.ArrayList;

/**
 * Home screen activity: it hosts the shortcut ribbon, the keyword suggestion list and the location
 * search list, and reacts to scroll, location and touch callbacks.
 */
public class MainActivity extends FragmentActivity implements ScrollViewListener,
        LocationListener, View.OnTouchListener {

    ObservableScrollView containerScrollview;
    private Handler mAppDataHandler;
    ArrayList<GeoLocation> mGeoLocationList;
    Button mSearchKeywordbutton;
    EditText mSearchKeyworkEditText;
    EditText mSearchLocationEditText;
    RelativeLayout mainKeywordView;
    /**
     * Holds the ribbon position last clicked; -1 means no shortcut has been chosen yet.
     */
    private int mTwowayIndex = -1;
    private ListView mLocationListView = null;
    boolean isRetrievingData = false;
    boolean needToHideScrollView = false;
    /**
     * Grows as ribbon cells are bound in fit mode 2 so every label gets the same line count as the
     * tallest one; it is reset only when a new ribbon adapter is built.
     */
    int mRibbonMaxLines = 1;

    /**
     * Adapter for the ribbon of shortcuts. It reads MyGlobalApp.mSettingRibbonShortcutList
     * directly, so a change to that list needs notifyDataSetChanged before the ribbon sees it.
     */
    class MyTwoWayAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        LayoutInflater inflater;

        public MyTwoWayAdapter() {
            // Start the shared line count over, so a new adapter is not sized by labels bound
            // earlier.
            mRibbonMaxLines = 1;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return MyGlobalApp.mSettingRibbonShortcutList.size();
        }

        @Override
        public Object getItem(int position) {
            return MyGlobalApp.mSettingRibbonShortcutList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one shortcut cell. The cell width is the largest of the fitted text width, the
         * icon size and the background size, so the text never decides the width alone.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            IP_Classes.TwoWayGridHolder holder;
            if (convertView == null) {

                view = inflater.inflate(R.layout.grid_item, parent, false);

                holder = new IP_Classes.TwoWayGridHolder();
                holder.gridCellContainer = (LinearLayout) view
                        .findViewById(R.id.iGridCellLayout);

                holder.gridItemLabel = (TextView) view
                        .findViewById(R.id.iGridItemLabel);

                holder.gridItemImage = (ImageView) view
                        .findViewById(R.id.iGridItemImage);

                holder.gridItemBackgroundImage = (ImageView) view
                        .findViewById(R.id.iGridItemBackgroundImage);

                // Stored under a keyed tag, so it does not clash with other tags on the same view.
                view.setTag(R.id.tag_twoaway, holder);

            } else {
                holder = (IP_Classes.TwoWayGridHolder) convertView.getTag(R.id.tag_twoaway);
            }


            holder.gridItemLabel.setTypeface(MyGlobalApp.mOpenSansBoldtf);

            // Guards against positions that no longer exist if the shared list shrinks while the
            // view is being bound.
            if (position >= 0 && position < MyGlobalApp.mSettingRibbonShortcutList.size()) {

                ShortcutItem item = (ShortcutItem) getItem(position);
                DisplayMetrics metrics = new DisplayMetrics();
                MainActivity.this.getWindowManager()
                        .getDefaultDisplay().getMetrics(metrics);

                String text = item.getLabel();

                if (MyGlobalApp.SETTING_TEXT_WRAP_MODE > 0) {
                    // With wrap mode on, spaces become no-break spaces so the label only wraps
                    // where the fitting step put a break.
                    text = text.replace(" ", "\u00A0");
                }

                int textLines = MyGlobalApp.SETTING_RIBBON_TEXT_LINES;
                float textSizeRatio = MyGlobalApp.SETTING_RIBBON_TEXT_FONT_RATIO;
                int textFitmode = MyGlobalApp.SETTING_RIBBON_TEXT_OVERFLOW;

                int desiredheight = 0;

                // Mode 2 shrinks the text to fit the cell instead of cutting it off, which is why
                // ellipsizing is cleared below.
                if (textFitmode == 2) {

                    // Converts the cell size from dp to px; for example 80 dp at density 2.0 gives
                    // 160 px.
                    int minimumCellwidth = (int) (MyGlobalApp.MY_MAXIMUM_CELL_SIZE * metrics.density);

                    // The returned list holds the text size in px, the line count and the width
                    // needed, in that order.
                    ArrayList<Float> payload = getAdjustTextSize(text, minimumCellwidth, textLines, 14, textSizeRatio, holder.gridItemLabel.getPaint());

                    float newTextSize = payload.get(0);
                    float newLineCount = payload.get(1);
                    float newDesiredWidth = payload.get(2);

                    if (newDesiredWidth > 0) {
                        desiredheight = (int) Math.ceil(newDesiredWidth);
                    }

                    // Only ever raises the shared value, so cells bound earlier may show fewer
                    // lines until they are bound again.
                    if (newLineCount > mRibbonMaxLines) {
                        mRibbonMaxLines = (int) newLineCount;
                    }

                    holder.gridItemLabel.setLines(mRibbonMaxLines);
                    holder.gridItemLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
                    holder.gridItemLabel.setEllipsize(null);

                } else {

                    if (textLines > 1) {

                        // Multi-line ellipsizing through maxLines is used on API 16 and up, and
                        // also for exactly two lines on any level.
                        if (Build.VERSION.SDK_INT >= 16 || 2 == textLines) {

                            holder.gridItemLabel.setMaxLines(textLines);
                            holder.gridItemLabel.setEllipsize(TextUtils.TruncateAt.END);

                        } else {

                            // ellipsize by hand after layout on older platforms
                            final TextView snippet = holder.gridItemLabel;
                            final int line = textLines;

                            ViewTreeObserver vto = snippet.getViewTreeObserver();

                            if (vto.isAlive()) {

                                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                                    @Override
                                    public void onGlobalLayout() {

                                        ViewTreeObserver vto = snippet.getViewTreeObserver();
                                        // Removed at once so the manual cut runs only once for
                                        // this layout pass.
                                        vto.removeGlobalOnLayoutListener(this);

                                        if (snippet.getLineCount() > line) {

                                            // Index of the first character past the last allowed
                                            // line; the text is cut three characters before it to
                                            // make room for "...".
                                            int lastCharShown = snippet.getLayout().getLineEnd(line - 1);

                                            String rawSnippet = snippet.getText().subSequence(0, lastCharShown - 3) + "...";
                                            snippet.setText(rawSnippet);
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        holder.gridItemLabel.setEllipsize(TextUtils.TruncateAt.END);
                        holder.gridItemLabel.setSingleLine(true);
                    }

                    // Sizes outside fit mode are in sp, so a ratio of 1.5 gives 21 sp.
                    holder.gridItemLabel.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP, 14 * textSizeRatio);
                }

                try {

                    // This package name gets a fixed label colour; every other package uses the
                    // configured dark grey.
                    if(getPackageName().equalsIgnoreCase("com.surfyellow.www")) {
                        holder.gridItemLabel.setTextColor(Color.parseColor("#3297ff"));
                    }else {
                        holder.gridItemLabel.setTextColor(Color.parseColor(MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARK));
                    }
                    view.setBackgroundColor(Color.parseColor(MyGlobalApp.SETTING_BACKGROUND_COLOR));

                } catch (Exception e) {}

                holder.gridItemLabel.setText(text);

                if (item.isShowTitleLabel()) {
                    holder.gridItemLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.gridItemLabel.setVisibility(View.GONE);
                }

                // Decides whether the background size takes part in the cell width further down.
                boolean hasBackgroundImage = true;
                try {

                    if(item.isHideBackground()) {

                        hasBackgroundImage = false;

                    }else {

                        // A background set on the item wins over the ribbon-wide image.
                        if(item.getBackground() != null && item.getBackground().length() > 0) { // don't load app default image when there is background
                            Glide.with(MainActivity.this).load(item.getBackground()).into(holder.gridItemBackgroundImage);
                        }
                        else if(MyGlobalApp.SETTING_RIBBON_BACKGROUND_IMAGE != null && MyGlobalApp.SETTING_RIBBON_BACKGROUND_IMAGE.length() > 0) {
                            Glide.with(MainActivity.this).load(MyGlobalApp.SETTING_RIBBON_BACKGROUND_IMAGE).into(holder.gridItemBackgroundImage);
                        }else {
                            hasBackgroundImage = false; // no background when neither the item nor the ribbon has one
                        }
                    }

                    if(item.getImageUrl() != null && item.getImageUrl().length() > 0) {
                        Glide.with(MainActivity.this).load(item.getImageUrl()).into(holder.gridItemImage);
                    }else {
                        // Falls back to a bundled drawable when the item has no image URL.
                        holder.gridItemImage.setImageResource(item.getRourceID());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    // A failed image load leaves the cell without that image; binding goes on and
                    // sizing still uses the configured scales.
                    System.gc();
                }

                double scalerate = 1;
                double ratio = 1;
                double scalebackgroundrate = 1;
                // A scale of zero or less means unset and leaves the factor at 1.
                if (item.getIconScale() > 0) {
                    scalerate = ratio * item.getIconScale();
                }

                double imagesizeRatio = MyGlobalApp.SETTING_RIBBON_ICON_DISPLAY_RATIO;
                double backgroundimageSizeRatio = MyGlobalApp.SETTING_RIBBON_ICON_DISPLAY_RATIO;

                if (imagesizeRatio > 0) {
                    scalerate = scalerate * imagesizeRatio;
                }

                // Icon side in px: for example 48 dp at density 2.0 with scale 1.5 gives 144.
                int width = (int) (MyGlobalApp.MY_DEFAULT_IMAGE_SIZE * metrics.density * scalerate);

                if (width > desiredheight) {
                    desiredheight = width;
                }

                ViewGroup.LayoutParams params = holder.gridItemImage
                        .getLayoutParams();
                params.width = width;
                params.height = width;
                holder.gridItemImage.setLayoutParams(params);

                int desiredBackgroundwidth = 0;

                // Without a background the background view is sized to 0 by 0, so it takes no
                // space.
                if (hasBackgroundImage) {

                    if (item.getBgScale() > 0) {
                        scalebackgroundrate = ratio * item.getBgScale();
                    }

                    if (backgroundimageSizeRatio > 0) {
                        scalebackgroundrate = scalebackgroundrate * backgroundimageSizeRatio;
                    }

                    desiredBackgroundwidth = (int) (MyGlobalApp.MY_DEFAULT_IMAGE_SIZE * metrics.density * scalebackgroundrate);

                    if (desiredBackgroundwidth > desiredheight) {
                        desiredheight = desiredBackgroundwidth;
                    }
                }

                params = holder.gridItemBackgroundImage.getLayoutParams();
                params.width = desiredBackgroundwidth;
                params.height = desiredBackgroundwidth;
                holder.gridItemBackgroundImage.setLayoutParams(params);

                double ratioCombine = MyGlobalApp.SETTING_RIBBON_CELL_MARGIN;

                // The margin is rounded to the nearest pixel by adding 0.5 before the int cast.
                int margin = (int) (ratioCombine * dipsToPixels(MyGlobalApp.MY_DEFAULT_CELL_PADDING) + 0.5);
                int defaultMargin = 4;

                LinearLayout.LayoutParams Cellparams = (LinearLayout.LayoutParams) holder.gridCellContainer
                        .getLayoutParams();

                // The container width is the widest of text, icon and background, so labels line
                // up under the icons.
                Cellparams.width = desiredheight;
                Cellparams.leftMargin = margin;
                Cellparams.rightMargin = margin;
                Cellparams.topMargin = dipsToPixels(defaultMargin);
                Cellparams.bottomMargin = 0;

                holder.gridCellContainer.setLayoutParams(Cellparams);
            }

            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {

            // Remembered before branching, so the chosen position is kept whichever action runs.
            mTwowayIndex = position;
            ShortcutItem item = (ShortcutItem) getItem(position);
            String alias = item.getAlias();

            // Category 4 opens the location-based view; every other category runs a keyword search
            // with the item's alias.
            if (4 == item.getActionCategory()) {

                if (!IP_Methods.isLocationEnabled(MainActivity.this)) {
                    // Once set, this flag is never cleared here, so the alert keeps showing even
                    // after location is turned back on.
                    MyGlobalApp.mHasShownNoLocationAlert = true;
                }

                if (MyGlobalApp.mHasShownNoLocationAlert) {

                    // A dialog cannot be shown on an activity that is finishing.
                    if (!MainActivity.this.isFinishing()) {

                        AlertDialog m_alertDialog = new AlertDialog.Builder(
                                MainActivity.this).create();
                        m_alertDialog
                                .setMessage("Your location was not found. All distance-based features have been turned off. Please turn Location Services on!");
                        m_alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                "OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                });
                        m_alertDialog.show();
                    }

                } else {

                    HideBannerCircularPost();

                    Intent aroundIntent = new Intent(MainActivity.this,
                            MainContainerActivity.class);
                    aroundIntent.putExtra("DefaultFragmentMode",
                            "Around Me");
                    startActivity(aroundIntent);
                }

            } else {

                // Switches to keyword search and saves the mode before the keyword is saved and
                // the list screen opens.
                MyGlobalApp.mPageSearchOptionType = 0;
                MyGlobalApp.saveSearchOptionType();
                MyGlobalApp.mSearchKeyword = alias;
                mSearchKeyworkEditText.setText(alias);
                MyGlobalApp.saveSearchKeyword();
                mSearchKeywordbutton.setText(alias);
                mSearchKeyworkEditText.clearFocus();
                HideBannerCircularPost();

                restoreViewStates();

                // Tells the list screen to run the search again rather than show old results.
                MyGlobalApp.mRefreshSearch = true;

                Intent intent = new Intent(MainActivity.this, ListMapActivity.class);

                Bundle bundle = new Bundle();
                intent.putExtras(bundle);

                startActivity(intent);

            }
        }

    }

    /**
     * Looks up locations for the text typed, off the main thread, and fills the location list.
     */
    private class mLocationSearchTask extends
            AsyncTask<String, Void, ArrayList<GeoLocation>> {

        @Override
        protected ArrayList<GeoLocation> doInBackground(String... params) {

            ArrayList<GeoLocation> resultLocation = null;

            // Empty or null input skips the lookup and returns null.
            if (null != params[0] && params[0].length() != 0) {
                resultLocation = IP_Methods.getResponseLocationData(params[0],
                        MyGlobalApp.ENCODING_CHARSET);
            }

            return resultLocation;
        }

        @Override
        protected void onPostExecute(ArrayList<GeoLocation> result) {

            // Cleared first, so a new search may start even if filling the list fails.
            isRetrievingData = false;

            if (mGeoLocationList != null) {
                mGeoLocationList.clear();
            }

            if (MyGlobalApp.mHasSearchCityList) {
                // A fixed city list replaces the network result when one is set.
                mGeoLocationList = new ArrayList<GeoLocation>(MyGlobalApp.SEARCH_GEOLOCATION_LIST);
            } else {
                // The copy constructor throws on null, so this branch expects a non-null result.
                mGeoLocationList = new ArrayList<GeoLocation>(result);
            }

            GeoLocationAdapter adapter = new GeoLocationAdapter(mGeoLocationList);

            mLocationListView.setOnItemClickListener(adapter);
            mLocationListView.setAdapter(adapter);

            mLocationListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    // Any state other than idle means the user is scrolling, so the keyboard is
                    // hidden.
                    if (scrollState > 0) {
                        mSearchLocationEditText.clearFocus();
                        hideKeyboard();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {


                    // The scroll view is shown only when neither the keyword view nor the location
                    // list is visible.
                    if (mainKeywordView.getVisibility() != View.VISIBLE && mLocationListView.getVisibility() != View.VISIBLE) {
                        containerScrollview.setVisibility(View.VISIBLE);
                    }else {
                        containerScrollview.setVisibility(View.INVISIBLE);
                    }
                }
            });

            mLocationListView.setEnabled(true);
        }
    }

    /**
     * Lists suggested keywords; picking one makes it the saved search keyword and starts the
     * imprint search.
     */
    class KeywordListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private final LayoutInflater mInflater;
        private final ArrayList<String> mItems;

        public KeywordListAdapter(ArrayList<String> items) {
            mItems = items;
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            if (mItems == null) {
                return 0;
            } else {
                return mItems.size();
            }
        }

        public Object getItem(int position) {
            // Returns the position, not the keyword; use mItems to get the text.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {

            String showContent = mItems.get(position);

            MyGlobalApp.mSearchKeyword = showContent;
            mSearchKeyworkEditText.setText(showContent);
            MyGlobalApp.saveSearchKeyword();
            mSearchKeywordbutton.setText(showContent);
            mSearchKeyworkEditText.clearFocus();
            mainKeywordView.setVisibility(View.GONE);


            // The keyword view is gone, so the scroll view is shown again.
            needToHideScrollView = false;
            containerScrollview.setVisibility(View.VISIBLE);

            mAppDataHandler.post(mSearchImprintTask);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View vi = convertView;

            IP_Classes.ViewKeywordHolder holder;
            if (convertView == null) {

                vi = mInflater.inflate(R.layout.keyword_list_row, null);

                holder = new IP_Classes.ViewKeywordHolder();
                holder.st = (TextView) vi
                        .findViewById(R.id.keywordSearchText);

                vi.setTag(R.id.tag_keyword, holder);

            } else {

                holder = (IP_Classes.ViewKeywordHolder) convertView
                        .getTag(R.id.tag_keyword);
            }

            if (position >= 0 && position < mItems.size()) {

                holder.st.setTypeface(MyGlobalApp.mOpenSanstf);

                String menuItem = mItems.get(position);

                if (holder.st != null) {
                    holder.st.setText(menuItem);
                }

                DisplayMetrics metrics = new DisplayMetrics();
                MainActivity.this.getWindowManager()
                        .getDefaultDisplay().getMetrics(metrics);

                int verticalMargin = 0;
                int firstkeyword = 0;

                // The first row gets a top gap of 32 dp only when the city has white pages and the
                // start location is not GuamFoodie.
                if (position == 0
                        && !MyGlobalApp.START_SEARCH_LOCATION
                        .equalsIgnoreCase("GuamFoodie")) {
                    if (MyGlobalApp.mSearchCityHasWhitePages) {
                        firstkeyword = 1;
                    }
                }

                if (firstkeyword > 0) {
                    verticalMargin = (int) (32 * metrics.density);
                }

                // Reset on every bind, so a recycled row does not keep the first row's gap.
                vi.setPadding(0, verticalMargin, 0, 0);
            }

            return vi;
        }
    }
}
