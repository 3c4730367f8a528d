/*
 * Shows one grid cell per restore option from three parallel string lists and a list of integer
 * icon codes. getView applies the "ThemeMode" colours and maps each code to a fixed image. Main,
 * description and type text are copied unchanged into their views. The SortBy fields and the inner
 * PackageInfoComparator match those of the list adapter and work the same way.
 */
package com.welleno.revouninstaller.frontend;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleno.revouninstaller.R;

import java.util.Comparator;
import java.util.List;

public class pro_restore_GridItemAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> lmaintxt;
    private final List<String> ldesc;
    private final List<String> ltype;
    SharedPreferences sharedPref;
    /**
     * Holds small integer codes 0 to 10, not resource ids. getView turns each code into an image.
     */
    private List<Integer> licons;
    private PackageManager packageManager;

    public pro_restore_GridItemAdapter(Context c, List<String> maintxtList, List<String> descList, List<String> typeList, List<Integer> gridiconList) {
        mContext = c;
        lmaintxt = maintxtList;
        ldesc = descList;
        ltype = typeList;
        licons = gridiconList;
        packageManager = c.getPackageManager();
    }

    int sharednowstate;
    String MyPREFERENCES = "Revo7012";
    private List<Integer> allcounts;

    @Override
    public int getCount() {
        // Rows are counted from the main text list, so ldesc, ltype and licons need at least as
        // many entries.
        return lmaintxt.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled views are reused as they are. Anything not rewritten below, such as an
        // unmatched icon code or an unstyled theme, keeps the previous row's state.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.pro_restore_gridview_item, null);
        }

        final ImageView backimg = view.findViewById(R.id.pro_restore_gi_backimg);
        ImageView imageView = view.findViewById(R.id.pro_restore_gi_img);
        TextView textView = view.findViewById(R.id.pro_restore_gi_maintxt);
        TextView textView2 = view.findViewById(R.id.pro_restore_gi_img_txt);
        TextView textView3 = view.findViewById(R.id.pro_restore_gi_txt2);
        sharedPref = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // Unlike the list adapter, theme 2 sets all three texts to white. Theme values other than
        // 1 and 2 leave the layout defaults.
        switch (sharedPref.getInt("ThemeMode", 0)) {
            case 1: {
                backimg.setBackgroundResource(R.drawable.filed1);
                textView.setTextColor(mContext.getResources().getColor(R.color.colortext_drawer_black));
                textView2.setTextColor(mContext.getResources().getColor(R.color.colortext_drawer_black));
                textView3.setTextColor(mContext.getResources().getColor(R.color.colortext_drawer_black));
            }
            break;
            case 2: {
                backimg.setBackgroundResource(R.drawable.filed2);
                textView.setTextColor(mContext.getResources().getColor(R.color.colortext_drawer_white));
                textView2.setTextColor(mContext.getResources().getColor(R.color.colortext_drawer_white));
                textView3.setTextColor(mContext.getResources().getColor(R.color.colortext_drawer_white));
                break;
            }
        }

        // Each code from 0 to 10 picks one of eleven fixed images. Any other code sets nothing,
        // and a null entry throws when it is unboxed for the switch.
        switch (licons.get(position)) {
            case 0:
                imageView.setImageResource(R.mipmap.usersasv);
                break;
            case 1:
                imageView.setImageResource(R.mipmap.usersadv);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.useranb);
                break;
            case 3:
                imageView.setImageResource(R.mipmap.useraob);
                break;
            case 4:
                imageView.setImageResource(R.mipmap.systemsasv);
                break;
            case 5:
                imageView.setImageResource(R.mipmap.systemsadv);
                break;
            case 6:
                imageView.setImageResource(R.mipmap.systemanb);
                break;
            case 7:
                imageView.setImageResource(R.mipmap.systemaob);
                break;
            case 8:
                imageView.setImageResource(R.mipmap.uninstalliab);
                break;
            case 9:
                imageView.setImageResource(R.mipmap.uninstallmu);
                break;
            case 10:
                imageView.setImageResource(R.mipmap.uninstallnmu);
                break;
        }

        // The type string goes into the text view tied to the image, and the description goes into
        // the second text line.
        textView.setText(lmaintxt.get(position));
        textView3.setText(ldesc.get(position));
        textView2.setText(ltype.get(position));
        return view;
    }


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
     * Same ordering as the list adapter's comparator. Its Size branch needs getView to have
     * assigned sharedPref first.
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
                    return packageManager.getApplicationLabel(lhs.applicationInfo).toString()
                            .compareToIgnoreCase(packageManager.getApplicationLabel(rhs.applicationInfo).toString());
                case Size:
                    // A missing "Long" plus package name key counts as size 0.
                    long long1 = sharedPref.getLong("Long" + lhs.packageName, 0);
                    long long2 = sharedPref.getLong("Long" + rhs.packageName, 0);
                    return Long.valueOf(long1).compareTo(long2);
                case Date:
                    long lhsPackageInstalltime = lhs.firstInstallTime;
                    long rhsPackageInstalltime = rhs.firstInstallTime;
                    return Long.valueOf(lhsPackageInstalltime).compareTo(rhsPackageInstalltime);
                default:
                    break;
            }
            return 0;
        }
    }
}
