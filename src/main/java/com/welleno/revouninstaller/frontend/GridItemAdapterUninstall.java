/*
 * Backs a grid of app entries whose row contents are read from SharedPreferences entries keyed by
 * row position, while a separate list of name strings drives filtering and sorting. The
 * constructor copies the given list into the shown list and, when asked, reapplies the sort key
 * stored under "savedsortby" (default Date). sort and filter both change the two lists in place
 * and call notifyDataSetChanged, and sort writes the chosen key and direction back to preferences.
 * The host activity must already hold a non-null sharedPref before construction, since the
 * constructor and getCount read it directly.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GridItemAdapterUninstall extends BaseAdapter {

    /**
     * Host activity; its sharedPref field is read and reassigned from here, so this adapter and
     * the activity work on the same preferences object.
     */
    gridviewmainclass context;
    int layoutResourceId;
    /**
     * Subset currently shown, rebuilt by filter from allObjectUninstall, which keeps the full
     * list.
     */
    List<String> showObjectUninstall;
    List<String> allObjectUninstall;
    List<String> allrunugapps;
    /**
     * Together with sortedAscending, decides whether a repeated non-forced sort on the same key
     * flips direction.
     */
    public GridItemAdapter.SortBy lastSortedBy;
    /**
     * Kept lowercase by filter; getView highlights it inside labels, and an empty value means no
     * highlight.
     */
    private String filterString;
    private boolean sortedAscending;
    private String[] mobileValues;
    SharedPreferences sharedPref;
    Boolean myuninstalled;
   String MyPREFERENCES = "Revo7012";

    public GridItemAdapterUninstall(gridviewmainclass context, int layoutResourceId, Boolean boolsort, Boolean myuninstalled, List<String> allData) {
        super();
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.allObjectUninstall = allData;
        this.showObjectUninstall = new ArrayList<String>(this.allObjectUninstall);
        this.myuninstalled = myuninstalled;
        this.filterString = "";
        packageManager=context.getPackageManager();
        String sortby=this.context.sharedPref.getString("savedsortby","Date");


        // Read only for logging; sort takes its direction from the "sortedAscending" entry
        // instead.
        Boolean asscending=this.context.sharedPref.getBoolean("savedasceding", false);
        // Sorting here is forced, so the direction comes from the stored value rather than being
        // toggled.
        if(boolsort)
        {

            // The three checks are independent; a stored key matching none of them leaves the
            // lists in their given order and lastSortedBy null.
            if(sortby.equalsIgnoreCase("Name"))
            {
                Log.v("Dana Kirov","sortby ????????? Name "+asscending);

                lastSortedBy=GridItemAdapter.SortBy.Name;
                sort(GridItemAdapter.SortBy.Name, true);
            }
            if(sortby.equalsIgnoreCase("Date"))
            {  Log.v("Dana Kirov","sortby ????????? Date "+asscending);
                lastSortedBy=GridItemAdapter.SortBy.Date;
                sort(GridItemAdapter.SortBy.Date, true);
            }
            if(sortby.equalsIgnoreCase("Size"))
            { Log.v("Dana Kirov","sortby ????????? Size "+asscending);

                lastSortedBy=GridItemAdapter.SortBy.Size;
                sort(GridItemAdapter.SortBy.Size, true);
            }
        }

    }

    public int getCount() {
        // The row count comes from the stored "deselected_count", not from either list's size, and
        // is 0 when the entry is absent.
        return  this.context.sharedPref.getInt("deselected_count", 0);
    }

    public Object getItem(int position) {
        // getItemId returns the position unchanged, so this is the shown-list entry at that index.
        return this.showObjectUninstall.get((int) getItemId(position));
    }

    public long getItemId(int position) {
        return position;
    }
private PackageManager packageManager;

    private String getPackageDateInstalled(PackageInfo info) {
        // Formats the first install time with the default-locale date style.
        return SimpleDateFormat.getDateInstance().format(new Date(info.firstInstallTime));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        GridItemAdapter.PackageInfoHolder holder = null;
        View layout;
        LayoutInflater inflater = context.getLayoutInflater();
        // New rows are inflated from gridview_item and get a holder stored under the
        // package_info_adapter_holder tag; recycled rows reuse that holder.
        if (row == null) {

            layout = inflater.inflate(R.layout.gridview_item, null);
            holder = new GridItemAdapter.PackageInfoHolder();
            holder.applabel= layout.findViewById(R.id.grid_item_label);
            holder.appdate= layout.findViewById(R.id.grid_item_date);
            holder.appsize= layout.findViewById(R.id.grid_item_size);
            holder.appicon= layout.findViewById(R.id.grid_item_image);
            holder.apptrans= layout.findViewById(R.id.grid_item_transparant);
            holder.appbin= layout.findViewById(R.id.grid_item_bin);
            layout.setTag(R.id.package_info_adapter_holder, holder);
        } else {
            holder = (GridItemAdapter.PackageInfoHolder) row.getTag(R.id.package_info_adapter_holder);
            layout = row;
        }

        // Reloads the host's sharedPref from the "Revo7012" file before theme and row data are
        // read.
        this.context.sharedPref=context.getSharedPreferences(
                MyPREFERENCES, Context.MODE_PRIVATE);
        this.context.sharedPref=context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);




        int theme = this.context.sharedPref.getInt("ThemeMode",0);
        // Theme 1 applies light colors and 2 dark; any other value leaves the colors the view
        // already has.
        if(theme==1)
        {
            layout.setBackgroundResource(R.color.colorbackground_drawer_white);
            holder.applabel.setTextColor(this.context.getResources().getColor(R.color.colortext_drawer_black));
            holder.appdate.setTextColor(this.context.getResources().getColor(R.color.colortext_drawer_black));
            holder.appsize.setTextColor(this.context.getResources().getColor(R.color.colortext_drawer_black));

        }
        if(theme==2)
        {
            layout.setBackgroundResource(R.color.colorbackground_drawer_black);
            holder.applabel.setTextColor(this.context.getResources().getColor(R.color.colortext_drawer_white));
            holder.appdate.setTextColor(this.context.getResources().getColor(R.color.colortext_drawer_white));
            holder.appsize.setTextColor(this.context.getResources().getColor(R.color.colortext_drawer_white));

        }

        int fontsize=this.context.sharedPref.getInt("FontSize",0);
        // A stored font size of 0 gives a 22 label text size; any other value gives 18.
        if(fontsize==0) {
            holder.applabel.setTextSize(22);

        }
        else
        {
            holder.applabel.setTextSize(18);

        }



        Log.v("Dana Kirov", "GridItemAdapter  p[osition Uninstall  " + showObjectUninstall.size()+" "+position);
        // get needs position below the shown list's size or it throws IndexOutOfBoundsException;
        // the value itself is only logged.
        String Appdata = this.showObjectUninstall.get(position);

        Log.v("Dana Kirov", "GridItemAdapter  p[osition Uninstall  " + position);
        Log.v("Dana Kirov", "GridItemAdapter  p[osition Uninstall  " + Appdata);

        // Row fields come from preference keys ending in the position, with "No info" when
        // missing; this label is later replaced by label plus version.
        holder.applabel.setText(this.context.sharedPref.getString("deselect_pkglabel_" + position, "No info"));

        String icon = this.context.sharedPref.getString("deselect_icon_" + position, "NO");

        String iconfname = this.context.sharedPref.getString("deselect_icon_fname" + position, "NO");
        // The icon is loaded through the host only when a path was stored; otherwise the image
        // view keeps what it already shows.
        if (!icon.equalsIgnoreCase("NO")) {

            this.context.loadImageFromStorage(icon, holder.appicon, "" + iconfname);
        }
        // The size view shows the stored uninstall date text and the date view the stored install
        // date text.
        holder.appsize.setText("" + this.context.sharedPref.getString("deselect_date_uninstalled_" + position, "No info"));
        holder.appdate.setText("" + this.context.sharedPref.getString("deselect_date_intalled_" + position, "No info"));


        // Label and version are joined with no separator between them.
        String label = this.context.sharedPref.getString("deselect_pkglabel_" + position, "No info")
                + this.context.sharedPref.getString("deselect_pkgversion_" + position, "No info");
        // The bin icon is shown only when the host's TypeApps is 1 or less.
        if(this.context.TypeApps>1)
        {
            holder.appbin.setVisibility(View.GONE);
        }
        else{
            holder.appbin.setVisibility(View.VISIBLE);

        }

        if (!filterString.equals("")) {
            // highlight every occurrence of the searched string
            Spannable spanString = new SpannableString(label);


            // getting the starting index of the searched string in the label
            int startIndex = label.toLowerCase().indexOf(filterString);

            // Searching again from startIndex + 1 also catches overlapping matches: label "aaa"
            // with filter "aa" gets spans at 0–2 and 1–3.
            while (startIndex >= 0) {
                int endIndex = startIndex + filterString.length();
                spanString.setSpan(new BackgroundColorSpan(context.getResources()
                                .getColor(R.color.background_highlight)),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                startIndex = label.toLowerCase().indexOf(filterString,
                        startIndex + 1);

            }

            holder.applabel.setText(spanString);

        } else {


            holder.applabel.setText(label);
        }
        return layout;
    }

    public void filter(String query) {
        // Lowercased with the default locale, then matched against each lowercased entry.
        query = query.toLowerCase(Locale.getDefault());
        filterString = query;
        Log.v("Dana Kirov", "filter uninstall   ");
        // Clearing and rebuilding keeps the shown list in the full list's order; an empty query
        // matches every entry because contains("") is true.
        showObjectUninstall.clear();
        for (int i = 0; i < allObjectUninstall.size(); i++) {
            if (allObjectUninstall.get(i).toLowerCase().contains(query)) {
                Log.v("Dana Kirov", "filter uninstall   " + allObjectUninstall.get(i) + " " + query + " " + showObjectUninstall.size() + "   " + i);
                showObjectUninstall.add(allObjectUninstall.get(i));
            } else {
                Log.v("Dana Kirov", "filter uninstall deselect   " + allObjectUninstall.get(i));
                // Each entry that does not match is passed to the host's deselect.
                context.deselect(allObjectUninstall.get(i));
            }
        }
        Log.v("Dana Kirov", "filter uninstall   " + showObjectUninstall.size());
        notifyDataSetChanged();
    }

    /**
     * Returns the direction that ends up applied, true for ascending.
     */
    public boolean sort(GridItemAdapter.SortBy sortBy, boolean forceSort) {

        this.context.sharedPref=context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);


        SharedPreferences.Editor editor = this.context.sharedPref.edit();
        editor.putString("savedsortby",sortBy.toString());

        // The stored direction defaults to true, and a forced sort adopts it unchanged.
        Boolean lastsorted = this.context.sharedPref.getBoolean("sortedAscending", true);

        Log.v("Dana Kirov", "sortBy   " + sortBy+" lastSortedBy "+lastSortedBy+" lastsorted "+lastsorted+" saved "+forceSort);
        if (forceSort) {
            this.sortedAscending = lastsorted;
            this.lastSortedBy = sortBy;

        } else {
            // Same key while ascending gives descending; anything else gives ascending. Example:
            // Name then Name gives ascending then descending, and switching to Size gives
            // ascending again.
            this.sortedAscending = !(this.lastSortedBy == sortBy && this.sortedAscending);
            this.lastSortedBy = sortBy;
        }

        // Both lists are sorted so that a later filter rebuilds the shown list in the same order.
        Collections.sort(this.showObjectUninstall, new PackageInfoComparatorUninstall2(sortBy));
        Collections.sort(this.allObjectUninstall, new PackageInfoComparatorUninstall2(sortBy));



        // Descending order is produced by reversing the ascending result.
        if (!this.sortedAscending) {
            Collections.reverse(showObjectUninstall);
            Collections.reverse(allObjectUninstall);
        }
        editor.putBoolean("sortedAscending", sortedAscending);

        // commit writes savedsortby and sortedAscending synchronously before the grid refreshes.
        editor.commit();

        notifyDataSetChanged();
        return this.sortedAscending;
    }

    /**
     * Not used by sort or the comparators, which take GridItemAdapter.SortBy.
     */
    public enum SortBy {
        Name,
        Date,
        Size
    }

    /**
     * Compares the entry strings themselves; Size looks up a stored value per string.
     */
    private class PackageInfoComparatorUninstall2 implements Comparator<String> {
        private GridItemAdapter.SortBy sortBy;

        public PackageInfoComparatorUninstall2(GridItemAdapter.SortBy sortBy) {
            this.sortBy = sortBy;
        }

        public int compare(String packageInfo1, String packageInfo2) {
            switch (this.sortBy) {
                case Name:
                    return packageInfo1.compareToIgnoreCase(packageInfo2);
                // Date treats every pair as equal; since Collections.sort is stable the current
                // order is kept, and a descending sort only reverses it.
                case Date:



                    return 0;
                case Size:
                    // Reads a long stored under "Long" plus the entry, defaulting to 0, so entries
                    // with no stored size come first in ascending order.
                    Long sizelong = context.sharedPref.getLong("Long"+packageInfo1, 0l);
                    Long sizelong2 = context.sharedPref.getLong("Long"+packageInfo2, 0l);

                    return sizelong.compareTo(sizelong2);

                default:
                    return 0;
            }
        }
    }

    /**
     * Orders PackageInfo objects by label ignoring case, first install time, or stored size keyed
     * by package name.
     */
    private class PackageInfoComparator implements Comparator<PackageInfo> {
        private GridItemAdapter.SortBy sortBy;

        public PackageInfoComparator(GridItemAdapter.SortBy sortBy) {
            this.sortBy = sortBy;
        }

        public int compare(PackageInfo packageInfo1, PackageInfo packageInfo2) {
            switch (this.sortBy) {
                case Name:
                    String s1 = packageManager.getApplicationLabel(packageInfo1.applicationInfo).toString();
                    String s2 = packageManager.getApplicationLabel(packageInfo2.applicationInfo).toString();
                    return s1.compareToIgnoreCase(s2);
                case Date:
                    Long l1 = Long.valueOf(packageInfo1.firstInstallTime);
                    Long l2 = Long.valueOf(packageInfo2.firstInstallTime);
                    return l1.compareTo(l2);
                case Size:
                    Long sizelong = context.sharedPref.getLong("Long"+packageInfo1.packageName, 0l);
                    Long sizelong2 = context.sharedPref.getLong("Long"+packageInfo2.packageName, 0l);

                    return sizelong.compareTo(sizelong2);
                default:
                    return 0;
            }
        }
    }

    /**
     * Converts size text to bytes using powers of 1024 after turning a comma into a dot, e.g.
     * "1,5MB" becomes 1.5 × 1048576 = 1572864.
     */
    public double calcsize(String size) {

       double actualSize = 0;
       String temp = "";

       if (size.endsWith("KB")) {
          temp = size.substring(0, size.length() - 2);
          temp = temp.replace(",", ".");
          actualSize = Double.parseDouble(temp) * 1024;
       }
       if (size.endsWith("MB")) {
          temp = size.substring(0, size.length() - 2);
          temp = temp.replace(",", ".");
          actualSize = Double.parseDouble(temp) * 1024 * 1024;
       }
     if (size.endsWith("GB")) {
          temp = size.substring(0, size.length() - 2);
           temp = temp.replace(",", ".");
          actualSize = Double.parseDouble(temp) * 1024 * 1024 * 1024;
       }

       // Any other text loses its last character before parsing: "512B" gives 512. An empty string
       // throws StringIndexOutOfBoundsException and non-numeric text throws NumberFormatException.
       if (!size.endsWith("GB") && !size.endsWith("MB") && !size.endsWith("KB")) {
              temp = size.substring(0, size.length() - 1);

             Log.v("Dana Kirov","calcsize B "+temp+"  ");
             temp = temp.replace(",", ".");

              actualSize = Double.parseDouble(temp);
         }

       return actualSize;
    }

    public void changebutton() {

    }
    /**
     * getView uses GridItemAdapter.PackageInfoHolder, not this nested holder.
     */
    static class PackageInfoHolder {
       TextView applabel;
       TextView appdate;
        TextView appsize;
        ImageView apptrans;
        ImageView appicon;
        ImageView appbin;
    }





}
