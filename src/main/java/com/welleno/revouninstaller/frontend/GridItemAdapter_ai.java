/*
 * Adapts a grid of apps in one of two modes: installed packages, given as PackageInfo objects, or
 * earlier uninstalled packages, whose label, icon path and dates are read from SharedPreferences
 * keys ending in the package's index in the full list. Each mode keeps a full list and a shown
 * list: filter() rebuilds the shown list and sort() orders it, saving the sort key and direction.
 * getView binds each row from the theme, font size and alternative-app count in preferences. For
 * installed apps it also wires a tap that toggles batch selection in the host gridviewmainclass,
 * which holds the shared selection, size list, header views and preferences; its sharedPref must
 * already be set when the constructor runs.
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

/**
 * Main part of list
 *         Has PackageInfoHolder to show fast on loading list
 */

public class GridItemAdapter_ai extends BaseAdapter  {



    private String[] mobileValues;
    /**
     * Full installed list, set only when myuninstalled is false; filter() rebuilds shownObjects
     * from it in its own order, so sort() sorts it as well.
     */
    List<PackageInfo> allObjects;
    /**
     * Installed rows currently displayed; getView and getCount index it by position.
     */
    List<PackageInfo> shownObjects;
    private PackageManager packageManager;
    /**
     * Host object whose preferences, selectedForBatch, allsizelist, header views and fab the
     * adapter reads and changes directly.
     */
    gridviewmainclass context;
    /**
     * Key of the latest sort. sort() compares it with a new key to choose the direction, and
     * filter() reapplies it in uninstalled mode. It stays null until a sort runs.
     */
    public SortBy lastSortedBy;
    /**
     * Preferences reopened inside the row click listener to read the settings_anim flag.
     */
    SharedPreferences sharedPref;
    /**
     * Name of the preferences file that each lookup here reopens.
     */
    String MyPREFERENCES = "Revo7012";
    List<String> allrunugapps;
    int layoutResourceId;
    /**
     * Fixes the mode for the adapter's lifetime: true uses the uninstalled-name lists, false the
     * PackageInfo lists, and the other pair stays null.
     */
    Boolean myuninstalled;
    /**
     * Full list of uninstalled package names; an entry at index i owns the stored keys ending in
     * i, such as deselect_pkglabel_i.
     */
    List<String> allObjectUninstall;
    /**
     * Search text already lowercased by filter(); while it is empty, labels get no highlight.
     */
    private String filterString;

    /**
     * Direction of the current sort, set by sort() either from the saved value or by toggling.
     */
    private boolean sortedAscending;
    /**
     * Maps a shown uninstalled position to its index in allObjectUninstall; getItem returns these
     * values, filter() rebuilds the array, and getView rewrites an entry each time it binds a row.
     */
    int[] showObjectUninstallpostion;
    /**
     * Uninstalled package names currently displayed, in display order.
     */
    List<String> showObjectUninstall;


    /**
     * Copies the full list into the shown list so that filtering never shrinks the full one. It
     * then reads the saved sort key and, when runsortby is true, applies it. The list for the
     * chosen mode must be non-null, and context.sharedPref must already be set.
     */
    public GridItemAdapter_ai(gridviewmainclass context,int layoutResourceId, List<PackageInfo> allObjects, Boolean runsortby, Boolean myuninstalled,
                              List<String> allObjectUninstall) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        if (myuninstalled) {
            this.allObjectUninstall = allObjectUninstall;
            showObjectUninstall = new ArrayList<>(
                    this.allObjectUninstall);
            // Starts as an identity map because every entry is shown: position i maps to index i.
            showObjectUninstallpostion = new int[this.allObjectUninstall.size()];
            for(int i = 0; i < this.allObjectUninstall.size();i++)
            {
                showObjectUninstallpostion[i] = i;
            }

        }else {
            this.allObjects = allObjects;
            shownObjects = new ArrayList<PackageInfo>(this.allObjects);
        }


        this.myuninstalled = myuninstalled;
        filterString = "";





        packageManager = this.context.getPackageManager();



        // The default "Date" sorts a fresh setup by date. A saved value that matches none of the
        // three names leaves the lists unsorted and lastSortedBy null.
        String sortby = this.context.sharedPref.getString("savedsortby","Date");


        // This local shadows the field and only feeds the log lines below; sort() takes the
        // applied direction from its own key.
        Boolean sortedAscending = this.context.sharedPref.getBoolean("savedasceding",false);

        // runfirst is passed as true so that sort() restores the saved direction instead of
        // toggling it.
        if(runsortby) {


            if (sortby.equalsIgnoreCase("Name")) {
                Log.v("Sam Tester","sortby ????????? Name "+ sortedAscending);
                lastSortedBy = SortBy.Name;
                sort(lastSortedBy, true);
            }
            if (sortby.equalsIgnoreCase("Date")) {
                Log.v("Sam Tester","sortby ????????? Date "+ sortedAscending);
                lastSortedBy = SortBy.Date;
                sort(lastSortedBy, true);
            }
            if (sortby.equalsIgnoreCase("Size")) {
                Log.v("Sam Tester","sortby ????????? Size "+ sortedAscending);
                lastSortedBy = SortBy.Size;
                sort(lastSortedBy, true);
            }
        }






    }

    /**
     * Sort keys; sort() saves their toString() under savedsortby, and the constructor matches that
     * text ignoring case.
     */
    public  enum SortBy {Name,Date,Size}

    /**
     * Reuses or creates the row and its holder, applies theme and font size, and fills the row
     * from stored uninstalled data or from PackageManager. It finally highlights filter matches in
     * the label.
     */
    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {

        PackageInfoHolder holder;
        LayoutInflater inflater = context.getLayoutInflater();

        if (convertView == null) {
            // The row is inflated with a null parent, so its root layout params come from the grid
            // rather than the parent. The holder is kept under a resource-id tag, which leaves the
            // plain tag free.
            convertView = inflater.inflate(R.layout.gridview_item_ai, null);
            holder = new PackageInfoHolder();

            holder.applabel = convertView
                    .findViewById(R.id.grid_item_ai_label);
            holder.appdate = convertView
                    .findViewById(R.id.grid_item_ai_date);
            holder.appsize = convertView
                    .findViewById(R.id.grid_item_ai_size);
            holder.appicon = convertView
                    .findViewById(R.id.grid_item_ai_image);
            holder.apptrans = convertView
                    .findViewById(R.id.grid_item_ai_transparant);
            holder.appbin = convertView
                    .findViewById(R.id.grid_item_ai_bin);
            holder.appback = convertView
                    .findViewById(R.id.grid_item_ai_back);
            holder.ai_txt = convertView
                    .findViewById(R.id.grid_item_ai_txt_ai);







            convertView.setTag(R.id.package_info_adapter_holder,holder);


        }else
        {
            // A recycled row already carries its holder, which saves the findViewById lookups.
            holder = (PackageInfoHolder) convertView.getTag(R.id.package_info_adapter_holder);
        }




        context.sharedPref = context.getSharedPreferences(
                MyPREFERENCES, Context.MODE_PRIVATE);


        context.sharedPref = this.context.getSharedPreferences(
                MyPREFERENCES, Context.MODE_PRIVATE);
        // Only theme modes 1 and 2 change colours; mode 0 or any other value keeps whatever the
        // row already shows, including colours left on a recycled row.
        int themeMode = this.context.sharedPref.getInt("ThemeMode",0);

        if(themeMode == 1)
        {
            holder.appback.setImageResource(R.drawable.filed1);
            holder.applabel.setTextColor(context.getResources().getColor(R.color.color_text_drawer_black));
            holder.appdate.setTextColor(context.getResources().getColor(R.color.color_text_drawer_night));
            holder.appsize.setTextColor(context.getResources().getColor(R.color.color_text_drawer_night));
        }
        if(themeMode == 2)
        {
            holder.appback.setImageResource(R.drawable.filed2);
            holder.applabel.setTextColor(context.getResources().getColor(R.color.colortext_drawer_white));
            holder.appdate.setTextColor(context.getResources().getColor(R.color.colortext_drawer_white));
            holder.appsize.setTextColor(context.getResources().getColor(R.color.colortext_drawer_white));
        }

        // A FontSize of 0 gives a 22sp label and any other value gives 18sp, since
        // setTextSize(float) uses sp units.
        int FontSize = this.context.sharedPref.getInt("FontSize", 0);


        if(FontSize == 0) {
            holder.applabel.setTextSize(22);
        }else
        {
            holder.applabel.setTextSize(18);
        }


        PackageInfo currentapp;

        String label;

        Log.v("Sam Tester","GridItemAdapter_ai why?????????   "+position );

        if(myuninstalled)
        {

            // A position past the shown list gets an empty label, while the icon and dates left on
            // a recycled row stay as they were.
            if(showObjectUninstall.size() > position)
            {
                Log.v("Sam Tester","GridItemAdapter_ai  p[osition Uninstall  "+showObjectUninstall.size()+ " " +position);
                String packname =  showObjectUninstall.get(position);
                Log.v("Sam Tester","GridItemAdapter_ai  p[osition Uninstall  "+position);
                Log.v("Sam Tester","GridItemAdapter_ai  p[osition Uninstall packname "+packname);

                // Number of alternative apps stored for this package name; a value of 0 or a
                // missing key blanks the text, and 3 shows "3 Alternative apps".
                int altcount = this.context.sharedPref
                        .getInt("db_" + showObjectUninstall.get(position) + "_altcount", 0);
                Log.v("Sam Tester","GridItemAdapter_ai "+showObjectUninstall.get(position)+ " " +altcount);
                if(altcount == 0)
                {

                    holder.ai_txt.setText("");


                }else {
                    holder.ai_txt.setText(altcount + " Alternative apps");
                }


                // map the shown entry back to its index in the full list
                int posit = 0;
                // The loop does not break, so the last case-insensitive match wins. With no match,
                // posit stays 0 and the row shows the data stored at index 0.
                for(int i  = 0;i < allObjectUninstall.size() ; i++)
                {
                    if(allObjectUninstall.get(i).equalsIgnoreCase(packname))
                    {
                        Log.v("Sam Tester","GridItemAdapter_ai  p[osition Uninstall allObjectUninstall  "+allObjectUninstall.get(i)+ " " +i );
                        showObjectUninstallpostion[position] = i;
                        posit = i;

                    }
                }



                // Uninstalled data is stored by full-list index, not by package name, which is why
                // posit was looked up first.
                label = this.context.sharedPref.getString("deselect_pkglabel_"+ posit,"No info");

                holder.applabel.setText(label);
                String iconDir = this.context.sharedPref.getString("deselect_icon_"+posit,"NO");
                String iconName = this.context.sharedPref.getString("deselect_icon_fname"+posit,"NO");

                // The stored value "NO" marks a missing icon; clearing the drawable stops a
                // recycled row from showing the previous app's icon.
                if (!iconDir.equalsIgnoreCase("NO")){
                    this.context.loadImageFromStorage(iconDir, holder.appicon,""+iconName);
                } else {
                    holder.appicon.setImageDrawable(null);
                }

                // Default date style for the default locale; it formats both dates below.
                DateFormat dateFormat = SimpleDateFormat.getDateInstance();

                String dateInstalled  = this.context.sharedPref.getString("deselect_date_intalled_"+posit,"No info");

                Log.v("Sam Tester","GridItemAdapter_ai  positionNow " + dateInstalled);
                try {

                    // new Date(String) parses with the legacy Date.parse rules. A string they
                    // reject, such as the default "No info", throws IllegalArgumentException, and
                    // the catch then shows the raw stored strings instead. The size field holds
                    // the uninstall date and the date field the install date.
                    Date dateinst = new Date(this.context.sharedPref.getString("deselect_date_intalled_"+posit,"No info"));

                    Date dateuninst = new Date(this.context.sharedPref.getString("deselect_date_uninstalled_"+posit,"No info"));

                    holder.appsize.setText(dateFormat.format(dateuninst));

                    holder.appdate.setText(dateFormat.format(dateinst));
                }catch (Exception e)
                {
                    String date = this.context.sharedPref.getString("deselect_date_uninstalled_"+posit,"No info");
                    String date1 = this.context.sharedPref.getString("deselect_date_intalled_"+posit,"No info");
                    String[] all1date = date.split(" ");
                    String[] all2date = date1.split(" ");

                    Log.d("YAS",date + " " + date1);

                    holder.appsize.setText(date);
                    holder.appdate.setText(date1);

                }

            }else
            {
                label = "";
            }
        }else {
            // Installed mode binds from the live PackageInfo; position must be below
            // shownObjects.size().
            currentapp = shownObjects.get(position);


            Log.v("Sam Tester","GridItemAdapter_ai  p[osition  "+position + " ha");
            Log.v("Sam Tester","GridItemAdapter_ai  p[osition  "+packageManager.getApplicationLabel(currentapp.applicationInfo)
                    .toString());


            int altcount = this.context.sharedPref
                    .getInt("db_" + shownObjects.get(position).packageName + "_altcount", 0);
            Log.v("Sam Tester","GridItemAdapter_ai "+shownObjects.get(position).packageName+ " " +altcount);
            // A count of 1 uses the singular string resource and 2 or more use the plural one; 0
            // blanks the text.
            if(altcount == 0)
            {
                holder.ai_txt.setText("");
            }else if (altcount == 1)
            {
                holder.ai_txt.setText(altcount + " " +this.context.getResources().getString(R.string.ai_gridlisttxt1));
            }else {
                holder.ai_txt.setText(altcount + " " +this.context.getResources().getString(R.string.ai_gridlisttxt2));
            }

            holder.appicon.setImageDrawable(packageManager
                    .getApplicationIcon(currentapp.applicationInfo));   // Icon load



            // Byte size stored under "Long" plus the package name; a missing key gives 0, which
            // formats as "0B".
            String appSizeStr =  getFormattedPackageSize(this.context.sharedPref.getLong("Long"+shownObjects.get(position).packageName,0));
            holder.appsize.setText(""+appSizeStr);

            Spannable dateText = new SpannableString(""+" " + getPackageDateInstalled(currentapp));

            holder.appdate.setText(dateText);

            // The label starts with a space, and the highlight offsets later are taken on this
            // exact string.
            label = "" + " "+packageManager.getApplicationLabel(currentapp.applicationInfo)
                    .toString();


      // Set on every bind because a recycled row may still show the icon of another package's
      // selection state.
      if(this.context.selectedForBatch.contains(currentapp.packageName) ) {
                holder.appbin.setImageResource(R.mipmap.day_delete_selected);
            }else{
               holder.appbin.setImageResource(R.mipmap.day_delete_deselected);
            }


            // Final copy that the listener captures; currentapp is assigned once, so it can be
            // captured too.
            final PackageInfoHolder holder2 = holder;
            // The listener is replaced on each bind, so a tap always acts on the package now bound
            // to this row.
            holder.apptrans.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                     // The captured text is passed to addsizes, but the total it returns comes
                     // only from allsizelist.
                     String totalsize = "" + holder2.appsize.getText();
                    context.refreshfocus(context.refreshfocus_lastposition);



                     // The toggle keeps selectedForBatch and allsizelist in step, each selected
                     // package adding its stored size once.
                     if (context.selectedForBatch.contains(currentapp.packageName)) {
                        context.selectedForBatch.remove(currentapp.packageName);
                        // Long.valueOf picks the remove(Object) overload, which removes one equal
                        // value rather than treating the size as an index. Equal sizes are
                        // interchangeable, so the sum stays correct.
                        context.allsizelist.remove(Long.valueOf(context.sharedPref.getLong("Long"+currentapp.packageName,0)));
                    } else {

                        context.selectedForBatch.add(currentapp.packageName);

                        Log.e("YAS", "ADD allsizekist " + context.sharedPref.getLong("Long" + currentapp.packageName, 0));
                        context.allsizelist.add(context.sharedPref.getLong("Long" + currentapp.packageName, 0));

                   }



                    // While anything is selected, this shows the count, the summed size and the
                    // fab, hides catset, and saves the size text as totalsize.
                    if ((context.selectedForBatch.size()) > 0) {

                        context.catsetshowuninstall = true;
                        context.catset.setVisibility(View.GONE);
                        String sizes = addsizes(totalsize,true);
                        context.anim_icon.setImageDrawable(holder2.appicon.getDrawable());



                        context.appsize.setVisibility(View.VISIBLE);
                        context.appselect.setVisibility(View.VISIBLE);
                        context.fab.show();
                        context.appselect.setText(context.getResources().getString(R.string.selected)+ " " + context.selectedForBatch.size());
                        context.appsize.setText(context.getResources().getString(R.string.size)+ sizes);
                        // commit() writes synchronously, so totalsize is stored before the handler
                        // returns.
                        SharedPreferences.Editor editor = context.sharedPref.edit();
                        editor.putString("totalsize", sizes);
                        editor.commit();
                    } else {
                        context.catsetshowuninstall =false;
                        // catset is shown again only when catsetcount is below 2 and myselected
                        // lacks -2.
                        if(context.catsetcount < 2 && !context.myselected.contains(-2)) {
                            context.catset.setVisibility(View.VISIBLE);
                         }

                        context.appsize.setVisibility(View.GONE);

                        context.appselect.setVisibility(View.GONE);
                        context.fab.hide();

                        context.anim_icon.setVisibility(View.GONE);
                    }


                    // Checked after the toggle, so it sees the new state. Selecting plays the move
                    // and bounce animations when settings_anim is true, its default; deselecting
                    // always plays move_back.
                    if (context.isSelected(currentapp.packageName)) {

                        Log.v("Sam Tester", "isSelected select  ");
                        holder2.appbin.setImageResource(R.mipmap.day_delete_selected);
                        sharedPref = context.getSharedPreferences(
                                MyPREFERENCES, Context.MODE_PRIVATE);
                        boolean runAnimation = sharedPref.getBoolean("settings_anim", true);
                        if (runAnimation == true) {
                            Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.move);
                            Animation myAnim1 = AnimationUtils.loadAnimation(context, R.anim.bounce);
                            context.fab.startAnimation(myAnim1);
                            context.anim_icon.setVisibility(View.VISIBLE);
                            context.anim_icon.startAnimation(myAnim);
                        }

                    } else {
                        Log.v("Sam Tester", "isSelected deselect  ");
                        holder2.appbin.setImageResource(R.mipmap.day_delete_deselected);
                        Animation myAnim1 = AnimationUtils.loadAnimation(context, R.anim.move_back);
                        context.anim_icon.startAnimation(myAnim1);
                    }


                }





            });

        }

        // When TypeApps is above 1 the bin is hidden in both modes; otherwise it is made visible
        // again for recycled rows.
        if(context.TypeApps > 1)
        {
            holder.appbin.setVisibility(View.GONE);

        }else
        {
            holder.appbin.setVisibility(View.VISIBLE);
        }

        // filterString is already lowercase, so matches are found in the lowercased label. Each
        // next search starts one past the last start, which gives overlapping matches their own
        // span. For example, label " Maps" with filter "ap" matches at 2 and spans 2 to 4, and the
        // search from 3 finds nothing more.
        if (!filterString.equals("")) {
            Spannable wordtoSpan = new SpannableString(label);
            int starti = label.toLowerCase().indexOf(filterString);
            while (starti >= 0) {
                int endi = starti + filterString.length();


                wordtoSpan.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.background_highlight)), starti, endi, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                starti = label.toLowerCase().indexOf(filterString, starti + 1);
            }
            holder.applabel.setText(wordtoSpan);
        } else {
            Log.v("Sam Tester", "  holder.applabel.setText(label)  ");
            holder.applabel.setText(label);

        }
        Log.v("Sam Tester", "         return gridView  ");

        return convertView;
    }

    /**
     * Caches a row's views after the first inflation so binding can skip the lookups.
     */
    static class PackageInfoHolder{
        ImageView appicon;
        ImageView apptrans;
        ImageView appback;
        TextView applabel;
        TextView appdate;
        TextView appsize;
        TextView ai_txt;
        ImageView appbin;

    }

    @Override
    public int getCount() {

        // Counts only the shown list of the active mode, so filter() changes the count.
        if(myuninstalled)
        {
            return showObjectUninstall.size();
        }else {
            return shownObjects.size();
        }
    }
    @Override
    public Object getItem(int position) {
        // Uninstalled mode returns the boxed full-list index of the row. Installed mode returns
        // the PackageInfo at the position, since getItemId returns the position itself.
        if(myuninstalled)
        {
            Log.v("Sam Tester", "GridItemAdapter_ai getItem   " + position);
            return showObjectUninstallpostion[position];
        }else {
            return shownObjects.get((int)getItemId(position));
        }

    }
    @Override
    public long getItemId(int position) {
        Log.v("Sam Tester", "GridItemAdapter_ai getItemId   " + position);
        // The id equals the position, so ids change after a filter or sort.
        return position;
    }

    public void changebutton()
    {
    }

    /**
     * firstInstallTime is in milliseconds since the epoch; it is shown as a date only, in the
     * default locale's style.
     */
    private String getPackageDateInstalled(PackageInfo packageInfo)
    {

        DateFormat dateFormat = SimpleDateFormat.getDateInstance();

        Date date = new Date(packageInfo.firstInstallTime);
        return dateFormat.format(date);
    }
    /**
     * The result depends only on allsizelist: its values are copied to an array, summed, and
     * formatted by Formatter.formatShortFileSize. For example, sizes 1536 and 2048 give 3584
     * bytes.
     */
    public String addsizes(String totalsize,boolean add)
    {
        Long cursize = 0L;

        Long[] sizes = new Long[context.allsizelist.size()];
        for(int i = 0; i< context.allsizelist.size(); i++)
        {
            sizes[i] = context.allsizelist.get(i);
            Log.v("Sam Tester", "allsizelist    " + sizes[i]);
        }

        for(int i = 0; i< context.allsizelist.size(); i++)
        {
            cursize += sizes[i];

        }
        return android.text.format.Formatter.formatShortFileSize(context, cursize);
    }

    /**
     * Turns a size string of the form getFormattedPackageSize writes back into bytes. Commas
     * become dots because String.format in some locales writes a decimal comma, so "1,5MB" gives
     * 1.5 × 1048576 = 1572864.0. A non-numeric prefix throws NumberFormatException.
     */
    public double calcsize(String getsize){
        double size = 0.0;
        if(getsize.endsWith("KB")) {
            String pkgSizek = getsize.substring(0, getsize.length() - 2);
            size = Double.parseDouble(pkgSizek.replace(",","."));
            size *= (1024);
        }
        if(getsize.endsWith("MB")) {

            String pkgSizem = getsize.substring(0, getsize.length() - 2);
            size =  Double.parseDouble(pkgSizem.replace(",","."));
            size *= (1024*1024);
        }
        if(getsize.endsWith("GB")) {
            String pkgSizeg = getsize.substring(0, getsize.length() - 2);
            size =  Double.parseDouble(pkgSizeg.replace(",","."));
            size *= (1024*1024*1024);
        }

        // Without a KB, MB or GB suffix, one trailing character, the "B", is cut off, so "512B"
        // gives 512.0. An empty string makes substring throw StringIndexOutOfBoundsException.
        if(  getsize.endsWith("GB") ||  getsize.endsWith("MB") ||  getsize.endsWith("KB"))
        {

        } else {
            String pkgSizeb = getsize.substring(0, getsize.length() - 1);
            Log.v("Sam Tester", "calcsize B " + pkgSizeb + "  ");

            size = Double.parseDouble(pkgSizeb.replace(",", "."));

        }
        return size;
    }

    /**
     * Each threshold is strict, so a size exactly at a boundary stays in the smaller unit. 1024
     * gives "1024B", 1536 gives "1.5KB", 2048 gives "2KB" and 1048576 gives "1024KB". Non-integral
     * values get one decimal in the default locale.
     */
    String getFormattedPackageSize(long size)
    {
        String formattedSize;

        if(size > (1024*1024*1024)) // If >1GiB
        {
            double result = (double) size / (1024*1024*1024);
            long truncated = (long)result;

            if(result == (double)truncated) // If size is integral
                formattedSize = String.valueOf(truncated)+"GB";
            else
                formattedSize = String.format("%.1f", result)+"GB";
        }
        else if(size > (1024*1024)) // If >1MiB
        {
            double result = (double) size / (1024*1024);
            long truncated = (long)result;

            if(result == (double)truncated) // If size is integral
                formattedSize = String.valueOf(truncated)+"MB";
            else
                formattedSize = String.format("%.1f", result)+"MB";

        }
        else if(size > 1024) // If >1KiB
        {
            double result = (double) size / 1024;
            long truncated = (long)result;

            if(result == (double)truncated) // If size is integral
                formattedSize = String.valueOf(truncated)+"KB";
            else
                formattedSize = String.format("%.1f", result)+"KB";
        }
        else // If Bytes
            formattedSize = String.valueOf(size)+"B";


        return formattedSize;
    }



    /**
     * Lowercases the text with the default locale and stores it for highlighting. It then rebuilds
     * the shown list from the full list of the active mode and refreshes the grid. Empty text
     * matches everything, since every string contains "".
     */
    public void filter(String text) {
        text = text.toLowerCase(Locale.getDefault());
        filterString = text;
        if(myuninstalled) {

            Log.v("Sam Tester", "filter uninstall   " );
            showObjectUninstall.clear();

            // A fresh array sized to the full list; only the first j entries are filled and the
            // rest stay 0.
            showObjectUninstallpostion = new int[allObjectUninstall.size()];
            int j = 0;
            for(int i = 0; i < allObjectUninstall.size();i++) {
                // Labels are read by full-list index, the same keys getView uses.
                String applabeltext = context.sharedPref
                        .getString("deselect_pkglabel_" + i, "No info").toLowerCase();

                Log.v("YAS", "1applabeltext " + applabeltext +" text " + text );
                if (applabeltext.contains(text)) {
                    Log.v("Sam Tester", "filter uninstall   " + allObjectUninstall.get(i) + " " + text + " " + showObjectUninstall.size() + "   " + i);
                    showObjectUninstall.add(allObjectUninstall.get(i));
                    showObjectUninstallpostion[j] = i;
                    j++;
                } else {
                    Log.v("Sam Tester", "filter uninstall deselect   " + allObjectUninstall.get(i));
                    // Each entry that does not match is passed to context.deselect, so it does not
                    // stay in the batch selection while hidden.
                    context.deselect(allObjectUninstall.get(i));
                }
            }
            Log.v("Sam Tester", "filter uninstall   " + showObjectUninstall.size());
            // The full list keeps its stored order, so the shown rows take the current sort again.
            if (lastSortedBy != null) sort(lastSortedBy, true);
            this.notifyDataSetChanged();
        }else {
            // Rebuilt in allObjects order, which sort() keeps sorted, so this branch needs no
            // re-sort.
            shownObjects.clear();

            for (PackageInfo item : allObjects) {
                // The version name is appended, so the search also matches versions; a null
                // versionName adds the text "null".
                String applabeltext = packageManager.getApplicationLabel(item.applicationInfo).toString().toLowerCase() + item.versionName;

                if (applabeltext.contains(text)) {
                    shownObjects.add(item);
                } else {
                    context.deselect(item.packageName);
                }

            }
            Log.v("Sam Tester", "filter uninstall   " + shownObjects.size());
            this.notifyDataSetChanged();
        }
    }

    /**
     * Saves the key, picks the direction and sorts the active shown list (in installed mode the
     * full list too), then refreshes the grid. It returns true for ascending.
     */
    public boolean sort(SortBy sortBy,boolean runfirst) {

        context.sharedPref = context.getSharedPreferences(
                MyPREFERENCES, Context.MODE_PRIVATE);
        // The editor collects savedsortby and sortedAscending and commits them together at the
        // end.
        SharedPreferences.Editor editor = context.sharedPref.edit();
        editor.putString("savedsortby", "" + sortBy.toString());
        // With nothing saved yet, the direction defaults to ascending.
        Boolean sortedAscendingLastSaved = this.context.sharedPref.getBoolean("sortedAscending",true);


        Log.v("Sam Tester", "sortBy   "+sortBy +" lastSortedBy " +lastSortedBy + " lastsorted " + sortedAscendingLastSaved + " saved " + runfirst);


        if(runfirst)
        {

            sortedAscending = sortedAscendingLastSaved;
            lastSortedBy = sortBy;
        }else {
            // A new key always sorts ascending, and the same key flips the direction. For example,
            // Name ascending, then Name gives descending, and then Size gives ascending.
            sortedAscending = lastSortedBy != sortBy || !sortedAscending;
            lastSortedBy = sortBy;
        }

        if(myuninstalled)
        {

            Log.v("Sam Tester", "sortBy Collections   " +"myuninstall");
            // Only the shown names are reordered, because the full list must keep its order for
            // the index-based preference keys.
            Collections.sort(showObjectUninstall, new PackageInfoComparatorUninstall(sortBy));
            if(!sortedAscending)
                Collections.reverse(showObjectUninstall);



        }else
        {

            Log.v("Sam Tester", "sortBy   " +"Collections");
            // The full list is sorted too, so a later filter() rebuilds the shown list already in
            // order.
            Collections.sort(shownObjects, new PackageInfoComparator(sortBy));
            Collections.sort(allObjects, new PackageInfoComparator(sortBy));
            if(!sortedAscending)
            {
                Collections.reverse(shownObjects);
                Collections.reverse(allObjects);
            }
        }
        editor.putBoolean("sortedAscending",sortedAscending);
        editor.commit();
        this.notifyDataSetChanged();
        return sortedAscending;
    }

    /**
     * Sorts uninstalled package names by name, date or size
     */
    private class PackageInfoComparatorUninstall implements Comparator<String> {
        /**
         * Key chosen at construction; one comparator instance serves one sort call.
         */
        private SortBy sortBy;

        public PackageInfoComparatorUninstall(SortBy sortBy) {
            this.sortBy = sortBy;
        }

        @Override
        public int compare(String first, String other) {
            switch (sortBy) {
                case Name:
                    Log.v("Sam Tester", "sortBy PackageInfoComparator my uninstall  " + first + " " + other);
                    // Rows show the stored labels, read by index in the full list.
                    return context.sharedPref.getString("deselect_pkglabel_" + allObjectUninstall.lastIndexOf(first), "No info")
                            .compareToIgnoreCase(context.sharedPref.getString("deselect_pkglabel_" + allObjectUninstall.lastIndexOf(other), "No info"));
                case Date:
                    long firstDateInstall = context.sharedPref.getLong("" + first, 0);
                    long otherDateInstall = context.sharedPref.getLong("" + other, 0);


                    Log.v("Sam Tester", "sortBy PackageInfoComparator my uninstall  ");
                    return ((Long) firstDateInstall).compareTo(otherDateInstall);
                case Size:


                    long firstPkgSize = context.sharedPref.getLong("Long" + first, 0);
                    long otherPkgSize = context.sharedPref.getLong("Long" + other, 0);

                    return ((Long) firstPkgSize).compareTo(otherPkgSize);

            }
            return 0;
        }
    }
    private class PackageInfoComparator implements Comparator<PackageInfo> {
        private SortBy sortBy;

        public PackageInfoComparator(SortBy sortBy) {
            this.sortBy = sortBy;
        }

        @Override
        public int compare(PackageInfo first, PackageInfo other) {
            switch (sortBy) {
                case Name:
                    return packageManager.getApplicationLabel(first.applicationInfo).toString()
                             .compareToIgnoreCase(packageManager.getApplicationLabel(other.applicationInfo).toString());
                case Date:

                    Log.v("Sam Tester","sortBy PackageInfoComparator   ");
                    return ((Long) first.firstInstallTime).compareTo(other.firstInstallTime);
                case Size:


                    long otherPkgSize = context.sharedPref.getLong("Long" +other.packageName, 0);
                    long firstPkgSize = context.sharedPref.getLong("Long" +first.packageName, 0);

                    return ((Long) firstPkgSize).compareTo(otherPkgSize);

            }
            return 0;
        }
    }
}
