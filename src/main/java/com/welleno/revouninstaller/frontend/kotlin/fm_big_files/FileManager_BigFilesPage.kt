/*
 * Lists files found through MediaStore whose path contains a search string from the launching
 * intent, grouped by parent folder, and lets the user narrow them by size, re-sort them and open,
 * share or delete each one. onCreate runs four scans in turn: images, audio, video and the general
 * files table. Each scan appends entries to ImageList and folder totals to HeaderList, whose first
 * entry aggregates the others. newImageList holds what the grid shows, so every filter, sort and
 * deletion rebuilds it and hands it to a new grid adapter. The scans also store per-type counts
 * and byte totals in SharedPreferences and feed shared largest-file arrays, and a deleted file is
 * remembered there by path and size so later scans skip it.
 */
package com.welleno.revouninstaller.frontend.kotlin.fm_big_files

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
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
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toDrawable
import androidx.core.os.LocaleListCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.integration.IntegrationHelper
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import com.welleno.revouninstaller.R
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.FileManager_Data_file
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.FileManager_Data_folder
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.FileManager_FilePage_GridAdapter_folder
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.archiv
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.executable
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.database
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.backup
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.excel
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.programming
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.presentation
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.word
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.internet
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.font
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.emails
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.discimage
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.pdf
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.myfilessizeindex
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.myfilesnameindex
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.myfilestypeindex
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.big3_size
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.big3_name
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.big3_type
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.big3_index
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.groupColorId2
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.groupFileDrawable
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.sortgridviewFMM
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.sortgridviewFMM_header
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.click_firebase
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.returnFileGroup
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.gettypes
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.getformatfileSize
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.convertLongToDate
import com.welleno.revouninstaller.frontend.kotlin.fm_main.FileManager_Main

import java.io.File
import java.util.Locale
import kotlin.math.pow
import kotlin.math.sqrt

class FileManager_BigFilesPage : AppCompatActivity() {
    /**
     * Opened in onCreate under the MyPREFERENCES name. It holds the theme, purchase flags,
     * language, the per-type totals the scans write and the deleted-file markers, so it must be
     * set before any scan runs.
     */
    lateinit var sharedPref: SharedPreferences
    lateinit var gridView_item: GridView
    lateinit var recycleview_header: RecyclerView
    lateinit var rl_main: RelativeLayout
    lateinit var myadapter_item: FileManager_BigFilesPage_GridAdapter_file
    lateinit var myadapter_header: FileManager_FilePage_GridAdapter_folder
    lateinit var editor: SharedPreferences.Editor
    /**
     * Folder headers for the horizontal strip. Index 0 is the all-files entry, added before any
     * folder; its size and count are summed from the other headers afterwards. getheader adds or
     * updates the rest, one per parent directory name.
     */
    var HeaderList = ArrayList<FileManager_Data_folder>()
    /**
     * Every entry kept by the last scan, in sorted order. Filters and folder picks read from it
     * without changing it; only deleteitem removes entries.
     */
    var ImageList = ArrayList<FileManager_Data_file>()
    /**
     * The entries the grid currently shows. Grid clicks index into it by position, so it must stay
     * in the same order as the adapter's list.
     */
    var newImageList = ArrayList<FileManager_Data_file>()
    lateinit var fab1: FloatingActionButton
    lateinit var fabAll: ExtendedFloatingActionButton
    lateinit var fab1mb: ExtendedFloatingActionButton
    lateinit var fab10mb: ExtendedFloatingActionButton
    lateinit var fab100mb: ExtendedFloatingActionButton
    lateinit var fab1000mb: ExtendedFloatingActionButton
    lateinit var ad_layout: RelativeLayout
    lateinit var ad_img: ImageView
    lateinit var ad_text: TextView
    lateinit var ad_img0: ImageView
    lateinit var ad_text0: TextView
    var MyPREFERENCES = "Revo7012"
    /**
     * Read from the "FromHomePage" intent extra. When it is true, leaving with back also starts
     * FileManager_Main with CLEAR_TOP after the screen finishes.
     */
    var fromHomePage = false
    /**
     * Purchase flags read from "PRO" and "MYKEY_PRO"; the placeholder ad block is shown only when
     * both are false.
     */
    var pro = false
    var prokey = false
    var selecteditem=0
    var sortstate=0 // 0-bigger 1-smaller 2-a-z 3-z-a 4-fc 5-lc
    var typeoffiles=0
    /**
     * Which size filter Fabbutvisible highlights. Each button handler sets exactly one of these
     * five to true, and all-files is the starting choice.
     */
    var selectedFabAll = true
    var selectedFab1mb = false
    var selectedFab10mb = false
    var selectedFab100mb = false
    var selectedFab1000mb = false
    /**
     * Set by checkforalltypesfilter during scanning once any listed file exceeds the button's
     * threshold. Fabbutvisible shows only the buttons whose flag is set, so a threshold that no
     * scanned file passes gets no button.
     */
    var stateFab1mb = false
    var stateFab10mb = false
    var stateFab100mb = false
    var stateFab1000mb = false
    var mainfileimg = 0
    var maincolor = 0
    /**
     * Current size filter: 0 none, 1 above 1 GiB, 2 above 100 MiB, 3 above 10 MiB, 4 above 1 MiB,
     * all strict comparisons. loadafterfloatingbutton sets it, and loaditems reads it so that a
     * folder pick keeps the filter.
     */
    var stateOfBigFiles = 0
    /**
     * Path substrings that a scanned file must contain to be listed; onCreate adds the intent
     * title as its only element. Each scan loops over all elements, so an entry is added once for
     * each string it matches.
     */
    var searchfor_strings = ArrayList<String>()
    /**
     * Lazy because loading needs the Activity's context, which is not ready while fields
     * initialize; each animation loads on its first use.
     */
    private val rotateOpen: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.rotate_open_anim) }
    private val rotateClose: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.rotate_close_anim) }
    private val fromBottom: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.from_bottom_anim) }
    private val toBottom: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.to_bottom_anim) }
    private val blink: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.blink) }
    /**
     * Whether the next main-button tap opens (true) or closes (false) the size menu; Fabbutvisible
     * flips it after every call.
     */
    var fabbutstate=true
    private var mFBanalytics: FirebaseAnalytics? = null
    /**
     * The IronSource banner made by secoundbannerinit. It is null until then and is destroyed on
     * resume, pause and back.
     */
    private var banner: IronSourceBannerLayout? = null

    /**
     * Sets up views, theme, language and preferences, then scans only if the read permission is
     * already held. Otherwise it requests the permission, and the grant path recreates the screen.
     * Everything from the scan to both adapters sits inside the permission check, so without the
     * permission no list is shown until that recreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.filemanager_bigfilespage)
        rl_main = findViewById(R.id.FM_BFP_rl_main)
        recycleview_header = findViewById(R.id.FM_BFP_gridview_header)

        fab1 = findViewById(R.id.FM_BFP_floatingActionButton)
        fab1mb =  findViewById(R.id.FM_BFP_extended_fab1mb)
        fab10mb =  findViewById(R.id.FM_BFP_extended_fab10mb)
        fab100mb =  findViewById(R.id.FM_BFP_extended_fab100mb)
        fab1000mb =  findViewById(R.id.FM_BFP_extended_fab1000mb)
        fabAll =  findViewById(R.id.FM_BFP_extended_faball)
        ad_layout= findViewById(R.id.FM_BFP_ads)
        ad_img= findViewById(R.id.ad_backimg)
        ad_text= findViewById(R.id.ad_text)
        ad_img0= findViewById(R.id.ad_img0)
        ad_text0= findViewById(R.id.ad_txtad0)
        // The placeholder ad image and texts start visible; onAdLoaded hides them once a real
        // banner arrives.
        ad_img.visibility=View.VISIBLE
        ad_text.visibility=View.VISIBLE
        ad_img0.visibility=View.VISIBLE
        ad_text0.visibility=View.VISIBLE
        // The size buttons stay hidden until the main button opens the menu, and which of them
        // appear then depends on what the scan found.
        fabAll.visibility=View.GONE
        fab1mb.visibility=View.GONE
        fab10mb.visibility=View.GONE
        fab100mb.visibility=View.GONE
        fab1000mb.visibility=View.GONE
        // The fade has a 500 ms start offset, so the placeholder text appears shortly after the
        // screen.
        val anim = AnimationUtils.loadAnimation(this,R.anim.fade_in)
        anim.startOffset = 500
        ad_text.animation = anim
        anim.start()
        gridView_item = findViewById(R.id.FM_BFP_gridview_item)
        // Get Screen metrics
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val mWidthPixels = metrics.widthPixels
        val mHeightPixels = metrics.heightPixels
        // Screen diagonal in inches; small screens are locked to portrait
        val screenWidthInches: Double = (mWidthPixels / metrics.xdpi).toDouble()
        val screenHeightInches: Double = (mHeightPixels / metrics.ydpi).toDouble()
        val diagonalInches = sqrt(
            screenWidthInches.pow(2.0) + screenHeightInches.pow(2.0)
        )
        Log.d("debug", "Screen inches : $diagonalInches")
        // Example: 1080 by 2340 pixels at 400 dpi on both axes gives 2.7 by 5.85 inches, a
        // diagonal of about 6.44. That is below 6.95, so portrait is locked and the main button
        // gets the normal size; larger screens keep rotation and let the button size itself.
        if(diagonalInches<6.95) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            fab1.setSize(FloatingActionButton.SIZE_NORMAL)
        }else {
            fab1.setSize(FloatingActionButton.SIZE_AUTO)
        }
        // Must come before the scans, which read deleted-file markers through sharedPref and write
        // totals through editor.
        sharedPref = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE)
        mFBanalytics = FirebaseAnalytics.getInstance(this)
        editor = sharedPref.edit()
        // ThemeMode 1, also the default when unset, selects the light background; any other value
        // selects the night one. Both dialogs use the same test.
        if(sharedPref.getInt("ThemeMode", 1)==1)
            rl_main.setBackgroundResource(R.color.layout_background)
        else
            rl_main.setBackgroundResource(R.color.layout_background_n)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(R.color.newhome)))
        // Records with a blocking commit that the file module has been opened; this happens on
        // every creation of the screen.
        editor?.putBoolean("File_module_use",true)
        editor?.commit()

        fromHomePage = intent.getBooleanExtra("FromHomePage",false)
        pro = sharedPref.getBoolean("PRO", false)
        prokey = sharedPref.getBoolean("MYKEY_PRO", false)
        val lang=sharedPref.getString("settings_lang","en")
        // On Android 13 and later, the language from "settings_lang" (default "en") goes through
        // AppCompatDelegate's per-app locales. Earlier versions set the JVM default locale and
        // update this Activity's resource configuration directly.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU){
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(lang))
        }else{
            val locale = Locale(lang)
            Locale.setDefault(locale)
            val config = resources.configuration
            config.setLocale(locale)
            resources.updateConfiguration(config, resources.displayMetrics)
        }
        sharedPref.getInt("settings_promo",0)
        sharedPref.getBoolean("PRO", false)
        // Android 13 replaced broad storage read access with per-media permissions, so this branch
        // checks READ_MEDIA_IMAGES and the other checks READ_EXTERNAL_STORAGE; both then run the
        // same scan.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if(checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
            Log.d("YAS","Permission is granted")
                // The "title" extra becomes the path filter, while the screen title is set to the
                // fixed big-files string whatever this extra holds.
                val title=intent.getStringExtra("title").toString()
                Log.d("YAS","Title "+title)
                setTitle(""+getString(R.string.filemanager_main_bigfilespage_title))
                HeaderList = ArrayList()
                HeaderList.clear()
                ImageList = ArrayList()
                //////////////////////////ALL////////////////////////////////
                val folder = ""+getString(R.string.filemanager_filepage_folder_allfiles)
                // The all-files header is added before the scans so that it sits at index 0 with
                // zero totals, and it starts selected. Its real totals are filled in once the
                // scans finish.
                val folderData = FileManager_Data_folder(folder)
                var allsize=0L
                var allcount=0L
                folderData.size=allsize
                folderData.count=allcount
                folderData.selected=true
                HeaderList.add(folderData)
                searchfor_strings.add(title)
                // All four scans must finish before the totals loop below. Each appends to
                // ImageList and HeaderList in turn, so before sorting the list runs images, audio,
                // video, then other files.
                getimages()
                getaudio()
                getvideo()
                getfiles()
                // Sums every header. Index 0 still holds zero, so it receives only the folder
                // totals: with Download at 3 files, 30 MB and DCIM at 2 files, 10 MB, the
                // all-files header becomes 5 files, 40 MB.
                for (i in 0..HeaderList.size-1){
                    Log.d("YAS"," HEADERS "+i+" "+HeaderList[i].title+" "+HeaderList[i].size+" "+HeaderList[i].count)
                    allsize+=HeaderList[i].size
                    allcount+=HeaderList[i].count
                }
                HeaderList[0].size=allsize
                HeaderList[0].count=allcount
                // Sorted with the starting sortstate 0, then copied into newImageList. Grid clicks
                // read newImageList while this first adapter holds ImageList, and both now have
                // the same order.
                ImageList=sortgridviewFMM(ImageList,sortstate)
                newImageList.clear()
                newImageList.addAll(ImageList)
                myadapter_item = FileManager_BigFilesPage_GridAdapter_file(this, ImageList)
                gridView_item.adapter = myadapter_item
                recycleview_header.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)

                HeaderList= sortgridviewFMM_header(HeaderList,0)
                myadapter_header = FileManager_FilePage_GridAdapter_folder(this,HeaderList, 16)
                recycleview_header.adapter = myadapter_header
            } else {
            Log.v("YAS","Permission is revoked")
            // Request code 1 is the code onRequestPermissionsResult checks before recreating.
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES), 1)

        }
        }else {
                // The pre-13 path runs the same scan and adapter setup as the branch above, gated
                // on READ_EXTERNAL_STORAGE instead.
                if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Log.d("YAS","Permission is granted")
                    val title=intent.getStringExtra("title").toString()
                    Log.d("YAS","Title "+title)
                    setTitle(""+getString(R.string.filemanager_main_bigfilespage_title))
                    HeaderList = ArrayList()
                    HeaderList.clear()
                    ImageList = ArrayList()
                    //////////////////////////ALL////////////////////////////////
                    val folder = ""+getString(R.string.filemanager_filepage_folder_allfiles)
                    val folderData = FileManager_Data_folder(folder)
                    var allsize=0L
                    var allcount=0L
                    folderData.size=allsize
                    folderData.count=allcount
                    folderData.selected=true
                    HeaderList.add(folderData)
                    searchfor_strings.add(title)
                    getimages()
                    getaudio()
                    getvideo()
                    getfiles()
                    for (i in 0..HeaderList.size-1){
                        Log.d("YAS"," HEADERS "+i+" "+HeaderList[i].title+" "+HeaderList[i].size+" "+HeaderList[i].count)
                        allsize+=HeaderList[i].size
                        allcount+=HeaderList[i].count
                    }
                    HeaderList[0].size=allsize
                    HeaderList[0].count=allcount
                    ImageList=sortgridviewFMM(ImageList,sortstate)
                    newImageList.clear()
                    newImageList.addAll(ImageList)
                    myadapter_item = FileManager_BigFilesPage_GridAdapter_file(this, ImageList)
                    gridView_item.adapter = myadapter_item
                    recycleview_header.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)

                    HeaderList= sortgridviewFMM_header(HeaderList,0)
                    myadapter_header = FileManager_FilePage_GridAdapter_folder(this,HeaderList, 16)
                    recycleview_header.adapter = myadapter_header
                } else {
                    Log.v("YAS","Permission is revoked")
                    ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1)
                }
        }
        pro = sharedPref.getBoolean("PRO", false)
        prokey = sharedPref.getBoolean("MYKEY_PRO", false)
        if(!pro &&!prokey)
            ad_layout.visibility=View.VISIBLE
        else
            ad_layout.visibility=View.GONE
        // When the "installed_ram" flag is set, tapping the placeholder launches another app, with
        // a toast if no launch intent is found or the launch fails. Otherwise it opens that app's
        // store page through an ACTION_VIEW intent.
        ad_layout.setOnClickListener{
            if (sharedPref.getBoolean("installed_ram",false)) {
                try {
                    val launchIntent = packageManager.getLaunchIntentForPackage("com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone")
                    if (launchIntent != null)
                        startActivity(launchIntent)
                    else
                        Toast.makeText(this.applicationContext, getString(R.string.open_error), Toast.LENGTH_LONG).show()
                }
                catch (e: ActivityNotFoundException) { Toast.makeText(this.applicationContext, getString(R.string.open_error), Toast.LENGTH_LONG).show() }
            }else{
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone")))
            }
        }
        // The main button opens or closes the size menu, depending on fabbutstate.
        fab1.setOnClickListener{ Fabbutvisible(fabbutstate)}
        // Each size button filters by its state code, sets the matching title and marks itself as
        // the only selected button. It then resets fabbutstate and runs the opening branch of
        // Fabbutvisible, which redraws the menu with the new highlight and leaves the next
        // main-button tap to close it.
        fabAll.setOnClickListener {
            loadafterfloatingbutton(0)
            setTitle(""+getString(R.string.filemanager_main_bigfilespage_title))
            fabbutstate=true
            selectedFabAll=true
            selectedFab1mb=false
            selectedFab10mb=false
            selectedFab100mb=false
            selectedFab1000mb=false
            Fabbutvisible(true)
        }
        // The codes do not follow the on-screen order: the 1000 MB button passes 1 and the 1 MB
        // button passes 4.
        fab1000mb.setOnClickListener{
            loadafterfloatingbutton(1)
            setTitle(""+getString(R.string.filemanager_main_bigfilespage_title)+" > "+getString(R.string.floating_BFP_1000mb))
            fabbutstate=true
            selectedFabAll=false
            selectedFab1mb=false
            selectedFab10mb=false
            selectedFab100mb=false
            selectedFab1000mb=true
            Fabbutvisible(true)
        }
        fab100mb.setOnClickListener{
            loadafterfloatingbutton(2)
            setTitle(""+getString(R.string.filemanager_main_bigfilespage_title)+" > "+getString(R.string.floating_BFP_100mb))
            fabbutstate=true
            selectedFabAll=false
            selectedFab1mb=false
            selectedFab10mb=false
            selectedFab100mb=true
            selectedFab1000mb=false
            Fabbutvisible(true)
        }
        fab10mb.setOnClickListener{
            loadafterfloatingbutton(3)
            setTitle(""+getString(R.string.filemanager_main_bigfilespage_title)+" > "+getString(R.string.floating_BFP_10mb))
            fabbutstate=true
            selectedFabAll=false
            selectedFab1mb=false
            selectedFab10mb=true
            selectedFab100mb=false
            selectedFab1000mb=false
            Fabbutvisible(true)
        }
        fab1mb.setOnClickListener{
            loadafterfloatingbutton(4)
            setTitle(""+getString(R.string.filemanager_main_bigfilespage_title)+" > "+getString(R.string.floating_BFP_1mb))
            fabbutstate = true
            selectedFabAll = false
            selectedFab1mb = true
            selectedFab10mb = false
            selectedFab100mb=false
            selectedFab1000mb=false
            Fabbutvisible(true)
        }

        // The header adapter only exists once the storage permission was granted
        if (this::myadapter_header.isInitialized)
        myadapter_header.setOnClickListener(object : FileManager_FilePage_GridAdapter_folder.onItemClickListener {
            override fun onItemClick(position: Int) {
                Log.d("YAS","DATA "+HeaderList[position].title)
                loaditems(HeaderList[position].title)
                click_firebase(mFBanalytics,"FM_BigFilePage_folderclick","Click", 1)
                // Only the tapped header stays selected, and notifyDataSetChanged redraws the
                // strip so that the highlight moves.
                for (i in 0..HeaderList.size-1){
                    if(i==position)
                        HeaderList[i].selected=true
                    else
                        HeaderList[i].selected = false
                }
                myadapter_header.notifyDataSetChanged()
            }
        })
            // Each rebuild after a filter, folder pick or sort gives newImageList itself to the
            // adapter, and at startup it is a copy of the already sorted ImageList. In both cases
            // the tapped position matches the entry opened in the dialog.
            gridView_item.onItemClickListener = AdapterView.OnItemClickListener {
                    parent, view, position, id ->
                click_firebase(mFBanalytics,"FM_BigFilePage_fileclick","Click", 1)
                val mfile=newImageList[position]
                customMessageBox(mfile)
            }


    }


    /**
     * Any earlier banner is destroyed when the screen resumes, and IronSource is told of the
     * lifecycle change; no banner is created here.
     */
    public override fun onResume() {
        super.onResume()
        if (banner != null) {
            IronSource.destroyBanner(banner)
        }
        IronSource.onResume(this)
        Log.d("Lena Morrow", "onResume")
    }

    /**
     * IronSource is paused and any banner destroyed, so no banner outlives a pause.
     */
    override fun onPause() {
        super.onPause()
        IronSource.onPause(this)
        if (banner != null) {
            IronSource.destroyBanner(banner)
        }
        Log.d("Lena Morrow", "onPause")
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The scan runs in onCreate, so a grant of the read permission asked for there restarts
        // the screen.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) recreate()
    }
    /**
     * Scans the images table of external MediaStore, ordered by row id. Each row whose path
     * contains a search string and has no deleted marker updates the largest-file tables under
     * group 0, adds to its folder header and becomes an entry with group index 0. The kept count
     * and byte total go to "IMAGEcount" and "IMAGEsize".
     */
    fun getimages(){
        Log.d("------PATH--Start","")

        var imageURI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val projection = arrayOf(MediaStore.Images.Media.DATA
            ,MediaStore.Images.Media._ID
            ,MediaStore.Images.Media.TITLE
            ,MediaStore.Images.Media.DISPLAY_NAME
            ,MediaStore.Images.Media.SIZE
            ,MediaStore.Images.Media.MIME_TYPE
            ,MediaStore.Images.Media.DATE_ADDED
            ,MediaStore.Images.Media.DATE_MODIFIED
            ,MediaStore.Images.Media.HEIGHT
            ,MediaStore.Images.Media.WIDTH)

        var allsize=0L
        var allcount=0

        val sortOrder = MediaStore.Images.Media._ID

        // The selection is null, so every image row comes back and the filtering happens row by
        // row in the loop.
        val  query = contentResolver.query(imageURI, projection, null, null, sortOrder)

        val data: Array<String> = Array(query!!.count) {""}
        val id: Array<String> = Array(query!!.count) {""}

        // The range 0..count-1 is empty when the cursor has no rows, so an empty table writes
        // zeros for both totals.
        for (x in 0..query!!.count-1){
            query!!.moveToPosition(x)

            val path= query!!.getColumnIndex(MediaStore.Images.Media.DATA)
            val imageid= query!!.getColumnIndex(MediaStore.Images.Media._ID)
            val images_title= query!!.getColumnIndex(MediaStore.Images.Media.TITLE)
            val displayname= query!!.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
            val imagesize= query!!.getColumnIndex(MediaStore.Images.Media.SIZE)
            val mime_type= query!!.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)
            val date_added= query!!.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
            val date_modified= query!!.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)

            // This try catches and logs any failure on a row, such as a null path, so a bad row
            // drops only its own entry and the scan goes on.
            try {
                for (k in 0..searchfor_strings.size-1) {
                    val searchfor_string = searchfor_strings.get(k)
                    // The marker key is "deleted_" plus the path, an underscore and the size in
                    // bytes, the same key the delete buttons write. A 2048-byte file
                    // /sdcard/Movies/clip.mp4 is skipped through
                    // deleted_/sdcard/Movies/clip.mp4_2048; a new file at that path with another
                    // size is not skipped.
                    if (sharedPref.getBoolean("deleted_"+query!!.getString(query!!.getColumnIndex(
                                    MediaStore.Images.Media.DATA
                                )) + "_" +
                            query!!.getLong(query!!.getColumnIndex(MediaStore.Images.Media.SIZE)), false)
                    ) continue
                    // A case-sensitive substring match on the full path: with the search string
                    // Download, /sdcard/Download/a.png passes and /sdcard/download/a.png does not.
                    if (!(query!!.getString(
                            query!!.getColumnIndex(MediaStore.Video.Media.DATA)
                        ).contains(searchfor_string).equals(true))
                    ) continue
                    allcount++
                    try {
                        // A failure in the size total or the largest-file update is caught here,
                        // so the row is still listed below.
                        val size=  query!!.getLong(query!!.getColumnIndex(MediaStore.Images.Media.SIZE))
                        allsize+=query!!.getLong(query!!.getColumnIndex(MediaStore.Images.Media.SIZE))
                        val title= query!!.getString(query!!.getColumnIndex(MediaStore.Images.Media.TITLE))
                        val data= query!!.getString(query!!.getColumnIndex(MediaStore.Video.Media.DATA))

                        updateDataForBigFiles(0,size,title,data)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }


                    val filePath = query!!.getString(query!!.getColumnIndex(MediaStore.Images.Media.DATA))
                    // getheader adds this size to the header named after the parent directory and
                    // returns that name, which becomes the entry's folder that loaditems matches
                    // against.
                    val item:String=getheader(HeaderList,filePath,query!!.getLong(query!!.getColumnIndex(MediaStore.Images.Media.SIZE)))

                    // The extension is the text after the last dot, uppercased with the English
                    // locale so that the result does not depend on the device language; a path
                    // without any dot gets an empty extension. For example
                    // /sdcard/DCIM/trip.v2.jpg yields JPG.
                    val extension =
                        if (query!!.getString(query!!.getColumnIndex(MediaStore.Video.Media.DATA))
                                .contains(".", true)
                        ) query!!.getString(query!!.getColumnIndex(MediaStore.Video.Media.DATA)).split(".").last()
                            .uppercase(Locale.ENGLISH) else ""


                    // This key is only logged; it is the same key the skip test above reads.
                    val sharedPrefremove = "deleted_"+query!!.getString(query!!.getColumnIndex(MediaStore.Images.Media.DATA)) + "_" +
                            query!!.getLong(query!!.getColumnIndex(MediaStore.Images.Media.SIZE))
                    Log.d("YAS",sharedPrefremove)
                    // Lets the size buttons learn which thresholds any listed file passes.
                    checkforalltypesfilter(query!!.getLong(query!!.getColumnIndex(MediaStore.Images.Media.SIZE)))
                    // The last argument, group 0, sets the dialog color and icon for image
                    // entries. The content Uri is the images table Uri with this row's id
                    // appended.
                    ImageList.add(FileManager_Data_file(
                        item,
                        query!!.getString(query!!.getColumnIndex(MediaStore.Video.Media.DATA)),
                        query!!.getLong(query!!.getColumnIndex(MediaStore.Video.Media._ID)),
                        query!!.getString(query!!.getColumnIndex(MediaStore.Video.Media.TITLE)),
                        query!!.getString(query!!.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)),
                        query!!.getString(query!!.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)).uppercase(Locale.ENGLISH),
                        query!!.getLong(query!!.getColumnIndex(MediaStore.Video.Media.SIZE)),
                        extension.uppercase(Locale.ENGLISH),
                        query!!.getString(query!!.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)),
                        query!!.getLong(query!!.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)),
                        query!!.getLong(query!!.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)),
                        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, query!!.getLong(query!!.getColumnIndex(MediaStore.Video.Media._ID))),
                        0
                    ))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        // The totals are staged on the editor from onCreate and written with commit, which blocks
        // until the preferences file is saved.
        query!!.close()
        if (editor != null) {
            editor.putInt("IMAGEcount", allcount)
        }
        if (editor != null) {
            editor.putLong("IMAGEsize", allsize)
        }
        editor.commit()
    }
    /**
     * Same scan as getimages over the audio table, with group 1 and the totals "AUDIOcount" and
     * "AUDIOsize".
     */
    fun getaudio(){
        Log.d("------PATH--Start","")

        var audioURI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Audio.Media.DATA
            ,MediaStore.Audio.Media._ID
            ,MediaStore.Audio.Media.TITLE
            ,MediaStore.Audio.Media.DISPLAY_NAME
            ,MediaStore.Audio.Media.SIZE
            ,MediaStore.Audio.Media.MIME_TYPE
            ,MediaStore.Audio.Media.DATE_ADDED
            ,MediaStore.Audio.Media.DATE_MODIFIED)
        var allsize=0L
        var allcount=0

        val sortOrder = MediaStore.Audio.Media._ID

        val  query = contentResolver.query(audioURI, projection, null, null, sortOrder)

        val data: Array<String> = Array(query!!.count) {""}
        val id: Array<String> = Array(query!!.count) {""}

        for (x in 0..query!!.count-1){
            query!!.moveToPosition(x)


            val path=  query!!.getColumnIndex(MediaStore.Audio.Media.DATA)
            val imageid= query!!.getColumnIndex(MediaStore.Audio.Media._ID)
            val images_title= query!!.getColumnIndex(MediaStore.Audio.Media.TITLE)
            val displayname= query!!.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)
            val imagesize= query!!.getColumnIndex(MediaStore.Audio.Media.SIZE)
            val mime_type= query!!.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)
            val date_added= query!!.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)
            val date_modified= query!!.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED)

            try {
                for (k in 0..searchfor_strings.size-1) {
                    val searchfor_string = searchfor_strings.get(k)
                    if (sharedPref.getBoolean("deleted_"+query!!.getString(query!!.getColumnIndex(
                                    MediaStore.Audio.Media.DATA
                                )) + "_" +
                            query!!.getLong(query!!.getColumnIndex(MediaStore.Audio.Media.SIZE)), false)
                    ) continue
                    if (!(query!!.getString(
                            query!!.getColumnIndex(MediaStore.Audio.Media.DATA)
                        ).contains(searchfor_string).equals(true))
                    ) continue
                    allcount++
                    try {
                        val size=  query!!.getLong(query!!.getColumnIndex(MediaStore.Audio.Media.SIZE))
                        allsize+=query!!.getLong(query!!.getColumnIndex(MediaStore.Audio.Media.SIZE))
                        val title= query!!.getString(query!!.getColumnIndex(MediaStore.Audio.Media.TITLE))
                        val data= query!!.getString(query!!.getColumnIndex(MediaStore.Audio.Media.DATA))

                        // Slot 1 of the shared largest-file tables belongs to audio.
                        updateDataForBigFiles(1,size,title,data)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    val filePath = query!!.getString(query!!.getColumnIndex(MediaStore.Audio.Media.DATA))
                    val item:String=getheader(HeaderList,filePath,query!!.getLong(query!!.getColumnIndex(MediaStore.Audio.Media.SIZE)))
                    val extension =
                        if (query!!.getString(query!!.getColumnIndex(MediaStore.Audio.Media.DATA))
                                .contains(".", true)
                        ) query!!.getString(query!!.getColumnIndex(
                            MediaStore.Audio.Media.DATA)).split(".").last()
                            .uppercase(Locale.ENGLISH) else ""

                    checkforalltypesfilter(query!!.getLong(query!!.getColumnIndex(MediaStore.Audio.Media.SIZE)))
                    ImageList.add(FileManager_Data_file(
                        item,
                        query!!.getString(query!!.getColumnIndex(MediaStore.Audio.Media.DATA)),
                        query!!.getLong(query!!.getColumnIndex(MediaStore.Audio.Media._ID)),
                        query!!.getString(query!!.getColumnIndex(MediaStore.Audio.Media.TITLE)),
                        query!!.getString(query!!.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)),
                        query!!.getString(query!!.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)).uppercase(Locale.ENGLISH),
                        query!!.getLong(query!!.getColumnIndex(MediaStore.Audio.Media.SIZE)),
                        extension.uppercase(Locale.ENGLISH),
                        query!!.getString(query!!.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)),
                        query!!.getLong(query!!.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)),
                        query!!.getLong(query!!.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED)),
                        ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, query!!.getLong(query!!.getColumnIndex(MediaStore.Audio.Media._ID))),
                        1))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        query!!.close()
        if (editor != null) {
            editor.putInt("AUDIOcount", allcount)
        }
        if (editor != null) {
            editor.putLong("AUDIOsize", allsize)
        }
        editor.commit()
    }
    /**
     * Same scan as getimages over the video table, with group 2 and the totals "VIDEOcount" and
     * "VIDEOsize".
     */
    fun getvideo(){
        Log.d("------PATH--Start","")
        var videoURI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Video.Media.DATA
            ,MediaStore.Video.Media._ID
            ,MediaStore.Video.Media.TITLE
            ,MediaStore.Video.Media.DISPLAY_NAME
            ,MediaStore.Video.Media.SIZE
            ,MediaStore.Video.Media.MIME_TYPE
            ,MediaStore.Video.Media.DATE_ADDED
            ,MediaStore.Video.Media.DATE_MODIFIED)

        var allsize=0L
        var allcount=0

        val sortOrder = MediaStore.Video.Media._ID

        val  query = contentResolver.query(videoURI, projection, null, null, sortOrder)

        val data: Array<String> = Array(query!!.count) {""}
        val id: Array<String> = Array(query!!.count) {""}

        for (x in 0..query!!.count-1){
            query!!.moveToPosition(x)


            val path=  query!!.getColumnIndex(MediaStore.Video.Media.DATA)
            val imageid= query!!.getColumnIndex(MediaStore.Video.Media._ID)
            val images_title= query!!.getColumnIndex(MediaStore.Video.Media.TITLE)
            val displayname= query!!.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
            val imagesize= query!!.getColumnIndex(MediaStore.Video.Media.SIZE)
            val mime_type= query!!.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)
            val date_added= query!!.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)
            val date_modified= query!!.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)

            try {
                for (k in 0..searchfor_strings.size-1) {
                    val searchfor_string = searchfor_strings.get(k)
                    if (sharedPref.getBoolean("deleted_"+query!!.getString(query!!.getColumnIndex(
                                    MediaStore.Video.Media.DATA
                                )) + "_" +
                            query!!.getLong(query!!.getColumnIndex(MediaStore.Video.Media.SIZE)), false)
                    ) continue
                    if (!(query!!.getString(
                            query!!.getColumnIndex(MediaStore.Video.Media.DATA)
                        ).contains(searchfor_string).equals(true))
                    ) continue
                    allcount++
                    try {
                        val size=  query!!.getLong(query!!.getColumnIndex(MediaStore.Video.Media.SIZE))
                        allsize+=query!!.getLong(query!!.getColumnIndex(MediaStore.Video.Media.SIZE))
                        val title= query!!.getString(query!!.getColumnIndex(MediaStore.Video.Media.TITLE))
                        val data= query!!.getString(query!!.getColumnIndex(MediaStore.Video.Media.DATA))

                        updateDataForBigFiles(2,size,title,data)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    val filePath = query!!.getString(query!!.getColumnIndex(MediaStore.Video.Media.DATA))
                    val item:String=getheader(HeaderList,filePath,query!!.getLong(query!!.getColumnIndex(MediaStore.Video.Media.SIZE)))
                    val extension =
                        if (query!!.getString(query!!.getColumnIndex(MediaStore.Video.Media.DATA))
                                .contains(".", true)
                        ) query!!.getString(query!!.getColumnIndex(
                            MediaStore.Video.Media.DATA)).split(".").last()
                            .uppercase(Locale.ENGLISH) else ""

                    checkforalltypesfilter(query!!.getLong(query!!.getColumnIndex(MediaStore.Video.Media.SIZE)))
                    ImageList.add(FileManager_Data_file(
                        item,
                        query!!.getString(query!!.getColumnIndex(MediaStore.Video.Media.DATA)),
                        query!!.getLong(query!!.getColumnIndex(MediaStore.Video.Media._ID)),
                        query!!.getString(query!!.getColumnIndex(MediaStore.Video.Media.TITLE)),
                        query!!.getString(query!!.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)),
                        query!!.getString(query!!.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)).uppercase(Locale.ENGLISH),
                        query!!.getLong(query!!.getColumnIndex(MediaStore.Video.Media.SIZE)),
                        extension.uppercase(Locale.ENGLISH),
                        query!!.getString(query!!.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)),
                        query!!.getLong(query!!.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)),
                        query!!.getLong(query!!.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)),
                        ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, query!!.getLong(query!!.getColumnIndex(MediaStore.Video.Media._ID))),
                        2))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        query!!.close()
        if (editor != null) {
            editor.putInt("VIDEOcount", allcount)
        }
        if (editor != null) {
            editor.putLong("VIDEOsize", allsize)
        }
        editor.commit()
    }
    /**
     * Scans MediaStore's general files table, which covers indexed files of every kind, not only
     * media. For each row it counts and sizes the file under the first extension list that
     * matches, feeding that list's largest-file slot. It then lists the file with the group
     * returnFileGroup gives, skipping groups of 16 and above. The totals for the thirteen
     * extension groups go to preference key pairs at the end.
     */
    fun getfiles(){
        Log.d("------PATH--Start","")
        var filesURI = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(MediaStore.Files.FileColumns.DATA
            ,MediaStore.Files.FileColumns._ID
            ,MediaStore.Files.FileColumns.TITLE
            ,MediaStore.Files.FileColumns.DISPLAY_NAME
            ,MediaStore.Files.FileColumns.SIZE
            ,MediaStore.Files.FileColumns.MIME_TYPE
            ,MediaStore.Files.FileColumns.DATE_ADDED
            ,MediaStore.Files.FileColumns.DATE_MODIFIED)
        // One count and byte total per extension group. They stay local and reach the rest of the
        // app only through the preference writes after the loop.
        var WORDcount = 0
        var WORDsize = 0L
        var SPREADSHEETcount = 0
        var SPREADSHEETsize = 0L
        var PRESENTATIONcount = 0
        var PRESENTATIONsize = 0L
        var PDFcount = 0
        var PDFsize = 0L
        var EMAILcount = 0
        var EMAILsize = 0L
        var COMPRESSEDcount = 0
        var COMPRESSEDsize = 0L
        var DISKIMAGEcount = 0
        var DISKIMAGEsize = 0L
        var DATABASEcount = 0
        var DATABASEsize = 0L
        var EXECUTABLEcount = 0
        var EXECUTABLEsize = 0L
        var FONTcount = 0
        var FONTsize = 0L
        var INTERNETcount = 0
        var INTERNETsize = 0L
        var PROGRAMINGcount = 0
        var PROGRAMINGsize = 0L
        var SYSTEMcount = 0
        var SYSTEMsize = 0L

        val sortOrder = MediaStore.Files.FileColumns._ID

        val  query = contentResolver.query(filesURI, projection, null, null, sortOrder)

        val data: Array<String> = Array(query!!.count) {""}
        val id: Array<String> = Array(query!!.count) {""}

        for (x in 0..query!!.count-1){
            query!!.moveToPosition(x)


            val path=  query!!.getColumnIndex(MediaStore.Files.FileColumns.DATA)
            val imageid= query!!.getColumnIndex(MediaStore.Files.FileColumns._ID)
            val images_title= query!!.getColumnIndex(MediaStore.Files.FileColumns.TITLE)
            val displayname= query!!.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
            val imagesize= query!!.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
            val mime_type= query!!.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)
            val date_added= query!!.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)
            val date_modified= query!!.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)

                    for (k in 0..searchfor_strings.size-1) {
                        val searchfor_string =  searchfor_strings.get(k)
                        if (sharedPref.getBoolean("deleted_"+query!!.getString(query!!.getColumnIndex(
                                        MediaStore.Files.FileColumns.DATA
                                    )) + "_" +
                                query!!.getLong(query!!.getColumnIndex(MediaStore.Files.FileColumns.SIZE)), false)
                        )
                            continue
                        if (!(query!!.getString(
                                query!!.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                            ).contains(searchfor_string).equals(true))
                        )
                            continue

              try{

                // Here the extension keeps the path's own case when it is matched against the
                // group lists below. file_extension is the uppercased form, which is passed to
                // returnFileGroup and stored in the entry.
                val dataPath = query!!.getString(query!!.getColumnIndex(MediaStore.Files.FileColumns.DATA))
                val extension =
                    if (dataPath
                            .contains(".", true)
                    ) query!!.getString(query!!.getColumnIndex(
                        MediaStore.Files.FileColumns.DATA)).split(".").last()
                        else ""
                val  file_extension = extension.uppercase(Locale.ENGLISH)
                // Rows without a path or without a MIME type are neither counted nor listed.
                if(query!!.getString(query!!.getColumnIndex(MediaStore.Files.FileColumns.DATA))!=null &&
                    query!!.getString(query!!.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE))!=null) {

                    // A path with no dot is never counted in any group, though the listing pass
                    // below may still add it.
                    if (dataPath
                            .contains(".", true)
                    ) {
                        val size = query!!.getLong(query!!.getColumnIndex(MediaStore.Files.FileColumns.SIZE))
                        val title = query!!.getString(query!!.getColumnIndex(MediaStore.Files.FileColumns.TITLE))
                        val data = query!!.getString(query!!.getColumnIndex(MediaStore.Files.FileColumns.DATA))

                        // The lists are tried in this fixed order and the first match wins, so an
                        // extension present in two lists counts only under the earlier one. Each
                        // branch passes its own slot number to updateDataForBigFiles, for example
                        // 8 for the archive list and 6 for pdf.
                        if (archiv.contains(extension)) {
                            COMPRESSEDcount++
                            COMPRESSEDsize += size
                            updateDataForBigFiles(8,size,title,data)
                        }
                        else if (executable.contains(extension)) {
                            EXECUTABLEcount++
                            EXECUTABLEsize += size
                            updateDataForBigFiles(11,size,title,data)
                        }
                        else if (database.contains(extension)) {
                            DATABASEcount++
                            DATABASEsize += size
                            updateDataForBigFiles(10,size,title,data)
                        }
                        else if (backup.contains(extension)) {
                            // The backup list feeds the SYSTEM totals and largest-file slot 15.
                            SYSTEMcount++
                            SYSTEMsize += size
                            updateDataForBigFiles(15,size,title,data)
                        }
                        else if (excel.contains(extension)) {
                            SPREADSHEETcount++
                            SPREADSHEETsize += size
                            updateDataForBigFiles(4,size,title,data)
                        }
                        else if (programming.contains(extension)) {
                            PROGRAMINGcount++
                            PROGRAMINGsize += size
                            updateDataForBigFiles(14,size,title,data)
                        }
                        else if (presentation.contains(extension)) {
                            PRESENTATIONcount++
                            PRESENTATIONsize += size
                            updateDataForBigFiles(5,size,title,data)
                        }
                        else if (word.contains(extension)) { // Word Files
                            WORDcount++
                            WORDsize += size
                            updateDataForBigFiles(3,size,title,data)
                        }
                        else if (internet.contains(extension)) {
                            INTERNETcount++
                            INTERNETsize += size
                            updateDataForBigFiles(13,size,title,data)
                        }
                        else if (font.contains(extension)) {
                            FONTcount++
                            FONTsize += size
                            updateDataForBigFiles(12,size,title,data)
                        }
                        else if (emails.contains(extension)) {
                            EMAILcount++
                            EMAILsize += size
                            updateDataForBigFiles(7,size,title,data)
                        }
                        else if (discimage.contains(extension)) {
                            DISKIMAGEcount++
                            DISKIMAGEsize += size
                            updateDataForBigFiles(9,size,title,data)
                        }
                        else if (pdf.contains(extension)) {
                            PDFcount++
                            PDFsize += size
                            updateDataForBigFiles(6,size,title,data)
                        }
                        else{
                            // An extension found in none of the lists is neither counted nor
                            // offered to the largest-file tables.
                            val size=  query!!.getLong(query!!.getColumnIndex(MediaStore.Images.Media.SIZE))
                        }
                    }

                    // Listing is a second pass over the search strings with the same two tests. It
                    // takes the group from returnFileGroup on the uppercased extension, so the
                    // group an entry shows may differ from the list that counted it above.
                    for (x in 0..searchfor_strings.size-1) {
                        val searchforstring=searchfor_strings[x]
                        if (sharedPref.getBoolean("deleted_"+query!!.getString(query!!.getColumnIndex(
                                        MediaStore.Files.FileColumns.DATA
                                    )) + "_" +
                                query!!.getLong(query!!.getColumnIndex(MediaStore.Files.FileColumns.SIZE)), false)
                        ) continue
                        if (!(query!!.getString(
                                query!!.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                            ).contains(searchforstring).equals(true))
                        ) continue
                        // The value from returnFileGroup is stored as the entry's groupIndex,
                        // which both dialogs use to pick the color and icon.
                        val filecolor = returnFileGroup(file_extension)
                        // Files outside the known groups are only logged
                        if (filecolor >= 16) {
                            Log.d("------PATH", " " + file_extension + " " + query!!.getString(query!!.getColumnIndex(MediaStore.Files.FileColumns.DATA))
                                    + " " + query!!.getString(query!!.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE))
                                    + "--.1.--" + gettypes(query!!.getString(query!!.getColumnIndex(MediaStore.Files.FileColumns.DATA)))
                                    + "/" + returnFileGroup(file_extension) + "/" + file_extension + "/"
                            )
                            continue
                        }
                        val item:String=getheader(HeaderList,query!!.getString(query!!.getColumnIndex(MediaStore.Files.FileColumns.DATA)),
                            query!!.getLong(query!!.getColumnIndex(MediaStore.Files.FileColumns.SIZE)))
                        checkforalltypesfilter(query!!.getLong(query!!.getColumnIndex(MediaStore.Files.FileColumns.SIZE)))
                        ImageList.add(FileManager_Data_file(
                            item,
                            query!!.getString(query!!.getColumnIndex(MediaStore.Files.FileColumns.DATA)),
                            query!!.getLong(query!!.getColumnIndex(MediaStore.Files.FileColumns._ID)),
                            query!!.getString(query!!.getColumnIndex(MediaStore.Files.FileColumns.TITLE)),
                            query!!.getString(query!!.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)),
                            query!!.getString(query!!.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)).uppercase(Locale.ENGLISH),
                            query!!.getLong(query!!.getColumnIndex(MediaStore.Files.FileColumns.SIZE)),
                            file_extension.uppercase(Locale.ENGLISH),
                            query!!.getString(query!!.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)),
                            query!!.getLong(query!!.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)),
                            query!!.getLong(query!!.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)),
                            ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"),
                                query!!.getLong(query!!.getColumnIndex(MediaStore.Files.FileColumns._ID))
                            ),
                            filecolor
                        ))
                    }

                    // Logged for every row that has a path and a MIME type, whether it was listed
                    // or not.
                    Log.d("------PATH", " " + file_extension + " " + query!!.getString(query!!.getColumnIndex(MediaStore.Files.FileColumns.DATA))
                            + " " + query!!.getString(query!!.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE))
                            + "--..--" + gettypes(query!!.getString(query!!.getColumnIndex(MediaStore.Files.FileColumns.DATA))))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
                }
        }
        // The totals are staged once after the cursor is closed and saved with a single commit; a
        // group with no files writes 0.
        query!!.close()
        if (editor != null) {
            editor.putInt("WORDcount", WORDcount)
        }
        if (editor != null) {
            editor.putLong("WORDsize", WORDsize)
        }
        if (editor != null) {
            editor.putInt("SPREADSHEETcount", SPREADSHEETcount)
        }
        if (editor != null) {
            editor.putLong("SPREADSHEETsize", SPREADSHEETsize)
        }
        if (editor != null) {
            editor.putInt("PRESENTATIONcount", PRESENTATIONcount)
        }
        if (editor != null) {
            editor.putLong("PRESENTATIONsize", PRESENTATIONsize)
        }
        if (editor != null) {
            editor.putInt("PDFcount", PDFcount)
        }
        if (editor != null) {
            editor.putLong("PDFsize", PDFsize)
        }
        if (editor != null) {
            editor.putInt("EMAILcount", EMAILcount)
        }
        if (editor != null) {
            editor.putLong("EMAILsize", EMAILsize)
        }
        if (editor != null) {
            editor.putInt("COMPRESSEDcount", COMPRESSEDcount)
        }
        if (editor != null) {
            editor.putLong("COMPRESSEDsize", COMPRESSEDsize)
        }
        if (editor != null) {
            editor.putInt("DISKIMAGEcount", DISKIMAGEcount)
        }
        if (editor != null) {
            editor.putLong("DISKIMAGEsize", DISKIMAGEsize)
        }
        if (editor != null) {
            editor.putInt("DATABASEcount", DATABASEcount)
        }
        if (editor != null) {
            editor.putLong("DATABASEsize", DATABASEsize)
        }
        if (editor != null) {
            editor.putInt("EXECUTABLEcount", EXECUTABLEcount)
        }
        if (editor != null) {
            editor.putLong("EXECUTABLEsize", EXECUTABLEsize)
        }
        if (editor != null) {
            editor.putInt("FONTcount", FONTcount)
        }
        if (editor != null) {
            editor.putLong("FONTsize", FONTsize)
        }
        if (editor != null) {
            editor.putInt("INTERNETcount", INTERNETcount)
        }
        if (editor != null) {
            editor.putLong("INTERNETsize", INTERNETsize)
        }
        if (editor != null) {
            editor.putInt("PROGRAMINGcount", PROGRAMINGcount)
        }
        if (editor != null) {
            editor.putLong("PROGRAMINGsize", PROGRAMINGsize)
        }
        if (editor != null) {
            editor.putInt("SYSTEMcount", SYSTEMcount)
        }
        if (editor != null) {
            editor.putLong("SYSTEMsize", SYSTEMsize)
        }
        editor.commit()
    }

    /**
     * Keeps two records of large files in top-level arrays from the file-page package: the largest
     * file for each group slot, and the three largest files overall together with their slot.
     * Nothing here resets these arrays, so values from an earlier scan in the same process stay,
     * and a smaller file never displaces them.
     */
    fun updateDataForBigFiles(index:Int,size:Long,name:String,data:String){
        // The comparison is strict, so of two equally large files in one slot the first one
        // scanned stays. Callers pass the MediaStore title as name and the full path as data, and
        // the path goes into the type array.
        if (myfilessizeindex[index]<size){
            myfilessizeindex[index]=size
            myfilesnameindex[index]=name
            myfilestypeindex[index]=data
        }
        // The new file takes the first of the three slots whose size it exceeds, and the files
        // from that slot on move down one slot, the last one dropping out. With slots 500, 300,
        // 100, a size of 400 gives 500, 400, 300, and a size of 600 gives 600, 500, 300.
        for (s in 2 downTo 1) {
            if (big3_size[s-1]<size) {
                big3_size[s]=big3_size[s-1]
                big3_name[s]=big3_name[s-1]
                big3_type[s]=big3_type[s-1]
                big3_index[s]=big3_index[s-1]
            }
        }
        if (big3_size[0]<size){
            big3_size[0]=size
            big3_name[0]=name
            big3_type[0]=data
            big3_index[0]=index
        }else if (big3_size[1]<size){
            big3_size[1]=size
            big3_name[1]=name
            big3_type[1]=data
            big3_index[1]=index
        }else if (big3_size[2]<size){
            big3_size[2]=size
            big3_name[2]=name
            big3_type[2]=data
            big3_index[2]=index
        }


    }


    /**
     * Folds one file into the header list by its parent directory name and returns that name. The
     * scans call it for each listed file, and loadafterfloatingbutton calls it to rebuild the
     * headers for a filtered set.
     */
    fun getheader(HeaderList: ArrayList<FileManager_Data_folder>,
                  data:String,size:Long):String{
        val headerTitle=data.split("/")
        // The second-to-last path segment is the parent directory: /sdcard/Download/report.pdf
        // gives Download. Files in different directories with the same last folder name share one
        // header.
        val header=headerTitle[headerTitle.size-2]
        // The lookup uses a new FileManager_Data_folder holding only the name, so it finds an
        // existing header only through that class's equality. A miss creates a header with count
        // 1.
        val headerpos=HeaderList.indexOf(FileManager_Data_folder(header))
        if (headerpos>=0){
            val  folderData = HeaderList[headerpos]
            folderData.size=folderData.size+size
            folderData.count=folderData.count+1
            // The updated header moves to the end of the list, so until the header sort runs the
            // order follows the most recently touched folder.
            HeaderList.removeAt(headerpos)
            HeaderList.add(folderData)
        }else{

            val folderData = FileManager_Data_folder(header)
            folderData.size=size
            folderData.count=1
            HeaderList.add(folderData)
        }
        return headerTitle[headerTitle.size-2]
    }

    /**
     * Shows one folder's files under the current size filter, matched by directory name. The
     * all-files header lists every scanned file under the same size filter. The state
     * conditions are mutually exclusive, so each file is added at most once.
     */
    private fun loaditems(title: String) {
        Log.d("YAS ", "loaditems "+"/"+title+"/")
        if (title==getString(R.string.filemanager_filepage_folder_allfiles)){
            newImageList.clear()
            // The array maps the filter state to its byte threshold, with index 1 being 1 GiB and
            // index 4 being 1 MiB, and state 0 returns before the array is read. With state 3 the
            // threshold is 10485760, so a 12 MB file is shown and a file of exactly 10 MiB is not.
            newImageList.addAll(ImageList.filter { stateOfBigFiles == 0 || it.size > arrayOf(0L, 1024L*1024L*1024L, 100L*1024L*1024L, 10L*1024L*1024L, 1024L*1024L)[stateOfBigFiles] })
            newImageList=sortgridviewFMM(newImageList,sortstate)
            myadapter_item = FileManager_BigFilesPage_GridAdapter_file(this, newImageList)
            gridView_item.adapter = myadapter_item

        }else {
            newImageList.clear()
            for (i in 0..ImageList.size - 1) {
                Log.d("YAS ", "loaditems " + (ImageList[i].folder.equals(title)))

                // An exact, case-sensitive comparison with the folder name each entry got from
                // getheader.
                if (ImageList[i].folder.equals(title, false)) {
                    if (stateOfBigFiles==0){
                        Log.d("YAS","0size "+ImageList[i].size)
                        newImageList.add(ImageList[i])
                    }
                    if (stateOfBigFiles==1 && ImageList[i].size>1024L*1024L*1024L){
                        Log.d("YAS","0size "+ImageList[i].size)
                        newImageList.add(ImageList[i])
                    }
                    if (stateOfBigFiles==2 && ImageList[i].size>100L*1024L*1024L){
                        Log.d("YAS","1size "+ImageList[i].size)
                        newImageList.add(ImageList[i])
                    }
                    if (stateOfBigFiles==3 && ImageList[i].size>10L*1024L*1024L){
                        Log.d("YAS","2size "+ImageList[i].size)
                        newImageList.add(ImageList[i])
                    }
                    if (stateOfBigFiles==4 && ImageList[i].size>1L*1024L*1024L){
                        Log.d("YAS","3size "+ImageList[i].size)
                        newImageList.add(ImageList[i])
                    }

                }
            }
            // Re-sorted with the current sortstate, since the filter loop keeps ImageList's order,
            // and a new adapter replaces the old one.
            newImageList=sortgridviewFMM(newImageList,sortstate)
            myadapter_item = FileManager_BigFilesPage_GridAdapter_file(this, newImageList)
            gridView_item.adapter = myadapter_item
        }

    }

    /**
     * Applies a sort code to what is currently shown. It stores the code so that later filters
     * reuse it, re-sorts newImageList and installs a new adapter on it, leaving ImageList and the
     * headers unchanged.
     */
    fun loadafteroptionselect(state:Int){
        Log.d("YAS"," state "+state)
        sortstate=state
        newImageList=sortgridviewFMM(newImageList,sortstate)
        myadapter_item = FileManager_BigFilesPage_GridAdapter_file(this, newImageList)
        gridView_item.adapter = myadapter_item
    }
    /**
     * Rebuilds both the file list and the headers for a size filter. It keeps only the ImageList
     * entries above the threshold for state, recounts their folders with getheader into a fresh
     * header list, totals them into the all-files header, then sorts and shows them. Any folder
     * selection is dropped, and the all-files header becomes the selected one.
     */
    fun loadafterfloatingbutton(state:Int) {
        newImageList.clear()
        HeaderList = ArrayList()
        HeaderList.clear()
        /////////////////////////All/////////////////////
        val folder = ""+getString(R.string.filemanager_filepage_folder_allfiles)
        val folderData = FileManager_Data_folder(folder)
        var allsize = 0L
        var allcount = 0L
        folderData.size = allsize
        folderData.count = allcount
        folderData.selected = true
        HeaderList.add(folderData)
        // Stored before filtering, so that a later header tap in loaditems applies the same
        // threshold.
        stateOfBigFiles = state
        // The five tests are exclusive on state, so each entry is added and counted at most once,
        // and folders with no file above the threshold get no header.
        for (i in 0.. (ImageList.size - 1)) {
            if (state == 0) {
                Log.d("YAS", "0size " + ImageList[i].size)
                newImageList.add(ImageList[i])
                val item: String = getheader(
                    HeaderList,
                    ImageList[i].data, ImageList[i].size
                )
            }
            if (state == 1 && ImageList[i].size > 1024L * 1024L * 1024L) {
                Log.d("YAS", "0size " + ImageList[i].size)
                newImageList.add(ImageList[i])
                val item: String = getheader(
                    HeaderList,
                    ImageList[i].data, ImageList[i].size
                )
            }
            if (state == 2 && ImageList[i].size > 100L * 1024L * 1024L) {
                Log.d("YAS", "1size " + ImageList[i].size)
                newImageList.add(ImageList[i])
                val item: String = getheader(
                    HeaderList,
                    ImageList[i].data, ImageList[i].size
                )
            }
            if (state == 3 && ImageList[i].size > 10L * 1024L * 1024L) {
                Log.d("YAS", "2size " + ImageList[i].size)
                newImageList.add(ImageList[i])
                val item: String = getheader(
                    HeaderList,
                    ImageList[i].data, ImageList[i].size
                )
            }
            if (state == 4 && ImageList[i].size > 1L * 1024L * 1024L) {
                Log.d("YAS", "3size " + ImageList[i].size)
                newImageList.add(ImageList[i])
                val item: String = getheader(
                    HeaderList,
                    ImageList[i].data, ImageList[i].size
                )
            }
        }
        Log.d("YAS", "headers size " + HeaderList.size)
                    // The same summing as in onCreate: index 0 still holds zero, so it ends with
                    // the filtered file count and size.
                    for (i in 0..HeaderList.size-1){
                        Log.d("YAS"," HEADERS "+i+" "+HeaderList[i].title+" "+HeaderList[i].size+" "+HeaderList[i].count)
                        allsize+=HeaderList[i].size
                        allcount+=HeaderList[i].count
                    }
                    HeaderList[0].size=allsize
                    HeaderList[0].count=allcount
        Log.d("YAS", "headers 0 " + HeaderList)

        // Sorts and shows newImageList with the sort code chosen last.
        loadafteroptionselect(sortstate)

            recycleview_header.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)

            // The layout manager and header adapter are replaced so that the strip shows the
            // rebuilt headers.
            HeaderList= sortgridviewFMM_header(HeaderList,0)
            myadapter_header = FileManager_FilePage_GridAdapter_folder(this,HeaderList, 16)
            Log.d("YAS", "BEFORE!!!")
            recycleview_header.adapter = myadapter_header

        // The listener must be attached to each new header adapter, since the one set in onCreate
        // belongs to the replaced adapter. It reads HeaderList at tap time, so it sees the list
        // built here.
        myadapter_header.setOnClickListener(object : FileManager_FilePage_GridAdapter_folder.onItemClickListener {
            override fun onItemClick(position: Int) {
                Log.d("YAS","DATA 222"+HeaderList[position].title)
                loaditems(HeaderList[position].title)
                for (i in 0..HeaderList.size-1){
                    if(i==position)
                        HeaderList[i].selected=true
                    else
                        HeaderList[i].selected = false
                }
                myadapter_header.notifyDataSetChanged()
            }
        })
        Log.d("YAS", "AFTER!!!")
    }

    /**
     * Updates the screen after a file is deleted. It drops the entry from both lists, redisplays
     * the grid and lowers the totals of the file's folder header and of the all-files header at
     * index 0, removing the folder header when this was its last file.
     */
    fun deleteitem(element: FileManager_Data_file) {
        ImageList.remove(element)
        newImageList.remove(element)
        loadafteroptionselect(sortstate)
        val headerTitle= element.data.split("/").toTypedArray()
        Log.d("YAS", "HEaders deleteitem" + headerTitle)
        // The folder is found from the second-to-last path segment, the same way getheader named
        // it.
        val header=headerTitle[headerTitle.size-2]
        val headerpos=HeaderList.indexOf(FileManager_Data_folder(header))
        // A count of 1 means the deleted file was the last one shown, so after the same header
        // updates the screen is left through onBackPressed. Otherwise, with all-files at 5 files,
        // 40 MB, deleting a 12 MB file from a Download header of 3 leaves Download at 2 and
        // all-files at 4 files, 28 MB.
        if (HeaderList[0].count==1L){
            if (HeaderList[headerpos].count>1) {
                HeaderList[headerpos].count-=1
                HeaderList[headerpos].size=HeaderList[headerpos].size-element.size
                Log.d("YAS", "HEaders " + HeaderList[headerpos].count)
            }else{
                HeaderList.removeAt(headerpos)
                Log.d("YAS", "HEaders zero " + HeaderList.size)
            }
            HeaderList[0].count-=1
            HeaderList[0].size=HeaderList[0].size-element.size
            onBackPressed()
        }else{
            if (HeaderList[headerpos].count>1) {
                HeaderList[headerpos].count-=1
                HeaderList[headerpos].size=HeaderList[headerpos].size-element.size
                Log.d("YAS", "HEaders " + HeaderList[headerpos].count)
            }else{
                HeaderList.removeAt(headerpos)
                Log.d("YAS", "HEaders zero " + HeaderList.size)
            }
            HeaderList[0].count-=1
            HeaderList[0].size=HeaderList[0].size-element.size
        }
             // Setting the header adapter again makes the strip rebind to the changed header list.
             recycleview_header.invalidate()
             recycleview_header.adapter = myadapter_header
    }



    /**
     * Sends the file through the system share sheet. The path becomes a content Uri from the app's
     * FileProvider under the authority of the package name plus ".provider", and the read grant
     * lets the chosen app open it. The MIME type is the one MediaStore reported.
     */
    private fun shareFile(file: FileManager_Data_file) {
        val sharingIntent = Intent()
        sharingIntent.apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, "Check out my sweet screenshot!")
            val contentUri = FileProvider.getUriForFile(this@FileManager_BigFilesPage, applicationContext.packageName + ".provider", File(file.data))
            Log.d("yas", "path " + file.data)
            putExtra(Intent.EXTRA_STREAM, contentUri)
            type = file.mimeType
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // Only ActivityNotFoundException from starting the chooser is handled here.
        try {
            startActivity(Intent.createChooser(sharingIntent, "Share"))

        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens the file in an app the user picks, through the same FileProvider Uri and read grant as
     * shareFile. The whole body is in one try, so a failure to build the Uri or to start the
     * chooser ends in a log line and a toast.
     */
    fun playMedia(mfile: FileManager_Data_file) {
        try {
            val file=  File(mfile.data)
            val mimeType = mfile.mimeType
            val fileUri = FileProvider.getUriForFile(this.applicationContext, this.applicationContext.packageName + ".provider", file)
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(fileUri, mimeType)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, "Please select application"))
        }catch (e:Exception){
            Log.e("YAS","-------------------------------------------------------FAILED TO PLAY SONG $e")
            Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the dialog for one file with its folder, extension, size, modification date, title and
     * path, colored by the entry's group, and with buttons to open, share, delete or close. Delete
     * either asks for confirmation through customMessageBoxDelete or deletes at once, depending on
     * the "show_delete_message" preference.
     */
    fun customMessageBox(mfile: FileManager_Data_file) {

        val dialogView: View = layoutInflater.inflate(R.layout.filemanager_main_message_box, null)
        val dlg = Dialog(this)
        dlg.setContentView(dialogView)
        dlg.setCancelable(true)
        val window = dlg.getWindow()
        if (window != null) {
            window.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        }
        dlg.show()
        // Read once when the dialog opens, so checking the box in the confirm dialog takes effect
        // from the next file dialog on.
        var showdeletebox = sharedPref.getBoolean("show_delete_message", true)

        // Bind the view elements
        val fm_m_box_back = dialogView.findViewById<ImageView>(R.id.fm_m_box_back)
        val fm_m_box_foldertxt = dialogView.findViewById<TextView>(R.id.fm_m_box_foldertxt)
        val fm_m_box_filetxt_type = dialogView.findViewById<TextView>(R.id.fm_m_box_filetxt_type)
        val fm_m_box_filetxt_size = dialogView.findViewById<TextView>(R.id.fm_m_box_filetxt_size)
        val fm_m_box_filetxt_date = dialogView.findViewById<TextView>(R.id.fm_m_box_filetxt_date)
        val fm_m_box_title = dialogView.findViewById<TextView>(R.id.fm_m_box_title)
        val fm_m_box_label = dialogView.findViewById<TextView>(R.id.fm_m_box_label)
        val fm_m_box_fileimg = dialogView.findViewById<ImageView>(R.id.fm_m_box_fileimg)

        val opt1 = dialogView.findViewById<Button>(R.id.fm_m_box_opt1)
        val opt2 = dialogView.findViewById<Button>(R.id.fm_m_box_opt2)
        val opt3 = dialogView.findViewById<Button>(R.id.fm_m_box_opt3)
        val btnNo = dialogView.findViewById<Button>(R.id.fm_m_box_no)

        /////////////////COLORS///////////////////
        maincolor = groupColorId2.get(mfile.groupIndex)
        // groupIndex indexes both shared group tables. Media entries carry 0 to 2, and the files
        // scan never stores a group of 16 or more.
        mainfileimg = groupFileDrawable.get(mfile.groupIndex)
        fm_m_box_fileimg.setImageResource(mainfileimg)
        opt1.setBackgroundColor(getColor(maincolor))
        opt2.setBackgroundColor(getColor(maincolor))
        opt3.setBackgroundColor(getColor(maincolor))
        btnNo.setBackgroundColor(getColor(maincolor))
        val folder=mfile.folder
        fm_m_box_foldertxt.setText(folder.uppercase(Locale.ROOT))

        val extension=  mfile.extension
        fm_m_box_filetxt_type.setText(extension.uppercase(Locale.ROOT))
        fm_m_box_filetxt_size.setText(getformatfileSize(mfile.size))
        val date=  mfile.dateModified
        // MediaStore keeps DATE_MODIFIED in seconds since the epoch, so the value is multiplied by
        // 1000 to get milliseconds before formatting.
        fm_m_box_filetxt_date.setText(convertLongToDate(date*1000))

        // The same ThemeMode test as the screen background: 1 picks the light panel and text
        // color.
        if(sharedPref.getInt("ThemeMode", 1)==1){
            fm_m_box_back.setImageResource(R.drawable.fm_m_box)
            fm_m_box_foldertxt.setTextColor(resources.getColor(R.color.text_color_black))
            fm_m_box_title.setTextColor(resources.getColor(R.color.text_color_black))
            fm_m_box_label.setTextColor(resources.getColor(R.color.text_color_black))
        }else{

            fm_m_box_back.setImageResource(R.drawable.fm_m_box_n)
            fm_m_box_foldertxt.setTextColor(resources.getColor(R.color.text_color_black_n))
            fm_m_box_title.setTextColor(resources.getColor(R.color.text_color_black_n))
            fm_m_box_label.setTextColor(resources.getColor(R.color.text_color_black_n))
        }
        Log.d("yas","data "+mfile.data)

        fm_m_box_title.setText(mfile.title)
        fm_m_box_label.setText("Path : "+mfile.data+"\n")


        opt1.setOnClickListener {
            Log.d("yas","mfile "+mfile.data+" title "+mfile.title)
            click_firebase(mFBanalytics, "FM_BigFilePage_option_open", "Click", 1)
            playMedia(mfile)
            // action for "Open" button
                  }
        opt2.setOnClickListener {
            click_firebase(mFBanalytics, "FM_BigFilePage_option_share", "Click", 1)
            // action for "Share" button
            shareFile(mfile)
        }
        // The main dialog is dismissed either way; in the confirm case the confirm dialog is
        // already showing when it closes.
        opt3.setOnClickListener {
            if(showdeletebox)
                customMessageBoxDelete(mfile)
           else{
                val file = File(mfile.data)
                click_firebase(mFBanalytics, "FM_BigFilePage_option_delete", "Click", 1)
                // A path no longer on disk only gets a toast, and the entry stays listed.
                if (file.exists()){
                    // Only a file that delete() removed gets the marker written below. It keeps the
                    // file out of later scans of this screen, even if the media index still lists it.
                    if (file.delete()) {
                        Log.d("YAS","deleted ")
                        val editor = sharedPref.edit()
                        editor.putBoolean("deleted_"+mfile.data+"_"+mfile.size,true)
                        editor.apply()
                        editor.commit()
                        deleteitem(mfile)
                    }

                }else{
                    Log.d("YAS","not exist ")
                    Toast.makeText( this.applicationContext, "not exist ", Toast.LENGTH_SHORT ).show()

                }
           }
            // action for "Delete" button
            dlg.dismiss()
        }
        btnNo.setOnClickListener {
            // action for "Cancel" button
            click_firebase(mFBanalytics, "FM_BigFilePage_option_close", "Click", 1)
            dlg.dismiss()

        }

    }

    /**
     * Confirmation dialog for deleting one file, showing the same details as the main dialog with
     * delete and cancel buttons and a checkbox. Confirming deletes the file, writes its marker and
     * removes it from the screen, as the direct path does.
     */
    fun customMessageBoxDelete(mfile: FileManager_Data_file) {

        val dialogView: View = layoutInflater.inflate(R.layout.filemanager_main_message_delete_box, null)
        val dlg = Dialog(this)
        dlg.setContentView(dialogView)
        dlg.setCancelable(true)
        val window = dlg.getWindow()
        if (window != null) {
            window.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        }
        dlg.show()


        // Bind the view elements
        val fm_m_box_d_back = dialogView.findViewById<ImageView>(R.id.fm_m_box_d_back)
        val fm_m_box_d_foldertxt = dialogView.findViewById<TextView>(R.id.fm_m_box_d_foldertxt)
        val fm_m_box_d_filetxt_type = dialogView.findViewById<TextView>(R.id.fm_m_box_d_filetxt_type)
        val fm_m_box_d_filetxt_size = dialogView.findViewById<TextView>(R.id.fm_m_box_d_filetxt_size)
        val fm_m_box_d_filetxt_date = dialogView.findViewById<TextView>(R.id.fm_m_box_d_filetxt_date)
        val fm_m_box_d_title = dialogView.findViewById<TextView>(R.id.fm_m_box_d_title)
        val fm_m_box_d_label = dialogView.findViewById<TextView>(R.id.fm_m_box_d_label)
        val fm_m_box_d_fileimg = dialogView.findViewById<ImageView>(R.id.fm_m_box_d_fileimg)

        val opt1 = dialogView.findViewById<Button>(R.id.fm_m_box_d_opt1)
        val opt2 = dialogView.findViewById<Button>(R.id.fm_m_box_d_opt2)
        val opt3 = dialogView.findViewById<CheckBox>(R.id.fm_m_box_d_opt3)

        /////////////////COLORS///////////////////
        maincolor = groupColorId2.get(mfile.groupIndex)
        mainfileimg = groupFileDrawable.get(mfile.groupIndex)
        fm_m_box_d_fileimg.setImageResource(mainfileimg)
        opt1.setBackgroundColor(getColor(maincolor))
        opt2.setBackgroundColor(getColor(maincolor))

        val extension=  mfile.extension
        fm_m_box_d_filetxt_type.setText(extension.uppercase(Locale.ROOT))
        fm_m_box_d_filetxt_size.setText(getformatfileSize(mfile.size))
        val date=  mfile.dateModified
        fm_m_box_d_filetxt_date.setText(convertLongToDate(date*1000))

        if(sharedPref.getInt("ThemeMode", 1)==1){
            fm_m_box_d_back.setImageResource(R.drawable.fm_m_box)
            fm_m_box_d_foldertxt.setTextColor(resources.getColor(R.color.text_color_black))
            fm_m_box_d_title.setTextColor(resources.getColor(R.color.text_color_black))
            fm_m_box_d_label.setTextColor(resources.getColor(R.color.text_color_black))
            opt3.setTextColor(resources.getColor(R.color.text_color_black))
        }else{

            fm_m_box_d_back.setImageResource(R.drawable.fm_m_box_n)
            fm_m_box_d_foldertxt.setTextColor(resources.getColor(R.color.text_color_black_n))
            fm_m_box_d_title.setTextColor(resources.getColor(R.color.text_color_black_n))
            fm_m_box_d_label.setTextColor(resources.getColor(R.color.text_color_black_n))
            opt3.setTextColor(resources.getColor(R.color.text_color_black_n))
        }
        Log.d("yas","data "+mfile.data)

        fm_m_box_d_title.setText(mfile.title)
        fm_m_box_d_label.setText("Path : "+mfile.data+"\n")


        // If delete() returns false, nothing is marked or removed and no message appears; only a
        // missing file gets a toast.
        opt1.setOnClickListener {
            val file = File(mfile.data)
            click_firebase(mFBanalytics, "FM_BigFilePage_option_delete", "Click", 1)
            if (file.exists()){
                if (file.delete()) {
                    Log.d("YAS","deleted ")
                    val editor = sharedPref.edit()
                    editor.putBoolean("deleted_"+mfile.data+"_"+mfile.size,true)
                    editor.apply()
                    editor.commit()
                    deleteitem(mfile)
                }

            }else{
                Log.d("YAS","not exist ")
                Toast.makeText( this.applicationContext, "not exist ", Toast.LENGTH_SHORT ).show()

            }
            // With the box checked, either button turns confirmation off for later deletes;
            // closing the dialog with back saves nothing.
            if(opt3.isChecked)
                {
                    val editor = sharedPref.edit()
                    editor.putBoolean("show_delete_message",false)
                    editor.apply()
                    editor.commit()
                }
            dlg.dismiss()
        }
        opt2.setOnClickListener {
            if(opt3.isChecked)
            {
                val editor = sharedPref.edit()
                editor.putBoolean("show_delete_message",false)
                editor.apply()
                editor.commit()
            }
            dlg.dismiss()

        }

    }

    /**
     * super.onBackPressed finishes the screen first. Then the banner is destroyed, and when the
     * screen was launched from the home page, FileManager_Main is started with CLEAR_TOP and the
     * "EXIT" extra. deleteitem also calls this to leave once the last file is gone.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        IronSource.destroyBanner(this.banner)
        if(fromHomePage){
            val i = Intent(this,FileManager_Main::class.java)
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            i.putExtra("EXIT", true)
            startActivity(i)
        }


    }
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.filemanager_bigfilespage_menu, menu)
        return true
    }
    /**
     * Each sort item logs an analytics event and re-sorts the shown list with its code:
     * action_FMM_bigger 0, smaller 1, az 2, za 3, fc 4 and lc 5, matching the codes listed at
     * sortstate.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_FMM_az-> {
                click_firebase(mFBanalytics, "FM_BigFilePage_sort_az", "Click", 1)
                loadafteroptionselect(2)
                true
            }
            R.id.action_FMM_za-> {
                click_firebase(mFBanalytics, "FM_BigFilePage_sort_za", "Click", 1)
                loadafteroptionselect(3)
                true
            }
            R.id.action_FMM_lc-> {
                click_firebase(mFBanalytics, "FM_BigFilePage_sort_lc", "Click", 1)
                loadafteroptionselect(5)
                true
            }
            R.id.action_FMM_fc-> {
                click_firebase(mFBanalytics, "FM_BigFilePage_sort_fc", "Click", 1)
                loadafteroptionselect(4)
                true
            }
            R.id.action_FMM_bigger-> {
                click_firebase(mFBanalytics, "FM_BigFilePage_sort_bigger", "Click", 1)
                loadafteroptionselect(0)
                true
            }
            R.id.action_FMM_smaller-> {
                click_firebase(mFBanalytics, "FM_BigFilePage_sort_smaller", "Click", 1)
                loadafteroptionselect(1)
                true
            }

            else -> {
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                super.onOptionsItemSelected(item)
            }
        }
    }
     /**
      * Opens (state true) or closes the size menu with the rotate and slide animations, then flips
      * fabbutstate. It paints the selected filter button in the second color and the others in the
      * first. An analytics event for the selected filter is logged on every call, whether opening
      * or closing.
      */
     fun Fabbutvisible(state: Boolean) {
         Log.d("YAS","Fabbutvisible " +state+" stateFab1mb "+ stateFab1mb+" stateFab10mb "+ stateFab10mb)
         // Opening always shows the all-files button; each size button appears only if the scan
         // found a file above its threshold.
         if(state){
             Log.d("YAS","Fabbutvisible open")
             fab1.startAnimation(rotateOpen)
             fabAll.visibility=View.VISIBLE
             fabAll.startAnimation(toBottom)
             if (stateFab1mb){
                 fab1mb.visibility=View.VISIBLE
                 fab1mb.startAnimation(toBottom)
                }else
                 fab1mb.visibility=View.GONE
             if (stateFab10mb){
                 fab10mb.visibility=View.VISIBLE
                 fab10mb.startAnimation(toBottom)
             }else
                 fab10mb.visibility=View.GONE
             if (stateFab100mb) {
                 fab100mb.visibility = View.VISIBLE
                 fab100mb.startAnimation(toBottom)
             }else
                 fab100mb.visibility=View.GONE
             if (stateFab1000mb) {
                 fab1000mb.visibility = View.VISIBLE
                 fab1000mb.startAnimation(toBottom)
             }else
                 fab1000mb.visibility=View.GONE
         }
         else{
             // Closing hides every size button and plays the slide animation only on those that
             // had been shown.
             Log.d("YAS","Fabbutvisible close")
             fab1.startAnimation(rotateClose)
             fabAll.visibility=View.GONE
             fabAll.startAnimation(fromBottom)
             if (stateFab1mb){
                 fab1mb.visibility=View.GONE
                 fab1mb.startAnimation(fromBottom)
             }else
                 fab1mb.visibility=View.GONE
             if (stateFab10mb){
                 fab10mb.visibility=View.GONE
                 fab10mb.startAnimation(fromBottom)
             }else
                 fab10mb.visibility=View.GONE
             if (stateFab100mb) {
                 fab100mb.visibility = View.GONE
                 fab100mb.startAnimation(fromBottom)
             }else
                 fab100mb.visibility=View.GONE
             if (stateFab1000mb) {
                 fab1000mb.visibility = View.GONE
                 fab1000mb.startAnimation(fromBottom)
             }else
                 fab1000mb.visibility=View.GONE
         }
         fabbutstate=!fabbutstate
         if (selectedFabAll){
             click_firebase(mFBanalytics, "FM_BigFilePage_sizesort_all", "Click", 1)
             fabAll.setBackgroundColor(resources.getColor(R.color.datepicker_color2))
         }
         else
             fabAll.setBackgroundColor(resources.getColor(R.color.datepicker_color1))
         if (selectedFab1mb){
             fab1mb.setBackgroundColor(resources.getColor(R.color.datepicker_color2))
             click_firebase(mFBanalytics, "FM_BigFilePage_sizesort_1MB", "Click", 1)
         }
         else
             fab1mb.setBackgroundColor(resources.getColor(R.color.datepicker_color1))
         if (selectedFab10mb){
             fab10mb.setBackgroundColor(resources.getColor(R.color.datepicker_color2))
             click_firebase(mFBanalytics, "FM_BigFilePage_sizesort_10MB", "Click", 1)
         }
         else
             fab10mb.setBackgroundColor(resources.getColor(R.color.datepicker_color1))
         if (selectedFab100mb){
             fab100mb.setBackgroundColor(resources.getColor(R.color.datepicker_color2))
             click_firebase(mFBanalytics, "FM_BigFilePage_sizesort_100MB", "Click", 1)
         }
         else
             fab100mb.setBackgroundColor(resources.getColor(R.color.datepicker_color1))
         if (selectedFab1000mb){
             fab1000mb.setBackgroundColor(resources.getColor(R.color.datepicker_color2))
             click_firebase(mFBanalytics, "FM_BigFilePage_sizesort_1000MB", "Click", 1)
         }
        else
             fab1000mb.setBackgroundColor(resources.getColor(R.color.datepicker_color1))
     }
    /**
     * Records which size buttons have anything to show. x is a file size in bytes, and passing a
     * larger threshold also enables every smaller one: 150 MiB (157286400) passes 100 MiB, so the
     * 1, 10 and 100 MB flags are set but the 1000 MB one is not. Flags are only ever set, never
     * cleared, and once all four are on the test is skipped.
     */
    fun checkforalltypesfilter(x: Long) {
        if(!(stateFab1mb &&stateFab10mb&&stateFab100mb&&stateFab1000mb)) {
            if ((x > 1024L * 1024L * 1024L)) {
                stateFab1mb = true
                stateFab10mb = true
                stateFab100mb = true
                stateFab1000mb = true
            } else if ((x > 100L * 1024L * 1024L)) {
                stateFab1mb = true
                stateFab10mb = true
                stateFab100mb = true
            } else if ((x > 10L * 1024L * 1024L)) {
                stateFab1mb = true
                stateFab10mb = true
            } else if ((x > 1L * 1024L * 1024L)) {
                stateFab1mb = true
            }
        }
    }
    /**
     * Calls finish directly, so the up arrow skips onBackPressed, and with it the banner teardown
     * and the return to FileManager_Main.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
    /**
     * Creates an IronSource banner, adds it to the FM_BFP_banner container and loads it. This
     * happens only when both purchase flags passed in are false and the time stored under
     * "watchvideo_timetolock" has passed.
     */
    private fun secoundbannerinit(pro2:Boolean,prokey: Boolean) {
        val timetolock = sharedPref.getLong("watchvideo_timetolock", 0)
        val timenow = System.currentTimeMillis()
        // timetolock defaults to 0, so without a stored time any current time passes; a stored
        // time one hour ahead keeps banners off until that hour is over.
        if(!pro2 &&!prokey && timenow > timetolock){
            // The interstitial check and the null checks that follow only write log lines.
            if (!IronSource.isInterstitialReady()) {
                Log.d("YAS", "banner start init")
            }
            if(banner!=null)
                Log.d("YAS", "banner not null!!!")
            else
                Log.d("YAS", "banner null!!!")
            // Devices flagged "device_tablet" get the SMART banner size, others LARGE.
            if(sharedPref.getBoolean("device_tablet",false))
                banner = IronSource.createBanner( this, ISBannerSize.SMART)
            else
                banner = IronSource.createBanner( this, ISBannerSize.LARGE)
            val bannercontainer = findViewById<RelativeLayout>(R.id.FM_BFP_banner)
            // The banner view is placed in its container before its listener is set and the load
            // starts.
            bannercontainer.addView(banner)
            if (banner != null) {
                Log.d("YAS", "banner setLevelPlayBannerListener")
                banner!!.setLevelPlayBannerListener(object : LevelPlayBannerListener {
                    // Once a banner loads, the placeholder image and texts shown since onCreate
                    // are hidden.
                    override fun onAdLoaded(adInfo: AdInfo) {
                        Log.d("YAS", "Banner onAdLoaded")
                        ad_img.visibility=View.GONE
                        ad_text.visibility=View.GONE
                        ad_img0.visibility=View.GONE
                        ad_text0.visibility=View.GONE
                    }
                    override fun onAdLoadFailed(error: IronSourceError) { Log.d("YAS", "Banner onAdLoadFailed error $error") }
                    override fun onAdClicked(adInfo: AdInfo) { Log.d("YAS", "Banner onAdClicked") }
                    override fun onAdScreenPresented(adInfo: AdInfo) { Log.d("YAS", "Banner onAdScreenPresented") }
                    override fun onAdScreenDismissed(adInfo: AdInfo) { Log.d("YAS", "Banner onAdScreenDismissed") }
                    override fun onAdLeftApplication(adInfo: AdInfo) { Log.d("YAS", "Banner onAdLeftApplication") }
                })
                IronSource.loadBanner(banner)
            }
            // Runs IronSource's integration check for this Activity after the banner is requested.
            IntegrationHelper.validateIntegration(this)
        }
    }
    }
