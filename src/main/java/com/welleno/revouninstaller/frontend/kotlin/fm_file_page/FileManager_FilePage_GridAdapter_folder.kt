/*
 * Shows folders as RecyclerView cards, one per FileManager_Data_folder entry, with a single
 * category code, type, chosen for the whole adapter. The owner must call setOnClickListener before
 * the RecyclerView first asks for a holder: onCreateViewHolder reads the lateinit mListener and
 * passes it into each ViewHolder, which forwards taps as adapter positions. Binding fills the
 * title, formatted size and item count, applies the light or dark palette from the ThemeMode
 * preference, picks the folder icon and accent colour by type, and then draws the selected or
 * unselected backdrop.
 */
package com.welleno.revouninstaller.frontend.kotlin.fm_file_page

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.welleno.revouninstaller.R

class FileManager_FilePage_GridAdapter_folder(
    private val mcontext: Activity,
    private val data: List<FileManager_Data_folder>,
    private val type: Int,
) : RecyclerView.Adapter<FileManager_FilePage_GridAdapter_folder.ViewHolder>() {

    var MyPREFERENCES: String = "Revo7012"
    private val sharedPref: SharedPreferences = mcontext.getSharedPreferences("Revo7012", Context.MODE_PRIVATE)
    /**
     * Reading this before setOnClickListener has run throws UninitializedPropertyAccessException,
     * so the first onCreateViewHolder depends on it being set.
     */
    private lateinit var mListener: onItemClickListener
    /**
     * Each ViewHolder captures the listener when it is built. A later call therefore reaches only
     * holders created after it.
     */
    fun setOnClickListener(listener: onItemClickListener) {
        mListener = listener
    }

    /**
     * Looks up the card's views once per holder, so onBindViewHolder only assigns values to them
     * when a holder is recycled.
     */
    class ViewHolder(ItemView: View, listener: onItemClickListener) : RecyclerView.ViewHolder(ItemView) {
        val Rl_main: CardView
        val Title: TextView
        val Size: TextView
        val Count: TextView
        val Backimgr1: ImageView
        val Backimgr2: ImageView
        val Frontimg: ImageView

        init {
            Rl_main = itemView.findViewById(R.id.fmp_cl_h_rl_main)
            Title = itemView.findViewById(R.id.fmp_cl_h_title)
            Size = itemView.findViewById(R.id.fmp_cl_h_size)
            Count = itemView.findViewById(R.id.fmp_cl_h_count)
            Backimgr1 = itemView.findViewById(R.id.fmp_cl_h_imgback1)
            Backimgr2 = itemView.findViewById(R.id.fmp_cl_h_imgback2)
            Frontimg = itemView.findViewById(R.id.fmp_cl_h_imgfront)

            // adapterPosition can be RecyclerView.NO_POSITION (-1) while an item is being removed
            // or the layout is pending, and the listener receives that value unchanged.
            itemView.setOnClickListener {
                listener.onItemClick(adapterPosition)
                Log.d("YAS", "????????????????????? $adapterPosition")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating against parent with attachToRoot false gives the card its layout params but
        // leaves attaching it to the RecyclerView.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.filemanager_filepage_custom_list_header, parent, false)
        Log.d("YAS", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! Oncreate Folder Grid")
        return ViewHolder(v, mListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.d("YAS", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! ${data[position].title} size ${data.size}")
        holder.Title.text = data[position].title
        // The count is shown as plain decimal text, so a folder with 12 items shows 12.
        holder.Size.text = getformatfileSize(data[position].size)
        holder.Count.text = "${data[position].count}"


        // This is the same key and default as the file adapter: 1 is light, and any other value
        // uses the _n resources.
        val ThemeMode = sharedPref.getInt("ThemeMode", 1)

        if (ThemeMode == 1) {
            holder.Rl_main.setBackgroundColor(mcontext.getColor(R.color.file_default_color))
            holder.Title.setTextColor(mcontext.resources.getColor(R.color.text_color_black))
        } else {
            holder.Rl_main.setBackgroundColor(mcontext.getColor(R.color.layout_background_n))
            holder.Title.setTextColor(mcontext.resources.getColor(R.color.text_color_black_n))
        }

        // Holds a colour resource id, not a colour value. Every branch of the when assigns it
        // exactly once.
        val backcolor: Int
        Log.d("YAS", "backcolor 2131034263 type $type")

        // Unlike the file adapter, type 16 has its own icon. Any other unlisted value keeps the
        // layout's front image and falls back to the default colour.
        when (type) {
            0 -> {
                holder.Frontimg.setImageResource(R.drawable.back_folder_image)
                backcolor = R.color.file_image_color_1
            }
            1 -> {
                holder.Frontimg.setImageResource(R.drawable.back_folder_audio)
                backcolor = R.color.file_audio_color_1
            }
            2 -> {
                holder.Frontimg.setImageResource(R.drawable.back_folder_video)
                backcolor = R.color.file_video_color_1
            }
            3 -> {
                holder.Frontimg.setImageResource(R.drawable.back_folder_word)
                backcolor = R.color.file_word_color_1
            }
            4 -> {
                holder.Frontimg.setImageResource(R.drawable.back_folder_spreadsheet)
                backcolor = R.color.file_spreadsheet_color_1
            }
            5 -> {
                holder.Frontimg.setImageResource(R.drawable.back_folder_presentation)
                backcolor = R.color.file_presentation_color_1
            }
            6 -> {
                holder.Frontimg.setImageResource(R.drawable.back_folder_pdf)
                backcolor = R.color.file_pdf_color_1
            }
            7 -> {
                holder.Frontimg.setImageResource(R.drawable.back_folder_mail)
                backcolor = R.color.file_mail_color_1
            }
            8 -> {
                holder.Frontimg.setImageResource(R.drawable.back_folder_archive)
                backcolor = R.color.file_archive_color_1
            }
            9 -> {
                holder.Frontimg.setImageResource(R.drawable.back_folder_diskimage)
                backcolor = R.color.file_diskimage_color_1
            }
            10 -> {
                holder.Frontimg.setImageResource(R.drawable.back_folder_database)
                backcolor = R.color.file_database_color_1
            }
            11 -> {
                holder.Frontimg.setImageResource(R.drawable.back_folder_exe)
                backcolor = R.color.file_exe_color_1
            }
            12 -> {
                holder.Frontimg.setImageResource(R.drawable.back_folder_font)
                backcolor = R.color.file_font_color_1
            }
            13 -> {
                holder.Frontimg.setImageResource(R.drawable.back_folder_internet)
                backcolor = R.color.file_internet_color_1
            }
            14 -> {
                holder.Frontimg.setImageResource(R.drawable.back_folder_programing)
                backcolor = R.color.file_programing_color_1
            }
            15 -> {
                holder.Frontimg.setImageResource(R.drawable.back_folder_system)
                backcolor = R.color.file_system_color_1
            }
            16 -> {
                holder.Frontimg.setImageResource(R.drawable.back_folder_bigfiles)
                backcolor = R.color.file_bigfiles_color_1
            }
            else -> {
                backcolor = R.color.file_default_color
            }
        }
        Log.d("YAS", "backcolor $backcolor")
        // Both branches set both back images. A recycled holder therefore never keeps the
        // highlight of the folder it showed before. Worked example: a selected folder with type 6
        // gets a file_pdf_color_1 fill under back_file_selected, and the same folder unselected
        // gets the plain background with back_file_unselected.
        if (data[position].selected) {
            Log.d("YAS", "backcolor1111 $backcolor")
            // Passing a colour resource id to setImageResource fills the image with that solid
            // colour.
            holder.Backimgr1.setImageResource(backcolor)
            if (sharedPref.getInt("ThemeMode", 1) == 1) {
                holder.Backimgr2.setImageResource(R.drawable.back_file_selected)
            } else {
                holder.Backimgr2.setImageResource(R.drawable.back_file_selected_n)
            }
        } else {
            Log.d("YAS", "backcolor2222 $backcolor")
            if (sharedPref.getInt("ThemeMode", 1) == 1) {
                holder.Backimgr1.setImageResource(R.color.file_default_color)
                holder.Backimgr2.setImageResource(R.drawable.back_file_unselected)
            } else {
                holder.Backimgr1.setImageResource(R.color.layout_background_n)
                holder.Backimgr2.setImageResource(R.drawable.back_file_unselected_n)
            }

        }
    }

    interface onItemClickListener {
        fun onItemClick(position: Int)
    }
    /**
     * The item count follows the size of data, so changes to the list show up only after the owner
     * notifies the adapter.
     */
    override fun getItemCount(): Int {
        return data.size
    }
}
