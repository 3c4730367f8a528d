/*
 * Feeds a grid of app rows in one of two modes chosen at construction: installed packages held as
 * PackageInfo objects, or removed apps held as package-name strings whose label, icon path and
 * dates are read from shared preferences under index-suffixed keys. The constructor copies the
 * full list into a shown list and may sort it by the field saved in preferences. filter rebuilds
 * the shown list from the full list, sort reorders it, and both end in notifyDataSetChanged so
 * getView redraws. getView reads theme, font size and per-package sizes from preferences on each
 * call. For installed apps it wires a tap that toggles batch selection on the owning screen and
 * updates that screen's totals, button and animations.
 */
package com.welleno.revouninstaller.frontend;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleno.revouninstaller.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GridItemAdapter extends BaseAdapter {
    gridviewmainclass context;
    int layoutResourceId;
    /**
     * Rows currently displayed in installed mode, always a subset of allObjects in allObjects'
     * order; null in the other mode.
     */
    List<PackageInfo> shownObjects;
    List<PackageInfo> allObjects;
    /**
     * Package names displayed in removed-apps mode; their position in allObjectUninstall is the
     * suffix of the preference keys that hold each entry's data.
     */
    List<String> showObjectUninstall;
    List<String> allObjectUninstall;
    /**
     * Maps a shown row to its index in allObjectUninstall; getItem returns these values, and
     * getView and filter keep them current.
     */
    int[] showObjectUninstallpostion;
    private PackageManager packageManager;
    /**
     * Direction of the most recent sort; sort reads it to decide whether a repeated request on the
     * same field flips the order.
     */
    private boolean sortedAscending;
    /**
     * Lower-cased search text set by filter; an empty string means no highlighting in getView.
     */
    private String filterString;
    private String[] mobileValues;
    /**
     * Field used by the most recent sort; filter reuses it to re-sort removed-app rows after
     * rebuilding them.
     */
    public SortBy lastSortedBy;
    /**
     * Mode flag: true selects the string lists, false the PackageInfo lists, and every
     * list-touching method branches on it first.
     */
    Boolean myuninstalled;
    SharedPreferences sharedPref;
    List<String> allrunugapps;
    /**
     * Name of the preference file that this adapter and the owning screen both read from and write
     * to.
     */
    String MyPREFERENCES = "Revo7012";

    /**
     * Builds the adapter for one mode only. The sort flag applies the field stored under
     * "savedsortby" (default Date) in the direction stored under "sortedAscending", because sort
     * is called with savedSortedAscending set to true.
     */
    public GridItemAdapter(final gridviewmainclass context, int layoutResourceId,
                           List<PackageInfo> allObj, Boolean sort, Boolean uninstall, List<String> allObjectUninstall) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        // Only the pair of lists for the chosen mode is filled; the other pair stays null. Shown
        // positions start as the identity mapping, so row i first refers to stored entry i.
        if (uninstall) {
            this.allObjectUninstall = allObjectUninstall;
            showObjectUninstall = new ArrayList<String>(this.allObjectUninstall);
            showObjectUninstallpostion = new int[this.allObjectUninstall.size()];
            for (int i = 0; i < this.allObjectUninstall.size(); i++) {
                showObjectUninstallpostion[i] = i;
            }
        } else {

            allObjects = allObj;
            this.shownObjects = new ArrayList<PackageInfo>(allObjects);
        }

        this.myuninstalled = uninstall;
        this.filterString = "";
        // Must be assigned before the sort calls below, because the Name comparator and getView
        // both go through packageManager.
        this.packageManager = context.getPackageManager();
        String sortby = this.context.sharedPref.getString("savedsortby", "Date");
        Boolean sortedAscending = this.context.sharedPref.getBoolean("savedasceding", false);
        // The stored string is the enum constant's name as written by sort, so each of these
        // checks matches the value sort saved earlier.
        if (sort) {
            if (sortby.equalsIgnoreCase("Name")) {
                Log.v("Dana Brooks", "sortby ????????? Name " + sortedAscending);
                this.lastSortedBy = SortBy.Name;
                sort(SortBy.Name, true);
            }
            if (sortby.equalsIgnoreCase("Date")) {
                Log.v("Dana Brooks", "sortby ????????? Date " + sortedAscending);
                this.lastSortedBy = SortBy.Date;
                sort(SortBy.Date, true);
            }

            if (sortby.equalsIgnoreCase("Size")) {
                Log.v("Dana Brooks", "sortby ????????? Size " + sortedAscending);
                this.lastSortedBy = SortBy.Size;
                sort(SortBy.Size, true);
            }
        }
    }

    /**
     * Reuses the recycled view and its cached holder when there is one, restyles the row from
     * current preferences, fills it from the list of the active mode, then highlights filter
     * matches in the label.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView = convertView;
        final PackageInfoHolder holder;
        final PackageInfo packageInfo;
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row inflates the layout once and caches its child views in a holder stored as a
        // keyed tag, so recycled rows skip findViewById.
        if (convertView == null) {
            gridView = inflater.inflate(R.layout.gridview_item, null);
            holder = new PackageInfoHolder();
            holder.applabel = gridView
                    .findViewById(R.id.grid_item_label);
            holder.appdate = gridView
                    .findViewById(R.id.grid_item_date);
            holder.appsize = gridView
                    .findViewById(R.id.grid_item_size);
            holder.appicon = gridView
                    .findViewById(R.id.grid_item_image);
            holder.apptrans = gridView
                    .findViewById(R.id.grid_item_transparant);
            holder.appbin = gridView
                    .findViewById(R.id.grid_item_bin);
            holder.appback = gridView
                    .findViewById(R.id.grid_item_back);
            gridView.setTag(R.id.package_info_adapter_holder, holder);
        } else {
            holder = (PackageInfoHolder) convertView.getTag(R.id.package_info_adapter_holder);

        }
        context.sharedPref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        context.sharedPref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // Theme 1 and theme 2 each swap the background drawable and text colours; any other value
        // leaves the row's current look.
        int themeMode = context.sharedPref.getInt("ThemeMode", 0);
        if (themeMode == 1) {
            holder.appback.setImageResource(R.drawable.filed1);
            holder.applabel.setTextColor(context.getResources().getColor(R.color.color_text_drawer_black));
            holder.appdate.setTextColor(context.getResources().getColor(R.color.color_text_drawer_night));
            holder.appsize.setTextColor(context.getResources().getColor(R.color.color_text_drawer_night));
        }
        if (themeMode == 2) {
            holder.appback.setImageResource(R.drawable.filed2);
            holder.applabel.setTextColor(context.getResources().getColor(R.color.colortext_drawer_white));
            holder.appdate.setTextColor(context.getResources().getColor(R.color.colortext_drawer_white));
            holder.appsize.setTextColor(context.getResources().getColor(R.color.colortext_drawer_white));
        }
        int fontSize = context.sharedPref.getInt("FontSize", 0);
        // A font setting of 0 gives a 22sp label; any other value gives 18sp.
        if (fontSize == 0) {
            holder.applabel.setTextSize(22);
        } else {
            holder.applabel.setTextSize(18);
        }

        String label = "";
        Log.v("Dana Brooks", "GridItemAdapter why?????????   " + position);
        if (myuninstalled) {


            // A position past the shown list leaves the label empty and the other views as they
            // were.
            if (showObjectUninstall.size() > position) {
                Log.v("Dana Brooks", "GridItemAdapter  p[osition Uninstall  " + showObjectUninstall.size() + " " + position);

                String appname = showObjectUninstall.get(position);
                Log.v("Dana Brooks", "GridItemAdapter  p[osition Uninstall  " + position);
                Log.v("Dana Brooks", "GridItemAdapter  p[osition Uninstall packname " + appname);
                // Find the stored index of this entry to read its saved data
                int positionNow = 0;
                // The scan does not stop at the first hit, so the last case-insensitive match
                // wins; its index also updates the shown-position map that getItem reads.
                for (int index = 0; index < allObjectUninstall.size(); index++) {
                    if (allObjectUninstall.get(index).equalsIgnoreCase(appname)) {
                        Log.v("Dana Brooks", "GridItemAdapter  p[osition Uninstall allObjectUninstall  " + allObjectUninstall.get(index) + " " + index);

                        showObjectUninstallpostion[position] = index;

                        positionNow = index;
                    }
                }
                // Label, icon directory and icon file name come from keys ending in the stored
                // index; an icon path of "NO" clears the image.
                label = context.sharedPref.getString("deselect_pkglabel_" + positionNow, "No info");
                holder.applabel.setText(label);
                String bitmapLocation = context.sharedPref.getString("deselect_icon_" + positionNow, "NO");
                String bitmapLocation_fname = context.sharedPref.getString("deselect_icon_fname" + positionNow, "NO");
                if (!bitmapLocation.equalsIgnoreCase("NO")) {
                    context.loadImageFromStorage(bitmapLocation, holder.appicon, bitmapLocation_fname + "");
                } else {
                    holder.appicon.setImageDrawable(null);
                }

                DateFormat dateformat = SimpleDateFormat.getDateInstance();
                Log.v("Dana Brooks", "GridItemAdapter  positionNow " + context.sharedPref.getString("deselect_date_intalled_" + positionNow, "No info"));
                Date dateinstall, dateuninstall;
                // Stored dates are parsed with the Date(String) constructor and shown in the
                // locale's date style. If either string fails to parse, both raw strings are shown
                // as stored.
                try {
                    dateinstall = new Date(context.sharedPref.getString("deselect_date_intalled_" + positionNow, "No info"));
                    dateuninstall = new Date(context.sharedPref.getString("deselect_date_uninstalled_" + positionNow, "No info"));
                    String uninstallDate = dateformat.format(dateuninstall);
                    String installDate = dateformat.format(dateinstall);
                    // In this mode the size view carries the removal date and the date view
                    // carries the install date.
                    holder.appsize.setText(uninstallDate);
                    holder.appdate.setText(installDate);
                } catch (Exception e) {
                    String uninstallDate = context.sharedPref.getString("deselect_date_uninstalled_" + positionNow, "No info");
                    String installDate = context.sharedPref.getString("deselect_date_intalled_" + positionNow, "No info");
                    uninstallDate.split(" ");
                    installDate.split(" ");
                    Log.d("DB", uninstallDate + " " + installDate);
                    holder.appsize.setText(uninstallDate);
                    holder.appdate.setText(installDate);
                }


            }

        } else {
            packageInfo = shownObjects.get(position);
            Log.v("Dana Brooks", "GridItemAdapter  p[osition  " + position + " ha");
            Log.v("Dana Brooks", "GridItemAdapter  p[osition  " + packageManager.getApplicationLabel(packageInfo.applicationInfo).toString());
            holder.appicon.setImageDrawable(packageManager.getApplicationIcon(packageInfo.applicationInfo));

            // Sizes are read from the owning screen's preferences under "Long" plus the package
            // name; a missing entry reads 0 and formats as "0B".
            long iSize = context.sharedPref.getLong("Long" + packageInfo.packageName, 0);
            String StringFileSize = getFormattedPackageSize(iSize);

            holder.appsize.setText("" + StringFileSize);
            String date = getPackageDateInstalled(packageInfo);
            SpannableString appdate = new SpannableString(" " + date);
            holder.appdate.setText(appdate);
            // The label gets one leading space, and the filter highlight below works on this
            // spaced text.
            label = "" + label.concat(" " + packageManager.getApplicationLabel(packageInfo.applicationInfo).toString());
            // The bin icon mirrors whether the package is already in the batch, so recycled rows
            // show the right state.
            if (context.selectedForBatch.contains(packageInfo.packageName)) {
                holder.appbin.setImageResource(R.mipmap.day_delete_selected);
            } else {
                holder.appbin.setImageResource(R.mipmap.day_delete_deselected);
            }


            // A tap toggles this package in the batch and its stored size in the size list, so
            // both lists change together. It then shows or hides the summary widgets and sets the
            // icon from isSelected.
            holder.apptrans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String appsizelist = holder.appsize.getText() + "";
                    context.refreshfocus(context.refreshfocus_lastposition);
                    if (context.selectedForBatch.contains(packageInfo.packageName)) {
                        context.selectedForBatch.remove(packageInfo.packageName);
                        // Wrapping the size in Long.valueOf picks List.remove(Object), which
                        // removes the first equal size value rather than the element at that
                        // index.
                        context.allsizelist.remove(Long.valueOf(context.sharedPref.getLong("Long" + packageInfo.packageName, 0)));

                    } else {
                        context.selectedForBatch.add(packageInfo.packageName);
                        Log.e("DB", "ADD allsizekist " + context.sharedPref.getLong("Long" + packageInfo.packageName, 0));
                        context.allsizelist.add(context.sharedPref.getLong("Long" + packageInfo.packageName, 0));

                    }
                    // With at least one selection, the summary shows the count and the summed size
                    // of all selected packages, and that total is committed under "totalsize".
                    // With none, the summary widgets, button and flying icon are hidden.
                    if (context.selectedForBatch.size() > 0) {
                        context.catsetshowuninstall = true;
                        context.catset.setVisibility(View.GONE);


                        String sumsizefromlist = addsizes(appsizelist, true);
                        context.anim_icon.setImageDrawable(holder.appicon.getDrawable());
                        context.appsize.setVisibility(View.VISIBLE);
                        context.appselect.setVisibility(View.VISIBLE);
                        context.fab.show();
                        context.appselect.setText(context.getResources().getString(R.string.selected) + " " + context.selectedForBatch.size());
                        context.appsize.setText(context.getResources().getString(R.string.size) + sumsizefromlist);
                        SharedPreferences.Editor editor = context.sharedPref.edit();
                        editor.putString("totalsize", sumsizefromlist);
                        editor.commit();
                    } else {
                        context.catsetshowuninstall = false;
                        // The category control returns only when its count is under 2 and the
                        // owning screen's selection does not contain -2.
                        if (context.catsetcount < 2 && !context.myselected.contains(-2)) {
                            context.catset.setVisibility(View.VISIBLE);
                        }
                        context.appsize.setVisibility(View.GONE);
                        context.appselect.setVisibility(View.GONE);
                        context.fab.hide();
                        context.anim_icon.setVisibility(View.GONE);
                    }
                    if (context.isSelected(packageInfo.packageName)) {

                        Log.v("Dana Brooks", "isSelected select  ");

                        holder.appbin.setImageResource(R.mipmap.day_delete_selected);

                        sharedPref = context.getSharedPreferences(MyPREFERENCES,
                                Context.MODE_PRIVATE);
                        // Animations default to on when "settings_anim" has never been saved.
                        Boolean setanim = sharedPref.getBoolean("settings_anim", true);
                        if (setanim) {
                            final Animation animationMove = AnimationUtils.loadAnimation(context,
                                    R.anim.move);

                            final Animation animationBounce = AnimationUtils.loadAnimation(context,
                                    R.anim.bounce);

                            context.fab.startAnimation(animationBounce);
                            context.anim_icon.setVisibility(View.VISIBLE);
                            context.anim_icon.startAnimation(animationMove);
                        }

                    } else {
                        Log.v("Dana Brooks", "isSelected deselect  ");
                        holder.appbin.setImageResource(R.mipmap.day_delete_deselected);
                        // Deselecting always plays the return animation, whatever the animation
                        // setting.
                        final Animation animationMove = AnimationUtils.loadAnimation(context,
                                R.anim.move_back);
                        context.anim_icon.startAnimation(animationMove);
                    }

                }
            });
        }
        // For app-type values above 1 the bin icon is hidden in both modes.
        if (context.TypeApps > 1) {
            holder.appbin.setVisibility(View.GONE);
        } else {
            holder.appbin.setVisibility(View.VISIBLE);
        }

        if (!filterString.equals("")) {

            // Highlight every occurrence of the filter text in the label
            Spannable wordToSpan = new SpannableString(label);

            // The label is lower-cased with the default locale, like filterString in filter, so
            // the search is case-insensitive. Example: label " Maps" and filter "ap" give a match
            // at 2 and a span over 2 to 4.
            int nIndexOf = label.toLowerCase().indexOf(filterString);

            while (nIndexOf >= 0) {

                int end = nIndexOf + filterString.length();
                wordToSpan.setSpan(new BackgroundColorSpan(
                                context.getResources().getColor(R.color.background_highlight)),
                        nIndexOf, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The next search starts one character after the last match, so overlapping
                // matches are also highlighted, for example both "aa" spans in "aaa".
                nIndexOf = label.toLowerCase().indexOf(filterString, nIndexOf + 1);
            }

            holder.applabel.setText(wordToSpan);
        } else {
            Log.v("Dana Brooks", "  holder.applabel.setText(label)  ");
            holder.applabel.setText(label);

        }

        Log.v("Dana Brooks", "         return gridView  ");
        return gridView;
    }

    /**
     * Counts the shown list of the active mode, so filtering changes how many rows the grid asks
     * for.
     */
    @Override
    public int getCount() {
        if (myuninstalled) {
            return showObjectUninstall.size();
        } else {
            return shownObjects.size();
        }

    }

    /**
     * In removed-apps mode this returns the boxed index into allObjectUninstall for the row, which
     * is the preference-key suffix. Otherwise it returns the PackageInfo at that row.
     */
    @Override
    public Object getItem(int position) {
        if (myuninstalled) {
            Log.v("Dana Brooks", "GridItemAdapter getItem   " + position);
            return showObjectUninstallpostion[position];
        } else

            return shownObjects.get((int) getItemId(position));
    }

    /**
     * Item ids are the row positions themselves, so they change when the list is filtered or
     * sorted.
     */
    @Override
    public long getItemId(int position) {
        Log.v("Dana Brooks", "GridItemAdapter getItemId   " + position);
        return 0 + position;
    }

    /**
     * Formats the package's first install time with the locale's default date style.
     */
    private String getPackageDateInstalled(PackageInfo packageInfo) {
        return SimpleDateFormat.getDateInstance().format(
                new Date(packageInfo.firstInstallTime));
    }

    /**
     * Adds up every value in the owning screen's size list and formats the total as a short
     * file-size string for the given context.
     */
    public String addsizes(String appsize, boolean first) {
        Long sum = 0L;
        Long[] sizes = new Long[context.allsizelist.size()];
        for (int i = 0; i < context.allsizelist.size(); i++) {
            sizes[i] = context.allsizelist.get(i);
            Log.v("Dana Brooks", "allsizelist    " + sizes[i]);
        }
        for (int i = 0; i < context.allsizelist.size(); i++) {
            sum = sum + sizes[i];
        }
        return Formatter.formatShortFileSize(context, sum);
    }

    /**
     * Turns a size label back into bytes, reading a comma as the decimal point. Example: "1,5MB"
     * becomes 1.5 times 1048576, which is 1572864.
     */
    public double calcsize(String sizetext) {
        double size = 0;
        if (sizetext.endsWith("KB")) {
            size = 1024
                    * Double.parseDouble(sizetext.substring(0,
                    sizetext.length() - 2).replace(",", "."));
        }

        if (sizetext.endsWith("MB")) {
            size = 1048576
                    * Double.parseDouble(sizetext.substring(0,
                    sizetext.length() - 2).replace(",", "."));
        }

        if (sizetext.endsWith("GB")) {
            size = 1073741824
                    * Double.parseDouble(sizetext.substring(0,
                    sizetext.length() - 2).replace(",", "."));

        }
        if (!(sizetext.endsWith("GB") || sizetext.endsWith("MB") || sizetext
                .endsWith("KB"))) {
            // Labels without KB, MB or GB lose their last character, so "512B" parses as 512.
            String textbyte = sizetext.substring(0, sizetext.length() - 1);
            Log.v("Dana Brooks", "calcsize B " + textbyte + "  ");
            size = Double.parseDouble(textbyte
                    .replace(",", "."));
        }
        return size;
    }


    /**
     * Lower-cases the query, rebuilds the shown list of the active mode from its full list, and
     * deselects every entry that no longer matches.
     */
    public void filter(String str) {

        str = str.toLowerCase(Locale.getDefault());
        this.filterString = str;

        if (myuninstalled) {
            Log.v("Dana Brooks", "filter uninstall  1111 ");
            showObjectUninstall.clear();
            // The array is sized to the full list; slots past the last match keep their default of
            // 0.
            showObjectUninstallpostion = new int[allObjectUninstall.size()];
            int position = 0;
            for (int index = 0; index < allObjectUninstall.size(); index++) {
                // Matching runs on the stored label and stored version joined by a space, each
                // defaulting to "No info".
                String neworiginal = "" + context.sharedPref.getString("deselect_pkglabel_" + index, "No info") + " " + context.sharedPref.getString("deselect_pkgversion_" + index, "No info");
                if (neworiginal.toLowerCase(Locale.getDefault()).contains(str)) {
                    Log.v("Dana Brooks", "filter uninstall   " + allObjectUninstall.get(index) + " " + str + " " + showObjectUninstall.size() + "   " + index);
                    showObjectUninstall.add(allObjectUninstall.get(index));
                    showObjectUninstallpostion[position] = index;
                    position++;
                } else {
                    Log.v("Dana Brooks", "filter uninstall deselect   " + allObjectUninstall.get(index));
                    context.deselect(allObjectUninstall.get(index));
                }
            }
            Log.v("Dana Brooks", "filter uninstall   " + showObjectUninstall.size());
            // allObjectUninstall keeps its stored order, so the shown rows take the current sort again.
            if (lastSortedBy != null) sort(lastSortedBy, true);
            notifyDataSetChanged();
        } else {
            shownObjects.clear();

            // No re-sort is needed here because sort also reorders allObjects, and this rebuild
            // keeps allObjects' order.
            for (PackageInfo pi : allObjects) {
                // The version name is appended without lower-casing, and a null versionName
                // appends the text "null".
                String searchintext = packageManager.getApplicationLabel(pi.applicationInfo)
                        .toString().toLowerCase() + pi.versionName;
                Log.d("DB", "2searchintext " + searchintext + " text " + str);
                if (searchintext.contains(str)) {
                    shownObjects.add(pi);
                } else {
                    context.deselect(pi.packageName);
                }

            }
            Log.v("Dana Brooks", "filter uninstall   " + shownObjects.size());
            notifyDataSetChanged();
        }


    }

    /**
     * Reorders the shown list of the active mode, saves the field under "savedsortby" and the
     * chosen direction under "sortedAscending", redraws, and returns true for ascending.
     */
    public boolean sort(SortBy sortBy, boolean savedSortedAscending) {

        context.sharedPref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = context.sharedPref.edit();
        editor.putString("savedsortby", sortBy.toString());
        // This stored direction defaults to ascending and is used only when the caller asks for
        // the saved direction.
        Boolean sortedAscendingLastSaved = context.sharedPref.getBoolean("sortedAscending", true);
        Log.v("Dana Brooks", "sortBy   " + sortBy + " lastSortedBy " + lastSortedBy + " lastsorted " + sortedAscendingLastSaved + " saved " + savedSortedAscending);
        // If we're sorting by the same field and last time we sorted it
        // by ascending, then we want to sort descending
        if (savedSortedAscending) {
            sortedAscending = sortedAscendingLastSaved;
            lastSortedBy = sortBy;
        } else {

            // Example: after an ascending Name sort, another Name request gives descending, while
            // a Date request gives ascending.
            sortedAscending = (lastSortedBy != sortBy || !sortedAscending);
            lastSortedBy = sortBy;
        }
        if (myuninstalled) {
            Log.v("Dana Brooks", "sortBy Collections   myuninstall");
            // Uninstalled entries are package-name strings. Name sorts by the stored label, Date by
            // the long stored under the bare name, and Size by the long stored under "Long" +
            // name.
            Collections.sort(showObjectUninstall, new PackageInfoComparatorUninstall(sortBy));
            // Comparators always order ascending; a descending result is that order reversed.
            if (!sortedAscending)
                Collections.reverse(showObjectUninstall);
        } else {
            Log.v("Dana Brooks", "sortBy   Collections");
            Collections.sort(shownObjects, new PackageInfoComparator(sortBy));
            // The full list is sorted too, so a later filter rebuild keeps the current order.
            Collections.sort(allObjects, new PackageInfoComparator(sortBy));
            if (!sortedAscending) {
                Collections.reverse(shownObjects);
                Collections.reverse(allObjects);
            }
        }
        // The direction is committed together with the field name put earlier, so both preferences
        // change in one commit.
        editor.putBoolean("sortedAscending", sortedAscending);
        editor.commit();
        notifyDataSetChanged();
        return sortedAscending;
    }

    public void changebutton() {

    }

    /**
     * Caches a row's child views so getView can fill recycled rows without looking them up again.
     */
    static class PackageInfoHolder {
        TextView applabel;
        TextView appdate;
        TextView appsize;
        ImageView appicon;
        ImageView apptrans;
        ImageView appbin;
        ImageView appback;
    }

    /**
     * Orders installed packages ascending by label ignoring case, by first install time, or by the
     * size stored in preferences.
     */
    private class PackageInfoComparator implements Comparator<PackageInfo> {
        private SortBy sortBy;

        public PackageInfoComparator(SortBy sortBy) {
            this.sortBy = sortBy;
        }

        @Override
        public int compare(PackageInfo packageOne, PackageInfo packageTwo) {
            switch (sortBy) {
                case Name:
                    return packageManager.getApplicationLabel(packageOne.applicationInfo).toString()
                            .compareToIgnoreCase(
                                    packageManager.getApplicationLabel(packageTwo.applicationInfo).toString());
                case Date:
                    Log.v("Dana Brooks", "sortBy PackageInfoComparator   ");

                    return Long.valueOf(packageOne.firstInstallTime).compareTo(
                            Long.valueOf(packageTwo.firstInstallTime));
                case Size:
                    // Packages with no stored size count as 0 and sort first.
                    long pkgOneSize = context.sharedPref.getLong("Long" + packageOne.packageName, 0);
                    long pkgTwoSize = context.sharedPref.getLong("Long" + packageTwo.packageName, 0);
                    return Long.valueOf(pkgOneSize).compareTo(
                            pkgTwoSize);

            }

            return 0;

        }
    }

    /**
     * Compares removed-app package names through the preference data stored for them, falling back
     * to defaults when keys are missing.
     */
    private class PackageInfoComparatorUninstall implements Comparator<String> {
        private SortBy sortBy;

        public PackageInfoComparatorUninstall(SortBy sortBy) {
            this.sortBy = sortBy;
        }

        @Override
        public int compare(String packageOne, String packageTwo) {
            switch (sortBy) {
                case Name:
                    Log.v("Dana Brooks", "sortBy PackageInfoComparator my uninstall  " + packageOne + " " + packageTwo);
                    // The preference index is the package name's last position in
                    // allObjectUninstall. A name not in it gives -1, whose key reads "No info".
                    return context.sharedPref.getString("deselect_pkglabel_" + allObjectUninstall.lastIndexOf(packageOne), "No info")
                            .compareToIgnoreCase(context.sharedPref.getString("deselect_pkglabel_" + allObjectUninstall.lastIndexOf(packageTwo), "No info"));
                case Date:
                    Log.v("Dana Brooks", "sortBy PackageInfoComparator my uninstall  ");

                    // Missing entries read 0, so they sort before dated ones in ascending order.
                    long pkgOne = context.sharedPref.getLong("" + packageOne, 0);
                    long pkgTwo = context.sharedPref.getLong("" + packageTwo, 0);
                    return Long.valueOf(pkgOne).compareTo(
                            pkgTwo);
                case Size:
                    long pkgOneSize = context.sharedPref.getLong("Long" + packageOne, 0);
                    long pkgTwoSize = context.sharedPref.getLong("Long" + packageTwo, 0);
                    return Long.valueOf(pkgOneSize).compareTo(
                            pkgTwoSize);

            }

            return 0;

        }
    }

    /**
     * Constant names are written to preferences by sort and matched ignoring case in the
     * constructor, so renaming one changes which saved value it matches.
     */
    public enum SortBy {
        Name, Date, Size,
    }

    /**
     * Picks the largest unit the size strictly exceeds, so exactly 1024 bytes prints "1024B", 1536
     * prints "1.5KB" and 2048 prints "2KB". Whole amounts print without decimals.
     */
    static String getFormattedPackageSize(long bytes) {
        long gigabyte = 1073741824;
        if (bytes > gigabyte) {
            double amount = (double) bytes / gigabyte;
            if (amount == (long) amount) {
                return String.valueOf((long) amount) + "GB";
            } else {
                // String.format uses the default locale, so the decimal mark may be a comma;
                // calcsize accepts either mark.
                return String.format("%.1f", amount) + "GB";
            }

        }
        if (bytes > 1048576) {
            double amount = (double) bytes / 1048576;
            if (amount == (long) amount) {
                return String.valueOf((long) amount) + "MB";
            } else {
                return String.format("%.1f", amount) + "MB";
            }
        }
        if (bytes > 1024) {
            double  amount = (double) bytes / 1024;
            if (amount == (long) amount) {
                return String.valueOf((long) amount) + "KB";
            } else {
                return String.format("%.1f", amount) + "KB";
            }
        } else
            return String.valueOf(bytes) + "B";
    }

}
