/*
 * Backs a list or grid of files: the adapter receives a fixed list of FileManager_Data_file
 * entries plus one category code, type, that applies to every row. Each getView call inflates a
 * fresh row, paints it in light or dark colours taken from the ThemeMode value in the Revo7012
 * preferences, and then fills the icon, name label, title and size from the entry at that
 * position. Types 0 and 2 get an image preview loaded by Glide, while the other types get a fixed
 * category icon with the extension as text. Each returned row starts a fade-in animation.
 */
package com.welleno.revouninstaller.frontend.kotlin.fm_file_page

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.welleno.revouninstaller.R

class FileManager_FilePage_GridAdapter_file(
    private val context: Activity,
    private val data: List<FileManager_Data_file>,
    private val type: Int
) : BaseAdapter() {

    /**
     * Opened once per adapter and read on every getView call, so a theme change shows up in rows
     * built after it without recreating the adapter.
     */
    private val sharedPref = context.getSharedPreferences("Revo7012", Context.MODE_PRIVATE)
    /**
     * Holds the same preference-file name that sharedPref opens.
     */
    var MyPREFERENCES: String = "Revo7012"

    /**
     * Ignores convertView and parent and builds each row from scratch, so the row for a given
     * position always reflects the current theme and type.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        var rowView = inflater.inflate(R.layout.filemanager_filepage_custom_list_item, null, true)
        // The layout depends only on type. Types 0 and 2 use the plain item layout, and every
        // other value, including codes above 15 and negatives, uses the standard layout. This
        // overwrites the row inflated just above.
        when (type) {
            0 -> rowView = inflater.inflate(
                R.layout.filemanager_filepage_custom_list_item,
                null,
                true
            )
            1 -> rowView = inflater.inflate(
                R.layout.filemanager_filepage_custom_list_item_standard,
                null,
                true
            )
            2 -> rowView = inflater.inflate(
                R.layout.filemanager_filepage_custom_list_item,
                null,
                true
            )
            3 -> rowView = inflater.inflate(
                R.layout.filemanager_filepage_custom_list_item_standard,
                null,
                true
            )
            4 -> rowView = inflater.inflate(
                R.layout.filemanager_filepage_custom_list_item_standard,
                null,
                true
            )
            5 -> rowView = inflater.inflate(
                R.layout.filemanager_filepage_custom_list_item_standard,
                null,
                true
            )
            6 -> rowView = inflater.inflate(
                R.layout.filemanager_filepage_custom_list_item_standard,
                null,
                true
            )
            7 -> rowView = inflater.inflate(
                R.layout.filemanager_filepage_custom_list_item_standard,
                null,
                true
            )
            8 -> rowView = inflater.inflate(
                R.layout.filemanager_filepage_custom_list_item_standard,
                null,
                true
            )
            9 -> rowView = inflater.inflate(
                R.layout.filemanager_filepage_custom_list_item_standard,
                null,
                true
            )
            10 -> rowView = inflater.inflate(
                R.layout.filemanager_filepage_custom_list_item_standard,
                null,
                true
            )
            11 -> rowView = inflater.inflate(
                R.layout.filemanager_filepage_custom_list_item_standard,
                null,
                true
            )
            12 -> rowView = inflater.inflate(
                R.layout.filemanager_filepage_custom_list_item_standard,
                null,
                true
            )
            13 -> rowView = inflater.inflate(
                R.layout.filemanager_filepage_custom_list_item_standard,
                null,
                true
            )
            14 -> rowView = inflater.inflate(
                R.layout.filemanager_filepage_custom_list_item_standard,
                null,
                true
            )
            15 -> rowView = inflater.inflate(
                R.layout.filemanager_filepage_custom_list_item_standard,
                null,
                true
            )
            else -> rowView = inflater.inflate(
                R.layout.filemanager_filepage_custom_list_item_standard,
                null,
                true
            )
        }

        // Both item layouts must define every one of these ids, because casting a missing view
        // with as throws instead of returning null.
        val rl_main = rowView.findViewById(R.id.fmp_cl_i_rl_main) as RelativeLayout
        val backimg = rowView.findViewById(R.id.fmp_cl_i_imgback) as ImageView
        val frontimg = rowView.findViewById(R.id.fmp_cl_i_imgfront) as ImageView
        val fileicorimg = rowView.findViewById(R.id.fmp_cl_i_imgfile) as ImageView
        val filetxt = rowView.findViewById(R.id.fmp_cl_i_txtfile) as TextView
        val txttitle = rowView.findViewById(R.id.fmp_cl_i_title) as TextView
        val txtsize = rowView.findViewById(R.id.fmp_cl_i_size) as TextView
        val txtdatemod = rowView.findViewById(R.id.fmp_cl_i_dateofmod) as TextView

        // A missing key counts as 1, the light palette. Any other stored value, for example 0 or
        // 2, selects the _n dark resources below.
        val ThemeMode = sharedPref.getInt("ThemeMode", 1)

        if (ThemeMode == 1) {
            rl_main.setBackgroundColor(context.getColor(R.color.file_default_color))
            backimg.setImageResource(R.drawable.back_file_unselected)
            txttitle.setTextColor(context.resources.getColor(R.color.text_color_black))
            txtsize.setTextColor(context.resources.getColor(R.color.text_color_black))
            txtdatemod.setTextColor(context.resources.getColor(R.color.text_color_black))
        } else {
            rl_main.setBackgroundColor(context.getColor(R.color.layout_background_n))
            backimg.setImageResource(R.drawable.back_file_unselected_n)
            txttitle.setTextColor(context.resources.getColor(R.color.text_color_black_n))
            txtsize.setTextColor(context.resources.getColor(R.color.text_color_black_n))
            txtdatemod.setTextColor(context.resources.getColor(R.color.text_color_black_n))
        }

        // This destructuring depends on the component order of FileManager_Data_file, so
        // reordering its properties silently shifts these values. Only uri, extension, title and
        // size are used below.
        val (_, _, _, title, _, _, size, extension, _, _, _, uri) = data[position]
        Log.d("YAS", "URI $uri")
        // Types 0 and 2 load a preview from uri, crop it to fill and limit it to 300x300 px.
        // If loading fails, Glide shows defimage. The name label is hidden because the preview
        // stands in for it.
        if (type == 0 || type == 2) {
            Glide.with(context)
                .load(uri)
                .centerCrop()
                .error(R.drawable.defimage)
                .override(300, 300)
                .into(fileicorimg)
            filetxt.visibility = View.INVISIBLE
        } else {
            // Other types show the extension with a fixed icon. Type 16 or an unknown value sets
            // no icon, so the layout's own image stays.
            filetxt.visibility = View.VISIBLE
            // The extension text is drawn over the icon. For type 6 a row shows file_pdf with,
            // say, its extension as the label.
            filetxt.text = extension
            when (type) {
                1 -> fileicorimg.setImageResource(R.drawable.file_audio)
                3 -> fileicorimg.setImageResource(R.drawable.file_word)
                4 -> fileicorimg.setImageResource(R.drawable.file_spreadsheet)
                5 -> fileicorimg.setImageResource(R.drawable.file_presentation)
                6 -> fileicorimg.setImageResource(R.drawable.file_pdf)
                7 -> fileicorimg.setImageResource(R.drawable.file_mail)
                8 -> fileicorimg.setImageResource(R.drawable.file_archive)
                9 -> fileicorimg.setImageResource(R.drawable.file_diskimage)
                10 -> fileicorimg.setImageResource(R.drawable.file_database)
                11 -> fileicorimg.setImageResource(R.drawable.file_exe)
                12 -> fileicorimg.setImageResource(R.drawable.file_font)
                13 -> fileicorimg.setImageResource(R.drawable.file_internet)
                14 -> fileicorimg.setImageResource(R.drawable.file_programing)
                15 -> fileicorimg.setImageResource(R.drawable.file_system)
            }

        }
        txttitle.text = title
        // The empty-string prefix turns the formatted size into the text that is shown.
        txtsize.text = "" + getformatfileSize(size)
        // The modification-date field is always blank in this adapter, whatever the entry holds.
        txtdatemod.text = ""

        // The animation is loaded anew for each row. The startOffset delays its start by 100 ms,
        // and attaching it to rowView makes the row fade in when it is first drawn.
        val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        animation.startOffset = 100
        rowView.animation = animation
        animation.start()
        return rowView
    }

    /**
     * Scales to exactly newWidth by newHeight without keeping the aspect ratio, so a 600x300
     * bitmap asked for 300x300 comes out squashed. Filtering is off, so pixels are sampled rather
     * than smoothed.
     */
    fun getResizedBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap? {
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, false)
    }

    override fun getItem(position: Int): Any {
        TODO("Not yet implemented")
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * The number of rows equals the size of data, so an empty list shows no rows and getView is
     * never called.
     */
    override fun getCount(): Int {
        return data.size
    }

}
