/*
 * Fills a grid with one cell per exported file, showing its name, a date, a readable size, and
 * icons for the sections the file holds, which are decoded from a type code. Theme colours are
 * read from shared preferences each time a cell is drawn. A SortBy enum and a PackageInfo
 * comparator order apps by label, first install time or a stored per-package value. The comparator
 * uses the adapter's package manager and preferences, and the adapter's own methods never call it.
 */
package com.welleno.revouninstaller.frontend;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Shows one row per exported file. devices, mdate, msize and mtype are parallel lists indexed by
 * position.
 */
public class pro_import_GridItemAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> devices;
    private final List<Long> msize;
    private final List<Long> mdate;
    private final List<Integer> mtype;
    private List<Integer> icons;
    private List<Integer> allcounts;
    List<String> shownObjects;
    int sharednowstate;
    /**
     * Used only by the comparator's Name case to look up app labels.
     */
    private PackageManager packageManager;
    String MyPREFERENCES = "Revo7012";
    /**
     * This field is assigned only in getView, so the comparator's Size case needs getView to have
     * run at least once.
     */
    SharedPreferences sharedPref;

    /**
     * Each of mdate, msize and mtype needs at least devices.size() entries, or getView throws when
     * it reaches a missing index.
     */
    public pro_import_GridItemAdapter(Context c,  List<String> devices, List<Long> mdate, List<Long> msize, List<Integer> mtype)
    {
        mContext = c;
        this.devices = devices;
        this.mdate = mdate;
        this.msize = msize;
        this.mtype = mtype;
        packageManager  = c.getPackageManager();
    }

    /**
     * The row count comes from devices alone.
     */
    public int getCount() {
        return devices.size();
    }

    /**
     * With no item object or id here, callers must index devices and the parallel lists by
     * position.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        View grid;
        // A recycled cell is reused as is, so every view below is reset for the new position.
        if(view == null)
        {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            grid = inflater.inflate(R.layout.pro_import_gridview_item, null);
        }else{
            grid = view;
        }

        ImageView ima = grid.findViewById(R.id.pro_import_gi_backimg);
        TextView t = grid.findViewById(R.id.pro_import_gi_label);

        TextView l0 = grid.findViewById(R.id.pro_import_gi_txtdate);
        TextView l1 = grid.findViewById(R.id.pro_import_gi_txtsize);
        ImageView imgDate = grid.findViewById(R.id.pro_import_gi_imgdate);
        ImageView imgSize = grid.findViewById(R.id.pro_import_gi_imgsize);
        ImageView imgUser = grid.findViewById(R.id.pro_import_gi_user);
        ImageView imgSystem = grid.findViewById(R.id.pro_import_gi_system);
        ImageView imgUninstall = grid.findViewById(R.id.pro_import_gi_uninstall);

        //getting and theme mode set
        sharedPref = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        int mod = sharedPref.getInt("ThemeMode", 0);
        //deen
        if (mod == 1) {
            ima.setBackgroundResource(R.drawable.filed1);
            t.setTextColor(mContext.getResources().getColor(R.color.colortext_drawer_black));
            l0.setTextColor(mContext.getResources().getColor(R.color.color_box_txt_gray));
            l1.setTextColor(mContext.getResources().getColor(R.color.color_box_txt_gray));
            imgDate.setImageDrawable(mContext.getResources().getDrawable(R.drawable.download_date_day));
            imgSize.setImageDrawable(mContext.getResources().getDrawable(R.drawable.data_size_day));
            imgUser.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.backup_user));
            imgSystem.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.backup_system));
            imgUninstall.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.backup_uninstall));

        }
        //nosht
        if (mod == 2) {
            ima.setBackgroundResource(R.drawable.filed2);
            t.setTextColor(mContext.getResources().getColor(R.color.colortext_drawer_white));
            l0.setTextColor(mContext.getResources().getColor(R.color.colortext_drawer_white));
            l1.setTextColor(mContext.getResources().getColor(R.color.colortext_drawer_white));
            imgDate.setImageDrawable(mContext.getResources().getDrawable(R.drawable.donwload_date));
            imgSize.setImageDrawable(mContext.getResources().getDrawable(R.drawable.data_size));
            imgUser.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.backup_user));
            imgSystem.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.backup_system));
            imgUninstall.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.backup_uninstall));

        }
        t.setText(devices.get(i));

        // mdate holds milliseconds since the epoch, formatted with the default locale's date
        // style.
        DateFormat df = SimpleDateFormat.getDateInstance();
        Date date1 = new Date();
        date1.setTime((mdate.get(i)));
        l0.setText(df.format(date1));
        l1.setText(getFormattedPackageSizeold(msize.get(i)));

        // All icons are hidden first, so a recycled cell does not keep icons from an earlier row.
        imgUser.setVisibility(View.GONE);
        imgSystem.setVisibility(View.GONE);
        imgUninstall.setVisibility(View.GONE);


        // The hundreds digit marks user apps, the tens digit system apps and the units digit
        // uninstalled ones. For example, 110 shows user and then system, leaving 0, so there is no
        // uninstall icon; 11 skips user and shows system and uninstall.
        int type = mtype.get(i);
        Log.d("types", "types:" + type);


                if (type >= 100) {//user
                    imgUser.setVisibility(View.VISIBLE);
                    type = type - 100;
                    if (type >= 10) {//sys
                        imgSystem.setVisibility(View.VISIBLE);
                        type = type - 10;
                        if (type == 1) {//unins
                            imgUninstall.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if (type == 1) {//unins
                            imgUninstall.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (type >= 10) {//sys
                        imgSystem.setVisibility(View.VISIBLE);
                        type = type - 10;
                        if (type == 1) {//unins
                            imgUninstall.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if (type == 1) {//unins
                            imgUninstall.setVisibility(View.VISIBLE);
                        }
                    }
                }

            return grid;
        }

    /**
     * Thresholds use ">", so exactly 1024 bytes shows as "1024B". For example, 1610612736 bytes
     * gives 1.5GB.
     */
    String getFormattedPackageSizeold(Long pkgSize) {
        // Units are binary. A whole quotient drops the decimals, so 2097152 gives "2MB", while
        // 1572864 gives "1.5MB". String.format uses the default locale, so the decimal separator
        // may be a comma.
        if (pkgSize > 1073741824) {
            String appSizeStr = "";
            double appSize = (double) pkgSize / 1073741824;
            if (appSize == (long) appSize) appSizeStr = String.valueOf((long) appSize) + "GB";
            else appSizeStr = String.format("%.1f", appSize) + "GB";
            return appSizeStr;
        } else if (pkgSize > 1048576) {
            String appSizeStr = "";
            double appSize = (double) pkgSize / 1048576;
            if (appSize == (long) appSize) appSizeStr = String.valueOf((long) appSize) + "MB";
            else appSizeStr = String.format("%.1f", appSize) + "MB";
            return appSizeStr;
        } else if (pkgSize > 1024) {
            String appSizeStr = "";
            double appSize = (double) pkgSize / 1024;
            if (appSize == (long) appSize) appSizeStr = String.valueOf((long) appSize) + "KB";
            else appSizeStr = String.format("%.1f", appSize) + "KB";
            return appSizeStr;
        } else {
            String appSizeStr = "";
            appSizeStr = String.valueOf(pkgSize) + "B";
            return appSizeStr;
        }
    }


    /**
     * This enum selects the key that PackageInfoComparator compares on.
     */
    public enum SortBy {
        Name, Date, Size
    }

    public SortBy lastSortedBy;
    private boolean sortedAscending;

    public SortBy savedsortedby;

    /**
     * compare always returns the ascending order, and this class applies no reversal.
     */
    public class PackageInfoComparator implements Comparator<PackageInfo> {
        private SortBy sortBy;

        public PackageInfoComparator(SortBy sortBy) {
            this.sortBy = sortBy;
        }

        @Override
        public int compare(PackageInfo o1, PackageInfo o2) {
            int ascendingResult = 0;
            switch (sortBy)
            {
                case Name:
                    // Labels are compared without regard to case and are fetched from the package
                    // manager on every comparison.
                    ascendingResult = packageManager.getApplicationLabel(o1.applicationInfo).toString().compareToIgnoreCase(packageManager.getApplicationLabel(o2.applicationInfo).toString());
                    break;
                case Date:
                    // Earlier firstInstallTime values sort first.
                    ascendingResult = Long.valueOf(o1.firstInstallTime).compareTo(o2.firstInstallTime);
                    break;
                case Size:
                    // This reads the same "Long" + package name key that pro_export_page writes
                    // into its export lines. A missing value counts as 0, so such apps sort first.
                    Long info01 = sharedPref.getLong("Long" + o1.packageName, 0);
                    Long info02 = sharedPref.getLong("Long" + o2.packageName, 0);
                    ascendingResult = Long.valueOf(info01).compareTo(info02);
                    break;
            }
            return  ascendingResult;
        }


    }

}
