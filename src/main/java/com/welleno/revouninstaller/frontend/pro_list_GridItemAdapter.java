/*
 * Shows one grid cell per entry of parallel string lists for an app list screen, and gives a
 * comparator for sorting PackageInfo objects. getView styles each cell from the "ThemeMode"
 * preference and mtypes, then fills it according to mtype. For the package modes, the icon comes
 * from PackageManager by package name and the label from the matching PackageInfo. The other modes
 * use a fixed icon and the raw label text. PackageInfoComparator is an inner class that uses this
 * adapter's PackageManager, and the SharedPreferences that getView assigns, to order apps by
 * label, stored size or first install time.
 */
package com.welleno.revouninstaller.frontend;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleno.revouninstaller.R;

import java.util.Comparator;
import java.util.List;

public class pro_list_GridItemAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Drives getCount, and every other list is read at the same position, so each must hold at
     * least as many entries or getView throws IndexOutOfBoundsException.
     */
    private final List<String> mlabel;
    private final List<String> mversion;
    private final List<String> mdate;
    private final List<String> msize;
    List<PackageInfo> mpackageList;
    int mtype;
    /**
     * Assigned only inside getView, so the Size branch of PackageInfoComparator needs getView to
     * have run at least once on this adapter.
     */
    SharedPreferences sharedPref;
    private List<Integer> licons;
    private PackageManager packageManager;
    /**
     * Picks the date and size icons in getView. Values 9 and 10 swap the size icon for an
     * uninstall image, and values outside 0 to 10 set no icon.
     */
    int mtypes;

    /**
     * For typeval 0, 2 and 5, each labelList entry is used as a package name and packageList
     * must be index-aligned with it. For 1, 3 and 4 it is shown as plain text. typevalsuper only
     * selects the date and size icons.
     */
    public pro_list_GridItemAdapter(Context c, List<String> labelList, List<String> versionList, List<String> dateList, List<String> sizeList, List<Integer> gridiconList, List<PackageInfo> packageList, int typeval, int typevalsuper) {
        mContext = c;
        mlabel = labelList;
        mversion = versionList;
        mdate = dateList;
        msize = sizeList;
        licons = gridiconList;
        this.mpackageList = packageList;
        this.mtype = typeval;
        this.mtypes = typevalsuper;
        // Cached once so getView and the comparator share one PackageManager for icon and label
        // lookups.
        packageManager = c.getPackageManager();
    }

    int sharednowstate;
    String MyPREFERENCES = "Revo7012";
    private List<Integer> allcounts;

    @Override
    public int getCount() {
        // The row count comes from the label list alone.
        return mlabel.size();
    }

    @Override
    public Object getItem(int position) {
        // No row object is exposed, so callers that need a row's data must read it from the lists
        // they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View grid;
        // A recycled cell keeps whatever the previous row set. Any branch below that writes
        // nothing leaves the old icon, colours or text in place.
        if (view == null) {
            grid = LayoutInflater.from(mContext).inflate(R.layout.pro_list_gridview_item, null);
        } else {
            grid = view;
        }

        final ImageView backimg = grid.findViewById(R.id.pro_list_item_image_back);
        ImageView imageView = grid.findViewById(R.id.pro_list_item_image);
        TextView textView = grid.findViewById(R.id.pro_list_item_label);

        ImageView imgversion = grid.findViewById(R.id.pro_list_item_imgversion);
        TextView txtversion = grid.findViewById(R.id.pro_list_item_txtversion);
        ImageView imgdate = grid.findViewById(R.id.pro_list_item_imgdate);
        TextView txtdate = grid.findViewById(R.id.pro_list_item_txtdate);
        ImageView imgsize = grid.findViewById(R.id.pro_list_item_imgsize);
        TextView txtsize = grid.findViewById(R.id.pro_list_item_txtsize);
        // Looked up on every call, so a changed ThemeMode shows on the next redraw without
        // rebuilding the adapter.
        sharedPref = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // Only ThemeMode 1 and 2 style the cell. Any other value, including the default 0, leaves
        // the layout's own background, colours and icons.
        switch (sharedPref.getInt("ThemeMode", 0)) {
            case 1: {
                backimg.setBackgroundResource(R.drawable.filed1);
                textView.setTextColor(mContext.getResources().getColor(R.color.colortext_drawer_black));
                txtversion.setTextColor(mContext.getResources().getColor(R.color.colortext_drawer_black));
                txtdate.setTextColor(mContext.getResources().getColor(R.color.colortext_drawer_black));
                txtsize.setTextColor(mContext.getResources().getColor(R.color.colortext_drawer_black));

                // Cases 0 to 8 set the same pair of day icons, and 9 and 10 differ only in the
                // size icon.
                switch (mtypes) {
                    case 0:
                        imgdate.setImageResource(R.drawable.download_date_day);
                        imgsize.setImageResource(R.drawable.data_size_day);
                        break;
                    case 1:
                        imgdate.setImageResource(R.drawable.download_date_day);
                        imgsize.setImageResource(R.drawable.data_size_day);
                        break;
                    case 2:
                        imgdate.setImageResource(R.drawable.download_date_day);
                        imgsize.setImageResource(R.drawable.data_size_day);
                        break;
                    case 3:
                        imgdate.setImageResource(R.drawable.download_date_day);
                        imgsize.setImageResource(R.drawable.data_size_day);
                        break;
                    case 4:
                        imgdate.setImageResource(R.drawable.download_date_day);
                        imgsize.setImageResource(R.drawable.data_size_day);
                        break;
                    case 5:
                        imgdate.setImageResource(R.drawable.download_date_day);
                        imgsize.setImageResource(R.drawable.data_size_day);
                        break;
                    case 6:
                        imgdate.setImageResource(R.drawable.download_date_day);
                        imgsize.setImageResource(R.drawable.data_size_day);
                        break;
                    case 7:
                        imgdate.setImageResource(R.drawable.download_date_day);
                        imgsize.setImageResource(R.drawable.data_size_day);
                        break;
                    case 8:
                        imgdate.setImageResource(R.drawable.download_date_day);
                        imgsize.setImageResource(R.drawable.data_size_day);
                        break;
                    case 9:
                        imgdate.setImageResource(R.drawable.download_date_day);
                        imgsize.setImageResource(R.mipmap.day_uninstallapp);
                        break;
                    case 10:
                        imgdate.setImageResource(R.drawable.download_date_day);
                        imgsize.setImageResource(R.mipmap.day_uninstallapp);
                        break;
                }

            }
            break;
            case 2: {
                backimg.setBackgroundResource(R.drawable.filed2);
                textView.setTextColor(mContext.getResources().getColor(R.color.colortext_drawer_white));
                // In this theme only the label is white, while version, date and size use the gray
                // colour.
                txtversion.setTextColor(mContext.getResources().getColor(R.color.backupcolor_gray));
                txtdate.setTextColor(mContext.getResources().getColor(R.color.backupcolor_gray));
                txtsize.setTextColor(mContext.getResources().getColor(R.color.backupcolor_gray));
                switch (mtypes) {
                    case 0:
                        imgdate.setImageResource(R.drawable.donwload_date);
                        imgsize.setImageResource(R.drawable.data_size);
                        break;
                    case 1:
                        imgdate.setImageResource(R.drawable.donwload_date);
                        imgsize.setImageResource(R.drawable.data_size);
                        break;
                    case 2:
                        imgdate.setImageResource(R.drawable.donwload_date);
                        imgsize.setImageResource(R.drawable.data_size);
                        break;
                    case 3:
                        imgdate.setImageResource(R.drawable.donwload_date);
                        imgsize.setImageResource(R.drawable.data_size);
                        break;
                    case 4:
                        imgdate.setImageResource(R.drawable.donwload_date);
                        imgsize.setImageResource(R.drawable.data_size);
                        break;
                    case 5:
                        imgdate.setImageResource(R.drawable.donwload_date);
                        imgsize.setImageResource(R.drawable.data_size);
                        break;
                    case 6:
                        imgdate.setImageResource(R.drawable.donwload_date);
                        imgsize.setImageResource(R.drawable.data_size);
                        break;
                    case 7:
                        imgdate.setImageResource(R.drawable.donwload_date);
                        imgsize.setImageResource(R.drawable.data_size);
                        break;
                    case 8:
                        imgdate.setImageResource(R.drawable.donwload_date);
                        imgsize.setImageResource(R.drawable.data_size);
                        break;
                    case 9:
                        imgdate.setImageResource(R.drawable.donwload_date);
                        imgsize.setImageResource(R.mipmap.apppage_uninstall);
                        break;
                    case 10:
                        imgdate.setImageResource(R.drawable.donwload_date);
                        imgsize.setImageResource(R.mipmap.apppage_uninstall);
                        break;
                }
                break;
            }
        }

        // Each mtype check is a separate if and at most one matches. A value outside 0 to 5 sets
        // no icon or text, so the cell shows layout defaults or the recycled row's content.
        if (mtype == 0) {
            try {
                // If the package is no longer installed, the cell gets the fixed icon of the
                // apps that are not installed. The label lookup below still runs from the stored
                // PackageInfo.
                imageView.setImageDrawable(packageManager.getApplicationIcon(mlabel.get(position)));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                imageView.setImageResource(R.drawable.icon_uninstall);
            }
            String applicationName = packageManager.getApplicationLabel(mpackageList.get(position).applicationInfo).toString();
            textView.setText(applicationName);
            // Version, date and size strings are parsed as HTML, so callers may embed markup such
            // as bold or colour tags, and a plain string shows unchanged.
            txtversion.setText(Html.fromHtml(mversion.get(position)));
            txtdate.setText(Html.fromHtml(mdate.get(position)));
            txtsize.setText(Html.fromHtml(msize.get(position)));
        }
        // The label is shown exactly as given and is never looked up as a package name, so
        // packageList is not read in this mode.
        if (mtype == 1) {
            imageView.setImageResource(R.drawable.icon_uninstall);
            textView.setText(mlabel.get(position));
            txtversion.setText(Html.fromHtml(mversion.get(position)));
            txtdate.setText(Html.fromHtml(mdate.get(position)));
            txtsize.setText(Html.fromHtml(msize.get(position)));
        }
        // Same handling as mode 0: the icon comes from the package name, with the fixed icon as
        // the fallback, and the label comes from the PackageInfo at the same position.
        if (mtype == 2) {
            try {
                imageView.setImageDrawable(packageManager.getApplicationIcon(mlabel.get(position)));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                imageView.setImageResource(R.drawable.icon_uninstall);
            }
            String applicationName = packageManager.getApplicationLabel(mpackageList.get(position).applicationInfo).toString();
            textView.setText(applicationName);
            txtversion.setText(Html.fromHtml(mversion.get(position)));
            txtdate.setText(Html.fromHtml(mdate.get(position)));
            txtsize.setText(Html.fromHtml(msize.get(position)));
        }
        if (mtype == 3 || mtype == 4) {
            imageView.setImageResource(R.drawable.icon_uninstall);
            textView.setText(mlabel.get(position));
            txtversion.setText(Html.fromHtml(mversion.get(position)));
            txtdate.setText(Html.fromHtml(mdate.get(position)));
            txtsize.setText(Html.fromHtml(msize.get(position)));
        }
        if (mtype == 5) {
            try {
                imageView.setImageDrawable(packageManager.getApplicationIcon(mlabel.get(position)));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                imageView.setImageResource(R.drawable.icon_uninstall);
            }
            String applicationName = packageManager.getApplicationLabel(mpackageList.get(position).applicationInfo).toString();
            textView.setText(applicationName);
            txtversion.setText(Html.fromHtml(mversion.get(position)));
            txtdate.setText(Html.fromHtml(mdate.get(position)));
            txtsize.setText(Html.fromHtml(msize.get(position)));
        }
        return grid;
    }


    /**
     * The sort fields and the comparator below take pro_import_GridItemAdapter.SortBy, not this
     * enum.
     */
    public enum SortBy {
        Name, Date, Size
    }

    public pro_import_GridItemAdapter.SortBy lastSortedBy;
    public pro_import_GridItemAdapter.SortBy savedsortedby;
    private boolean sortedAscending;
    List<String> shownObjects;

    public void changebutton() {
    }

    /**
     * Non-static inner class, so it must be created through an adapter instance (adapter.new
     * PackageInfoComparator(...)). It reads that adapter's packageManager and sharedPref.
     */
    public class PackageInfoComparator implements Comparator<PackageInfo> {

        private pro_import_GridItemAdapter.SortBy sortBy;

        public PackageInfoComparator(pro_import_GridItemAdapter.SortBy sortBy) {
            this.sortBy = sortBy;
        }

        @Override
        public int compare(PackageInfo lhs, PackageInfo rhs) {
            switch (sortBy) {
                case Name:
                    // Labels compare ignoring case, so "calendar" and "Camera" order by 'l'
                    // against 'm', which puts Calendar first.
                    return packageManager.getApplicationLabel(lhs.applicationInfo).toString()
                            .compareToIgnoreCase(packageManager.getApplicationLabel(rhs.applicationInfo).toString());
                case Size:
                    // Sizes are read from preference keys formed as "Long" plus the package name.
                    // A package with no stored value counts as 0 and sorts with the smallest. With
                    // 500 for the left app and 1200 for the right, the result is negative and the
                    // left app comes first.
                    long long1 = sharedPref.getLong("Long" + lhs.packageName, 0);
                    long long2 = sharedPref.getLong("Long" + rhs.packageName, 0);
                    return Long.valueOf(long1).compareTo(long2);
                case Date:
                    // Orders ascending by firstInstallTime, so the earliest installed app comes
                    // first.
                    long lhsPackageInstalltime = lhs.firstInstallTime;
                    long rhsPackageInstalltime = rhs.firstInstallTime;
                    return Long.valueOf(lhsPackageInstalltime).compareTo(rhsPackageInstalltime);
                default:
                    break;
            }
            // Any value that reaches here makes the two packages compare as equal, so a sort keeps
            // their relative order.
            return 0;
        }
    }
}
