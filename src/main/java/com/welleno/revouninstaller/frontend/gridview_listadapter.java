/*
 * Shows a grid of category tiles, each with a label, a count and an icon, and turns taps on them
 * into changes to selection state held by the gridviewmainclass activity. The parallel arrays
 * passed to the constructor are read by row position, and the activity's myselected list decides
 * which icon each row shows. A tap updates myselected, catsetcount and the catset view on the
 * activity, then asks the activity to reload its list and reset its search. Binding reads that
 * same state back on the next refresh. Rows with id -2 or -3 reset the selection or switch to the
 * AI list instead of toggling.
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

public class gridview_listadapter extends RecyclerView.Adapter<gridview_listadapter.ViewHolder> {


    /**
     * Activity whose fields (myselected, sharedPref, catset, catsetcount, expandableListView and
     * others) are read and written directly by binding and by the tap handlers.
     */
    gridviewmainclass mycontext;
    private String[] mData;
    /**
     * Category id for each row, the value stored in myselected; -2 and -3 take the reset and AI
     * branches, and other negative ids only refresh focus.
     */
    private int[] mDataADD;
    /**
     * Count for each row; its length sets the row count, so every other array must be at least as
     * long. A value above 99999 marks a special row.
     */
    private Integer[] mCount;
    private int[] mImg;
    /**
     * Icon shown when the row's id is in myselected.
     */
    private int[] mImgselected;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private int firstopen=-1;
    private int pos_selected;

    // data is passed into the constructor
    gridview_listadapter(gridviewmainclass context, String[] data,int[] dataADD,Integer[] count,int[] img,int[] imgselected,int first) {
        // The arrays are kept by reference, so changes the caller makes to them later show on the
        // next bind.
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mDataADD = dataADD;
        this.mCount = count;
        this.mImg = img;
        this.mImgselected = imgselected;
        this.mycontext = context;
        this.firstopen = first;
        pos_selected=-1;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = mInflater.inflate(R.layout.gridview_listitem, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        String txt =  mData[position];
        // Unboxes the Integer, so a null entry in mCount would throw here.
        int cnt = mCount[position];
        Log.d("ALEX MERCER","position  "+position);
        int icon;
        // With an empty selection every row shows its plain icon; otherwise a row shows its
        // selected icon only when its id is in myselected.
        if(mycontext.myselected.size()>0)
        {
            if (mycontext.myselected.contains(mDataADD[position])) {
                // selected category icon
                icon = mImgselected[position];
            } else {
                icon = mImg[position];
            }
        }
        else
        {
            icon = mImg[position];
        }
        int valx;

        // FontSize 0, which is also the default when the key is unset, gives 16sp text; any other
        // stored value gives 14sp.
        valx =  mycontext.sharedPref.getInt("FontSize", 0);
        if(valx==0) {
            holder.myTextView.setTextSize(16);
        }
        else
        {
            holder.myTextView.setTextSize(14);
        }

        // ThemeMode changes colours only when it is 1 or 2; for any other value a recycled holder
        // keeps the colours from its previous bind.
        valx = mycontext.sharedPref.getInt("ThemeMode", 0);
        holder.myTextView.setText(txt);
        // Counts above 99999 are not shown as numbers. Exactly 100000 shows "AI" with an icon that
        // depends on whether -3 is selected; larger values set neither count text nor image in
        // this branch.
        if(cnt>99999)
        {
            // Runs on every bind of such a row, so scrolling it back into view repeats the call.
            mycontext.click_firebase("gridview_list_icon_ai", "ok", 1);
            if(cnt==100000) {
                holder.myTextViewCount.setText("AI");
                if(mycontext.myselected.contains(-3)) {
                    holder.myImageView.setImageResource(R.mipmap.round_ai2);
                }
                else {
                    holder.myImageView.setImageResource(R.mipmap.round_ai1);
                }
            }
            if (valx == 1) {
                holder.myTextView.setTextColor(mycontext.getResources().getColor(R.color.color_drawer_txt));
            }
            if (valx == 2) {
                holder.myTextView.setTextColor(mycontext.getResources().getColor(R.color.colortext_drawer_white));
            }

                // In this branch the count text is white whatever ThemeMode holds.
                holder.myTextViewCount.setTextColor(mycontext.getResources().getColor(R.color.colortext_drawer_white));


        }
        else {
            if (valx == 1) {
                holder.myTextViewCount.setTextColor(mycontext.getResources().getColor(R.color.color_drawer_txt));
                holder.myTextView.setTextColor(mycontext.getResources().getColor(R.color.color_drawer_txt));
            }
            if (valx == 2) {
                holder.myTextViewCount.setTextColor(mycontext.getResources().getColor(R.color.colortext_drawer_white));
                holder.myTextView.setTextColor(mycontext.getResources().getColor(R.color.colortext_drawer_white));
            }

            // Concatenation turns the count into a String; setText with a bare int would be read
            // as a resource id.
            holder.myTextViewCount.setText(""+cnt);
            holder.myImageView.setImageResource(icon);
        }
        // The text and the image get handlers with the same steps, so a tap on either does the
        // same thing; both read position as it was when the row was bound.
        holder.myTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Focus refresh, full redraw and the ad call come before any branch, so they run
                // on every tap, including taps on negative ids other than -2 and -3.
                mycontext.refreshfocus(position);
                mycontext.adapter.notifyDataSetChanged();
                mycontext.showcategoryInterstitialAds();
                if(mDataADD[position]<0) {

                    // Reset: the counter and catset are cleared, the selection is emptied, the
                    // full list is reloaded with true and the AI list is hidden.
                    if (mDataADD[position] == -2) {
                        mycontext.catsetcount = 0;
                        mycontext.catset.setVisibility(View.GONE);
                        Log.d("Alex Mercer", "txt0000000000000000000 " + mycontext.myselected.toString() + " " + mycontext.catsetcount);

                        holder.myImageView.setImageResource(mImgselected[0]);

                        mycontext.myselected.clear();
                        mycontext.loadlist(true);
                        mycontext.resetsearch();
                            mycontext.resetsearch();
                        mycontext.expandableListView.setVisibility(View.GONE);

                    }
                    // Switches to the AI list: the selection is replaced by the single marker -3,
                    // which binding checks to pick the highlighted AI icon.
                    if (mDataADD[position] == -3) {

                        holder.myImageView.setImageResource(R.mipmap.round_ai2);
                        mycontext.expandableListView.setVisibility(View.VISIBLE);
                        mycontext.loadlist_ai();
                        mycontext.catset.setVisibility(View.GONE);
                        mycontext.myselected.clear();
                        mycontext.catsetcount = 0;
                        mycontext.myselected.add(-3);
                        mycontext.resetsearch();
                        mycontext.resetsearch();

                    }

                    }
                    else
                    {

                        // Any real category hides the AI list before toggling.
                        mycontext.expandableListView.setVisibility(View.GONE);
                    holder.myImageView.setImageResource(mImg[0]);
                    holder.myImageView.setImageResource(mImgselected[position]);
                    Log.v("YASSS on click", " " + mycontext.myselected.contains(mDataADD[position]) + " pos " + mDataADD[position]);
                    // Toggle: an id already in myselected is removed, otherwise it is added.
                    if (mycontext.myselected.contains(mDataADD[position])) {
                        //deselect
                        holder.myImageView.setImageResource(mImg[position]);

                        Log.v("YASSS", "mDataADD[position] " + mDataADD[position] + " position " + position);
                        // indexOf returns an int, so this call removes by position; the contains
                        // check above ensures the index is not -1.
                        mycontext.myselected.remove(mycontext.myselected.indexOf(mDataADD[position]));
                        // catsetcount moves up and down with each toggle here, and the catset
                        // panel is shown only while it is at most 1.
                        mycontext.catsetcount = mycontext.catsetcount - 1;
                        // Example: with [5, 7] selected and count 2, deselecting 7 leaves count 1
                        // and [5], so catset shows with title 5; deselecting 5 as well leaves
                        // count 0 and an empty list, so catset hides.
                        if (mycontext.catsetcount <= 1 && mycontext.catsetshowuninstall == false && mycontext.myselected.isEmpty() == false) {
                            mycontext.catsetshowtitle = mycontext.myselected.get(0);
                            mycontext.catset.setVisibility(View.VISIBLE);
                            Log.d("Alex Mercer", "1111111111111111111111111111111111111111111iiiiiiiiiiiiiiiiiiiiiiiiiiiii " + mycontext.myselected.toString());

                        } else {
                            mycontext.catset.setVisibility(View.GONE);
                            Log.d("Alex Mercer", "txt111111111111111111111 " + mycontext.myselected.toString() + " " + mycontext.catsetcount);

                        }
                    } else {
                        // Example: selecting 5 from an empty selection gives count 1 and shows
                        // catset titled 5; then selecting 7 gives count 2 and hides it.
                        mycontext.catsetcount = mycontext.catsetcount + 1;
                        Log.d("Alex Mercer", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@" + mDataADD[position]);
                        //selected
                        holder.myImageView.setImageResource(mImgselected[position]);

                        // A category closes the AI list, so the -3 marker leaves the selection.
                        mycontext.myselected.remove(Integer.valueOf(-3));
                        mycontext.myselected.add(mDataADD[position]);
                        // Reports the label of the newly selected category; deselecting sends no
                        // report.
                        mycontext.click_firebase("gridview_list_icon", "" + mData[position], 1);
                        if (mycontext.catsetcount <= 1 && mycontext.catsetshowuninstall == false) {

                            mycontext.catsetshowtitle = mDataADD[position];
                            mycontext.catset.setVisibility(View.VISIBLE);
                            Log.d("Alex Mercer", "2222222222222222222222222222222222222222222iiiiiiiiiiiiiiiiiiiiiiiiiiiii");

                        } else {
                            mycontext.catset.setVisibility(View.GONE);
                            Log.d("Alex Mercer", "txt2222222222222222222222222 " + mycontext.myselected.toString() + " " + mycontext.catsetcount);

                        }
                    }

                    // Every toggle reloads with false; true is passed only by the -2 reset.
                    mycontext.loadlist(false);
                    mycontext.resetsearch();




                    }

            }



        });
        Log.d("Alex Mercer", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        // Same steps as the text handler above; both must change together so that text and icon
        // taps behave alike.
        holder.myImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mycontext.refreshfocus(position);
                mycontext.adapter.notifyDataSetChanged();
                mycontext.showcategoryInterstitialAds();
                if(mDataADD[position]<0) {

                    if (mDataADD[position] == -2) {
                        mycontext.catsetcount = 0;
                        mycontext.catset.setVisibility(View.GONE);
                        Log.d("Alex Mercer", "txt0000000000000000000 " + mycontext.myselected.toString() + " " + mycontext.catsetcount);

                        holder.myImageView.setImageResource(mImgselected[0]);

                        mycontext.myselected.clear();
                        mycontext.loadlist(true);
                        mycontext.resetsearch();
                        mycontext.resetsearch();
                        mycontext.expandableListView.setVisibility(View.GONE);

                    }
                    if (mDataADD[position] == -3) {

                        holder.myImageView.setImageResource(R.mipmap.round_ai2);
                        mycontext.expandableListView.setVisibility(View.VISIBLE);
                        mycontext.loadlist_ai();
                        mycontext.catset.setVisibility(View.GONE);
                        mycontext.myselected.clear();
                        mycontext.catsetcount = 0;
                        mycontext.myselected.add(-3);
                        mycontext.resetsearch();
                        mycontext.resetsearch();

                    }

                }
                else
                {

                    mycontext.expandableListView.setVisibility(View.GONE);
                    holder.myImageView.setImageResource(mImg[0]);
                    holder.myImageView.setImageResource(mImgselected[position]);
                    Log.v("YASSS on click", " " + mycontext.myselected.contains(mDataADD[position]) + " pos " + mDataADD[position]);
                    if (mycontext.myselected.contains(mDataADD[position])) {
                        //deselect
                        holder.myImageView.setImageResource(mImg[position]);

                        Log.v("YASSS", "mDataADD[position] " + mDataADD[position] + " position " + position);
                        mycontext.myselected.remove(mycontext.myselected.indexOf(mDataADD[position]));
                        mycontext.catsetcount = mycontext.catsetcount - 1;
                        if (mycontext.catsetcount <= 1 && mycontext.catsetshowuninstall == false && mycontext.myselected.isEmpty() == false) {
                            mycontext.catsetshowtitle = mycontext.myselected.get(0);
                            mycontext.catset.setVisibility(View.VISIBLE);
                            Log.d("Alex Mercer", "1111111111111111111111111111111111111111111iiiiiiiiiiiiiiiiiiiiiiiiiiiii " + mycontext.myselected.toString());

                        } else {
                            mycontext.catset.setVisibility(View.GONE);
                            Log.d("Alex Mercer", "img111111111111111111111 " + mycontext.myselected.toString() + " " + mycontext.catsetcount);

                        }
                    } else {

                        mycontext.catsetcount = mycontext.catsetcount + 1;
                        Log.d("Alex Mercer", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@" + mDataADD[position]);
                        //selected
                        holder.myImageView.setImageResource(mImgselected[position]);

                        // Integer.valueOf makes this remove by value; a plain -3 would select
                        // remove(int) and be taken as an index.
                        mycontext.myselected.remove(Integer.valueOf(-3));
                        mycontext.myselected.add(mDataADD[position]);
                        mycontext.click_firebase("gridview_list_icon", "" + mData[position], 1);
                        if (mycontext.catsetcount <= 1 && mycontext.catsetshowuninstall == false) {

                            mycontext.catsetshowtitle = mDataADD[position];
                            mycontext.catset.setVisibility(View.VISIBLE);
                            Log.d("Alex Mercer", "2222222222222222222222222222222222222222222iiiiiiiiiiiiiiiiiiiiiiiiiiiii");

                        } else {
                            mycontext.catset.setVisibility(View.GONE);
                            Log.d("Alex Mercer", "img2222222222222222 " + mycontext.myselected.toString() + " " + mycontext.catsetcount);

                        }
                    }

                    mycontext.loadlist(false);
                    mycontext.resetsearch();
                }

            }



        });


    }




    // total number of rows
    @Override
    public int getItemCount() {

        // Only mCount sets the number of rows.
        return mCount.length;
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView myTextView;
        TextView myTextViewCount;
        ImageView myImageView;
        /**
         * Looks up the three views once per inflated row, so binding does not search the layout
         * again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.gridview_item_text);
            myTextViewCount = itemView.findViewById(R.id.gridview_item_textcount);
            myImageView = itemView.findViewById(R.id.gridview_item_image);

        }


    }

    String getItem(int id) {
        // A position outside mData throws ArrayIndexOutOfBoundsException.
        return mData[id];
    }

    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for item click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
