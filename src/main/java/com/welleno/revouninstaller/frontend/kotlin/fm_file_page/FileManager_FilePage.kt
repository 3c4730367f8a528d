/*
 * Lists one category of device files in a grid, filtered by a horizontal strip of folder entries.
 * The intent's "title" extra picks the category; for images, audio and video a MediaStore loader
 * fills ImageList with rows not marked deleted and builds HeaderList, whose entry 0 totals all
 * folders. Folder taps (loaditems) and sort-menu picks (loadafteroptionselect) rebuild the grid
 * from newImageList, which grid taps index. A tapped file opens a dialog to open, share or delete
 * it, and a deletion is recorded in SharedPreferences so later loads skip it. onResume may
 * recreate a banner ad, which onPause destroys.
 */
package com.welleno.revouninstaller.frontend.kotlin.fm_file_page

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.os.LocaleListCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.integration.IntegrationHelper
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import com.welleno.revouninstaller.R

import java.io.File
import java.io.IOException
import java.util.Locale
import kotlin.math.pow

/**
 * Holds all state for one screen instance. The grid adapter is replaced rather than patched each
 * time the grid changes, and each loader replaces HeaderList with a new list object.
 */
class FileManager_FilePage : AppCompatActivity() {
    /**
     * Folder entries shown in recycleview_header. Index 0 is the all-files entry: each loader
     * creates it first, and after loading it gets the sum of every other entry's size and count.
     * getheader appends the other entries or moves them to the end.
     */
    var HeaderList: ArrayList<FileManager_Data_folder> = ArrayList<FileManager_Data_folder>()
    /**
     * Every file the loader kept after the deleted-key check, sorted with sortstate. loaditems
     * filters from it and deleteitem removes from it.
     */
    var ImageList: ArrayList<FileManager_Data_file> = ArrayList<FileManager_Data_file>()
    /**
     * The files currently in the grid. gridView_item's click handler indexes into this list, so it
     * must stay in the same order as the list the grid adapter holds.
     */
    var newImageList: ArrayList<FileManager_Data_file> = ArrayList<FileManager_Data_file>()


    lateinit var recycleview_header: RecyclerView
    lateinit var gridView_item: GridView
    lateinit var myadapter_header: FileManager_FilePage_GridAdapter_folder
    lateinit var myadapter_item: FileManager_FilePage_GridAdapter_file
    lateinit var rl_main: RelativeLayout

    /**
     * 0 for images, 1 for audio, 2 for video. The matching loader sets it, and it is passed to
     * both adapters on every rebuild.
     */
    var typeoffiles: Int = 0

    private var mFBanalytics: FirebaseAnalytics? = null

    /**
     * Name of the SharedPreferences file that holds the language, theme, pro flags, deleted-file
     * keys, ad lock time and the delete-confirmation setting.
     */
    var MyPREFERENCES: String = "Revo7012"
    /**
     * Color and drawable resource ids for the current category. onCreate sets them by title, and
     * customMessageBoxDelete overwrites them later; customMessageBox paints its buttons and icon
     * with them. They stay 0 until a title matches.
     */
    var maincolor: Int = 0
    var mainfileimg: Int = 0

    var selecteditem: Int = 0
    /**
     * Index of the last sort menu choice, 0 to 5. loaditems and deleteitem reuse it, so filtering
     * and deleting keep the chosen order.
     */
    var sortstate: Int = 0
    var txt: TextView? = null
    /**
     * Placeholder views in the ad area. onCreate makes them visible, and they are hidden once a
     * banner reports onAdLoaded.
     */
    lateinit var ad_img: ImageView
    lateinit var ad_img0: ImageView
    lateinit var ad_text: TextView
    lateinit var ad_text0: TextView
    lateinit var ad_layout: RelativeLayout
    /**
     * Current banner. Each onResume replaces it, and it is handed to IronSource.destroyBanner on
     * pause and on back.
     */
    private var banner: IronSourceBannerLayout? = null

    lateinit var sharedPref: SharedPreferences

    /**
     * Read from the "PRO" and "MYKEY_PRO" preferences. A banner is only created when both are
     * false.
     */
    var pro: Boolean = false
    var prokey: Boolean = false

    /**
     * Substrings that getfiles looks for in each file path. onCreate adds the screen title as its
     * entry.
     */
    var searchfor_strings: ArrayList<String> = ArrayList<String>()


    /**
     * Builds the screen in a fixed order: views, orientation, preferences, locale, theme, then the
     * permission check that decides whether a loader runs. The folder click listener can only be
     * attached after that, because myadapter_header is created by a loader.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.filemanager_filepage)
        rl_main = findViewById(R.id.FM_P_rl_main)

        recycleview_header = findViewById(R.id.FM_P_gridview_header)
        gridView_item = findViewById(R.id.FM_P_gridview_item)



        ad_layout = findViewById(R.id.FM_P_ads)
        ad_img = findViewById(R.id.ad_backimg)
        ad_text = findViewById(R.id.ad_text)
        ad_img0 = findViewById(R.id.ad_img0)
        ad_text0 = findViewById(R.id.ad_txtad0)

        // The placeholder stays visible until a banner finishes loading.
        ad_img.setVisibility(View.VISIBLE)
        ad_text.setVisibility(View.VISIBLE)
        ad_img0.setVisibility(View.VISIBLE)
        ad_text0.setVisibility(View.VISIBLE)

        Log.d("Start", "FM")

        // Estimates the diagonal in inches from pixels and physical dpi. For 1080 x 2340 px at 400
        // dpi on both axes: 2.7 and 5.85 inches, diagonal sqrt(7.29 + 34.2225) ≈ 6.44, so rotation
        // stays free. A diagonal under 6.05 locks the screen to portrait.
        var displayMetrics: DisplayMetrics = DisplayMetrics()
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        val width: Int = displayMetrics.widthPixels
        val height: Int = displayMetrics.heightPixels
        val widthDpi = displayMetrics.xdpi
        val heightDpi = displayMetrics.ydpi
        val widthInches: Double = width / widthDpi.toDouble()
        val heightInches: Double = height / heightDpi.toDouble()
        val diagonalInches: Double = Math.sqrt(widthInches.pow(2.0) + heightInches.pow(2.0))

        Log.d("debug", "Screen inches : $diagonalInches")
        if (diagonalInches < 6.05) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Preferences must be loaded before the locale, theme, pro flags and deleted keys are read
        // below.
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
        mFBanalytics = FirebaseAnalytics.getInstance(this)

        var actionBar: ActionBar? = getSupportActionBar();
        // showing the back button in action bar
        actionBar?.setDisplayHomeAsUpEnabled(true);

        // Language tag from settings, "en" when unset. From API 33 it goes to
        // AppCompatDelegate.setApplicationLocales; below that, the default Locale and this
        // activity's resource configuration are changed directly. This runs before the title
        // comparisons below, which read string resources.
        val lang: String? =
            sharedPref.getString("settings_lang", "en")
        var localeList: LocaleListCompat
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            localeList = LocaleListCompat.forLanguageTags(lang)
            AppCompatDelegate.setApplicationLocales(localeList)
        } else {
            var locale = Locale(lang)
            Locale.setDefault(locale)
            var config = resources.configuration
            config.setLocale(locale)
            resources.updateConfiguration(config, resources.getDisplayMetrics())
        }

        // ThemeMode 1 picks the plain background resource; any other stored value selects the _n
        // variant. customMessageBox and customMessageBoxDelete repeat this same check.
        var ThemeMode: Int = 1
        ThemeMode = sharedPref.getInt("ThemeMode", 1)
        if (ThemeMode == 1) {

            rl_main.setBackgroundResource(R.color.layout_background)
        } else {

            rl_main.setBackgroundResource(R.color.layout_background_n)
        }

        sharedPref.getInt("settings_promo", 0)
        sharedPref.getBoolean("PRO", false)
        pro = sharedPref.getBoolean("PRO", false)
        prokey = sharedPref.getBoolean("MYKEY_PRO", false)

        // Below API 33 READ_EXTERNAL_STORAGE is checked, and from API 33 the media permission of
        // the category (READ_MEDIA_IMAGES for all but audio and video). If it is not granted, that
        // same permission is requested with request code 1.
        val mediaPermission: String = when (this.intent.getStringExtra("title")) {
            getString(R.string.filemanager_main_list_title1) -> android.Manifest.permission.READ_MEDIA_AUDIO
            getString(R.string.filemanager_main_list_title2) -> android.Manifest.permission.READ_MEDIA_VIDEO
            else -> android.Manifest.permission.READ_MEDIA_IMAGES
        }
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && checkSelfPermission(
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED)
            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && checkSelfPermission(
                mediaPermission
            ) == PackageManager.PERMISSION_GRANTED))
        {
            Log.d("YAS", "Permission is granted")
            // A missing extra becomes the string "null" here rather than throwing.
            var title: String = this.intent.getStringExtra("title").toString()
            Log.d("YAS", "Title " + title)

            // Each branch sets the action bar title, color and icon for one category. Only the
            // first three branches, which query the image, audio and video tables, also load files
            // into the grid. The maincolor and mainfileimg set here are what customMessageBox
            // uses.
            if (title.equals("" + getString(R.string.filemanager_main_list_title0))) {

                // Fills ImageList, newImageList and HeaderList and creates both adapters.
                getimages()

                setTitle("" + getString(R.string.filemanager_main_list_title0));
                maincolor = R.color.file_image_color_2
                mainfileimg = R.drawable.file_image

                getSupportActionBar()!!.setBackgroundDrawable(
                    ColorDrawable(
                        getColor(maincolor)
                    )
                )

            } else if (title.equals("" + getString(R.string.filemanager_main_list_title1))) {

                getaudio()

                setTitle("" + getString(R.string.filemanager_main_list_title1));
                maincolor = R.color.file_audio_color_2
                mainfileimg = R.drawable.file_audio

                getSupportActionBar()!!.setBackgroundDrawable(
                    ColorDrawable(
                        getColor(maincolor)
                    )
                )
            } else if (title.equals("" + getString(R.string.filemanager_main_list_title2))) {

                getvideo()

                setTitle("" + getString(R.string.filemanager_main_list_title2));
                maincolor = R.color.file_video_color_2
                mainfileimg = R.drawable.file_video

                getSupportActionBar()!!.setBackgroundDrawable(
                    ColorDrawable(
                        getColor(maincolor)
                    )
                )
            } else if (title.equals("" + getString(R.string.filemanager_main_list_title3))) {

                // From here on the branches only style the screen. No loader runs, so
                // myadapter_header stays uninitialized and the grid is given no adapter here.
                setTitle("" + getString(R.string.filemanager_main_list_title3));
                maincolor = R.color.file_word_color_2
                mainfileimg = R.drawable.file_word

                getSupportActionBar()!!.setBackgroundDrawable(
                    ColorDrawable(
                        getColor(maincolor)
                    )
                )
            } else if (title.equals("" + getString(R.string.filemanager_main_list_title4))) {

                setTitle("" + getString(R.string.filemanager_main_list_title4));
                maincolor = R.color.file_spreadsheet_color_2
                mainfileimg = R.drawable.file_spreadsheet

                getSupportActionBar()!!.setBackgroundDrawable(
                    ColorDrawable(
                        getColor(maincolor)
                    )
                )
            } else if (title.equals("" + getString(R.string.filemanager_main_list_title5))) {

                setTitle("" + getString(R.string.filemanager_main_list_title5));
                maincolor = R.color.file_presentation_color_2
                mainfileimg = R.drawable.file_presentation

                getSupportActionBar()!!.setBackgroundDrawable(
                    ColorDrawable(
                        getColor(maincolor)
                    )
                )
            } else if (title.equals("" + getString(R.string.filemanager_main_list_title6))) {

                setTitle("" + getString(R.string.filemanager_main_list_title6));
                maincolor = R.color.file_pdf_color_2
                mainfileimg = R.drawable.file_pdf

                getSupportActionBar()!!.setBackgroundDrawable(
                    ColorDrawable(
                        getColor(maincolor)
                    )
                )
            } else if (title.equals("" + getString(R.string.filemanager_main_list_title7))) {

                setTitle("" + getString(R.string.filemanager_main_list_title7));
                maincolor = R.color.file_mail_color_2
                mainfileimg = R.drawable.file_mail

                getSupportActionBar()!!.setBackgroundDrawable(
                    ColorDrawable(
                        getColor(maincolor)
                    )
                )
            } else if (title.equals("" + getString(R.string.filemanager_main_list_title8))) {

                setTitle("" + getString(R.string.filemanager_main_list_title8));
                maincolor = R.color.file_archive_color_2
                mainfileimg = R.drawable.file_archive

                getSupportActionBar()!!.setBackgroundDrawable(
                    ColorDrawable(
                        getColor(maincolor)
                    )
                )
            } else if (title.equals("" + getString(R.string.filemanager_main_list_title9))) {

                setTitle("" + getString(R.string.filemanager_main_list_title9));
                maincolor = R.color.file_diskimage_color_2
                mainfileimg = R.drawable.file_diskimage

                getSupportActionBar()!!.setBackgroundDrawable(
                    ColorDrawable(
                        getColor(maincolor)
                    )
                )
            } else if (title.equals("" + getString(R.string.filemanager_main_list_title10))) {

                setTitle("" + getString(R.string.filemanager_main_list_title10));
                maincolor = R.color.file_database_color_2
                mainfileimg = R.drawable.file_database

                getSupportActionBar()!!.setBackgroundDrawable(
                    ColorDrawable(
                        getColor(maincolor)
                    )
                )
            } else if (title.equals("" + getString(R.string.filemanager_main_list_title11))) {

                setTitle("" + getString(R.string.filemanager_main_list_title11));
                maincolor = R.color.file_exe_color_2
                mainfileimg = R.drawable.file_exe

                getSupportActionBar()!!.setBackgroundDrawable(
                    ColorDrawable(
                        getColor(maincolor)
                    )
                )
            } else if (title.equals("" + getString(R.string.filemanager_main_list_title12))) {

                setTitle("" + getString(R.string.filemanager_main_list_title12));
                maincolor = R.color.file_font_color_2
                mainfileimg = R.drawable.file_font

                getSupportActionBar()!!.setBackgroundDrawable(
                    ColorDrawable(
                        getColor(maincolor)
                    )
                )
            } else if (title.equals("" + getString(R.string.filemanager_main_list_title13))) {

                setTitle("" + getString(R.string.filemanager_main_list_title13));
                maincolor = R.color.file_internet_color_2
                mainfileimg = R.drawable.file_internet

                getSupportActionBar()!!.setBackgroundDrawable(
                    ColorDrawable(
                        getColor(maincolor)
                    )
                )
            } else if (title.equals("" + getString(R.string.filemanager_main_list_title14))) {

                setTitle("" + getString(R.string.filemanager_main_list_title14));
                maincolor = R.color.file_programing_color_2
                mainfileimg = R.drawable.file_programing

                getSupportActionBar()!!.setBackgroundDrawable(
                    ColorDrawable(
                        getColor(maincolor)
                    )
                )
            } else if (title.equals("" + getString(R.string.filemanager_main_list_title15))) {

                setTitle("" + getString(R.string.filemanager_main_list_title15));
                maincolor = R.color.file_system_color_2
                mainfileimg = R.drawable.file_system

                getSupportActionBar()!!.setBackgroundDrawable(
                    ColorDrawable(
                        getColor(maincolor)
                    )
                )
            }

            // Whatever the title, it is added before getfiles runs; getfiles counts MediaStore
            // files whose path contains it.
            searchfor_strings.add(title)
            getfiles()
        } else {
            Log.v("YAS", "Permission is revoked")
            // Loading happens only in the granted branch above.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) android.Manifest.permission.READ_EXTERNAL_STORAGE else mediaPermission),
                1
            )
        }
        // myadapter_header exists only when one of getimages, getaudio or getvideo has run, because
        // they are the only places that assign it. Only the tapped entry is marked selected.
        // loaditems then filters by that entry's title.
        if (this::myadapter_header.isInitialized) myadapter_header.setOnClickListener(object : FileManager_FilePage_GridAdapter_folder.onItemClickListener {
                override fun onItemClick(position: Int) {
                    Log.d("YAS", "DATA " + HeaderList.get(position).title)
                    Log.d("YAS", "position " + position)
                    loaditems(HeaderList.get(position).title)
                    click_firebase(mFBanalytics, "FM_FilePage_folderclick", "Click", 1)

                    for (i in 0..HeaderList.size - 1) {
                        if (i == position) {
                            HeaderList.get(i).selected = true
                        } else {
                            HeaderList.get(i).selected = false
                        }
                        Log.d("YAS", "selected position " + HeaderList.get(i).selected)
                    }
                    // The header adapter is notified rather than rebuilt, because HeaderList is
                    // the same object it was built with.
                    myadapter_header.notifyDataSetChanged()
                }
            })

        // Taps index newImageList. That matches the adapter's order because every rebuild passes
        // newImageList, and the loaders pass ImageList right after copying it into newImageList.
        gridView_item.setOnItemClickListener { parent, view, position, id ->

            click_firebase(mFBanalytics, "FM_FilePage_fileclick", "Click", 1)
            customMessageBox(newImageList.get(position))
        }


    }

    /**
     * Any banner from an earlier resume is destroyed before secoundbannerinit may create a new one
     * and store it in the field. Then the SDK is told the activity resumed.
     */
    override fun onResume() {
        super.onResume()
        if (banner != null) {
            IronSource.destroyBanner(banner)
        }

        secoundbannerinit(pro, prokey)
        IronSource.onResume(this)
        Log.d("Dana Keller", "onResume")
    }

    /**
     * Mirrors onResume: the SDK is told the activity paused and the banner is destroyed. The field
     * keeps the reference until the next onResume replaces it.
     */
    override fun onPause() {
        super.onPause()
        IronSource.onPause(this)
        if (banner != null) {
            IronSource.destroyBanner(banner);
        }
        Log.d("Dana Keller", "onPause")
    }


    /**
     * Destroys the banner as the screen is left. deleteitem also comes here when it removes the
     * last file.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        IronSource.destroyBanner(banner);
    }

    /**
     * Reads every external image row from MediaStore, ordered by _ID, into ImageList and builds
     * the folder strip. A fresh HeaderList object is created, so the new header adapter built at
     * the end does not share a list with an older one. Rows whose "deleted_<path>_<size>" key is
     * set are skipped, as is any row whose processing throws. It ends by sorting, copying into
     * newImageList and installing both adapters; getaudio and getvideo follow the same steps.
     */
    fun getimages() {
        Log.d("------PATH--Start", "")
        var c: Cursor
        var projection = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.WIDTH
        );
        // The sort order argument is just the _ID column, so rows come in ascending _ID order. !!
        // turns a null cursor into an exception.
        c = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            MediaStore.Images.ImageColumns._ID
        )!!

        HeaderList = ArrayList<FileManager_Data_folder>()
        HeaderList.clear()
        // The argument is only a capacity: the list starts empty and can end shorter than the
        // cursor after skips.
        ImageList = ArrayList<FileManager_Data_file>(c.getCount())

        // The all-files entry starts at zero, so the total loop below can sum every entry,
        // including this one, without double counting.
        var newdata: FileManager_Data_folder =
            FileManager_Data_folder("" + getString(R.string.filemanager_filepage_folder_allfiles))
        newdata.size = 0;
        newdata.count = 0;
        newdata.selected = true
        HeaderList.add(newdata)

        // An empty cursor gives the range 0..-1, so the body never runs and only the all-files
        // entry remains, with size and count 0.
        for (i in 0..c.getCount() - 1) {
            c.moveToPosition(i);

            var data_data = c.getColumnIndex(MediaStore.Images.Media.DATA)
            var data_id = c.getColumnIndex(MediaStore.Images.Media._ID)
            var data_title = c.getColumnIndex(MediaStore.Images.Media.TITLE)
            var data_display_name = c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
            var data_size = c.getColumnIndex(MediaStore.Images.Media.SIZE)
            var data_mimetype = c.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)
            var data_dateadded = c.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
            var data_datemodified = c.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)
            // Catching Throwable means a row with a null path or name, or a path getheader cannot
            // split, is logged and skipped instead of ending the load. The continue inside the try
            // still moves on to the next row.
            try {

                // Files removed from this screen are remembered by path and size
                var isdeleted: Boolean = sharedPref.getBoolean(
                    "deleted_" + c.getString(data_data) + "_" + c.getLong(
                        data_size
                    ), false
                )
                // The key includes the size, so a file later written to the same path with a
                // different size is listed again.
                if (isdeleted == true) {
                    continue;
                }
                // getheader also adds this row to its folder's count and size in HeaderList, so it
                // must run exactly once per kept row, after the deleted check.
                var header: String = getheader(HeaderList, c.getString(data_data), c.getLong(data_size))
                var extension: String
                // The extension is the text after the last dot in the full path, upper-cased:
                // "/x/IMG_1.jpeg" gives "JPEG". A path without any dot gives "".
                if (!c.getString(data_data).contains(".", ignoreCase = true)) {
                    extension = ""
                } else {
                    extension = c.getString(data_data).split(".")[c.getString(data_data).split(".").size - 1].uppercase(
                        Locale.ENGLISH
                    )
                }
                Log.d("YAS", "deleted_" + c.getString(data_data) + "_" + c.getLong(data_size))
                // The content URI is EXTERNAL_CONTENT_URI with the row _ID appended. The final 0
                // tags the row as an image; audio and video rows pass 1 and 2.
                ImageList.add(
                    FileManager_Data_file(
                        header,
                        c.getString(data_data),
                        c.getLong(data_id),
                        c.getString(data_title),
                        c.getString(data_display_name),
                        c.getString(data_display_name).uppercase(Locale.ENGLISH),
                        c.getLong(data_size),
                        extension.uppercase(Locale.ENGLISH),
                        c.getString(data_mimetype),
                        c.getLong(data_dateadded),
                        c.getLong(data_datemodified),
                        ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            c.getLong(data_id)
                        ),
                        0
                    )
                )


            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        c.close()

        // Entry 0 is still zero here, so summing all entries gives the folder totals. Camera with
        // 3 files and 6 MB plus Download with 2 files and 1 MB give entry 0 5 files and 7 MB.
        var allsize: Long = 0
        var allcount: Long = 0
        for (i in 0..HeaderList.size - 1) {
            Log.d(
                "YAS",
                " HEADERS " + i + " " + HeaderList.get(i).title + " " + HeaderList.get(
                    i
                ).size + " " + HeaderList.get(i).count
            )
            allsize = allsize + HeaderList.get(i).size
            allcount = allcount + HeaderList.get(i).count
        }
        HeaderList.get(0).size = allsize;
        HeaderList.get(0).count = allcount;

        // Sorting happens before the copy, so ImageList and newImageList start in the same order.
        // The grid adapter wraps ImageList while clicks read newImageList, so positions line up.
        ImageList = sortgridviewFMM(ImageList, sortstate)
        newImageList.clear()
        newImageList.addAll(ImageList)

        typeoffiles = 0
        myadapter_item = FileManager_FilePage_GridAdapter_file(this@FileManager_FilePage, ImageList, typeoffiles)
        gridView_item.adapter = myadapter_item

        recycleview_header.setLayoutManager(
            LinearLayoutManager(
                this@FileManager_FilePage,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        );
        // A new header adapter over the new HeaderList. onCreate attaches its click listener after
        // the loader returns.
        myadapter_header = FileManager_FilePage_GridAdapter_folder(
            this@FileManager_FilePage,
            HeaderList,
            typeoffiles
        )
        recycleview_header.setAdapter(myadapter_header)
    }

    /**
     * Same steps as getimages against the audio table. Its projection has no height or width, each
     * row is tagged 1 and typeoffiles becomes 1. The extension test puts its branches in the
     * opposite order but gives the same result.
     */
    fun getaudio() {
        Log.d("------PATH--Start", "")
        var c: Cursor
        var projection = arrayOf(
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.DATE_MODIFIED,
        );
        c = contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            MediaStore.Audio.Media._ID
        )!!

        HeaderList = ArrayList<FileManager_Data_folder>()
        HeaderList.clear()
        ImageList = ArrayList<FileManager_Data_file>(c.getCount())

        var newdata: FileManager_Data_folder =
            FileManager_Data_folder("" + getString(R.string.filemanager_filepage_folder_allfiles))
        newdata.size = 0;
        newdata.count = 0;
        newdata.selected = true
        HeaderList.add(newdata)

        for (i in 0..c.getCount() - 1) {
            c.moveToPosition(i);

            var data_data = c.getColumnIndex(MediaStore.Audio.Media.DATA)
            var data_id = c.getColumnIndex(MediaStore.Audio.Media._ID)
            var data_title = c.getColumnIndex(MediaStore.Audio.Media.TITLE)
            var data_display_name = c.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)
            var data_size = c.getColumnIndex(MediaStore.Audio.Media.SIZE)
            var data_mimetype = c.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)
            var data_dateadded = c.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)
            var data_datemodified = c.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED)
            try {

                var isdeleted: Boolean = sharedPref.getBoolean(
                    "deleted_" + c.getString(data_data) + "_" + c.getLong(
                        data_size
                    ), false
                )
                if (isdeleted == true) {
                    continue;
                }
                var header: String = getheader(HeaderList, c.getString(data_data), c.getLong(data_size))
                var extension: String
                if (c.getString(data_data).contains(".", ignoreCase = true)) {
                    extension = c.getString(data_data).split(".")[c.getString(data_data).split(".").size - 1].uppercase(
                        Locale.ENGLISH
                    )
                } else {
                    extension = ""
                }
                ImageList.add(
                    FileManager_Data_file(
                        header,
                        c.getString(data_data),
                        c.getLong(data_id),
                        c.getString(data_title),
                        c.getString(data_display_name),
                        c.getString(data_display_name).uppercase(Locale.ENGLISH),
                        c.getLong(data_size),
                        extension.uppercase(Locale.ENGLISH),
                        c.getString(data_mimetype),
                        c.getLong(data_dateadded),
                        c.getLong(data_datemodified),
                        ContentUris.withAppendedId(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            c.getLong(data_id)
                        ),
                        1
                    )
                )


            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        c.close()

        var allsize: Long = 0
        var allcount: Long = 0
        for (i in 0..HeaderList.size - 1) {
            Log.d(
                "YAS",
                " HEADERS " + i + " " + HeaderList.get(i).title + " " + HeaderList.get(
                    i
                ).size + " " + HeaderList.get(i).count
            )
            allsize = allsize + HeaderList.get(i).size
            allcount = allcount + HeaderList.get(i).count
        }
        HeaderList.get(0).size = allsize;
        HeaderList.get(0).count = allcount;

        ImageList = sortgridviewFMM(ImageList, sortstate)
        newImageList.clear()
        newImageList.addAll(ImageList)

        typeoffiles = 1
        myadapter_item = FileManager_FilePage_GridAdapter_file(this@FileManager_FilePage, ImageList, typeoffiles)
        gridView_item.adapter = myadapter_item

        recycleview_header.setLayoutManager(
            LinearLayoutManager(
                this@FileManager_FilePage,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        );
        myadapter_header = FileManager_FilePage_GridAdapter_folder(
            this@FileManager_FilePage,
            HeaderList,
            typeoffiles
        )
        recycleview_header.setAdapter(myadapter_header)
    }

    /**
     * Same steps as getimages against the video table, tagging rows and typeoffiles with 2.
     */
    fun getvideo() {
        Log.d("------PATH--Start", "")
        var c: Cursor
        var projection = arrayOf(
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED,
        );
        c = contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            MediaStore.Video.Media._ID
        )!!

        HeaderList = ArrayList<FileManager_Data_folder>()
        HeaderList.clear()
        ImageList = ArrayList<FileManager_Data_file>(c.getCount())

        var newdata: FileManager_Data_folder =
            FileManager_Data_folder("" + getString(R.string.filemanager_filepage_folder_allfiles))
        newdata.size = 0;
        newdata.count = 0;
        newdata.selected = true
        HeaderList.add(newdata)

        for (i in 0..c.getCount() - 1) {
            c.moveToPosition(i);

            var data_data = c.getColumnIndex(MediaStore.Video.Media.DATA)
            var data_id = c.getColumnIndex(MediaStore.Video.Media._ID)
            var data_title = c.getColumnIndex(MediaStore.Video.Media.TITLE)
            var data_display_name = c.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
            var data_size = c.getColumnIndex(MediaStore.Video.Media.SIZE)
            var data_mimetype = c.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)
            var data_dateadded = c.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)
            var data_datemodified = c.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)
            try {

                var isdeleted: Boolean = sharedPref.getBoolean(
                    "deleted_" + c.getString(data_data) + "_" + c.getLong(
                        data_size
                    ), false
                )
                if (isdeleted == true) {
                    continue;
                }
                var header: String = getheader(HeaderList, c.getString(data_data), c.getLong(data_size))
                var extension: String
                if (!c.getString(data_data).contains(".", ignoreCase = true)) {
                    extension = ""
                } else {
                    extension = c.getString(data_data).split(".")[c.getString(data_data).split(".").size - 1].uppercase(
                        Locale.ENGLISH
                    )
                }
                ImageList.add(
                    FileManager_Data_file(
                        header,
                        c.getString(data_data),
                        c.getLong(data_id),
                        c.getString(data_title),
                        c.getString(data_display_name),
                        c.getString(data_display_name).uppercase(Locale.ENGLISH),
                        c.getLong(data_size),
                        extension.uppercase(Locale.ENGLISH),
                        c.getString(data_mimetype),
                        c.getLong(data_dateadded),
                        c.getLong(data_datemodified),
                        ContentUris.withAppendedId(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            c.getLong(data_id)
                        ),
                        2
                    )
                )


            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        c.close()

        var allsize: Long = 0
        var allcount: Long = 0
        for (i in 0..HeaderList.size - 1) {
            Log.d(
                "YAS",
                " HEADERS " + i + " " + HeaderList.get(i).title + " " + HeaderList.get(
                    i
                ).size + " " + HeaderList.get(i).count
            )
            allsize = allsize + HeaderList.get(i).size
            allcount = allcount + HeaderList.get(i).count
        }
        HeaderList.get(0).size = allsize;
        HeaderList.get(0).count = allcount;

        ImageList = sortgridviewFMM(ImageList, sortstate)
        newImageList.clear()
        newImageList.addAll(ImageList)

        typeoffiles = 2
        myadapter_item = FileManager_FilePage_GridAdapter_file(this@FileManager_FilePage, ImageList, typeoffiles)
        gridView_item.adapter = myadapter_item

        recycleview_header.setLayoutManager(
            LinearLayoutManager(
                this@FileManager_FilePage,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        );
        myadapter_header = FileManager_FilePage_GridAdapter_folder(
            this@FileManager_FilePage,
            HeaderList,
            typeoffiles
        )
        recycleview_header.setAdapter(myadapter_header)
    }

    /**
     * Scans the whole external Files table. For each entry of searchfor_strings, it counts the
     * rows whose path contains that entry and sums their sizes, skipping rows with a deleted key.
     * Matching is a plain case-sensitive substring test on the full path, so an entry "abc" also
     * matches "/abcd/x".
     */
    fun getfiles() {
        Log.d("------PATH--Start", "getfiles")
        var c: Cursor
        var projection = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
        );
        c = this.contentResolver.query(
            MediaStore.Files.getContentUri("external"),
            projection,
            null,
            null,
            MediaStore.Files.FileColumns._ID
        )!!


        // The argument is only a capacity. The three add(0) calls create indexes 0 to 2, which are
        // the slots counts[ii] and filessizes[ii] can use.
        var counts: ArrayList<Int> = ArrayList<Int>(searchfor_strings.size)
        counts.add(0)
        counts.add(0)
        counts.add(0)


        var filessizes: ArrayList<Long> = ArrayList<Long>(searchfor_strings.size)
        filessizes.add(0)
        filessizes.add(0)
        filessizes.add(0)

        var data_data1: Int
        var data_size1: Int;
        var data_mimetype1: Int
        var data_datemodified: Int;
        for (i in 0..c.getCount() - 1) {
            c.moveToPosition(i);

            data_data1 = c.getColumnIndex(MediaStore.Files.FileColumns.DATA)
            var data_id1 = c.getColumnIndex(MediaStore.Files.FileColumns._ID)
            var data_title1 = c.getColumnIndex(MediaStore.Files.FileColumns.TITLE)
            var data_display_name1 = c.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
            data_size1 = c.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
            data_mimetype1 = c.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)
            var data_dateadded1 = c.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)
            data_datemodified = c.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)

            // Each search string is tested on its own, so one path can count toward several
            // entries.
            for (ii in 0..searchfor_strings.size - 1) {
                var isdeleted: Boolean = sharedPref.getBoolean(
                    "deleted_" + c.getString(
                        data_data1
                    ) + "_" + c.getLong(data_size1), false
                )
                if (!isdeleted) {
                    if (c.getString(data_data1).contains(searchfor_strings[ii])) {
                        try {
                            Log.d("YAS", "Image___ " + searchfor_strings[ii])
                            counts[ii] = counts[ii] + 1
                            filessizes[ii] = filessizes[ii] + c.getLong(data_size1)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        c.close()
        Log.d("------PATH--Start", "c_audio  0 size " + getformatfileSize(0))
        Log.d("------PATH--Start", "c_archive   0 size " + getformatfileSize(0))
        Log.d("------PATH--Start", "c_discimage     0 size " + getformatfileSize(0))
        Log.d("------PATH--Start", "c_database     0 size " + getformatfileSize(0))
        Log.d("------PATH--Start", "c_emails     0 size " + getformatfileSize(0))
        Log.d("------PATH--Start", "c_executable     0 size " + getformatfileSize(0))
        Log.d("------PATH--Start", "c_font     0 size " + getformatfileSize(0))
        Log.d("------PATH--Start", "c_image     0 size " + getformatfileSize(0))
        Log.d("------PATH--Start", "c_internet     0 size " + getformatfileSize(0))
        Log.d("------PATH--Start", "c_presentation     0 size " + getformatfileSize(0))
        Log.d("------PATH--Start", "c_programming     0 size " + getformatfileSize(0))
        Log.d("------PATH--Start", "c_excel     0 size " + getformatfileSize(0))
        Log.d("------PATH--Start", "c_backup     0 size " + getformatfileSize(0))
        Log.d("------PATH--Start", "c_video     0 size " + getformatfileSize(0))
        Log.d("------PATH--Start", "c_word     0 size " + getformatfileSize(0))
        Log.d("------PATH--Start", "c_pdf     0 size " + getformatfileSize(0))
        Log.d("------PATH--Start", "c_notfound    0 size " + getformatfileSize(0))
    }


    /**
     * Decodes the full image at uri, then scales each axis on its own to exactly newWidth x
     * newHeight, so the aspect ratio is not kept: 4000 x 3000 to 200 x 200 uses factors 0.05 and
     * about 0.067. Height comes before width in the parameters. filter=false gives unfiltered
     * sampling in createBitmap, and getBitmap's IOException passes to the caller.
     */
    @Throws(IOException::class)
    fun getResizedBitmap(uri: Uri, newHeight: Int, newWidth: Int): Bitmap {
        val bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri)
        val width = bm.getWidth()
        val height = bm.getHeight()
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        // CREATE A MATRIX FOR THE MANIPULATION
        val matrix = Matrix()
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight)

        // "RECREATE" THE NEW BITMAP
        val resizedBitmap: Bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false)
        return resizedBitmap
    }

    /**
     * Returns the name of the file's parent directory, the second-to-last "/" segment:
     * "/storage/emulated/0/DCIM/Camera/a.jpg" gives "Camera". It also adds the file to that
     * folder's entry in the passed list. A known folder gets the size and count added and is moved
     * to the end; a new folder is appended with count 1. The strip therefore ends ordered by each
     * folder's last row in _ID order, with the all-files entry still at index 0.
     */
    fun getheader(
        HeaderList: ArrayList<FileManager_Data_folder>,
        data: String,
        size: Long
    ): String {

        var folder: String

        // "/a.jpg" yields the empty folder name. A path without any "/" gives index -1 and throws;
        // callers run this inside their try, so such a row is skipped.
        folder = data.split("/")[data.split("/").size - 2]


        // indexOf compares with equals against a new entry built from the name, so finding a match
        // depends on how FileManager_Data_folder defines equality.
        var folderIndex: Int = HeaderList.indexOf(FileManager_Data_folder(folder))
        if (folderIndex >= 0) {
            var folderEntry: FileManager_Data_folder = HeaderList.get(folderIndex)
            folderEntry.size = folderEntry.size + size
            folderEntry.count = folderEntry.count + 1
            // Removing and then adding moves the entry to the end of the strip.
            HeaderList.removeAt(folderIndex)
            HeaderList.add(folderEntry)

        } else {
            var newfolder: FileManager_Data_folder = FileManager_Data_folder(folder)
            newfolder.size = size;
            newfolder.count = 1;
            HeaderList.add(newfolder)

        }

        return data.split("/")[data.split("/").size - 2]
    }

    /**
     * Fills newImageList for the tapped folder and rebuilds the grid adapter. The all-files title
     * copies everything from ImageList; any other title keeps only the files whose folder equals
     * it exactly, with case counted. The result is sorted with the current sortstate. The new
     * adapter is built on the list newImageList holds after sorting, so grid positions and click
     * lookups match.
     */
    private fun loaditems(folder: String) {
        Log.d("YAS ", "loaditems " + "/" + folder + "/")

        if (folder.equals("" + getString(R.string.filemanager_filepage_folder_allfiles))) {
            newImageList.clear()
            newImageList.addAll(ImageList)

            newImageList = sortgridviewFMM(newImageList, sortstate);
            myadapter_item = FileManager_FilePage_GridAdapter_file(this@FileManager_FilePage, newImageList, typeoffiles)
            gridView_item.adapter = myadapter_item
        } else {
            newImageList.clear()
            for (i in 0..ImageList.size - 1) {
                Log.d("YAS ", "loaditems " + ImageList.get(i).folder.equals(folder, ignoreCase = false))
                if (ImageList.get(i).folder.equals(folder, ignoreCase = false)) {
                    newImageList.add(ImageList.get(i))
                }
            }

            newImageList = sortgridviewFMM(newImageList, sortstate);
            myadapter_item = FileManager_FilePage_GridAdapter_file(this@FileManager_FilePage, newImageList, typeoffiles)
            gridView_item.adapter = myadapter_item
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.filemanager_filepage_menu, menu)
        return true
    }

    /**
     * Each sort item logs an analytics event and passes its own state, 0 to 5 in menu order, to
     * loadafteroptionselect. Returning true marks the item handled; other ids go to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            R.id.action_FMM_bigger -> {
                click_firebase(mFBanalytics, "FM_FilePage_sort_bigger", "Click", 1)
                loadafteroptionselect(0);
                true
            }
            R.id.action_FMM_smaller -> {
                click_firebase(mFBanalytics, "FM_FilePage_sort_smaller", "Click", 1)
                loadafteroptionselect(1);

                true
            }
            R.id.action_FMM_az -> {
                click_firebase(mFBanalytics, "FM_FilePage_sort_az", "Click", 1)
                loadafteroptionselect(2);

                true
            }
            R.id.action_FMM_za -> {
                click_firebase(mFBanalytics, "FM_FilePage_sort_za", "Click", 1)
                loadafteroptionselect(3);

                true
            }
            R.id.action_FMM_fc -> {
                click_firebase(mFBanalytics, "FM_FilePage_sort_fc", "Click", 1)
                loadafteroptionselect(4);

                true
            }
            R.id.action_FMM_lc -> {
                click_firebase(mFBanalytics, "FM_FilePage_sort_lc", "Click", 1)
                loadafteroptionselect(5);

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Stores the state first so later filtering and deletions reuse it. Then it re-sorts only the
     * list currently shown, not ImageList; another folder's list is sorted when loaditems builds
     * it.
     */
    fun loadafteroptionselect(state: Int) {
        sortstate = state

        newImageList = sortgridviewFMM(newImageList, sortstate)
        myadapter_item = FileManager_FilePage_GridAdapter_file(this@FileManager_FilePage, newImageList, typeoffiles)
        gridView_item.adapter = myadapter_item
    }

    /**
     * Removes a deleted file from the screen. Both lists drop it (remove uses equals), the grid is
     * re-sorted and rebuilt, and the folder strip counts are reduced. Example: Camera holds 3
     * files and 6 MB, all-files 5 files and 7 MB. Deleting a 2 MB Camera file leaves Camera at 2
     * files and 4 MB and all-files at 4 files and 5 MB. A folder whose count is 1 is removed from
     * the strip instead of being decremented.
     */
    fun deleteitem(element: FileManager_Data_file) {
        ImageList.remove(element)
        newImageList.remove(element)
        loadafteroptionselect(sortstate)

        // Uses the same parent-directory rule as getheader, so it finds the entry that file was
        // counted in.
        var folder: String = element.data.split("/")[element.data.split("/").size - 2]
        var ii: Int = HeaderList.indexOf(FileManager_Data_folder(folder))
        // When the all-files count is 1, this was the last file. After the counts drop, the screen
        // is left through onBackPressed.
        if (HeaderList.get(0).count == 1L) {
            if (HeaderList.get(ii).count > 1) {
                HeaderList.get(ii).count = HeaderList.get(ii).count - 1
                HeaderList.get(ii).size = HeaderList.get(ii).size - element.size
                Log.d("YAS", "HEaders " + HeaderList.get(ii).count)

            } else {
                HeaderList.removeAt(ii)
                Log.d("YAS", "HEaders zero " + HeaderList.size)
            }
            HeaderList.get(0).count = HeaderList.get(0).count - 1
            HeaderList.get(0).size = HeaderList.get(0).size - element.size

            onBackPressed()
        } else {
            if (HeaderList.get(ii).count > 1) {
                HeaderList.get(ii).count = HeaderList.get(ii).count - 1
                HeaderList.get(ii).size = HeaderList.get(ii).size - element.size
                Log.d("YAS", "HEaders more than 1 " + HeaderList.get(ii).count)

            } else {
                HeaderList.removeAt(ii)
                Log.d("YAS", "HEaders zero " + HeaderList.size)
            }
            HeaderList.get(0).count = HeaderList.get(0).count - 1
            HeaderList.get(0).size = HeaderList.get(0).size - element.size
        }
        // The strip adapter still holds this HeaderList, so a notify is enough.
        myadapter_header.notifyDataSetChanged()
    }

    /**
     * Shares the file through ACTION_SEND with a content URI from FileProvider under the authority
     * "<package>.provider". The intent carries the file's MIME type and a read grant so the
     * receiving app can open it. A chooser is shown, and a toast reports when no app can take it.
     */
    private fun shareFile(file: FileManager_Data_file) {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, "Check out my sweet screenshot!")

            val uri =
                FileProvider.getUriForFile(this@FileManager_FilePage, applicationContext.packageName + ".provider", File(file.data))

            Log.d("yas", "path " + file.data)
            putExtra(Intent.EXTRA_STREAM, uri)
            type = file.mimeType
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            startActivity(Intent.createChooser(shareIntent, "Share"))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(
                this,
                "No App Available", Toast.LENGTH_SHORT
            ).show();

        }
    }

    /**
     * Opens the file with ACTION_VIEW through the same FileProvider authority, with its MIME type
     * and a read grant. Everything, getUriForFile included, is inside the try. Any exception, such
     * as a path the provider does not cover or no matching app, therefore ends in the same toast.
     */
    fun playMedia(mfile: FileManager_Data_file) {
        try {
            val file: File = File(mfile.data)
            val type: String = mfile.mimeType
            val contentUri = FileProvider.getUriForFile(
                applicationContext, applicationContext
                    .packageName + ".provider", file
            )
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(contentUri, type)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, "Please select application"))
        } catch (e: java.lang.Exception) {
            Log.e("YAS", "-------------------------------------------------------FAILED TO PLAY SONG $e")
            Toast.makeText(
                this,
                "No App Available", Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * Shows a plain list dialog whose choices are matched by index: 0 opens, 1 shares, 2 deletes.
     * Its delete calls deleteitem only when the file is gone afterwards; unlike customMessageBox,
     * this path writes no deleted key. Every choice ends with a toast naming it.
     */
    fun withItems(mfile: FileManager_Data_file) {

        // Initialize the CharSequence
        val options: Array<CharSequence> = arrayOf("OPEN", "SHARE", "DELETE");

        // Create the alert dialog builder object
        val dialogbuilder: AlertDialog.Builder = AlertDialog.Builder(this);

        // Set the title of the alert dialog
        dialogbuilder.setTitle("List of Items\nasdfasa\nwsdasfasfa sd dss");

        // Notifies the user of an icon in the title of the dialog
        dialogbuilder.setIcon(R.drawable.usage_icon_eye);

        // Defines a sequence of actions to perform when a list item is clicked
        dialogbuilder.setItems(options) { dialog, which ->
            if (which == 0) {
                playMedia(mfile)
            }
            if (which == 1) {
                shareFile(mfile)
            }
            if (which == 2) {
                val file: File = File(mfile.data)
                if (file.exists()) {
                    file.delete()
                    Log.d("YAS", "deleted ")


                    if (!file.exists()) deleteitem(mfile)
                } else {
                    Log.d("YAS", "not exist ")
                    Toast.makeText(applicationContext, "not exist ", Toast.LENGTH_SHORT).show()

                }
            }
            Toast.makeText(applicationContext, options[which]
                .toString() + " is clicked", Toast.LENGTH_SHORT)
                .show();
        }

        // Set the positive button for the dialog
        dialogbuilder.setPositiveButton("OK", positiveButtonClick);

        // Show the alert dialog
        dialogbuilder.show();
    }

    /**
     * Listener for the OK button; it only shows a toast with the platform's "no" string.
     * applicationContext is read when the listener runs, not when the field is set.
     */
    val positiveButtonClick = { dialog: DialogInterface, which: Int ->
        Toast.makeText(
            applicationContext,
            android.R.string.no, Toast.LENGTH_SHORT
        ).show();
    }

    /**
     * Shows the file details dialog with open, share, delete and close buttons. It is styled with
     * the theme and with the category's maincolor and mainfileimg. The delete path depends on
     * show_delete_message, read once when the dialog opens: true goes to customMessageBoxDelete,
     * false deletes here directly.
     */
    fun customMessageBox(mfile: FileManager_Data_file) {
        val dialogView: View = layoutInflater.inflate(R.layout.filemanager_main_message_box, null)
        val dialog: Dialog = Dialog(this)
        dialog.setContentView(dialogView)

        var showdeletebox: Boolean = sharedPref.getBoolean("show_delete_message", true)
        dialog.setCancelable((true)) //Optional
        val window: Window? = dialog.getWindow()
        // A transparent window lets the layout's own background image give the dialog its shape.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));


        // Showing before the lookups works because the views are found in dialogView, which
        // already holds the inflated layout.
        dialog.show()

        var ivback = dialogView.findViewById<ImageView>(R.id.fm_m_box_back)
        var ivfoldertxt = dialogView.findViewById<TextView>(R.id.fm_m_box_foldertxt)
        var ivfiletxttype = dialogView.findViewById<TextView>(R.id.fm_m_box_filetxt_type)
        var ivfiletxtsize = dialogView.findViewById<TextView>(R.id.fm_m_box_filetxt_size)
        var ivfiletxtdate = dialogView.findViewById<TextView>(R.id.fm_m_box_filetxt_date)
        var ivtitle = dialogView.findViewById<TextView>(R.id.fm_m_box_title)
        var ivlabel = dialogView.findViewById<TextView>(R.id.fm_m_box_label)
        var ivimg = dialogView.findViewById<ImageView>(R.id.fm_m_box_fileimg)
        var var_opt1 = dialogView.findViewById<Button>(R.id.fm_m_box_opt1)
        var var_opt2 = dialogView.findViewById<Button>(R.id.fm_m_box_opt2)
        var var_opt3 = dialogView.findViewById<Button>(R.id.fm_m_box_opt3)
        var var_opt4 = dialogView.findViewById<Button>(R.id.fm_m_box_no)

        var ThemeMode: Int = 1
        ThemeMode = sharedPref.getInt("ThemeMode", 1)

        if (ThemeMode == 1) {

            ivback.setImageResource(R.drawable.fm_m_box)
            ivfoldertxt.setTextColor(resources.getColor(R.color.text_color_black))

            ivtitle.setTextColor(resources.getColor(R.color.text_color_black))


            ivlabel.setTextColor(resources.getColor(R.color.text_color_black))

        } else {

            ivback.setImageResource(R.drawable.fm_m_box_n)
            ivfoldertxt.setTextColor(resources.getColor(R.color.text_color_black_n))

            ivtitle.setTextColor(resources.getColor(R.color.text_color_black_n))


            ivlabel.setTextColor(resources.getColor(R.color.text_color_black_n))


        }
        ivimg.setImageResource(mainfileimg)
        var_opt1.setBackgroundColor(getColor(maincolor))
        var_opt2.setBackgroundColor(getColor(maincolor))
        var_opt3.setBackgroundColor(getColor(maincolor))
        var_opt4.setBackgroundColor(getColor(maincolor))
        ivfoldertxt.setText(mfile.folder.uppercase(Locale.ENGLISH))
        ivfiletxttype.setText(mfile.extension.uppercase(Locale.ENGLISH))
        ivfiletxtsize.setText(getformatfileSize(mfile.size))
        // dateModified is in seconds, as MediaStore stores it. Multiplying by 1000 gives the
        // milliseconds convertLongToDate receives; for example, 5 becomes 5000.
        ivfiletxtdate.setText(convertLongToDate(mfile.dateModified * 1000))

        // Delete is only offered from API 30 (R) up. Below that, the button is removed from the
        // layout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            var_opt3.setVisibility(View.VISIBLE)
        } else {
            var_opt3.setVisibility(View.GONE)
        }
        Log.d("yas", "data " + mfile.data)

        ivtitle.setText(mfile.title)

        ivlabel.setText("Path : " + mfile.data + "\n")

        var_opt1.setOnClickListener(View.OnClickListener {

            playMedia(mfile)
            click_firebase(mFBanalytics, "FM_FilePage_option_open", "Click", 1)
        })

        var_opt2.setOnClickListener(View.OnClickListener {
            shareFile(mfile)
            click_firebase(mFBanalytics, "FM_FilePage_option_share", "Click", 1)
        })

        // Whichever branch runs, the dialog is dismissed at the end of this click.
        var_opt3.setOnClickListener(View.OnClickListener {


            if (showdeletebox != false) {
                customMessageBoxDelete(mfile)
            } else {
                val file: File = File(mfile.data)
                click_firebase(mFBanalytics, "FM_FilePage_option_delete", "Click", 1)

                // Up to four attempts in turn: delete(), delete on the canonical path,
                // Context.deleteFile with the bare name (which acts only inside this app's private
                // files directory), then delete() again. Each later step runs only if the file
                // still exists.
                if (file.exists()) {
                    file.delete()
                    if (file.exists()) {
                        file.canonicalFile.delete()
                        if (file.exists()) {
                            applicationContext.deleteFile(file.name)
                        }
                    }
                    if (file.exists()) {
                        if (file.delete()) {
                            Log.d("YAS", "file Deleted :")
                        } else {
                            Log.d("YAS", "file not Deleted :")
                        }
                    }


                    Log.d("YAS", "deleted--- ")

                    // The key has the form "deleted_<path>_<size>", e.g.
                    // "deleted_/storage/emulated/0/DCIM/Camera/a.jpg_2048". The loaders build the
                    // same key from the DATA and SIZE columns to hide the file. It is written
                    // only when the file is gone after the attempts; a file still there stays
                    // listed. commit() writes synchronously; apply() alone would write in the
                    // background.
                    if (file.exists()) {
                        Toast.makeText(applicationContext, "not deleted ", Toast.LENGTH_SHORT).show()
                    } else {
                        var editor: SharedPreferences.Editor = sharedPref.edit()
                        editor.putBoolean("deleted_" + mfile.data + "_" + mfile.size, true)
                        editor.apply()
                        editor.commit()


                        // Runs only after the key is stored, so the in-memory lists and the stored
                        // state agree.
                        deleteitem(mfile)
                    }
                } else {
                    Log.d("YAS", "not exist ")
                    Toast.makeText(applicationContext, "not exist ", Toast.LENGTH_SHORT).show()

                }
            }
            dialog.dismiss()
        })

        var_opt4.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            click_firebase(mFBanalytics, "FM_FilePage_option_close", "Click", 1)
        })
    }

    /**
     * Confirmation dialog for deleting one file. Its confirm button runs the same deletion and key
     * write as the direct path in customMessageBox. The checkbox, on either button, stores
     * show_delete_message false, so later detail dialogs delete without asking.
     */
    fun customMessageBoxDelete(mfile: FileManager_Data_file) {
        val dialogView1: View = layoutInflater.inflate(R.layout.filemanager_main_message_delete_box, null)
        val dialog: Dialog = Dialog(this)
        dialog.setContentView(dialogView1)


        dialog.setCancelable((true)) //Optional
        val window: Window? = dialog.getWindow()
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));


        dialog.show()

        var ivback = dialogView1.findViewById<ImageView>(R.id.fm_m_box_d_back)
        var ivfoldertxt = dialogView1.findViewById<TextView>(R.id.fm_m_box_d_foldertxt)
        var ivfiletxttype = dialogView1.findViewById<TextView>(R.id.fm_m_box_d_filetxt_type)
        var ivfiletxtsize = dialogView1.findViewById<TextView>(R.id.fm_m_box_d_filetxt_size)
        var ivfiletxtdate = dialogView1.findViewById<TextView>(R.id.fm_m_box_d_filetxt_date)
        var ivtitle = dialogView1.findViewById<TextView>(R.id.fm_m_box_d_title)
        var ivlabel = dialogView1.findViewById<TextView>(R.id.fm_m_box_d_label)
        var ivimg = dialogView1.findViewById<ImageView>(R.id.fm_m_box_d_fileimg)
        var var_opt1 = dialogView1.findViewById<Button>(R.id.fm_m_box_d_opt1)
        var var_opt2 = dialogView1.findViewById<Button>(R.id.fm_m_box_d_opt2)
        var var_opt3 = dialogView1.findViewById<CheckBox>(R.id.fm_m_box_d_opt3)

        // Overwrites the activity's maincolor and mainfileimg from the file's groupIndex, so
        // customMessageBox dialogs opened afterwards use these values too.
        maincolor = groupColorId2[mfile.groupIndex]
        mainfileimg = groupFileDrawable[mfile.groupIndex]
        ivimg.setImageResource(mainfileimg)

        var_opt1.setBackgroundColor(getColor(maincolor))
        var_opt2.setBackgroundColor(getColor(maincolor))
        ivfiletxttype.setText(mfile.extension.uppercase(Locale.ROOT))
        ivfiletxtsize.setText(getformatfileSize(mfile.size))
        ivfiletxtdate.setText(convertLongToDate(mfile.dateModified * 1000))

        var ThemeMode: Int = 1
        ThemeMode = sharedPref.getInt("ThemeMode", 1)

        if (ThemeMode == 1) {

            ivback.setImageResource(R.drawable.fm_m_box)
            ivfoldertxt.setTextColor(resources.getColor(R.color.text_color_black))

            ivtitle.setTextColor(resources.getColor(R.color.text_color_black))


            ivlabel.setTextColor(resources.getColor(R.color.text_color_black))
            var_opt3.setTextColor(resources.getColor(R.color.text_color_black))

        } else {

            ivback.setImageResource(R.drawable.fm_m_box_n)
            ivfoldertxt.setTextColor(resources.getColor(R.color.text_color_black_n))

            ivtitle.setTextColor(resources.getColor(R.color.text_color_black_n))


            ivlabel.setTextColor(resources.getColor(R.color.text_color_black_n))
            var_opt3.setTextColor(resources.getColor(R.color.text_color_black_n))

        }

        Log.d("yas", "data " + mfile.data)
        ivtitle.setText(mfile.title)
        ivlabel.setText("Path : " + mfile.data + "\n")

        var_opt1.setOnClickListener(View.OnClickListener {
            val file: File = File(mfile.data)
            click_firebase(mFBanalytics, "FM_FilePage_option_delete", "Click", 1)

            if (file.exists()) {
                file.delete()
                if (file.exists()) {
                    file.canonicalFile.delete()
                    if (file.exists()) {
                        applicationContext.deleteFile(file.name)
                    }
                }
                if (file.exists()) {
                    if (file.delete()) {
                        Log.d("YAS", "file Deleted :")
                    } else {
                        Log.d("YAS", "file not Deleted :")
                    }
                }


                Log.d("YAS", "deleted--- ")

                if (file.exists()) {
                    Toast.makeText(applicationContext, "not deleted ", Toast.LENGTH_SHORT).show()
                } else {
                    var editor: SharedPreferences.Editor = sharedPref.edit()
                    editor.putBoolean("deleted_" + mfile.data + "_" + mfile.size, true)
                    editor.apply()
                    editor.commit()


                    deleteitem(mfile)
                }
            } else {
                Log.d("YAS", "not exist ")
                Toast.makeText(applicationContext, "not exist ", Toast.LENGTH_SHORT).show()

            }

            // The choice is saved whether or not the deletion succeeded, since it only records
            // whether to show this dialog.
            if (var_opt3.isChecked) {
                var editor: SharedPreferences.Editor = sharedPref.edit()
                editor.putBoolean("show_delete_message", false)
                editor.apply()
                editor.commit()
            }

            dialog.dismiss()
        })

        // Cancel: nothing is deleted; only the checkbox choice is stored.
        var_opt2.setOnClickListener(View.OnClickListener {

            if (var_opt3.isChecked) {
                var editor: SharedPreferences.Editor = sharedPref.edit()
                editor.putBoolean("show_delete_message", false)
                editor.apply()
                editor.commit()
            }
            dialog.dismiss()
        })
    }

    /**
     * The action bar's up arrow finishes the activity directly.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Creates and loads a banner only when neither pro flag is set and the current time is past
     * the stored watchvideo_timetolock value. With no stored value the limit is 0, so the banner
     * shows; a stored time later than now suppresses it until that time passes. The device_tablet
     * preference picks a SMART banner, otherwise LARGE. A successful load hides the placeholder
     * views; a failed load leaves them in place.
     */
    private fun secoundbannerinit(pro: Boolean, prokey: Boolean) {

        var ad_is_locked: Long = sharedPref.getLong("watchvideo_timetolock", 0)
        var ad_is_locked1: Long = System.currentTimeMillis()

        var user_locked: Boolean = false
        if (ad_is_locked1 > ad_is_locked)
            user_locked = true

        if (!pro && !prokey && user_locked) {
            if (!IronSource.isInterstitialReady()) {
                Log.d("YAS", "banner start init")
            }
            if (banner != null) {
                Log.d("YAS", "banner not null!!!")
            } else {
                Log.d("YAS", "banner null!!!")
            }

            var Istablet: Boolean = sharedPref.getBoolean("device_tablet", false)
            if (Istablet) {
                banner = IronSource.createBanner(this, ISBannerSize.SMART)
            } else {
                banner = IronSource.createBanner(this, ISBannerSize.LARGE)
            }

            var bannerLayout: RelativeLayout
            // The banner is added to FM_P_banner before the listener is set and loadBanner is
            // called.
            bannerLayout = findViewById(R.id.FM_P_banner)
            bannerLayout.addView(banner)
            if (banner != null) {
                Log.d("YAS", "banner setLevelPlayBannerListener")
                banner!!.setLevelPlayBannerListener(object : LevelPlayBannerListener {
                    override fun onAdLoaded(adInfo: AdInfo) {
                        Log.d("YAS", "Banner onAdLoaded")

                        ad_img.setVisibility(View.GONE)
                        ad_text.setVisibility(View.GONE)
                        ad_img0.setVisibility(View.GONE)
                        ad_text0.setVisibility(View.GONE)
                    }

                    override fun onAdLoadFailed(error: IronSourceError) {
                        Log.d("YAS", "Banner onAdLoadFailed error " + error)
                    }

                    override fun onAdClicked(adInfo: AdInfo) {
                        Log.d("YAS", "Banner onAdClicked")
                    }

                    override fun onAdScreenPresented(adInfo: AdInfo) {
                        Log.d("YAS", "Banner onAdScreenPresented")
                    }

                    override fun onAdScreenDismissed(adInfo: AdInfo) {
                        Log.d("YAS", "Banner onAdScreenDismissed")
                    }

                    override fun onAdLeftApplication(adInfo: AdInfo) {
                        Log.d("YAS", "Banner onAdLeftApplication")
                    }
                })
                IronSource.loadBanner(banner)
            }

            // Checks the ad SDK setup and writes the result to the log.
            IntegrationHelper.validateIntegration(this);
        }
    }
}
