/*
 * Backs a grid of app tiles in one of two modes fixed at construction: installed packages given as
 * PackageInfo lists, or uninstalled packages rebuilt from numbered "deselect_*_" entries in the
 * host page's SharedPreferences. Each mode keeps a full list and a shown list. filter rebuilds the
 * shown list from the full one, sort reorders the lists, and both end with notifyDataSetChanged so
 * that getCount and getView read the new shown list. The constructor can apply the saved sort
 * order at once, and on first load sort cuts the installed lists down to the configured top count.
 * getView also wires each installed tile's tap to the page's batch selection and recomputes the
 * selected total size through addsizes and calcsize.
 */
package com.welleno.revouninstaller.frontend;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class TopApps_page_GridItenAdampter extends BaseAdapter {

    SharedPreferences sharedPref;

    /**
     * Name of the preferences file that getView and sort reopen into the page's sharedPref.
     */
    String MyPREFERENCES = "Revo7012";
    /**
     * Copy of the constructor's sortres; the value 1 makes every sort keep only the first
     * TopApps_size installed apps.
     */
    private int firsttime;


    /**
     * The constant's toString is what sort saves under "topppas_savedsortby", and the constructor
     * matches it case-insensitively.
     */
    public enum SortBy {
        Name, Date, Size
    }


    /**
     * Full installed list, used only in installed mode; sort reorders and may truncate it, and
     * filter rebuilds shownObjects from it.
     */
    List<PackageInfo> allObjects;
    List<String> allObjectUninstall;
    List<String> allrunugapps;
    List<Integer> allObjectsTypes;
    List<PackageInfo> shownObjects;
    List<String> showObjectUninstall;
    /**
     * Maps each shown position to that entry's stored index in the "deselect_*_" keys; getItem
     * returns it in uninstalled mode.
     */
    int[] showObjectUninstallpostion;
    TopApps_page context;
    /**
     * Kept lowercased; the empty string means no filter and no highlighting.
     */
    private String filterString;
    private PackageManager packageManager;
    private boolean sortedAscending;
    public SortBy lastSortedBy;
    int layoutResourceId;
    private String[] mobileValues;
    /**
     * True selects uninstalled mode; the installed-mode lists are then left null, and the reverse
     * holds in installed mode.
     */
    Boolean myuninstalled;


    /**
     * Reads context.sharedPref directly, so the page must have set it before building the adapter.
     */
    public TopApps_page_GridItenAdampter(TopApps_page context, int layoutResourceId, List<PackageInfo> allObjects, List<Integer> allObjectsTypes, Boolean sortnow, Boolean myuninstalled, int sortres) {
        super();

        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.firsttime = sortres;
        if (myuninstalled) {
            // The stored package names, in the index order of the "deselect_*_" keys read below
            this.allObjectUninstall = new ArrayList<>();
            // The count is read on every pass; a missing name key yields "No info" as the entry.
            for (int i = 0; i < this.context.sharedPref.getInt("deselected_count", 0); i++) {
                allObjectUninstall.add(this.context.sharedPref.getString("deselect_pkgname_" + i, "No info"));
            }
            this.showObjectUninstall = new ArrayList<>(allObjectUninstall);
            // Starts as the identity mapping, since the shown list is still a full copy in stored
            // order.
            this.showObjectUninstallpostion = new int[allObjectUninstall.size()];
            for (int i = 0; i < allObjectUninstall.size(); i++) {

                showObjectUninstallpostion[i] = i;
            }

        } else {
            // Kept by reference, so sort's reordering and truncation also change the caller's
            // list; shownObjects below is a separate copy.
            this.allObjects = allObjects;
            this.allObjectsTypes = allObjectsTypes;
            this.shownObjects = new ArrayList<PackageInfo>(this.allObjects);
        }


        this.myuninstalled = myuninstalled;
        this.filterString = "";
        this.packageManager = this.context.getPackageManager();
        // Restore the last saved sort order
        String sortby = this.context.sharedPref.getString("topppas_savedsortby", "Date");
        // A default of false means descending, so with nothing saved the grid opens with newest
        // installs first.
        Boolean sorted = this.context.sharedPref.getBoolean("topppas_savedasceding", false);
        // Without sortnow, lastSortedBy stays null and the lists keep the order they were given
        // in.
        if (sortnow) {

            // Name always sorts ascending whatever flag was saved; Date and Size follow the saved
            // flag.
            if (sortby.equalsIgnoreCase("Name")) {
                Log.v("TopAppsGrid", "sortby ????????? Name " + sorted);
                this.lastSortedBy = SortBy.Name;
                sort(this.lastSortedBy, true);
            }
            if (sortby.equalsIgnoreCase("Date")) {
                Log.v("TopAppsGrid", "sortby ????????? Date " + sorted);
                this.lastSortedBy = SortBy.Date;

                sort(this.lastSortedBy, sorted);
            }
            if (sortby.equalsIgnoreCase("Size")) {
                Log.v("TopAppsGrid", "sortby ????????? Size " + sorted);
                this.lastSortedBy = SortBy.Size;

                sort(this.lastSortedBy, sorted);
            }
        }

    }

    @Override
    public View getView(int i, View vi, ViewGroup viewGroup) {
        View gridView = vi;
        LayoutInflater inflater = this.context.getLayoutInflater();
        final PackageInfoHolder holder;

        // A recycled view already carries its holder under the package_info_adapter_holder tag, so
        // findViewById runs only for new views.
        if (vi == null) {
            gridView = new View(this.context);
            gridView = inflater.inflate(R.layout.gridview_item, null);

            holder = new PackageInfoHolder();
            holder.back = gridView.findViewById(R.id.grid_item_back);
            holder.applabel = gridView.findViewById(R.id.grid_item_label);
            holder.appdate = gridView.findViewById(R.id.grid_item_date);
            holder.appsize = gridView.findViewById(R.id.grid_item_size);
            holder.appicon = gridView.findViewById(R.id.grid_item_image);
            holder.apptrans = gridView.findViewById(R.id.grid_item_transparant);
            holder.appbin = gridView.findViewById(R.id.grid_item_bin);
            gridView.setTag(R.id.package_info_adapter_holder, holder);
        } else {
            holder = (PackageInfoHolder) vi.getTag(R.id.package_info_adapter_holder);
        }
        this.context.sharedPref = this.context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        this.context.sharedPref = this.context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        this.context.sharedPref.edit();
        int themeMode = this.context.sharedPref.getInt("ThemeMode", 0);

        // Only ThemeMode 1 and 2 restyle the tile; any other value, including the default 0,
        // leaves the look the view already has.
        if (themeMode == 1) {
            holder.back.setImageResource(R.drawable.filed1);
            holder.applabel.setTextColor(this.context.getResources().getColor(R.color.colortext_drawer_black));
            holder.appdate.setTextColor(this.context.getResources().getColor(R.color.colortext_drawer_black));
            holder.appsize.setTextColor(this.context.getResources().getColor(R.color.colortext_drawer_black));
        }

        if (themeMode == 2) {
            holder.back.setImageResource(R.drawable.filed2);
            holder.applabel.setTextColor(this.context.getResources().getColor(R.color.colortext_drawer_white));
            holder.appdate.setTextColor(this.context.getResources().getColor(R.color.colortext_drawer_white));
            holder.appsize.setTextColor(this.context.getResources().getColor(R.color.colortext_drawer_white));
        }
        String label;
        Log.v("TopAppsGrid", "GridItemAdapter why?????????   " + i);
        if (myuninstalled) {
            // Positions past the shown list get an empty label and no other changes.
            if (showObjectUninstall.size() > i) {
                String s = "";
                Log.v("TopAppsGrid", "GridItemAdapter  p[osition Uninstall  " + showObjectUninstall.size() + " " + i);
                s = showObjectUninstall.get(i);
                Log.v("TopAppsGrid", "GridItemAdapter  p[osition Uninstall  " + i);
                Log.v("TopAppsGrid", "GridItemAdapter  p[osition Uninstall  " + s);
                // Find the stored index of this uninstalled entry
                int go = 0;
                // Case-insensitive scan with no break, so if a name is stored twice the last index
                // wins, and with no match go stays 0. Writing k back keeps getItem in line with
                // what is shown after sort has reordered showObjectUninstall.
                for (int k = 0; k < allObjectUninstall.size(); k++) {
                    if (allObjectUninstall.get(k).equalsIgnoreCase(s)) {
                        Log.v("TopAppsGrid", "GridItemAdapter  p[osition Uninstall allObjectUninstall  " + allObjectUninstall.get(k) + " " + k);
                        showObjectUninstallpostion[i] = k;
                        go = k;

                    }
                }
                // The tile label is the stored label plus the stored version, for example "Maps
                // 11.2", or "No info" for either missing part.
                label = this.context.sharedPref.getString("deselect_pkglabel_" + go, "No info") + " " + this.context.sharedPref.getString("deselect_pkgversion_" + go, "No info");

                holder.applabel.setText(label);

                String pkgIcon = this.context.sharedPref.getString("deselect_icon_" + go, "NO");
                String pkgIconname = this.context.sharedPref.getString("deselect_icon_fname" + go, "NO");
                pkgIcon.equalsIgnoreCase("NO");

                DateFormat timefor = null;
                timefor = SimpleDateFormat.getDateInstance();
                Date installedDate = null;
                Log.v("TopAppsGrid", "GridItemAdapter  positionNow " + this.context.sharedPref.getString("deselect_date_intalled_" + go, "No info"));
                try {
                    // Uses Date's string parsing; a missing value ("No info") cannot be parsed and
                    // drops to the catch. In this mode appsize shows the uninstall date and
                    // appdate the install date.
                    installedDate = new Date(this.context.sharedPref.getString("deselect_date_intalled_" + go, "No info"));
                    Date uninstalledDate = new Date(this.context.sharedPref.getString("deselect_date_uninstalled_" + go, "No info"));
                    holder.appsize.setText(timefor.format(uninstalledDate));
                    holder.appdate.setText(timefor.format(installedDate));

                } catch (Exception e) {
                    // Stored dates could not be parsed; show the raw strings
                    String uninstalledText = this.context.sharedPref.getString("deselect_date_uninstalled_" + go, "No info");
                    String installedText = this.context.sharedPref.getString("deselect_date_intalled_" + go, "No info");
                    Log.d("GridLog", uninstalledText + " " + installedText);
                    holder.appsize.setText(uninstalledText);
                    holder.appdate.setText(installedText);

                }
            } else {
                label = "";
            }


        } else {
            PackageInfo pkgInfo = shownObjects.get(i);
            Log.v("TopAppsGrid", "GridItemAdapter  p[osition  " + i + " ha");
            Log.v("TopAppsGrid", "GridItemAdapter  p[osition  " + this.packageManager.getApplicationLabel(pkgInfo.applicationInfo).toString());

            holder.applabel.setText("ha " + this.packageManager.getApplicationLabel(pkgInfo.applicationInfo).toString());
            holder.appicon.setImageDrawable(this.packageManager.getApplicationIcon(pkgInfo.applicationInfo));
            // The size text is stored under the bare package name and reads "waiting..." until a
            // value exists.
            String Size = this.context.sharedPref.getString(pkgInfo.packageName, "waiting...");
            holder.appsize.setText("" + Size);


            SpannableString ss2 = new SpannableString(" " + getPackageDateInstalled(pkgInfo));
            holder.appdate.setText(ss2);
            // The version is appended after a space only when versionName is non-null; this label
            // is the one filtered, highlighted and finally shown.
            label = this.packageManager.getApplicationLabel(pkgInfo.applicationInfo).toString().concat(pkgInfo.versionName != null ? " " + pkgInfo.versionName : "");


            // Picks the badge by whether the page's user-app list contains this package.
            if (this.context.packageListuser.contains(pkgInfo)) {
                holder.appbin.setImageResource(R.mipmap.small_user);

            } else {
                holder.appbin.setImageResource(R.mipmap.small_system);
            }
            // Toggle batch selection and update the total selected size
            holder.apptrans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // allsizelist holds one size string per selected package, taken from the
                    // tile's text. remove drops the first equal string, and the sum does not
                    // depend on which equal entry goes.
                    String si = "" + holder.appsize.getText();
                    if (context.selectedForBatch.contains(pkgInfo.packageName)) {
                        context.selectedForBatch.remove(pkgInfo.packageName);
                        context.allsizelist.remove(si);
                    } else {
                        context.selectedForBatch.add(pkgInfo.packageName);
                        context.allsizelist.add(si);
                    }

                    // The total is rewritten only while at least one package stays selected.
                    if (context.selectedForBatch.size() > 0) {
                        String savename = "PackageSizeLong" + pkgInfo.packageName;
                        // addsizes totals every string now in allsizelist through calcsize.
                        String total = addsizes(si, true);
                        SharedPreferences.Editor editor = context.sharedPref.edit();
                        editor.putString("totalsize", total);
                        editor.commit();
                    }
                }
            });

        }
        // When the page's TypeApps is above 1, the user/system badge is hidden.
        if (this.context.TypeApps > 1) {
            holder.appbin.setVisibility(View.GONE);
        } else {
            holder.appbin.setVisibility(View.VISIBLE);
        }
        // Highlight every occurrence of the filter text in the label
        if (!this.filterString.equals("")) {
            Spannable str = new SpannableString(label);
            // Searching again from index + 1 also finds overlapping matches: filter "aa" in "aaa"
            // gets spans at 0–2 and 1–3.
            int index = label.toLowerCase().indexOf(this.filterString);
            while (index >= 0) {
                int endIndex = index + this.filterString.length();
                str.setSpan(new BackgroundColorSpan(this.context.getResources().getColor(R.color.background_highlight)), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = label.toLowerCase().indexOf(this.filterString, index + 1);
            }
            holder.applabel.setText(str);
        } else {
            Log.v("TopAppsGrid", "  holder.applabel.setText(label)  ");
            holder.applabel.setText(label);
        }
        Log.v("TopAppsGrid", "         return gridView  ");


        return gridView;
    }

    @Override
    public int getCount() {
        // The count is the shown list of the active mode, so it follows the latest filter or sort.
        if (myuninstalled) {
            return showObjectUninstall.size();
        } else {
            return shownObjects.size();
        }
    }

    @Override

    public Object getItem(int i) {
        // Uninstalled mode returns the boxed stored index, not a name or PackageInfo; installed
        // mode returns the shown PackageInfo at that position.
        if (myuninstalled) {
            Log.v("TopAppsGrid", "GridItemAdapter getItem   " + i);
            return showObjectUninstallpostion[i];
        } else {
            return shownObjects.get((int) getItemId(i));
        }

    }

    @Override
    public long getItemId(int i) {
        Log.v("TopAppsGrid", "GridItemAdapter getItemId   " + i);
        // The id is simply the position.
        return i;
    }


    /**
     * Formats firstInstallTime with the default locale's date style.
     */
    private String getPackageDateInstalled(PackageInfo pkgInfo) {
        DateFormat dateFormat = SimpleDateFormat.getDateInstance();
        Date installed = new Date(pkgInfo.firstInstallTime);
        return dateFormat.format(installed);

    }

    /**
     * Sums calcsize over allsizelist and picks the largest unit the sum strictly exceeds. For
     * example, 1572864 bytes is over 1048576 and gives 1.5, so "1.5MB", while 2097152 is a whole 2
     * and gives "2MB".
     */
    public String addsizes(String sizelong, boolean add) {
        double nn = calcsize(sizelong);
        Double[] nnp = new Double[this.context.allsizelist.size()];
        for (int i = 0; i < this.context.allsizelist.size(); i++) {
            nnp[i] = calcsize(this.context.allsizelist.get(i));
            Log.v("TopAppsGrid", "allsizelist    " + nnp[i]);
        }

        double sum = 0;
        for (int i = 0; i < this.context.allsizelist.size(); i++) {
            sum = sum + nnp[i];
        }

        // The comparisons are strict, so exactly 1073741824 bytes falls to the MB branch and reads
        // "1024MB".
        if (sum > 1073741824) {
            double s = sum / 1073741824d;
            long s1 = (long) s;
            if (s == s1) {
                return String.valueOf(s1) + "GB";
            }
            // String.format uses the default locale, so the decimal may come out as a comma, for
            // example "1,5GB"; calcsize turns it back into a dot.
            return String.format("%.1f", s) + "GB";
        }
        if (sum > 1048576) {
            double s = sum / 1048576d;
            long s1 = (long) s;
            if (s == s1) {
                return String.valueOf(s1) + "MB";
            }
            return String.format("%.1f", s) + "MB";
        }
        if (sum > 1024) {
            double s = sum / 1024d;
            long s1 = (long) s;
            if (s == s1) {
                return String.valueOf(s1) + "KB";
            }
            return String.format("%.1f", s) + "KB";
        }
        // Sums of 1024 bytes or less keep the double form, for example "512.0B", which calcsize
        // can parse back.
        return String.valueOf(sum) + "B";
    }

    /**
     * Turns a size string back into bytes, for example "1,5MB" → 1.5 × 1048576 = 1572864. Any
     * other ending is treated as a one-letter byte suffix. The "waiting..." placeholder of a size
     * not yet known counts as 0.
     */
    public double calcsize(String size) {
        double s = 0;

        if (size.endsWith("KB")) {
            // The comma-to-dot swap lets Double.parseDouble read sizes formatted with a comma
            // decimal separator.
            String sz = size.substring(0, size.length() - 2).replace(",", ".");
            double size1 = Double.parseDouble(sz);

            s = size1 * 1024d;
        }
        if (size.endsWith("MB")) {
            String sz = size.substring(0, size.length() - 2).replace(",", ".");
            double size1 = Double.parseDouble(sz);
            s = size1 * 1048576d;
        }

        if (size.endsWith("GB")) {
            String sz = size.substring(0, size.length() - 2).replace(",", ".");
            double size1 = Double.parseDouble(sz);
            s = size1 * 1073741824d;
        }
        // Skips the byte branch for strings already handled above and for the placeholder, so s is
        // not overwritten.
        if (size.endsWith("GB") || size.endsWith("MB") || size.endsWith("KB") || size.equals("waiting...")) {

        } else {
            // Plain byte value with a single-letter "B" suffix
            String sz = size.substring(0, size.length() - 1);
            Log.v("TopAppsGrid", "calcsize B " + sz + "  ");
            sz = sz.replace(",", ".");
            double size1 = Double.parseDouble(sz);
            s = size1;
        }
        return s;
    }

    public void changebutton() {
    }

    /**
     * An empty n matches every entry. Both modes rebuild the shown list from the full list and
     * then notify the grid.
     */
    public void filter(String n) {

        n = n.toLowerCase(Locale.getDefault());
        this.filterString = n;
        if (myuninstalled) {
            Log.v("TopAppsGrid", "filter uninstall   ");
            showObjectUninstall.clear();
            // Slots past the last match keep 0; the shown names and the mapping are rebuilt in
            // stored order, so any earlier sort order is lost here.
            showObjectUninstallpostion = new int[this.allObjectUninstall.size()];
            int r = 0;
            for (int g = 0; g < this.allObjectUninstall.size(); g++) {

                // Uninstalled mode matches on the stored label and version, read by stored index
                // g, and not on the package name.
                String label = this.context.sharedPref.getString("deselect_pkglabel_" + g, "No info") + " " + this.context.sharedPref.getString("deselect_pkgversion_" + g, "No info");
                String matcha = label.toLowerCase(Locale.getDefault());
                if (matcha.contains(n)) {
                    Log.v("TopAppsGrid", "filter uninstall   " + this.allObjectUninstall.get(g) + " " + n + " " + showObjectUninstall.size() + "   " + g);
                    showObjectUninstall.add(this.allObjectUninstall.get(g));
                    showObjectUninstallpostion[r] = g;
                    r++;
                } else {
                    Log.v("TopAppsGrid", "filter uninstall deselect   " + this.allObjectUninstall.get(g));
                }
            }

            Log.v("TopAppsGrid", "filter uninstall   " + showObjectUninstall.size());
            notifyDataSetChanged();

        } else {
            shownObjects.clear();
            // Rebuilds in allObjects order, which sort also reorders, so filtering keeps the
            // current sort.
            for (PackageInfo pkgInfo : allObjects) {

                // The lowercased label is joined to versionName with no separator and without
                // lowercasing the version; "map" matches "Maps" as "maps11.2".
                String matcha = packageManager.getApplicationLabel(pkgInfo.applicationInfo).toString().toLowerCase() + pkgInfo.versionName;
                if (matcha.contains(n)) {
                    shownObjects.add(pkgInfo);
                }

            }

            Log.v("TopAppsGrid", "filter uninstall   " + shownObjects.size());
            notifyDataSetChanged();
        }
    }

    /**
     * Saves the key, sorts ascending with the comparator, and reverses the result for descending.
     * The passed flag is returned unchanged.
     */
    public boolean sort(final SortBy sortBy, boolean sorted) {
        this.context.sharedPref = this.context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = this.context.sharedPref.edit();
        editor.putString("topppas_savedsortby", sortBy.toString());
        Boolean sorted1 = this.context.sharedPref.getBoolean("sortedAscending", true);
        Log.v("TopAppsGrid", "sortBy   " + sortBy + " lastSortedBy " + lastSortedBy + " lastsorted " + sorted1 + " saved " + sorted);

        if (sorted) {
            sortedAscending = true;
            this.lastSortedBy = sortBy;
        } else {
            sortedAscending = false;
            this.lastSortedBy = sortBy;
        }

        if (myuninstalled) {
            Log.v("TopAppsGrid", "sortBy Collections   myuninstall");
            // In uninstalled mode the shown list holds package names, so Name orders by package
            // name, not by label.
            Collections.sort(showObjectUninstall, new PackageInfoComparatorUninstall(sortBy));
            if (!sorted) {
                Collections.reverse(showObjectUninstall);
            }
        } else {
            Log.v("TopAppsGrid", "sortBy   Collections");
            Collections.sort(shownObjects, new PackageInfoComparator(sortBy));
            // Sorting allObjects too makes a later filter rebuild shownObjects in the same order.
            Collections.sort(allObjects, new PackageInfoComparator(sortBy));
            if (!sorted) {

                Collections.reverse((shownObjects));
                Collections.reverse((allObjects));
            }
        }

        // On first load keep only the configured number of top apps
        List<PackageInfo> frequantsapps = new ArrayList<PackageInfo>();
        List<PackageInfo> frequantsappsAll = new ArrayList<PackageInfo>();
        // Defaults to 10 when TopApps_size is unset.
        int count = this.context.sharedPref.getInt("TopApps_size", 10);
        // For example, with 25 installed apps, a count of 10 and a descending Date sort, both
        // lists keep only the 10 latest first-installed apps. The cut is permanent, so later sorts
        // reorder only those 10.
        if (this.firsttime == 1 && !myuninstalled) {
            for (int g = 0; g < count; g++) {
                if (g < shownObjects.size()) {
                    frequantsapps.add(shownObjects.get(g));
                }
                if (g < allObjects.size()) {
                    frequantsappsAll.add(allObjects.get(g));
                }
            }
            shownObjects.clear();
            shownObjects.addAll(frequantsapps);
            allObjects.clear();
            allObjects.addAll(frequantsappsAll);
        }
        // The direction is stored under "sortedAscending"; commit writes both keys synchronously
        // before the grid refreshes.
        editor.putBoolean("sortedAscending", sortedAscending);

        editor.commit();
        notifyDataSetChanged();
        return sorted;
    }




    /**
     * Caches one tile's child views so recycled tiles skip the lookups.
     */
    static class PackageInfoHolder {
        ImageView back;
        ImageView appicon;
        TextView applabel;
        TextView appdate;
        TextView appsize;
        ImageView appbin;
        ImageView apptrans;
    }

    /**
     * Ascending comparator for installed packages; sort reverses the result for descending.
     */
    private class PackageInfoComparator implements Comparator<PackageInfo> {
        private SortBy sortBy;

        public PackageInfoComparator(SortBy sortBy) {
            this.sortBy = sortBy;
        }

        @Override
        public int compare(PackageInfo pkgInfo1, PackageInfo pkgInfo2) {
            switch (sortBy) {
                case Name:

                    // Compares the display labels case-insensitively.
                    return packageManager.getApplicationLabel(pkgInfo1.applicationInfo).toString().compareToIgnoreCase(packageManager.getApplicationLabel(pkgInfo2.applicationInfo).toString());
                case Size:
                    // Sizes are stored as longs under "Long" plus the package name; a missing
                    // entry counts as 0, so apps of unknown size come first in ascending order.
                    long f = context.sharedPref.getLong("Long" + pkgInfo1.packageName, 0);
                    long s = context.sharedPref.getLong("Long" + pkgInfo2.packageName, 0);
                    return Long.valueOf(f).compareTo(Long.valueOf(s));
                case Date:
                    Log.v("TopAppsGrid", "sortBy PackageInfoComparator   ");
                    // Orders by firstInstallTime, the same timestamp the tile shows as its date.
                    return Long.valueOf(pkgInfo1.firstInstallTime).compareTo(Long.valueOf(pkgInfo2.firstInstallTime));
                default:
                    return 0;
            }
        }
    }

    /**
     * Ascending comparator over the package names kept in uninstalled mode; values come from
     * preferences keyed by those names.
     */
    private class PackageInfoComparatorUninstall implements Comparator<String> {
        private SortBy sortBy;

        public PackageInfoComparatorUninstall(SortBy sortBy) {
            this.sortBy = sortBy;
        }

        @Override
        public int compare(String pkgInfo1, String pkgInfo2) {
            switch (sortBy) {
                case Name:
                    Log.v("TopAppsGrid", "sortBy PackageInfoComparator my uninstall  " + pkgInfo1 + " " + pkgInfo2);
                    return pkgInfo1.compareToIgnoreCase(pkgInfo2);
                case Size:
                    long f = context.sharedPref.getLong("Long" + pkgInfo1, 0);
                    long s = context.sharedPref.getLong("Long" + pkgInfo2, 0);
                    return Long.valueOf(f).compareTo(Long.valueOf(s));
                case Date:
                    Log.v("TopAppsGrid", "sortBy PackageInfoComparator my uninstall  ");
                    // The date is read as a long stored under the bare package name; a missing
                    // entry counts as 0.
                    long ff = context.sharedPref.getLong("" + pkgInfo1, 0);
                    long s2 = context.sharedPref.getLong("" + pkgInfo2, 0);
                    return Long.valueOf(ff).compareTo(Long.valueOf(s2));
                default:
                    return 0;
            }
        }
    }
}
