/*
 * Shows a list of rows, each with a label, an optional count and an icon, from parallel arrays
 * indexed by adapter position, and passes row taps back to the hosting TopApps_page. The host owns
 * the shared state: binding reads its POS_listadapter to choose each icon, and reads the theme
 * from its sharedPref. Each tap writes myselected, and in most paths POS_listadapter, on the host,
 * then calls its loadlist(true, firstopen). Rebinding goes through the host's adapter field, so it
 * must refer to this adapter before any tap.
 */
package com.welleno.revouninstaller.frontend;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welleno.revouninstaller.R;

public class TopApps_page_listadapter extends RecyclerView.Adapter<TopApps_page_listadapter.ViewHolder> {

    /**
     * Parallel arrays read at the same position as mData. Each must be at least as long as mData,
     * because getItemCount counts only mData.
     */
    private String[] mData;
    private String[] mDataADD;
    private Integer[] mCount;


    /**
     * Per-row drawable ids: mImg is the normal icon and mImgselected the icon for the highlighted
     * row.
     */
    private int[] mImg;
    private int[] mImgselected;
    /**
     * Mode flag passed by the host. Only 0 shows counts, and only 1 changes the text-tap branch;
     * it is also passed on to loadlist.
     */
    private int firstopen = -1;
    private int pos_selected;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * Host page; its fields are both read and written by this adapter.
     */
    TopApps_page mycontext;



    // data is passed into the constructor
    TopApps_page_listadapter(TopApps_page mycontext, String[] data, String[] dataADD, Integer[] ccount, int[] imga, int[] imgaselected,int firstopen) {
        this.mInflater = LayoutInflater.from(mycontext);
        this.mData = data;
        this.mDataADD = dataADD;
        this.mCount = ccount;
        this.mImg = imga;
        this.mImgselected = imgaselected;
        this.mycontext = mycontext;
        this.firstopen = firstopen;

        pos_selected = -1;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.topapps_page_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String label = mData[position];
        int ccount = mCount[position];

        int imga;
        Log.d("JOHN DOE", "position  " + position);
        // The host's POS_listadapter marks the highlighted row, and -1 means none. With
        // POS_listadapter = 2, row 2 gets mImgselected[2] and every other row gets mImg[position].
        if (mycontext.POS_listadapter == position  && mycontext.POS_listadapter > -1) {
            Log.d("John Doe", "------------------" + position);
            imga = mImgselected[position];

        } else {
            Log.d("John Doe", "__________________" + mycontext.POS_listadapter);
            imga = mImg[position];
        }

        // The theme is read from preferences on every bind: 1 gives black text and 2 gives white.
        // Any other value, including the default 0, keeps the colors the holder already has.
        int Theme_mode_curr = mycontext.sharedPref.getInt("ThemeMode", 0);
        if (Theme_mode_curr == 1) {
            holder.myTextViewCount.setTextColor(mycontext.getResources().getColor(R.color.colortext_drawer_black));
            holder.myTextView.setTextColor(mycontext.getResources().getColor(R.color.colortext_drawer_black));

        }
        if (Theme_mode_curr == 2) {
            holder.myTextViewCount.setTextColor(mycontext.getResources().getColor(R.color.colortext_drawer_white));
            holder.myTextView.setTextColor(mycontext.getResources().getColor(R.color.colortext_drawer_white));
        }

        holder.myTextView.setText(label);
        // With firstopen 0, a count of 5 shows "5" and a count of 0 shows blank. With any other
        // firstopen the count is always blank.
        if (firstopen == 0) {

            if (ccount == 0) {
                holder.myTextViewCount.setText("");
            } else {
                holder.myTextViewCount.setText("" + ccount);
            }
        } else {
            holder.myTextViewCount.setText("");
        }

        holder.myImageView.setImageResource(imga);


        // The handler captures position at bind time. In mode 1 it only swaps this holder's icon
        // and records the selection, leaving POS_listadapter unchanged.
        holder.myTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(firstopen == 1 ) {
                    String selected = mDataADD[position];
                    holder.myImageView.setImageResource(mImgselected[position]);
                    mycontext.myselected = selected;
                }else{

                    // notifyDataSetChanged only schedules a rebind, which runs after this handler
                    // returns, so rows are redrawn with the POS_listadapter set below.
                    mycontext.adapter.notifyDataSetChanged();
                    Log.d("John Doe", "on clocl " + holder.myImageView.getId() + " " + mImg);
                    String selected = mDataADD[position];

                    mycontext.POS_listadapter = position;
                    mycontext.myselected = selected;
                }

                mycontext.loadlist(true,firstopen);
            }
        });

        Log.d("John Doe", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        // Tapping the icon behaves the same in both modes: record position and selection, schedule
        // a rebind, then reload.
        holder.myImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mycontext.adapter.notifyDataSetChanged();
                if(firstopen == 1 ) {
                    String selected = mDataADD[position];


                    mycontext.POS_listadapter = position;
                    mycontext.myselected = selected;
                    mycontext.loadlist(true,firstopen);
                } else {
                    Log.d("John Doe", "on clocl " + position);
                    Log.d("John Doe", "on clocl____ " + position);
                    String selected = mDataADD[position];

                    mycontext.POS_listadapter = position;
                    mycontext.myselected = selected;
                    mycontext.loadlist(true,firstopen);
                }
            }
        });


    }



    @Override
    public int getItemCount() {
        // Row count comes from the label array alone.
        return mData.length;
    }

    /**
     * Holds the three row views once per inflated row, so binding skips repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView myTextView;
        TextView myTextViewCount;
        ImageView myImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.topapps_page_item_text);
            myTextViewCount = itemView.findViewById(R.id.topapps_page_item_textcount);
            myImageView = itemView.findViewById(R.id.topapps_page_item_image);

        }


    }

    // convenience method for getting data at click position
    String getItem(int id) {
        // Returns the label for a position, without bounds checks beyond the array's own.
        return mData[id];
    }

    /**
     * Stores the listener given by the host.
     */
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
