/*
 * Fills grid cells from a list of folder summaries. Each cell shows the folder's icon, a title,
 * the formatted total size and a file count that counts upward over three seconds. A theme value
 * of 1 selects one background and text color, and any other value selects the alternate set. A
 * title containing a dot is treated as a package name and shown as that app's name through
 * getAppNameFromPackage.
 */
package com.welleno.revouninstaller.frontend.kotlin.fm_main

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.welleno.revouninstaller.R
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.getAppNameFromPackage
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.getformatfileSize

class FileManager_Main_GridAdapter_item(private val context: Activity, private val data: List<FileManager_Data_main_folder>,private val theme:Int): BaseAdapter() {



    @SuppressLint("ViewHolder", "InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        // A new row is inflated on every call and convertView is ignored, so each rebind also
        // starts a fresh count animation.
        val rowView = inflater.inflate(R.layout.filemanager_main_custom_list_item, null, true)
        val back_img = rowView.findViewById<ImageView>(R.id.fmm_cl_i_imgback)
        val front_img = rowView.findViewById<ImageView>(R.id.fmm_cl_i_imgfront)
        val title = rowView.findViewById<TextView>(R.id.fmm_cl_i_title)
        val size = rowView.findViewById<TextView>(R.id.fmm_cl_i_size)
        val dateofmod = rowView.findViewById<TextView>(R.id.fmm_cl_i_dateofmod)
        if(theme==1){
            back_img.setImageResource(R.drawable.back_file_usage)
            title.setTextColor(context.resources.getColor(R.color.text_color_black))
            size.setTextColor(context.resources.getColor(R.color.text_color_black))
            dateofmod.setTextColor(context.resources.getColor(R.color.text_color_black))
        }else{
            back_img.setImageResource(R.drawable.back_file_usage_n)
            title.setTextColor(context.resources.getColor(R.color.text_color_black_n))
            size.setTextColor(context.resources.getColor(R.color.text_color_black_n))
            dateofmod.setTextColor(context.resources.getColor(R.color.text_color_black_n))
        }
        val currentItem = data[position]
        val file_title=currentItem.title
        val file_icon=currentItem.icon
        val file_count=currentItem.count
        val file_size=currentItem.size

        front_img.setImageDrawable(file_icon)
        // Any dot counts, so a title like a package name is replaced by the label that
        // getAppNameFromPackage returns.
        if (file_title.contains(".")){
            val appname= getAppNameFromPackage(context, file_title)
            title.text=appname
        }else{
            title.text=file_title
        }

        // The empty-string prefix turns the formatted size and the count into String text.
        size.text= "" + getformatfileSize(file_size)
        dateofmod.text= "" + file_count

        val maxCount = file_count
        // The animation runs from 1 up to the count, or down to 0 when the count is 0. With a
        // count of 5 it steps 1 to 5 over 3000 ms and replaces the text set just above once
        // updates begin.
        val animator = ValueAnimator.ofInt(1, maxCount)
        animator.duration = 3000L // Set the duration of the animation in milliseconds
        animator.addUpdateListener { animation ->
            dateofmod.text  = animation.animatedValue.toString()
        }
        animator.start()


return  rowView
    }

override fun getItem(position: Int): Any {
    TODO("Not yet implemented")
}

/**
 * Every position reports id 0, so item ids do not tell rows apart.
 */
override fun getItemId(position: Int): Long {
    return 0
}

override fun getCount(): Int {
    return  data.size

}

 /**
  * The height comes before the width in this signature but is passed second to createScaledBitmap,
  * with filtering turned off.
  */
 fun getResizedBitmap(bm: Bitmap, newHeight: Int, newWidth: Int): Bitmap {

        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, false)
    }

}
