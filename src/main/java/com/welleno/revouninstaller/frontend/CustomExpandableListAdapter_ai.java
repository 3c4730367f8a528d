/*
 * Supplies an expandable list with one row per GroupItem and nested rows for its ChildItem
 * entries, reading straight from the list passed in. The constructor fixes three inputs for every
 * later bind: the data list, an internet flag that picks between loading icons with Glide and
 * showing a built-in drawable, and a theme number that picks child row images and text colours.
 * getGroupView and getChildView reuse the convertView the list hands back when there is one,
 * otherwise inflate a layout, then refill each widget from the item at that position.
 */
package com.welleno.revouninstaller.frontend;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welleno.revouninstaller.R;
import com.welleno.revouninstaller.frontend.mydata.ChildItem;
import com.welleno.revouninstaller.frontend.mydata.GroupItem;

import java.util.List;

public class CustomExpandableListAdapter_ai extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Kept as the caller's reference, not a copy, so counts and items are read from it at call
     * time and positions index into it directly.
     */
    private List<GroupItem> groupData;
    /**
     * When false, no remote icon load is started for any row; the default uninstall drawable is
     * shown instead.
     */
    private boolean internet;
    /**
     * Only the values 1 and 2 are acted on, and only in getChildView; group rows ignore it.
     */
    private int ThemeMode;
    SharedPreferences sharedPref;



    public CustomExpandableListAdapter_ai(Context context, List<GroupItem> groupData, boolean internet, int ThemeMode) {
        this.context = context;
        this.groupData = groupData;
        this.internet = internet;
        this.ThemeMode =ThemeMode;


    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Read from the group's own children list on each call, so a group with an empty list
        // expands to nothing.
        return groupData.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupData.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds reports false, so the list does not rely on
        // them surviving data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; the first child of every group gets id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupItem group = (GroupItem) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root means layout params on the layout's root element are not
            // resolved against the parent.
            convertView = inf.inflate(R.layout.exl_list_group_ai, null);
        }
        TextView group_title=convertView.findViewById(R.id.group_title);
        ImageView group_icon=convertView.findViewById(R.id.group_icon);
        TextView group_txt1=convertView.findViewById(R.id.group_txt1);
        TextView group_txt2=convertView.findViewById(R.id.group_txt2);
        TextView group_arrow_txt=convertView.findViewById(R.id.group_arrow_txt);
        ImageView group_arrow_img_up=convertView.findViewById(R.id.group_arrow_img_up);
        ImageView group_arrow_img_down=convertView.findViewById(R.id.group_arrow_img_down);


        // The arrow follows the item's own state flag, not the isExpanded argument; true shows the
        // up arrow and hides the down one.
        if(group.getstate()) {
            group_arrow_img_up.setVisibility(View.VISIBLE);
            group_arrow_img_down.setVisibility(View.GONE);

        }

        else {
            group_arrow_img_up.setVisibility(View.GONE);
            group_arrow_img_down.setVisibility(View.VISIBLE);

        }
        group_title.setText(group.getName());

        Float rating=group.getArate();
        String ratingText;
        // A zero rating is shown as dashes, e.g. 0.0 gives "-----" while 3.5 gives "3.5".
        if(rating==0) ratingText="-----";
        else ratingText= ""+rating;

        group_txt1.setText(""+ratingText);
        group_txt2.setText(group.getRate());
        group_arrow_txt.setText(group.getcount()+"");
        group_title.setTypeface(null, Typeface.BOLD);

        if(internet) {

            // With disk and memory caches both off, every bind fetches the icon again from its
            // source.
            Glide.with(context)
                    .load(group.getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(group_icon);
        }

        else {
            group_icon.setImageResource(R.drawable.icon_uninstall);

        }





        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildItem child = (ChildItem) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.exl_list_tem_ai, null);

        }

        ImageView child_back=convertView.findViewById(R.id.child_back);
        TextView child_title=convertView.findViewById(R.id.child_title);
        ImageView child_icon=convertView.findViewById(R.id.child_icon);
        ImageView child_icon_front=convertView.findViewById(R.id.child_icon_front);
        TextView child_txt1=convertView.findViewById(R.id.child_txt1);
        TextView child_txt2=convertView.findViewById(R.id.child_txt2);
        ImageView child_star=convertView.findViewById(R.id.child_star);
        TextView child_txt3=convertView.findViewById(R.id.child_txt3);




        child_title.setText(child.getName());
        child_txt1.setText(child.getDetails());
        // Unlike the group row, no zero check here, so a rating of 0 shows as "0.0".
        child_txt2.setText(child.getArate()+"");
        child_txt3.setText(child.getRate());


        // The "no" marker is checked before the internet flag, so these children get the default
        // icon even when online.
        if(child.getIcon().equals("no")) {
            // a recycled row may still wait for another child's icon
            Glide.with(context).clear(child_icon);
            child_icon.setImageResource(R.drawable.icon_uninstall);
        }


        else if(internet) {

            Glide.with(context)
                    .load(child.getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(child_icon);
        }

        else {
            child_icon.setImageResource(R.drawable.icon_uninstall);

        }


        // Any ThemeMode other than 1 or 2 changes none of these widgets, so a reused row keeps
        // whatever images and colours it already shows.
        if (ThemeMode==1) {
            child_back.setImageResource(R.drawable.filed1);
            child_icon_front.setImageResource(R.drawable.frontimg2);
            child_star.setImageResource(R.drawable.star);
            child_title.setTextColor(context.getResources().getColor(R.color.color_text_drawer_black));
            child_txt1.setTextColor(context.getResources().getColor(R.color.color_text_drawer_night));
            child_txt2.setTextColor(context.getResources().getColor(R.color.color_text_drawer_night));
            child_txt3.setTextColor(context.getResources().getColor(R.color.color_text_drawer_night));
        }

        if (ThemeMode==2) {
            child_back.setImageResource(R.drawable.filed2);
            child_icon_front.setImageResource(R.drawable.frontimg3);
            child_star.setImageResource(R.drawable.star3);
            child_title.setTextColor(context.getResources().getColor(R.color.colortext_drawer_white));
            child_txt1.setTextColor(context.getResources().getColor(R.color.colortext_drawer_white));
            child_txt2.setTextColor(context.getResources().getColor(R.color.colortext_drawer_white));
            child_txt3.setTextColor(context.getResources().getColor(R.color.colortext_drawer_white));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports selectable, so taps on any child row can reach the list's child
        // click handling.
        return true;
    }
}
