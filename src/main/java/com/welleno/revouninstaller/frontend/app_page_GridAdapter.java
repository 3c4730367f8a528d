/*
 * Shows one card per app from a list of packData: an icon, title, company, package name, ratings
 * and a shortened install count, with colors picked by a theme mode fixed at construction. Icons
 * load through Glide from the entry's icon string only when the connectivity flag was true;
 * otherwise, or for the literal "no", a bundled drawable is shown. Tapping a card passes that
 * entry's package name to the host page's start_app_page_ai. downformat turns large install counts
 * into short strings such as "9K+".
 */
package com.welleno.revouninstaller.frontend;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welleno.revouninstaller.R;
import com.welleno.revouninstaller.frontend.mydata.packData;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class app_page_GridAdapter extends RecyclerView.Adapter<app_page_GridAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, so the caller must notify this adapter after
     * changing it.
     */
    private ArrayList<packData> pack1;


    /**
     * Fixed at construction. When false, no remote icon is ever requested.
     */
    private boolean internet = false;
    private int pos_selected;
    private LayoutInflater mInflater;
    /**
     * Also fixed at construction: 1 selects the light drawables and colors, 2 the night ones, and
     * other values keep the layout's own.
     */
    private int Thememode;
    app_page mycontext;


    // data is passed into the constructor
    app_page_GridAdapter(app_page mycontext, ArrayList<packData> pack1, boolean intconnect, int Theme_mode_curr) {
        this.mInflater = LayoutInflater.from(mycontext);

        this.pack1 = pack1;
        this.internet = intconnect;
        this.Thememode = Theme_mode_curr;
        this.mycontext = mycontext;
        pos_selected = -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.app_page_griditem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Final so the click listener created below can capture this row's package name.
        final String pack = pack1.get(position).get_pack();



        Log.d("JOHN DOE", "position  " + position);
        Log.d("JOHN DOE", "pack  " + pack1.get(position).get_pack());
        Log.d("JOHN DOE", "title  " + pack1.get(position).get_title());
        // The literal "no" selects the bundled placeholder. get_icon() must not return null,
        // because equals is called on its result. A load still pending for the cell's previous
        // entry is cleared first, or it would replace the placeholder when it completes.
        if (pack1.get(position).get_icon().equals("no")) {
            Glide.with(mycontext).clear(holder.imgapp);
            holder.imgapp.setImageResource(R.drawable.icon_uninstall);
        } else if (internet == true) {

            // Both caches are bypassed, so every bind of a row fetches its icon again. Loading
            // into the view replaces any earlier Glide request on that view.
            RequestBuilder<Drawable> request = Glide.with(mycontext)
                    .load(pack1.get(position).get_icon())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);

            request.into(holder.imgapp);

        } else {

            // No connection: the bundled drawable is used for every entry.
            holder.imgapp.setImageResource(R.drawable.icon_uninstall);

        }

        holder.title.setText(pack1.get(position).get_title());
        holder.comp.setText(pack1.get(position).get_comp());
        // This view shows the package name.
        holder.cat.setText(pack1.get(position).get_pack());
        // Concatenating with "" turns each number into text before setText, so an int is never
        // taken as a string resource id.
        holder.rate.setText("" + pack1.get(position).get_arate());
        holder.rate_count.setText("" + pack1.get(position).get_rate());
        holder.down.setText("" + downformat(pack1.get(position).get_install()));
        holder.down_txt.setText(mycontext.getString(R.string.app_page_download));

        // Both theme branches set the same views, so a recycled card takes on the current theme's
        // look.
        if (Thememode == 1) {
            holder.imgback.setImageResource(R.drawable.app_list_back);

            holder.rate_icon.setImageResource(R.drawable.star);


            holder.title.setTextColor(mycontext.getResources().getColor(R.color.color_text_drawer_black));

            holder.comp.setTextColor(mycontext.getResources().getColor(R.color.color_text_drawer_night));
            holder.cat.setTextColor(mycontext.getResources().getColor(R.color.color_text_drawer_night));
            holder.rate.setTextColor(mycontext.getResources().getColor(R.color.color_text_drawer_night));
            holder.rate_count.setTextColor(mycontext.getResources().getColor(R.color.color_text_drawer_night));
            holder.down.setTextColor(mycontext.getResources().getColor(R.color.color_text_drawer_night));
            holder.down_txt.setTextColor(mycontext.getResources().getColor(R.color.color_text_drawer_night));


        }

        if (Thememode == 2) {
            holder.imgback.setImageResource(R.drawable.app_list_back_n);

            holder.rate_icon.setImageResource(R.drawable.star3);

            holder.title.setTextColor(mycontext.getResources().getColor(R.color.colortext_drawer_white));
            holder.comp.setTextColor(mycontext.getResources().getColor(R.color.colortext_drawer_white));
            holder.cat.setTextColor(mycontext.getResources().getColor(R.color.colortext_drawer_white));
            holder.rate.setTextColor(mycontext.getResources().getColor(R.color.colortext_drawer_white));
            holder.rate_count.setTextColor(mycontext.getResources().getColor(R.color.colortext_drawer_white));
            holder.down.setTextColor(mycontext.getResources().getColor(R.color.colortext_drawer_white));
            holder.down_txt.setTextColor(mycontext.getResources().getColor(R.color.colortext_drawer_white));
        }

        Log.d("John Doe", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        // A new listener replaces the old one on each bind, so a recycled card always opens its
        // current entry.
        holder.rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mycontext.start_app_page_ai(pack);

            }
        });

    }


    @Override
    public int getItemCount() {
        return pack1.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl1;
        ImageView imgback;
        ImageView imgapp;
        TextView title;
        TextView comp;
        TextView cat;
        TextView rate;
        TextView rate_count;
        ImageView rate_icon;
        TextView down;
        TextView down_txt;

        public ViewHolder(View itemView) {
            super(itemView);
            rl1 = itemView.findViewById(R.id.app_griditem_rl1);
            imgback = itemView.findViewById(R.id.app_griditem_imgfront);
            imgapp = itemView.findViewById(R.id.app_griditem_imgapp);
            title = itemView.findViewById(R.id.app_griditem_title);
            comp = itemView.findViewById(R.id.app_griditem_comp);
            cat = itemView.findViewById(R.id.app_griditem_cat);
            rate = itemView.findViewById(R.id.app_griditem_rate);
            rate_count = itemView.findViewById(R.id.app_griditem_rate_count);
            rate_icon = itemView.findViewById(R.id.app_griditem_rate_icon);
            down = itemView.findViewById(R.id.app_griditem_down);
            down_txt = itemView.findViewById(R.id.app_griditem_down_txt);

        }


    }


    /**
     * Row click callback type, declared for hosts.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    // Array of chars to append at the end of a "short" number, according
    // to how large it is. Example: 9000 => 9K+
    private static final char[] SUFFIXES = new char[]{'K', 'M', 'B', 'T'};

    // Formats a number nicely, using a specific suffix from SUFFIXES.
    public static String downformat(long number) {
        // Zero and negatives also take this branch and are returned unchanged.
        if (number < 1000) {
            // No need to format this
            return String.valueOf(number);
        }

        // Keeps at most two decimals and drops trailing zeros, so 9.0 prints as "9".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        double value = number;
        // power is the number of whole thousands groups: floor(log10(n) / 3). For 9000 it is 3.95
        // / 3, which gives 1, so the result is 9 plus "K+". For 1234567 it is 6.09 / 3, which
        // gives 2, so the result is "1.23M+".
        int power = (int) (Math.log10(value) / Math.log10(1000));
        // SUFFIXES[power - 1] covers powers 1 to 4 only, so callers must pass values below 10^15.
        return decimalFormat.format(value / Math.pow(1000, power)) + SUFFIXES[power - 1] + "+";


    }

}
