/*
 * Builds the file-manager home screen: it checks storage access, scans the external MediaStore
 * file table for paths that contain any of a set of search strings, and shows one folder entry per
 * matching group in a grid and a donut chart. onCreate fills the installed-package lists and the
 * parallel search lists (fixed pairs plus every user package name) and registers the result
 * launcher, but it does no scanning itself. onResume checks permissions and calls loadfiles, which
 * clears ImageList, refills it through getfiles, rebuilds the grid adapter and draws the chart in
 * count mode, so every resume with access in place rescans. The permission panel, the launcher
 * callback and onRequestPermissionsResult all track access in the saved "File_module_allow" flag,
 * and the two mode buttons redraw the same chart from ImageList by count or by size. An IronSource
 * banner, when one exists, is destroyed on pause, resume and leaving, and its placeholder views
 * stay visible until a banner load succeeds.
 */
package com.welleno.revouninstaller.frontend.kotlin.fm_main

import android.Manifest
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.integration.IntegrationHelper
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import com.welleno.revouninstaller.R
import com.welleno.revouninstaller.frontend.kotlin.fm_big_files.FileManager_BigFilesPage
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.click_firebase
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.convertDpToPixels
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.getAppNameFromPackage
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.getformatfileSize

import java.util.Locale
import kotlin.math.pow
import kotlin.math.sqrt

class FileManager_Main : AppCompatActivity() {

    /**
     * Name of the SharedPreferences file opened in onCreate; every key read or written here (PRO,
     * MYKEY_PRO, ThemeMode, settings_lang, File_module_allow, the deleted_ keys, AUDIO and VIDEO
     * totals) lives in that one file.
     */
    var MyPREFERENCES = "Revo7012"
    lateinit var sharedPref: SharedPreferences
    /**
     * One editor, created in onCreate and shared by every method; values put through it reach
     * storage only when some later commit on this same editor runs, so a put without a commit
     * stays pending until then.
     */
    lateinit var editor : SharedPreferences.Editor
    /**
     * pro and prokey hold the two purchase flags; if either is true, onCreate hides the ad layout,
     * and secoundbannerinit creates no banner when it gets either as true.
     */
    var pro = false
    var prokey = false
    /**
     * Seeded at the end of onCreate from the saved File_module_allow flag, then set again by the
     * launcher callback and by onRequestPermissionsResult.
     */
    var all_permisions_ok = false

    lateinit var text : TextView
    lateinit var gridView_item: GridView
    lateinit var rl_main: RelativeLayout
    lateinit var but1: ImageView
    lateinit var but2: ImageView
    lateinit var opt1circle: ImageView
    lateinit var opt1text: TextView
    lateinit var opt2circle: ImageView
    lateinit var opt2text: TextView
    lateinit var opt3circle: ImageView
    lateinit var opt3text: TextView
    lateinit var opt4circle: ImageView
    lateinit var opt4text: TextView
    lateinit var funbackimg: ImageView

    lateinit var rl_permission: RelativeLayout
    lateinit var rl_permission_ok: TextView

    /**
     * Both charts are looked up in onCreate; only the pie chart is ever shown, and the bar chart
     * stays GONE after the mode buttons run.
     */
    var barChart : BarChart? = null
    var chartpie: PieChart? = null
    var charstate = false

    /**
     * Recreated on every loadfiles call, always around the same ImageList instance, so grid
     * positions and ImageList indices stay in step for the click handler.
     */
    lateinit var myadapter_item: FileManager_Main_GridAdapter_item

    lateinit var ad_layout :RelativeLayout
    lateinit var ad_img :ImageView
    lateinit var ad_img0 :ImageView
    lateinit var ad_text :TextView
    lateinit var ad_text0 :TextView

    lateinit var toggle: ActionBarDrawerToggle
    /**
     * Request code that showMessage passes to startActivityForResult and that onActivityResult
     * filters on; the launcher-based path in openSomeActivityForResult does not use it.
     */
    val APP_STORAGE_ACCESS_REQUEST_CODE = 501

    var fileslist = ArrayList<FileManager_Data_main_folder>()

    var  l_count = ArrayList<Int>()
    var  l_size = ArrayList<Int>()
    var  l_unknown = ArrayList<String>()

    /**
     * The folder entries behind both the grid and the pie chart; loadfiles clears it and getfiles
     * appends to it, so anything holding this list sees each rescan in place.
     */
    var ImageList = ArrayList<FileManager_Data_main_folder>()

    var newImageList = ArrayList<FileManager_Data_main_folder>()

    private lateinit var mFBanalytics: FirebaseAnalytics

    /**
     * Filled in onCreate by splitting getInstalledPackages on the FLAG_SYSTEM bit; packageListuser
     * then seeds the search lists.
     */
    private var packageSelected: List<PackageInfo>? = null
    private var packageListsystem: List<PackageInfo>? = null
    var packageListuser: List<PackageInfo>? = null


    /**
     * searchfor_strings and searchfor_packs are parallel: index j in both describes one group,
     * getfiles sizes its counters by searchfor_strings and reads searchfor_packs[j] with the same
     * j, so every add must go to both lists in the same order.
     */
    var searchfor_strings = ArrayList<String>()
    var searchfor_packs = ArrayList<String>()
    /**
     * Every installed package name, user and system alike; getfiles checks it to decide between an
     * app icon and the generic folder drawable.
     */
    var all_packs = ArrayList<String>()

    /**
     * Registered in onCreate; AndroidX requires registerForActivityResult before the activity is
     * started, so openSomeActivityForResult may only run after onCreate, which holds because it is
     * called from click handlers only.
     */
    lateinit var resultLauncher : ActivityResultLauncher<Intent>

    /**
     * Set to false by loadfiles each time it runs.
     */
    var permission_ok = true
    /**
     * Sets up preferences, orientation, locale, views, click handlers, the package and search
     * lists and the result launcher; the file scan itself waits for onResume, which runs after
     * this and loads only once permissions pass.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.filemanager_main)
        title = "" + getString(R.string.filemanager_main_title)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }


        mFBanalytics = FirebaseAnalytics.getInstance(this)

        sharedPref = this.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
        sharedPref.getBoolean("PRO", false)
        editor = sharedPref.edit()
        // Purchase flags read here and again after the click handlers are wired; the second read
        // is the one that picks ad visibility.
        pro = sharedPref.getBoolean("PRO", false)
        prokey = sharedPref.getBoolean("MYKEY_PRO", false)


        supportActionBar!!.setBackgroundDrawable(ColorDrawable(this.getColor(R.color.newhome)))

        // Physical diagonal in inches: pixels divided by dots per inch on each axis, then
        // Pythagoras. Example: 1080 x 2400 px at 400 dpi gives 2.7 and 6.0 inches, sqrt(7.29 + 36)
        // ≈ 6.58.
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val wi = width.toDouble() / metrics.xdpi.toDouble()
        val hi = height.toDouble() / metrics.ydpi.toDouble()
        val x = wi.pow(2.0)
        val y = hi.pow(2.0)
        val screenInches = sqrt(x + y)
        Log.d("debug", "Screen inches : $screenInches")
        // Screens under 6.85 inches are locked to portrait; the 6.58-inch example is locked, a
        // larger tablet keeps free rotation. loadfiles repeats the same test when sizing the grid.
        if (screenInches < 6.85) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        // Language tag stored under settings_lang, "en" when unset. API 33 and up hand it to
        // AppCompat's per-app locale list; older versions change the JVM default locale and patch
        // the resources configuration, which only affects strings loaded after this point.
        val lang = sharedPref.getString("settings_lang", "en")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val appLocale: LocaleListCompat = LocaleListCompat.forLanguageTags(lang)
            AppCompatDelegate.setApplicationLocales(appLocale)
        } else {
            var locale = Locale(lang)
            Locale.setDefault(locale)
            var config = resources.configuration
            config.setLocale(locale)
            resources.updateConfiguration(config, resources.displayMetrics)
        }

        val color1 = getColor(R.color.text_color_black)
        val color2 = getColor(R.color.text_color_black)
        val color3 = getColor(R.color.text_color_black)
        val color4 = getColor(R.color.text_color_black)

        val color5 = getColor(R.color.text_color_black_n)
        val color6 = getColor(R.color.text_color_black_n)
        val color7 = getColor(R.color.text_color_black_n)
        val color8 = getColor(R.color.text_color_black_n)

        // All view lookups must finish before the listeners below and before loadfiles, which
        // writes into these lateinit fields; a missing id in the layout would fail on first use.
        rl_main = findViewById<RelativeLayout>(R.id.fmm_rl_main)
        funbackimg = findViewById<ImageView>(R.id.fmm_back)

        gridView_item = findViewById(R.id.fmm_gridview_item)

        rl_permission = findViewById<RelativeLayout>(R.id.fmm_rl_main_permission)
        rl_permission_ok = findViewById<TextView>(R.id.fmm_rl_main_permission_ok)

        but1 = findViewById(R.id.fmm_but1)
        but2 = findViewById(R.id.fmm_but2)
        opt1text = findViewById(R.id.fmm_opt1txt)
        opt1circle = findViewById(R.id.fmm_opt1circle)
        opt2text = findViewById(R.id.fmm_opt2txt)
        opt2circle = findViewById(R.id.fmm_opt2circle)
        opt3text = findViewById(R.id.fmm_opt3txt)
        opt3circle = findViewById(R.id.fmm_opt3circle)
        opt4text = findViewById(R.id.fmm_opt4txt)
        opt4circle = findViewById(R.id.fmm_opt4circle)
        // The screen starts in count mode, matching loadfiles, which draws the chart with type 0.
        but1.setImageResource(R.drawable.fmm_btn_count_selected)
        but2.setImageResource(R.drawable.fmm_btn_size_unselected)


        barChart = findViewById(R.id.fmm_chartbar)

        chartpie = findViewById<PieChart>(R.id.fmm_chartpie)

        // Pie shown and bar hidden; both mode buttons keep this arrangement.
        chartpie?.visibility = View.VISIBLE
        barChart?.visibility = View.GONE

        ad_layout = findViewById(R.id.fmm_ads)
        ad_img = findViewById<ImageView>(R.id.ad_backimg)
        ad_text = findViewById(R.id.ad_text)
        ad_img0 = findViewById<ImageView>(R.id.ad_img0)
        ad_text0 = findViewById(R.id.ad_txtad0)
        // Placeholder ad views are shown until a banner reports onAdLoaded in secoundbannerinit,
        // which hides all four.
        ad_img.visibility = View.VISIBLE
        ad_text.visibility = View.VISIBLE
        ad_img0.visibility = View.VISIBLE
        ad_text0.visibility = View.VISIBLE
        // ThemeMode 1, also the default, picks layout_background; any other value picks the _n
        // variant. loadfiles passes the same stored value to the grid adapter.
        val theme = sharedPref.getInt("ThemeMode", 1)
        if (theme == 1) {
            rl_main.setBackgroundResource(R.color.layout_background)
        } else {
            rl_main.setBackgroundResource(R.color.layout_background_n)
        }


        // The fade-in on the placeholder ad text starts 500 ms after the animation begins.
        val startAnimation  =  AnimationUtils.loadAnimation(this,  R.anim.fade_in)
        startAnimation.startOffset = 500
        ad_text.setAnimation(startAnimation)
        startAnimation.start()


        // Starts each activity instance with an empty list; loadfiles clears it again before every
        // scan.
        ImageList = ArrayList()

        l_unknown = ArrayList()

        val show_help = sharedPref.getInt("settings_promo", 0)

        // The permission panel starts visible; onResume and loadfiles hide it once the needed
        // permissions are present.
        rl_permission.visibility = View.VISIBLE

        var tx = ""

        // The GET_PROVIDERS flag also fills provider info; the loop below uses only
        // applicationInfo.flags and packageName.
        val getPackages = packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS)
        packageListuser =  ArrayList<PackageInfo>()
        packageListsystem =  ArrayList<PackageInfo>()
        packageSelected =  ArrayList<PackageInfo>()
        var us = 0
        var sys = 0
        packageListuser = ArrayList<PackageInfo>()
        packageListsystem = ArrayList<PackageInfo>()
        packageSelected = ArrayList<PackageInfo>()
        val length = getPackages.size
        val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (i in 0 until length) {
            // A package whose flags lack the FLAG_SYSTEM bit counts as a user app. Both branches
            // add the name to all_packs, so all_packs ends up holding every returned package.
            if (getPackages[i].applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM == 0) {
                (packageListuser as ArrayList<PackageInfo>).add(getPackages[i])
                all_packs.add(getPackages[i].packageName)
                us++
                tx = tx + "\nUser app " + getPackages[i].packageName
                Log.v("Alex Morgan", "USER " + us + "  " + getPackages[i])
                // When one specific package name is among the user apps (compared ignoring case),
                // a type value of 2 is stored and committed at once through a local editor that
                // shadows the editor field.
                if (getPackages[i].packageName.equals("com.welleno.revoapppermissions",true))
                {
                    val editor = sharedPref.edit()
                    editor.putInt("com.welleno.revoapppermissions_type",2)
                    editor.commit()
                }

            } else {
                tx = tx + "\nSystem app " + getPackages[i].packageName
                (packageListsystem as ArrayList<PackageInfo>).add(getPackages[i])
                all_packs.add(getPackages[i].packageName)
                sys++
                Log.v("Alex Morgan", "system  " + sys + "  " + getPackages[i])
            }
        }
        // Fixed search pairs: the string is matched against file paths in getfiles, and the pack
        // at the same index gives the grid title and icon. A pack with no dot is shown as its own
        // text instead of being looked up as an app name.
        searchfor_strings.add("Viber")
        searchfor_packs.add("com.viber.voip")

        searchfor_strings.add("WhatsApp")
        searchfor_packs.add("com.whatsapp")

        searchfor_strings.add("Messenger")
        searchfor_packs.add("com.facebook.orca")

        searchfor_strings.add("Facebook")
        searchfor_packs.add("com.facebook.katana")

        searchfor_strings.add("Instagram")
        searchfor_packs.add("com.instagram.android")

        searchfor_strings.add("MxPlayerAd")
        searchfor_packs.add("com.mxtech.videoplayer.ad")

        searchfor_strings.add("CapCut")
        searchfor_packs.add("com.lemon.lvoverseas")

        searchfor_strings.add("XiaoYing")
        searchfor_packs.add("com.quvideo.xiaoying")

        searchfor_strings.add("Instagram")
        searchfor_packs.add("Instagram")

        // Every user package not already in searchfor_packs is appended with its package name as
        // both search string and pack, so any file path containing that name joins the group. Scan
        // work in getfiles grows with rows times search strings.
        for (item in packageListuser!!) {
            if (!searchfor_packs.contains(item.packageName)) {
                searchfor_packs.add(item.packageName)
                searchfor_strings.add(item.packageName)
            }

        }


        // Marks the module as used, written synchronously by commit.
        editor.putBoolean("File_module_use", true)
        editor.commit()

        var show_help_filemanager = sharedPref.getBoolean("show_help_filemanager", false)
        // Analytics event for opening this screen, sent through the shared click_firebase helper.
        click_firebase(mFBanalytics, "FM_Main_", "Click", 1)


        // Grid taps index ImageList by position, which holds because loadfiles builds the adapter
        // on the same list.
        gridView_item.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                click_firebase(
                    mFBanalytics,
                    "FM_Main_gridlist_" + ImageList[position].title,
                    "Click",
                    1
                )
                var intent = Intent(this, FileManager_BigFilesPage::class.java)
                intent.putExtra("FromHomePage", true)
                // The page receives the entry's search string under "title", not the display
                // title; for an appended user package both are the package name only when its app
                // name lookup fails.
                intent.putExtra("title", ImageList[position].search_str)
                Log.d("YAS", "title " + ImageList[position].title)
                startActivity(intent)


            }
        // Count mode: the total is the sum of entry counts, which is the denominator setuppiechart
        // needs for its percentages.
        but1.setOnClickListener(
            View.OnClickListener { v: View? ->

                chartpie?.visibility = View.VISIBLE
                barChart?.visibility = View.GONE
                but1.setImageResource(R.drawable.fmm_btn_count_selected)
                but2.setImageResource(R.drawable.fmm_btn_size_unselected)

                var total = 0L
                for (b in 0 until ImageList.size) {
                    total += ImageList[b].count.toLong()
                }

                // With an empty ImageList the total is 0, but setuppiechart then divides nothing,
                // so the chart shows a single 100 percent "others" slice.
                setuppiechart(chartpie!!, ImageList, total, 0)

            }
        )
        // Size mode: same chart, totals in bytes, and the center text is formatted as a file size.
        but2.setOnClickListener(
            View.OnClickListener { v: View? ->

                chartpie?.setVisibility(VISIBLE)
                barChart?.setVisibility(GONE)
                but1.setImageResource(R.drawable.fmm_btn_count_unselected)
                but2.setImageResource(R.drawable.fmm_btn_size_selected)
                var total = 0L
                for (b in 0 until ImageList.size) {
                    total += ImageList[b].size
                }
                // Type 1 makes setuppiechart use each entry's size field against this byte total.
                setuppiechart(chartpie!!, ImageList, total, 1)

            }
        )


        pro = sharedPref.getBoolean("PRO", false)
        prokey = sharedPref.getBoolean("MYKEY_PRO", false)

        // Either purchase flag hides the whole ad layout; otherwise it stays visible along with
        // its placeholder views.
        if (pro || prokey) {
            ad_layout.visibility = View.GONE
        } else {
            ad_layout.visibility = View.VISIBLE

        }

        // Tapping the ad area opens the advertised app when the installed_ram preference is true,
        // otherwise it opens its store listing through ACTION_VIEW.
        ad_layout.setOnClickListener(View.OnClickListener { v: View? ->
            if (sharedPref.getBoolean("installed_ram", false)) {
                click_firebase(mFBanalytics, "FM_Main_RAM_ADS_open_app", "Click", 1)
                try {
                    // getLaunchIntentForPackage returns null when the package is absent or has no
                    // launcher activity; both that case and an ActivityNotFoundException end in
                    // the same open_error toast.
                    val intent = packageManager.getLaunchIntentForPackage("com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone")
                    if (intent != null) {
                        startActivity(intent)
                    } else {
                        Toast.makeText(
                            applicationContext,
                            getString(R.string.open_error),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } catch (ae: ActivityNotFoundException) {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.open_error),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                // Store listing path; each branch logs its own analytics event first.
                click_firebase(mFBanalytics, "FM_Main_RAM_ADS_goto_gps", "Click", 1)
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone")
                    )
                )
            }
        })




        // Permission panel button. API 33 and up check READ_MEDIA_IMAGES, older versions
        // READ_EXTERNAL_STORAGE.
        rl_permission_ok.setOnClickListener(View.OnClickListener { v: View? ->

            val res_rs =
                    checkSelfPermission(
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
                                    {
                                android.Manifest.permission.READ_MEDIA_IMAGES
                            }
                                    else
                                    {
                                android.Manifest.permission.READ_EXTERNAL_STORAGE
                            }
                    )
            if (res_rs == PackageManager.PERMISSION_GRANTED)
            {
                // With read access granted, API 30 and up go on to the all-files-access settings
                // screen, whose result lands in resultLauncher; older versions can scan straight
                // away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Log.v(
                            "Alex Morgan",
                            " Environment.isExternalStorageManager() " + Environment.isExternalStorageManager()
                    )
                    openSomeActivityForResult();
                }
                else
                {
                    loadfiles()
                }
            }
            else
            {
                // Without read access, a runtime request with code 1 is made; its answer arrives
                // in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
                            1
                    )
                }
                else
                {
                    ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            1
                    )
                }
            }

        })


       // Result handler for the all-files-access settings screen. A RESULT_OK result only logs;
       // every other result code rechecks both permissions and decides whether to load.
       resultLauncher =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    if (result.resultCode == RESULT_OK) {
                        val data = result.data
                        Log.d("YASS","OKKKKKKKKKKKKKKKKKKKKKKKK "+result.data)

                    }
                    else
                    {
                        Log.d("YASS","NOOOOOOOOOOOOOOOOOOOOOOO "+result.data)
                        // Same read permission choice as the panel button: READ_MEDIA_IMAGES on
                        // API 33 and up, READ_EXTERNAL_STORAGE below.
                        val res_rs =
                                checkSelfPermission(
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
                                        {
                                            android.Manifest.permission.READ_MEDIA_IMAGES
                                        }
                                        else
                                        {
                                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                                        }
                                )

                        // API 30 and up need both all-files access and the read permission before
                        // loadfiles runs; API 29 and below need only the read permission.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            Log.v(
                                    "yas",
                                    " MainActivity Environment.isExternalStorageManager() " + Environment.isExternalStorageManager()
                            )
                            if(Environment.isExternalStorageManager())
                            {
                                Log.v("yas", " MainActivit \nALL FILES ACCESS permission allowed! ")
                                // Both granted: the scan runs and the flag is put as true through
                                // the shared editor, to be stored by the next commit on it.
                                if (res_rs == PackageManager.PERMISSION_GRANTED) {
                                    loadfiles()
                                    all_permisions_ok = true
                                    editor.putBoolean("File_module_allow", true)
                                    Log.d("YAS","MainActivity File_module_allow true +++1")
                                }
                                else
                                {
                                    // All-files access but no read permission: the read permission
                                    // is requested with code 1 and the flag is put as false.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                    {
                                        ActivityCompat.requestPermissions(
                                                this,
                                                arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
                                                1
                                        )
                                    }
                                    else
                                    {
                                        ActivityCompat.requestPermissions(
                                                this,
                                                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                                1
                                        )
                                    }

                                    all_permisions_ok = false
                                    editor.putBoolean("File_module_allow", false)
                                    Log.d("YAS","MainActivity File_module_allow false ---")
                                }
                            }
                            else
                            {
                                // No all-files access on API 30 and up: nothing is requested or
                                // loaded, and the flag is put as false.
                                all_permisions_ok = false
                                editor.putBoolean("File_module_allow", false)
                                Log.d("YAS","MainActivity File_module_allow ANDROID 11 false ---")
                            }
                        }
                        else
                        {
                            // Below API 30 only the read permission decides, with the same load or
                            // request paths as above.
                            if (res_rs == PackageManager.PERMISSION_GRANTED) {
                                loadfiles()
                                all_permisions_ok = true
                                editor.putBoolean("File_module_allow", true)
                                Log.d("YAS","MainActivity File_module_allow true +++2")

                            }
                            else
                            {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                {
                                    ActivityCompat.requestPermissions(
                                            this,
                                            arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
                                            1
                                    )
                                }
                                else
                                {
                                    ActivityCompat.requestPermissions(
                                            this,
                                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                            1
                                    )
                                }

                                all_permisions_ok = false
                                editor.putBoolean("File_module_allow", false)
                                Log.d("YAS","MainActivity File_module_allow false ---")
                            }
                        }

                    }
                }

        // Restores the last saved permission outcome into all_permisions_ok.
        val show_give_permission_filemanager = sharedPref.getBoolean("File_module_allow", false)
        Log.d("YAS","show_give_permission "+show_give_permission_filemanager)
        all_permisions_ok = show_give_permission_filemanager


        // On API 30 and up without all-files access the panel is set visible again; it was already
        // made visible above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.v("Alex Morgan", " Environment.isExternalStorageManager() " + Environment.isExternalStorageManager())
            if(!Environment.isExternalStorageManager())
            {
                rl_permission.visibility = View.VISIBLE
                Log.v("Alex Morgan", " Environment.isExternalStorageManager() 1.1 " + Environment.isExternalStorageManager())
            }
        }


    }




    /**
     * The toolbar home arrow goes through onBackPressed, which destroys the banner, and the check
     * below destroys it again only if it is not yet destroyed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        if(banner != null) {
            if(!banner!!.isDestroyed) {
                IronSource.destroyBanner(banner)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns the installed app's icon, or null when the package is not found; getfiles calls it
     * only for packs found in all_packs.
     */
    fun getIconFromPackageName(context: Context, packageName: String): Drawable? {
        val pm = context.packageManager
        var icon: Drawable? = null
        try {
            val info = pm.getApplicationInfo(packageName, 0)
            icon = pm.getApplicationIcon(info)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return icon
    }

    /**
     * Created only in secoundbannerinit; onPause, onResume and onBackPressed destroy it.
     */
    private var banner: IronSourceBannerLayout? = null
    /**
     * Destroys the banner before the normal back handling.
     */
    override fun onBackPressed() {
        IronSource.destroyBanner(banner)

        super.onBackPressed()


    }



    /**
     * Rechecks access on every resume, so returning from settings, from a permission dialog or
     * from another screen rebuilds the list through loadfiles.
     */
    override fun onResume() {
        super.onResume()

        var storage_permission = false

        Log.d("Alex morgan", "onResume all_permisions_ok " + all_permisions_ok)

        // Read permission, chosen by API level as in the other checks.
        val res_rs = checkSelfPermission(
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                android.Manifest.permission.READ_MEDIA_IMAGES
            } else {
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            }
        )

        if (res_rs == PackageManager.PERMISSION_GRANTED) {
            storage_permission = true
        }

        // API 31 and up require all-files access (via hasAllFilesAccess) and the read permission;
        // API 30 and below take the other branch, where the read permission alone is enough.
        // Example: an API 30 device with only read access loads files here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            if (!hasAllFilesAccess() || !storage_permission) {
                rl_permission.visibility = View.VISIBLE

            } else {
                rl_permission.visibility = View.GONE
                loadfiles()

            }

        } else {
            if (storage_permission) {
                rl_permission.visibility = View.GONE
                loadfiles()
            } else {
                rl_permission.visibility = View.VISIBLE
            }
        }



        // Any banner left from before the pause is destroyed before IronSource gets its resume
        // call.
        if(banner != null) {
            IronSource.destroyBanner(banner)
        }
        IronSource.onResume(this)
        Log.d("Alex morgan", "onResume")


    }

    /**
     * Mirrors onResume: IronSource is paused and any banner is destroyed.
     */
    override fun onPause() {
        super.onPause()
        IronSource.onPause(this)
        if(banner != null) {
            IronSource.destroyBanner(banner)
        }
        Log.d("Alex morgan", "onPause")
    }


    /**
     * Scans every row of the external Files table and tallies, for each search string, how many
     * matching files and how many bytes there are, then appends one ImageList entry per group that
     * counted at least one file.
     */
    fun getfiles(){

        Log.d("------PATH--Start", "getfiles")

        val projection = arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.DATE_MODIFIED
        )

        // Sorted by _ID, unfiltered, so every file MediaStore indexes on external storage is
        // visited.
        val imagecursor = this.contentResolver?.query(
                MediaStore.Files.getContentUri("external"), projection, null, null,
                MediaStore.Files.FileColumns._ID
        )

        var count = imagecursor!!.count
        var imagelist = arrayOfNulls<String>(count)
        var imagesize = arrayOfNulls<String>(count)
        // One counter and one byte total per search string, starting at 0, kept at the same index
        // as searchfor_strings and searchfor_packs.
        val allcount = ArrayList<Number>(searchfor_strings.size)
        val allsize = ArrayList<Number>(searchfor_strings.size)
        for(q in 0 until searchfor_strings.size ) {
            allcount.add(0)
            allsize.add(0L)
        }


        for (qq in 0 until count) {
            imagecursor.moveToPosition(qq)
            val dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
            // The TITLE value is what gets compared and passed on below.
            val idColumnIndex = imagecursor.getColumnIndex(MediaStore.Files.FileColumns._ID)
            val titleColumnIndex = imagecursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE)
            val nameColumnIndex =
                    imagecursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
            val sizeColumnIndex = imagecursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
            imagecursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)
            imagecursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)
            imagecursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)


            // Guards against an empty search list; with no strings the inner loop is skipped and
            // no entry is made.
            var lastIndex = searchfor_strings.size-1
            if (lastIndex  >=0 ) {
                for (q in 0 until searchfor_strings.size ) {

                    // Rows marked removed are skipped by a preference key built from path and
                    // size. Example: "/storage/emulated/0/a.jpg" with 2048 bytes is checked under
                    // "deleted_/storage/emulated/0/a.jpg_2048", so a new file at the same path
                    // with another size is counted again.
                    if (!sharedPref.getBoolean("deleted_" +imagecursor.getString(dataColumnIndex)+ "_" +imagecursor.getLong(sizeColumnIndex),false))
                    {

                    // Case-sensitive substring match on the full path; one file can match several
                    // strings and is then tallied in each group.
                    if (imagecursor.getString(dataColumnIndex).contains(searchfor_strings[q])){
                        try {

                            // Only files above 50000 bytes whose title differs from the search string are counted
                            if (imagecursor.getLong(sizeColumnIndex) > 50000 &&
                                    !imagecursor.getString(titleColumnIndex).equals(searchfor_strings[q])
                            && !imagecursor.getString(titleColumnIndex).equals(null)
                            ) {
                                allcount[q] = allcount[q].toInt()+1
                                Log.d("YAS", "Image___ " + searchfor_strings[q]+" "+q+" "+imagecursor.getString(dataColumnIndex)+" size "+imagecursor.getLong(sizeColumnIndex))
                            }

                            // Bytes are added for every matching file, small or not. Example: a
                            // 120000-byte match adds 1 to the count and 120000 to the size, a
                            // 30000-byte match adds only its 30000 bytes.
                            allsize[q] = allsize[q].toLong() + imagecursor.getLong(sizeColumnIndex)
                            // Index 0 tags this call as coming from the Files scan.
                            updateDataForBigFiles(0,imagecursor.getLong(sizeColumnIndex), imagecursor.getString(titleColumnIndex), imagecursor.getString(dataColumnIndex) )

                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }

                    if (q == searchfor_strings.size-1)
                        break
                }

            }
        }
        }

        // The cursor is closed only after every row has been read; all values are copied into the
        // counters first.
        imagecursor.close()

        Log.d("YAS","allcount "+allcount)
        var i = allcount.size-1


        if (i >= 0) {
            // Builds entries in search-list order, which is also the order setuppiechart walks to
            // pick its slices.
            for (j in 0..i) {


                Log.d("YAS","allcount0 "+ searchfor_packs[j])
                var title :String = ""
                // A pack with a dot is treated as a package name and resolved to its app name
                // through getAppNameFromPackage; a pack without one is used as the title as it
                // stands.
                if (searchfor_packs[j].contains("."))
                {
                    title =  getAppNameFromPackage(this,searchfor_packs[j]).toString()
                }
                else
                {
                    Log.d("YAS","allcount2 "+ searchfor_packs[j])
                    title =  searchfor_packs[j]
                }




                // Groups with no counted file are dropped, even when small files added to their
                // byte total.
                if (allcount[j].toInt() > 0) {

                    // Installed packs get their app icon; any other pack gets the generic folder
                    // drawable. Every entry uses the same color resource.
                    if (all_packs.contains(searchfor_packs[j]))
                        ImageList.add(FileManager_Data_main_folder( "" + title, "" + searchfor_strings[j], getIconFromPackageName(this, searchfor_packs[j]), allcount[j].toInt(), allsize[j].toLong(), R.color.file_image_color_2))
                    else
                        ImageList.add(FileManager_Data_main_folder( "" + title, "" + searchfor_strings[j], getDrawable( R.drawable.folder_image), allcount[j].toInt(), allsize[j].toLong(), R.color.file_image_color_2))
                }
                if (j == i )
                    break
            }
        }

    }


    /**
     * Queries the external images table and only logs its row count.
     */
    fun getimagesNEW(){

        val projection = arrayOf(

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
        )
        val imagecursor = this.applicationContext?.contentResolver?.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Images.Media._ID
        )
        Log.d("YAS","getimages NEW count "+imagecursor!!.count)

    }


    /**
     * Tallies every non-deleted image whose path contains a search string, with no size or title
     * filter, and commits the shared editor at the end.
     */
    fun getimages(){
        Log.d("------PATH--Start", "getimages")

        val projection = arrayOf(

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
        )
        val imagecursor = this.contentResolver?.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Images.Media._ID
        )
        var count = imagecursor!!.count
        Log.d("YAS","getimages old count "+imagecursor.count)
        var imagelist = arrayOfNulls<String>(count)
        var imagesize = arrayOfNulls<String>(count)
        // The ArrayList capacity argument reserves space only; the three add calls are what create
        // the slots that allcount[q] and allsize[q] index.
        val allcount = ArrayList<Number>(searchfor_strings.size)
        allcount.add(0)
        allcount.add(0)
        allcount.add(0)
        val allsize = ArrayList<Number>(searchfor_strings.size)
        allsize.add(0L)
        allsize.add(0L)
        allsize.add(0L)

        // Walks every image row in _ID order.
        for (qq in 0..count - 1) {
            imagecursor.moveToPosition(qq)
            val dataColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Images.Media.DATA)
            val idColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Images.Media._ID)
            val titleColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Images.Media.TITLE)
            val nameColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
            val sizeColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Images.Media.SIZE)
            val mimeTypeColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)
            val addedColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
            val modifiedColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)

            var lastIndex = searchfor_strings.size-1
            if (lastIndex  >=0 ) {
                for (q in 0 until searchfor_strings.size ) {

                    // Same deleted-key test as getfiles: "deleted_" plus path, "_" and size.
                    if (!sharedPref.getBoolean("deleted_" +imagecursor.getString(dataColumnIndex)+ "_" +imagecursor.getLong(sizeColumnIndex),false))
                    {

                    // Case-sensitive path match; each matching search string adds one file and its
                    // bytes.
                    if (imagecursor.getString(dataColumnIndex).contains(searchfor_strings[q])){
                        try {

                            Log.d("YAS", "Image___ " + searchfor_strings[q])
                            allcount[q] = allcount[q].toInt()+1
                            allsize[q] = allsize[q].toLong() + imagecursor.getLong(sizeColumnIndex)

                            updateDataForBigFiles(0,imagecursor.getLong(sizeColumnIndex), imagecursor.getString(titleColumnIndex), imagecursor.getString(dataColumnIndex) )

                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }

                    if (q == searchfor_strings.size-1)
                        break
                }

            }
            }

            Log.d("------PATH--IMAGE", "$qq ${imagecursor.getString(titleColumnIndex)}${imagecursor.getString(dataColumnIndex)} ${imagecursor.getLong(sizeColumnIndex)}")
        }

        // Commits whatever puts are pending on the shared editor, including any left by earlier
        // callers.
        editor.commit()



    }

    /**
     * Totals every non-deleted audio file with no path filter and stores the count and byte sum as
     * AUDIOcount and AUDIOsize.
     */
    fun getaudio(){
        Log.d("------PATH--Start", "getaudio")

        val projection = arrayOf(

            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.DATE_MODIFIED
        )

        val imagecursor = this.contentResolver?.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Audio.Media._ID
        )
        var count = imagecursor!!.count
        var imagelist = arrayOfNulls<String>(count)
        var imagesize = arrayOfNulls<String>(count)
        // Single totals for the whole table; each row skipped by its deleted key adds nothing.
        var allcount = 0
        var allsize = 0L
        for (i in 0..count - 1) {
            imagecursor.moveToPosition(i)
            val dataColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Audio.Media.DATA)
            val idColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Audio.Media._ID)
            val titleColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Audio.Media.TITLE)
            val nameColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)
            val sizeColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Audio.Media.SIZE)
            val mimeTypeColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)
            val addedColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)
            val modifiedColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED)

            // The deleted key uses path and size as in getfiles; index 1 tags the call as coming
            // from the audio scan.
            if (!sharedPref.getBoolean("deleted_" +imagecursor.getString(dataColumnIndex)+ "_" +imagecursor.getLong(sizeColumnIndex),false)) {
                try {
                    allcount++
                    allsize += imagecursor.getLong(sizeColumnIndex)
                    updateDataForBigFiles(1, imagecursor.getLong(sizeColumnIndex), imagecursor.getString(titleColumnIndex), imagecursor.getString(dataColumnIndex) )

                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        Log.d("------PATH--Start", "getaudio allcount" + allcount+" allsize "+getformatfileSize(allsize))
        // Stored and committed at once, so these totals are on disk when the method returns.
        editor.putInt("AUDIOcount",allcount)
        editor.putLong("AUDIOsize",allsize)
        editor.commit()




    }

    /**
     * Same as getaudio for the video table, storing VIDEOcount and VIDEOsize; index 2 tags its
     * updateDataForBigFiles calls.
     */
    fun getvideo(){
        Log.d("------PATH--Start", "getvideo")

        val projection = arrayOf(

            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED
        )

        val imagecursor = this.contentResolver?.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Video.Media._ID
        )
        var count = imagecursor!!.count
        var imagelist = arrayOfNulls<String>(count)
        var imagesize = arrayOfNulls<String>(count)
        var allcount = 0
        var allsize = 0L
        for (i in 0..count - 1) {
            imagecursor.moveToPosition(i)
            val dataColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Video.Media.DATA)
            val idColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Video.Media._ID)
            val titleColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Video.Media.TITLE)
            val nameColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
            val sizeColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Video.Media.SIZE)
            val mimeTypeColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)
            val addedColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)
            val modifiedColumnIndex =
                imagecursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)

            // Rows marked removed by their path-and-size key are left out of both totals.
            if (!sharedPref.getBoolean("deleted_" +imagecursor.getString(dataColumnIndex)+ "_" +imagecursor.getLong(sizeColumnIndex),false)) {
                try {
                    allcount++
                    allsize +=  imagecursor.getLong(sizeColumnIndex)
                    updateDataForBigFiles(2, imagecursor.getLong(sizeColumnIndex), imagecursor.getString(titleColumnIndex), imagecursor.getString(dataColumnIndex) )



                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        Log.d("------PATH--Start", "getvideo allcount" + allcount+" allsize "+getformatfileSize(allsize))
        editor.putInt("VIDEOcount",allcount)
        editor.putLong("VIDEOsize",allsize)
        editor.commit()


    }




    /**
     * Below R, the write permission is what is checked.
     */
    private fun hasAllFilesAccess(): Boolean {
        // Android 11 = R = 30
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            Environment.isExternalStorageManager()
        }
        else
        {
            val res_rs =
                    ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
            res_rs == PackageManager.PERMISSION_GRANTED
        }

    }


    /**
     * Handles only the request started by showMessage. It shows an allowed or denied toast by
     * all-files access and starts no load itself; onResume, which runs after this callback,
     * rechecks access and loads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == APP_STORAGE_ACCESS_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Log.v(
                    "Alex Morgan",
                    "onActivityResult   !!!!! " + Environment.isExternalStorageManager()
                )
                if (Environment.isExternalStorageManager()) {
                    Toast.makeText(
                        applicationContext,
                        " " + resources.getString(R.string.filemanager_main_message_allowed),
                        Toast.LENGTH_LONG
                    )
                        .show()
                } else {
                    Toast.makeText(
                        applicationContext,
                        " " + resources.getString(R.string.filemanager_main_message_denied),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            } else {
                // Below API 30 this request code only produces a fixed text toast.
                Toast.makeText(
                    applicationContext,
                    " no APP_STORAGE_ACCESS_REQUEST_CODE ",
                    Toast.LENGTH_LONG
                )
                        .show()
            }
        }
    }


    /**
     * Dialog that sends the user to the all-files-access settings screen with
     * APP_STORAGE_ACCESS_REQUEST_CODE, so the answer comes back in onActivityResult.
     */
    private fun showMessage() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.filemanager_main_message_box_title)
        builder.setMessage(R.string.filemanager_main_message_box_message)
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setPositiveButton(
            getString(R.string.filemanager_main_message_box_allow))
        { dialogInterface, which ->
            try {
                // First tries the per-app settings screen with a package URI; any exception, for
                // example when no activity takes that intent, falls back to the general
                // all-files-access list.
                val intent =
                    Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:com.android.billingclient"))
                startActivityForResult(intent, APP_STORAGE_ACCESS_REQUEST_CODE)


            } catch (e: Exception) {
                val intent = Intent()
                intent.action =
                    Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                startActivityForResult(intent, APP_STORAGE_ACCESS_REQUEST_CODE)
            }

        }


        // The neutral button only shows a toast; with setCancelable(false) below, the buttons are
        // the only way to close the dialog.
        builder.setNeutralButton(getString(R.string.filemanager_main_message_box_deny)) { dialogInterface, which ->
            Toast.makeText(this.applicationContext, "clicked cancel\n operation cancel", Toast.LENGTH_LONG).show()
        }
        val alertDialog: AlertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * Rebuilds the whole screen from a fresh scan: clear ImageList, run getfiles, bind a new
     * adapter, draw the count chart and size the grid.
     */
    private fun loadfiles() {
        rl_permission.visibility = View.GONE
        permission_ok = false
        // Read permission test by API level; all-files access is checked by the callers, not here.
        val res_rs = checkSelfPermission(
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                android.Manifest.permission.READ_MEDIA_IMAGES
            } else {
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            }
        )
        // Clearing before getfiles matters because getfiles only appends; without it each resume
        // would add a second copy of every entry.
        if (res_rs == PackageManager.PERMISSION_GRANTED) {
            ImageList.clear()
            getfiles()
            // The adapter gets the same list instance and the stored ThemeMode, default 1 as in
            // onCreate.
            myadapter_item = FileManager_Main_GridAdapter_item(this, ImageList, sharedPref.getInt("ThemeMode", 1))
            gridView_item.adapter = myadapter_item

            // Total of counts for count mode, the same sum the count button computes.
            var total = 0L
            for (b in 0 until ImageList.size) {
                total += ImageList[b].count.toLong()
            }
            setuppiechart(chartpie!!, ImageList, total, 0)

            // Same diagonal calculation as in onCreate, redone here because the grid height
            // depends on it.
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            val wi = metrics.widthPixels.toDouble() / metrics.xdpi.toDouble()
            val hi = metrics.heightPixels.toDouble() / metrics.ydpi.toDouble()
            val screenInches = sqrt(wi.pow(2.0) + hi.pow(2.0))
            Log.d("debug", "Screen inches : $screenInches")

            // Grid height grows with the number of folders on phone-sized screens
            val params = gridView_item.layoutParams
            // Phone-sized screens: fewer than 10 entries get 520 dp, 10 to 12 get 750 dp, 13 and
            // 14 get 900 dp, 15 or more get 1100 dp. Example: a 6.58-inch screen with 11 entries
            // gets 750 dp.
            if (screenInches < 6.85) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                if (ImageList.size < 10) {
                    params.height = convertDpToPixels(520f, this)
                } else if (ImageList.size < 13) {
                    params.height = convertDpToPixels(750f, this)
                } else if (ImageList.size < 15) {
                    params.height = convertDpToPixels(900f, this)
                } else {
                    params.height = convertDpToPixels(1100f, this)
                }
            } else {
                // Screens of 6.85 inches or more always get 460 dp, whatever the entry count.
                params.height = convertDpToPixels(460f, this)
            }
            // Reassigning the layout params is what applies the new height.
            gridView_item.layoutParams = params
        } else {
            // Without read permission nothing is scanned and the grid keeps its old adapter; a
            // runtime request with code 1 is made instead.
            Log.v("YAS", "Permission is revoked")
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
        }
        // The panel ends hidden on both paths.
        rl_permission.visibility = View.GONE
    }

    /**
     * Called once per matched row by getfiles and getimages with 0, by getaudio with 1 and by
     * getvideo with 2, together with the size, title and path.
     */
    fun updateDataForBigFiles(index: Int, size: Long, name: String, data: String){
        // No-op
    }

    /**
     * Shows the give-permission layout in a cancelable dialog whose OK button opens the
     * all-files-access settings through the launcher and then closes the dialog.
     */
    private fun show_give_permission() {
        try {
            // Looks up this app's own package; that lookup is the only call inside the try that
            // declares NameNotFoundException.
            packageManager.getPackageInfo(packageName, 0)
            val dialogview = layoutInflater.inflate(R.layout.filemanager_give_permision_box, null)
            val textview_1 = dialogview.findViewById<TextView>(R.id.FM_gp_box_title1)
            val textview_2 = dialogview.findViewById<TextView>(R.id.FM_gp_box_title1)

            val button_ok_permissions = dialogview.findViewById<TextView>(R.id.FM_gp_box_ok)

            val pro = sharedPref.getBoolean("PRO",false)
            val prokey = sharedPref.getBoolean("MYKEY_PRO",false)


            val alertDialog = AlertDialog.Builder(this).create()
            alertDialog.setCancelable(true)
            alertDialog.setView(dialogview)
            alertDialog.show()

            // The settings screen is launched before the dialog is cancelled, so its answer
            // reaches the resultLauncher callback.
            button_ok_permissions.setOnClickListener(View.OnClickListener {
                openSomeActivityForResult()
                alertDialog.cancel()

            })


        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the all-files-access settings screen through resultLauncher, so the outcome is handled
     * by the callback registered in onCreate.
     */
    fun openSomeActivityForResult() {
        try {
            // First tries the intent with a package URI; on any exception, such as no activity to
            // take it, the same action is launched without data.
            val intent = Intent(
                Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:com.google.android.datatransport")
            )
            resultLauncher.launch(intent)
        } catch (e: Exception) {
            val intent = Intent()
            intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
            resultLauncher.launch(intent)
        }
    }

    /**
     * Every runtime request in this class uses code 1, so this one branch answers the panel
     * button, the launcher callback and loadfiles.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            // Only the first result is read, which fits because each request here asks for one
            // permission. A grant stores the flag and commits it; a denial changes nothing. The
            // load itself comes from onResume once the system dialog closes.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("YAS", "permission ok**************")
                all_permisions_ok = true
                editor.putBoolean("File_module_allow", true)
                editor.commit()
            } else {
                Log.d("YAS", "permission false**************")
            }
        }
    }






    /**
     * Builds the donut chart. type0 0 uses count and any other value uses size, each as a
     * share of total. total must be the sum of the same field over list. It must not be zero
     * when an entry with a positive count is checked, or the Long division throws
     * ArithmeticException.
     */
    fun setuppiechart(chart: PieChart, list : ArrayList<FileManager_Data_main_folder>, total : Long,type0: Int){

        // One slice per qualifying entry, plus a final remainder slice added after the loop.
        var pieEntries = ArrayList<PieEntry>()

        var colors = ArrayList<Int>()
        Log.d("YAS!!!","alltime "+total)
        // Four label slots: at most three picked entries, which the chartsectionq < 3 check
        // enforces, plus the "others" label at the next free index.
        var chartsectionarray = arrayOf("","","","")
        var chartsectionq = 0

        // Sum of the whole-number percents of the picked slices, used to size the remainder slice.
        var procentschart = 0f


        // Walks entries in list order, so the first three that pass the threshold are picked, not
        // the three largest.
        var k = list.size-1
        for ( qk in 0..k) {

            if (list[qk].count > 0) {
                if (chartsectionq < 3) {
                    if (type0 == 0) {

                        // Long division truncates the percent, and an entry needs more than 8.
                        // Example: total 200 and count 20 give 2000 / 200 = 10, picked; count 17
                        // gives 1700 / 200 = 8, not picked.
                        if ((list[qk].count * 100) / total > 8) {
                            pieEntries.add(PieEntry((list[qk].count * 100 / total).toFloat(), ""))
                            Log.d("YAS!!!", "count " + list[qk].count + " procent " + (list[qk].count * 100 / total))
                            chartsectionarray[chartsectionq] = list[qk].title
                            chartsectionq++
                            colors.add(resources.getColor(list[qk].color))
                            // Adds the same truncated percent that became the slice value, so
                            // slices and sum agree.
                            procentschart+=(list[qk].count * 100 / total).toFloat()
                        }
                    }
                    else {

                        // Size mode applies the same test to bytes. Example: 300 of 1000 bytes
                        // gives 30, picked.
                        if ((list[qk].size * 100) / total > 8) {
                            Log.d("YAS!!!", "size " + list[qk].size + " procent " + (list[qk].size * 100 / total))
                            pieEntries.add(PieEntry((list[qk].size * 100 / total).toFloat(), ""))
                            chartsectionarray[chartsectionq] = list[qk].title
                            chartsectionq++
                            colors.add(resources.getColor(list[qk].color))
                            procentschart+=(list[qk].size * 100 / total).toFloat()

                        }

                    }
                }
            }
            if (qk == k)
                break
        }


        // The "others" label always goes in the next free slot, so chartsectionq ends between 1
        // and 4.
        chartsectionarray[chartsectionq] = getString(R.string.pie_others)
        chartsectionq++
        Log.d("YAS","chartsections "+chartsectionq+" chartsectionarray "+chartsectionarray)
        // At most one picked entry: the legend uses the middle two rows. With one pick, row 2
        // shows its title and row 3 "others"; with none, row 2 shows "others" and row 3 an empty
        // string.
        if (chartsectionq <= 2)
        {
            opt1circle.setVisibility(GONE )
            opt1text.setVisibility(GONE )
            opt2circle.setVisibility(VISIBLE)
            opt2text.setVisibility(VISIBLE)
            opt3circle.setVisibility(VISIBLE)
            opt3text.setVisibility(VISIBLE)
            opt4circle.setVisibility(GONE)
            opt4text.setVisibility(GONE)

            opt2text.text = chartsectionarray[0]
            opt3text.text = chartsectionarray[1]

            opt2circle.setImageDrawable(this.getDrawable(R.drawable.usage_icon_elipse1))
            opt3circle.setImageDrawable(this.getDrawable(R.drawable.usage_icon_elipse2))


        }
        else if (chartsectionq == 3)
        {
            // Two picks plus "others": three legend rows, in slice order.
            opt1circle.setVisibility(VISIBLE )
            opt1text.setVisibility(VISIBLE )
            opt2circle.setVisibility(VISIBLE)
            opt2text.setVisibility(VISIBLE)
            opt3circle.setVisibility(VISIBLE)
            opt3text.setVisibility(VISIBLE)
            opt4circle.setVisibility(GONE)
            opt4text.setVisibility(GONE)

            opt1text.text = chartsectionarray[0]
            opt2text.text = chartsectionarray[1]
            opt3text.text = chartsectionarray[2]

            opt1circle.setImageDrawable(this.getDrawable(R.drawable.usage_icon_elipse1))
            opt2circle.setImageDrawable(this.getDrawable(R.drawable.usage_icon_elipse2))
            opt3circle.setImageDrawable(this.getDrawable(R.drawable.usage_icon_elipse3))
        }
        else
        {
            // Three picks plus "others": all four legend rows.
            opt1circle.setVisibility(VISIBLE )
            opt1text.setVisibility(VISIBLE )
            opt2circle.setVisibility(VISIBLE)
            opt2text.setVisibility(VISIBLE)
            opt3circle.setVisibility(VISIBLE)
            opt3text.setVisibility(VISIBLE)
            opt4circle.setVisibility(VISIBLE)
            opt4text.setVisibility(VISIBLE)

            opt1text.text = chartsectionarray[0]
            opt2text.text = chartsectionarray[1]
            opt3text.text = chartsectionarray[2]
            opt4text.text = chartsectionarray[3]

            opt1circle.setImageDrawable(this.getDrawable(R.drawable.usage_icon_elipse1))
            opt2circle.setImageDrawable(this.getDrawable(R.drawable.usage_icon_elipse2))
            opt3circle.setImageDrawable(this.getDrawable(R.drawable.usage_icon_elipse3))
            opt4circle.setImageDrawable(this.getDrawable(R.drawable.usage_icon_elipse4))
        }


        // Remainder slice: 100 minus the picked percents. Example: picks of 45, 20 and 10 leave
        // 25, and the truncated fractions all land in this slice.
        pieEntries.add(PieEntry(100f-procentschart, ""))
        Log.d("YAS!!!","pieentries "+pieEntries)


        val dataSet = PieDataSet(pieEntries, "")
        // Slices take these colors by position, so the first slice gets the first color; the
        // legend circles use fixed drawables numbered in the same order.
        dataSet.setColors(resources.getColor(R.color.chartred),
            resources.getColor(R.color.chartorange),
            resources.getColor(R.color.chartyellow),
            resources.getColor(R.color.chartyellow2),
            resources.getColor(R.color.chartgreen),
            resources.getColor(R.color.chartgreen)
        )
        // Gap between slices, in the chart library's units.
        dataSet.sliceSpace = 5f
        val data = PieData(dataSet)
        // A text size of 0 hides the values on the slices; the legend rows carry the labels
        // instead.
        data.setValueTextSize(0f)
        data.setValueFormatter(PercentFormatter(chart))
        // Percent mode makes the chart show slice values as shares of their sum, which is 100 by
        // construction.
        chart.setUsePercentValues(true)
        chart.data = data
        chart.setDrawHoleEnabled(true)
        chart.holeRadius = 55f // radius of hole in center
        chart.transparentCircleRadius = 75f // radius of transparent ring around the hole
        chart.setHoleColor(resources.getColor(R.color.text_color_blue))
        chart.setCenterTextColor(resources.getColor(R.color.text_color_white))

        val desc: Description = Description()
        desc.setText("")
        desc.setTextSize(15f)
        chart.setDescription(desc)

        val l: Legend = chart.getLegend()
        l.setEnabled(false)

        chart.animateY(1500)
        // The center text shows the raw total in count mode and a formatted byte size in size
        // mode.
        if (type0 == 0) {
            chart.setCenterText(getString(R.string.pie_total)+total)
        }
        else {
            chart.setCenterText(getString(R.string.pie_total)+getformatfileSize(total))
        }
        chart.setCenterTextSize(16f)




        chart.invalidate()
    }

    /**
     * Draws up to six bars, largest count first, with count or size values by type0; the total
     * argument is not used in this body.
     */
    private fun showBarChart(barChart: BarChart, list : ArrayList<FileManager_Data_main_folder>, total : Long,type0: Int) {


        // Largest counts first
        var list_data = list.sortedWith(compareByDescending<FileManager_Data_main_folder> { it.count })
        // The sort is by count in both modes, so in size mode the six bars are the six highest
        // counts, not the six largest sizes.
        var sortedList = ArrayList(list_data)



        val entries: MutableList<BarEntry> = ArrayList()
        val categories: MutableList<String> = ArrayList()
        val categoriesfull: MutableList<String> = ArrayList()
        val colors: MutableList<Int> = ArrayList()

        var k  = sortedList.size-1
        if ( k>= 0)
            for (i in 0..k) {


                // Only the first six sorted entries become bars, at x positions 0 to 5.
                if (i < 6) {
                    if (type0 == 0) {

                        val value = sortedList[i].count.toFloat()
                        entries.add(BarEntry(
                            i.toFloat(),
                            value
                        ))
                    } else {
                        val value = (sortedList[i].size).toFloat()
                        entries.add(
                            BarEntry(
                            i.toFloat(),
                            value
                        ))

                    }
                    colors.add(resources.getColor(sortedList[i].color))

                    // Titles of 10 or more characters are cut to their first 9. Example:
                    // "Screenshots", 11 characters, becomes "Screensho".
                    if (sortedList[i].title.length < 10) {
                        categories.add(sortedList[i].title)
                    } else {
                        val ltitle =  sortedList[i].title.substring(0, 9)
                        categories.add(ltitle)
                    }
                }
                if (i == k)
                    break
            }


        val heights: MutableList<Float> = ArrayList()
        val times: MutableList<String> = ArrayList()



        // The per-entry colors gathered above are given to the bars in the same order as the
        // entries.
        val dataSet = BarDataSet(entries, "")
        dataSet.setColors(colors)


        // Description text placed at fixed pixel coordinates in the chart view.
        val desc = Description()
        desc.setText("MINUTES")
        desc.setTextSize(18f)
        desc.setPosition(700f,40f)
        barChart.setDescription(desc)
        barChart.setDrawValueAboveBar(true)
        val xAxis = barChart.xAxis
        // Each x index maps to the matching category label, which is why the entries use
        // consecutive x values.
        xAxis.setValueFormatter(IndexAxisValueFormatter(categories))
        xAxis.mLabelRotatedWidth = 5
        xAxis.setLabelRotationAngle(90f)

        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f
        xAxis.textColor = Color.BLACK
        xAxis.textSize = 15f

        val leftAxis: YAxis = barChart.axisLeft
        // The left axis starts at 0 and steps by at least 3.
        leftAxis.setGranularity(3f)
        leftAxis.setAxisMinimum(0f)
        leftAxis.setDrawGridLines(false)
        leftAxis.setTextColor(Color.BLACK)
        leftAxis.setTextSize(15f)
        // The times list is empty, so the index formatter finds no label for any value and
        // left-axis labels come out blank.
        leftAxis.setValueFormatter(IndexAxisValueFormatter(times))
        val rightAxis = barChart.axisRight
        rightAxis.setEnabled(false)
        barChart.legend.isEnabled = false
        val dataSets: MutableList<IBarDataSet> = ArrayList()
        dataSets.add(dataSet)
        val data = BarData(dataSets.toList())
        data.setValueTextSize(15f)


        // Data is set after the animation is started; invalidate then redraws with the new data.
        barChart.animateY(1000)
        barChart.data = data
        barChart.invalidate()
    }


    /**
     * Two-page help switcher: position 0 shows the first page with only the next button, position
     * 1 the second page with only the previous button, and any other value leaves every view
     * unchanged.
     */
    fun change_help_pages( rl0 :RelativeLayout, rl1 : RelativeLayout, next : Button,prev :Button, position : Int)
    {

        if (position == 0){
            prev.visibility = GONE
            next.visibility = VISIBLE
            rl0.visibility = VISIBLE
            rl1.visibility = GONE
        }
        if (position == 1){
            prev.visibility = VISIBLE
            next.visibility = GONE
            rl0.visibility = GONE
            rl1.visibility = VISIBLE
        }
    }




    /**
     * Creates, attaches and loads an IronSource banner only when neither purchase flag is set and
     * the current time is past watchvideo_timetolock.
     */
    private fun secoundbannerinit(pro2: Boolean, prokey: Boolean)
    {
        // Milliseconds since the epoch; the default of 0 means the time test always passes when
        // the key was never stored.
        var watchvideo_timetolock = sharedPref.getLong("watchvideo_timetolock",0)
        var actualtime = System.currentTimeMillis()
        if (!pro2 && !prokey  && actualtime > watchvideo_timetolock)
        {

            // Both checks here only log; they do not stop the creation below.
            if( ! IronSource.isInterstitialReady()) {
                Log.d("YAS","banner start init")
            }

            if(banner != null) {
                Log.d("YAS","banner not null!!!")
            }
            else
            {
                Log.d("YAS","banner null!!!")
            }

            // The stored device_tablet flag picks the SMART size, otherwise LARGE.
            if (sharedPref.getBoolean("device_tablet", false))
                banner = IronSource.createBanner(this, ISBannerSize.SMART)
            else
                banner = IronSource.createBanner(this, ISBannerSize.LARGE)

            val bannerlayout =
                findViewById<RelativeLayout>(R.id.fmm_banner)
            // A new banner view is added on every call; onPause, onResume and onBackPressed
            // destroy the banner held in the field.
            bannerlayout.addView(banner)


            if(banner != null) {
                Log.d("YAS","banner setLevelPlayBannerListener")
                banner!!.setLevelPlayBannerListener(object : LevelPlayBannerListener {
                    // A loaded ad hides the four placeholder views shown since onCreate; the other
                    // callbacks only log.
                    override fun onAdLoaded(adInfo: AdInfo) {
                        Log.d("YAS","Banner onAdLoaded")
                        ad_img.visibility = GONE
                        ad_text.visibility = GONE
                        ad_img0.visibility = GONE
                        ad_text0.visibility = GONE

                    }

                    // A failed load leaves the placeholder views visible.
                    override fun onAdLoadFailed(error: IronSourceError) {
                        Log.d("YAS","Banner onAdLoadFailed error "+error)

                    }

                    override fun onAdClicked(adInfo: AdInfo) {
                        Log.d("YAS","Banner onAdClicked")

                    }

                    override fun onAdScreenPresented(adInfo: AdInfo) {
                        Log.d("YAS","Banner onAdScreenPresented")

                    }

                    override fun onAdScreenDismissed(adInfo: AdInfo) {
                        Log.d("YAS","Banner onAdScreenDismissed")
                    }

                    override fun onAdLeftApplication(adInfo: AdInfo) {
                        Log.d("YAS","Banner onAdLeftApplication")
                    }
                })

                // The load starts only after the listener is set, so onAdLoaded can reach the
                // listener.
                IronSource.loadBanner(banner)

            }


            // Runs the IronSource integration check for this activity once the banner setup is
            // done.
            IntegrationHelper.validateIntegration(this)

        }

    }


}
