/*
 * Builds the rows of a grid of files from a list of FileManager_Data_file entries, one row per
 * entry. For each row, getView picks a layout by extension and colours it from the ThemeMode
 * preference. It then fills in a Glide thumbnail for image and video extensions, or an extension
 * label with a group icon for other files. The title and formatted size come from the entry.
 * getResizedBitmap is a standalone helper that getView does not call.
 */
package com.welleno.revouninstaller.frontend.kotlin.fm_big_files

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.welleno.revouninstaller.R
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.FileManager_Data_file
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.getformatfileSize
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.image
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.video

/**
 * The row count follows the list passed in, so a changed list is reflected on the next getCount
 * call.
 */
class FileManager_BigFilesPage_GridAdapter_file(
    private val context: Activity,
    private val data: List<FileManager_Data_file>,
) : BaseAdapter() {
    var MyPREFERENCES: String = "Revo7012"
    /**
     * Private preferences file opened once per adapter and read on every getView call for the
     * theme.
     */
    private val sharedPref: SharedPreferences = context.getSharedPreferences("Revo7012", Context.MODE_PRIVATE)
    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        TODO("Not yet implemented")
    }

    override fun getItemId(position: Int): Long {
        return 0
    }
    @SuppressLint("ViewHolder", "InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layoutInflater: LayoutInflater = context.layoutInflater
        val rowview: View = layoutInflater.inflate(R.layout.filemanager_filepage_custom_list_item, null, true)
        //getting the data of the object from the list
        val item = data[position]
        // Destructuring is positional, so the names follow the field order. From here on, data is the
        // item's string field and no longer the adapter's list.
        val (folder,data,id,title,display_name,display_name_uppercase,size,extension,mimeType,dateAdded,dateModified,uri,groupIndex) = item
        val rowview2 : View

        // Image and video extensions get the thumbnail layout; every other extension gets the
        // standard layout with a text label. The same test is repeated below to decide how the
        // icon is filled, so both checks must stay in step.
        if (image.contains(extension) || video.contains(extension)) {
            rowview2 = layoutInflater.inflate(R.layout.filemanager_filepage_custom_list_item, null, true)
        }else {
            rowview2 = layoutInflater.inflate(R.layout.filemanager_filepage_custom_list_item_standard, null, true)
        }

        //getting the layout for the theme check
        val rl: RelativeLayout = rowview2.findViewById(R.id.fmp_cl_i_rl_main)

        val backImage: ImageView = rowview2.findViewById(R.id.fmp_cl_i_imgback)
        val frontImage : ImageView = rowview2.findViewById(R.id.fmp_cl_i_imgfront)
        val filesImage: ImageView = rowview2.findViewById(R.id.fmp_cl_i_imgfile)
        val fileExtensionTextView: TextView = rowview2.findViewById(R.id.fmp_cl_i_txtfile)
        val titleTextView: TextView = rowview2.findViewById(R.id.fmp_cl_i_title)
        val sizeTextView : TextView = rowview2.findViewById(R.id.fmp_cl_i_size)
        val lastDateTextView : TextView = rowview2.findViewById(R.id.fmp_cl_i_dateofmod)

        // ThemeMode falls back to 1 when it was never stored. 1 selects the default colours and
        // any other value selects the _n resources.
        val theme = sharedPref.getInt("ThemeMode", 1)

        if(theme==1){
            rl.setBackgroundColor(context.getColor(R.color.file_default_color))
            backImage.setImageResource(R.drawable.back_file_unselected)
            titleTextView.setTextColor(context.resources.getColor(R.color.text_color_black));
            sizeTextView.setTextColor(context.resources.getColor(R.color.text_color_black));
            lastDateTextView.setTextColor(context.resources.getColor(R.color.text_color_black));
        }else{
            rl.setBackgroundColor(context.getColor(R.color.layout_background_n))
            backImage.setImageResource(R.drawable.back_file_unselected_n)
            titleTextView.setTextColor(context.resources.getColor(R.color.text_color_black_n));
            sizeTextView.setTextColor(context.resources.getColor(R.color.text_color_black_n));
            lastDateTextView.setTextColor(context.resources.getColor(R.color.text_color_black_n));
        }

        //Checking the extension of the file for the image view
        Log.d("YAS", "URI $uri")

        if(image.contains(extension) || video.contains(extension)){

            // Glide loads the entry's uri into the icon view, decoded at 300x300 and
            // centre-cropped, and shows defimage if loading fails. The extension label is then
            // made INVISIBLE, which keeps its space in the layout.
            Glide.with(context)
                .load(uri)
                .centerCrop()
                .error(R.drawable.defimage)
                .override(300, 300)
                .into(filesImage)
            fileExtensionTextView.visibility = View.INVISIBLE
        }else{
            // Non-media files show their extension string over a generic icon chosen by group.
            fileExtensionTextView.visibility = View.VISIBLE
            fileExtensionTextView.text = extension

            //getting the group index and setting the appropriate resource for drawable
            when(groupIndex){
                // groupIndex 0 to 15 each map to one icon. Any value outside that range sets no
                // image here, so the view keeps whatever the layout defines.
                0 -> {filesImage.setImageResource(R.drawable.file_image)}
                1 -> {filesImage.setImageResource(R.drawable.file_audio)}
                2 -> {filesImage.setImageResource(R.drawable.file_video)}
                3 -> {filesImage.setImageResource(R.drawable.file_word)}
                4 -> {filesImage.setImageResource(R.drawable.file_spreadsheet)}
                5 -> {filesImage.setImageResource(R.drawable.file_presentation)}
                6 -> {filesImage.setImageResource(R.drawable.file_pdf)}
                7 -> {filesImage.setImageResource(R.drawable.file_mail)}
                8 -> {filesImage.setImageResource(R.drawable.file_archive)}
                9 -> {filesImage.setImageResource(R.drawable.file_diskimage)}
                10 -> {filesImage.setImageResource(R.drawable.file_database)}
                11 -> {filesImage.setImageResource(R.drawable.file_exe)}
                12 -> {filesImage.setImageResource(R.drawable.file_font)}
                13 -> {filesImage.setImageResource(R.drawable.file_internet)}
                14 -> {filesImage.setImageResource(R.drawable.file_programing)}
                15 -> {filesImage.setImageResource(R.drawable.file_system)}
            }
        }


        //adding the values to the layout
        titleTextView.text = title
        // The size in bytes is formatted by getformatfileSize, and concatenating onto "" turns the
        // result into a String.
        sizeTextView.text = ""+getformatfileSize(size)
        // The date line is left blank even though dateModified is available in the entry.
        lastDateTextView.text = ""

        // The returned view is rowview2, the layout chosen from the extension, not the rowview
        // inflated at the start.
        return rowview2
    }

    /**
     * Stretches to the exact size without keeping the aspect ratio. For example, a 400x200 bitmap
     * with newHeight 100 and newWidth 100 becomes 100x100. The false argument turns off filtering.
     */
    fun getResizedBitmap(bm: Bitmap, newHeight: Int, newWidth: Int): Bitmap {
        // createScaledBitmap takes the width before the height
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, false)
    }

}
