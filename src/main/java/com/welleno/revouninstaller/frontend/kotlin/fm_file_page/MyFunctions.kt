/*
 * Top-level helpers and shared lookup tables for the file-manager and app screens. Files are
 * sorted into a 16-slot group index (0 image through 15 system): returnFileGroup and gettypes map
 * uppercase extensions to groups, and the color, drawable, folder-icon, title and key tables are
 * all ordered by that same index. Date and duration formatting uses SimpleDateFormat and TimeUnit.
 * convertLongToDate's "yyyy.MM.dd" output is the date part of the SharedPreferences keys read by
 * the CheckDate family. The rest formats sizes, sorts file lists, reads usage events and fires
 * simple Android intents. Many top-level vars are mutable shared state that any caller can read or
 * overwrite.
 */
package com.welleno.revouninstaller.frontend.kotlin.fm_file_page

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.widget.Toast

import com.google.firebase.analytics.FirebaseAnalytics
import com.welleno.revouninstaller.R

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Each row is an Android state spec, in which a negative attribute id matches when that state is
 * off, so the first row matches a disabled view and the second an enabled one.
 */
val states = arrayOf(
    intArrayOf(-android.R.attr.state_enabled),
    intArrayOf(android.R.attr.state_enabled),
    intArrayOf(-android.R.attr.state_checked),
    intArrayOf(android.R.attr.state_pressed)
)


/**
 * Twelve offer strings; index i pairs with promoimgs[i] and promotextcolor[i], so the three arrays
 * must keep the same length and order.
 */
var promotext = intArrayOf(
    R.string.allpay_box_offertext_0,
    R.string.allpay_box_offertext_1,
    R.string.allpay_box_offertext_2,
    R.string.allpay_box_offertext_3,
    R.string.allpay_box_offertext_4,
    R.string.allpay_box_offertext_5,
    R.string.allpay_box_offertext_6,
    R.string.allpay_box_offertext_7,
    R.string.allpay_box_offertext_8,
    R.string.allpay_box_offertext_9,
    R.string.allpay_box_offertext_10,
    R.string.allpay_box_offertext_11
)

var promoimgs = intArrayOf(
    R.drawable.ad_img0,
    R.drawable.ad_img1,
    R.drawable.ad_img2,
    R.drawable.ad_img3,
    R.drawable.ad_img4,
    R.drawable.ad_img5,
    R.drawable.ad_img6,
    R.drawable.ad_img7,
    R.drawable.ad_img8,
    R.drawable.ad_img9,
    R.drawable.ad_img10,
    R.drawable.ad_img11
)

/**
 * Six-entry subset of promoimgs, taken from indices 0, 2, 3, 8, 9 and 10; promotextcolor_0_index
 * holds the colors of those same indices, so ad_img3 pairs with "#644fa7" in both views.
 */
var promoimgs_0_index = intArrayOf(
    R.drawable.ad_img0,
    R.drawable.ad_img2,
    R.drawable.ad_img3,
    R.drawable.ad_img8,
    R.drawable.ad_img9,
    R.drawable.ad_img10
)

/**
 * Hex RGB strings parallel to promotext and promoimgs, e.g. index 9 (ad_img9) is "#000000".
 */
var promotextcolor = arrayOf(
    "#ffffff",
    "#ffffff",
    "#ffffff",
    "#644fa7",
    "#602e48",
    "#248a83",
    "#692f15",
    "#fddc5b",
    "#ec722e",
    "#000000",
    "#02b0b6",
    "#bb2d44"
)

var promotextcolor_0_index = arrayOf(
    "#ffffff",
    "#ffffff",
    "#644fa7",
    "#ec722e",
    "#000000",
    "#02b0b6"
)



val myperStan = arrayOf(
    "CALENDAR",
    "CAMERA",
    "CONTACTS",
    "LOCATION",
    "MICROPHONE",
    "PHONE",
    "SENSORS",
    "SMS",
    "STORAGE"
)
val myperAdds = arrayOf(
    "SYSTEM_ALERT_WINDOW",
    "WRITE_SECURE_SETTINGS",
    "BLUETOOTH_ADMIN",
    "CHANGE_WIFI_STATE",
    "INTERNET",
    "MODIFY_AUDIO_SETTINGS",
    "NFC",
    "REQUEST_COMPANION_RUN_IN_BACKGROUND",
    "TRANSMIT_IR",
    "USE_BIOMETRIC",
    "VIBRATE",
    "BILLING",
    "SEND_SMS",
    "RECORD_AUDIO",
    "CALL_PHONE",
    "ACCESS_FINE_LOCATION"
)
/**
 * myperStan (9 names) followed by myperAdds (16 names) in the same order, 25 in all; an edit to
 * either list must be repeated here to keep them aligned.
 */
val myper = arrayOf(
    "CALENDAR",
    "CAMERA",
    "CONTACTS",
    "LOCATION",
    "MICROPHONE",
    "PHONE",
    "SENSORS",
    "SMS",
    "STORAGE",
    "SYSTEM_ALERT_WINDOW",
    "WRITE_SECURE_SETTINGS",
    "BLUETOOTH_ADMIN",
    "CHANGE_WIFI_STATE",
    "INTERNET",
    "MODIFY_AUDIO_SETTINGS",
    "NFC",
    "REQUEST_COMPANION_RUN_IN_BACKGROUND",
    "TRANSMIT_IR",
    "USE_BIOMETRIC",
    "VIBRATE",
    "BILLING",
    "SEND_SMS",
    "RECORD_AUDIO",
    "CALL_PHONE",
    "ACCESS_FINE_LOCATION"
)

/**
 * Extension tables hold uppercase names without the dot and are matched by exact, case-sensitive
 * equality in returnFileGroup and gettypes, so callers must pass an uppercased extension.
 */
val audio = arrayOf("AIF", "CDA", "MID", "MIDI", "MP3", "MPA", "OGG", "WAV", "WMA", "WPL","FLAC", "M4A")
val archiv = arrayOf("7Z", "ARJ", "DEB", "PKG", "RAR", "RPM", "TARGZ", "Z", "ZIP")
val discimage = arrayOf("DMG", "ISO", "TOAST", "VCD")
val database = arrayOf("CSV", "DAT", "DB",  "DBF", "LOG", "MDB", "SAV", "SQL",  "TAR", "XML")
val emails = arrayOf("EMAIL", "EML", "EMLX", "MSG", "OFT", "OST", "PST", "VCF")
val executable = arrayOf("APK", "APKS", "BAT", "BIN", "PL", "COM", "EXE", "GADGET", "JAR", "MSI", "PY", "WSF")
val font = arrayOf("FNT", "FON", "OTF", "TTF")
val image = arrayOf("AI", "BMP", "GIF", "ICO", "JPEG", "JPG", "PNG", "PS", "PSD", "SVG", "TIF", "TIFF","JPG","JPEG")
val internet = arrayOf("ASP", "ASPX", "CER", "CFM", "CGI", "CSS", "HTM", "HTML", "JS", "JSP", "PART", "PHP", "RSS", "XHTML")
val presentation = arrayOf("KEY", "ODP", "PPS", "PPT", "PPTX")
val programming = arrayOf("C", "CLASS", "CPP","CS", "H",  "JAVA", "SH", "SWIFT", "VB")
val excel = arrayOf("ODS",  "XLS", "XLSM", "XLSX")
val backup = arrayOf("BAK",  "CAB", "CFG", "CPL", "CUR", "DLL", "DMP", "DRV", "ICNS", "INI", "LNK", "SYS",  "TMP")
val video = arrayOf("3G2", "3GP", "AVI", "FLV","H264", "M4V", "MKV", "MOV", "MP4", "MPG", "MPEG", "RM", "SWF", "VOB", "WMV")
val word = arrayOf("DOC", "DOCX", "ODT", "RTF", "TEX", "TXT", "WPD", "FB2", "EPUB",  "IBA",  "MOBI", "DJWU", "AZW", "AZW3","EXO","STB")
val pdf = arrayOf("PDF")


/**
 * Sixteen colors ordered by group index as in myfilesdataindex (0 image through 15 system); slot
 * 15 is file_system_color_2 here and in the two lists below.
 */
val GroupColorId0 =
    arrayListOf(R.color.file_image_color_0,
        R.color.file_audio_color_0,
        R.color.file_video_color_0,
        R.color.file_word_color_0,
        R.color.file_spreadsheet_color_0,
        R.color.file_presentation_color_0,
        R.color.file_pdf_color_0,
        R.color.file_mail_color_0,
        R.color.file_archive_color_0,
        R.color.file_diskimage_color_0,
        R.color.file_database_color_0,
        R.color.file_exe_color_0,
        R.color.file_font_color_0,
        R.color.file_internet_color_0,
        R.color.file_programing_color_0,
        R.color.file_system_color_2

    )
val GroupColorId1 =
    arrayListOf(R.color.file_image_color_1,
        R.color.file_audio_color_1,
        R.color.file_video_color_1,
        R.color.file_word_color_1,
        R.color.file_spreadsheet_color_1,
        R.color.file_presentation_color_1,
        R.color.file_pdf_color_1,
        R.color.file_mail_color_1,
        R.color.file_archive_color_1,
        R.color.file_diskimage_color_1,
        R.color.file_database_color_1,
        R.color.file_exe_color_1,
        R.color.file_font_color_1,
        R.color.file_internet_color_1,
        R.color.file_programing_color_1,
        R.color.file_system_color_2
    )
val groupColorId2 =
    arrayListOf(R.color.file_image_color_2,
        R.color.file_audio_color_2,
        R.color.file_video_color_2,
        R.color.file_word_color_2,
        R.color.file_spreadsheet_color_2,
        R.color.file_presentation_color_2,
        R.color.file_pdf_color_2,
        R.color.file_mail_color_2,
        R.color.file_archive_color_2,
        R.color.file_diskimage_color_2,
        R.color.file_database_color_2,
        R.color.file_exe_color_2,
        R.color.file_font_color_2,
        R.color.file_internet_color_2,
        R.color.file_programing_color_2,
        R.color.file_system_color_2
    )
/**
 * File icons in the same group order, so a group code from returnFileGroup indexes this list
 * directly.
 */
val groupFileDrawable =
    arrayListOf(R.drawable.file_image,
        R.drawable.file_audio,
        R.drawable.file_video,
        R.drawable.file_word,
        R.drawable.file_spreadsheet,
        R.drawable.file_presentation,
        R.drawable.file_pdf,
        R.drawable.file_mail,
        R.drawable.file_archive,
        R.drawable.file_diskimage,
        R.drawable.file_database,
        R.drawable.file_exe,
        R.drawable.file_font,
        R.drawable.file_internet,
        R.drawable.file_programing,
        R.drawable.file_system
    )

/**
 * Folder icons in the same 16-slot group order as groupFileDrawable and FilesTextIndex.
 */
val FilesIconIndex =
    arrayOf(R.drawable.folder_image,R.drawable.folder_audio,R.drawable.folder_video,R.drawable.folder_word,R.drawable.folder_spreadsheet,R.drawable.folder_presentation,R.drawable.folder_pdf,
        R.drawable.folder_email,R.drawable.folder_archive,R.drawable.folder_diskimage, R.drawable.folder_database,R.drawable.folder_exe,R.drawable.folder_font,R.drawable.folder_internet,R.drawable.folder_programing,R.drawable.folder_system)

/**
 * One slot per group index, all starting at 0; the name and type arrays below follow the same
 * indexing.
 */
val myfilessizeindex=Array(16){0L}


val myfilesnameindex=Array(16){""}
val myfilestypeindex=Array(16){""}
val big3_size=arrayOf(0L,0L,0L)
/**
 * The four big3 arrays are parallel triples, where slot k of each describes the same entry; the
 * name slot 0 starts as "no" rather than empty.
 */
val big3_name=arrayOf("no","","")
val big3_type=arrayOf("","","")
val big3_index=arrayOf(0,0,0)
var watchlistpackages= arrayListOf<String>()



/**
 * List titles in group order; position i titles the group keyed by myfilesdataindex[i].
 */
val FilesTextIndex =
    arrayOf(
        R.string.filemanager_main_list_title0,
        R.string.filemanager_main_list_title1,
        R.string.filemanager_main_list_title2,
        R.string.filemanager_main_list_title3,
        R.string.filemanager_main_list_title4,
        R.string.filemanager_main_list_title5,
        R.string.filemanager_main_list_title6,
        R.string.filemanager_main_list_title7,
        R.string.filemanager_main_list_title8,
        R.string.filemanager_main_list_title9,
        R.string.filemanager_main_list_title10,
        R.string.filemanager_main_list_title11,
        R.string.filemanager_main_list_title12,
        R.string.filemanager_main_list_title13,
        R.string.filemanager_main_list_title14,
        R.string.filemanager_main_list_title15
    )

/**
 * Group keys whose positions are the group codes, e.g. "COMPRESSED" at 8 and "SYSTEM" at 15.
 */
val myfilesdataindex=arrayOf("IMAGE","AUDIO","VIDEO","WORD","SPREADSHEET","PRESENTATION","PDF","EMAIL","COMPRESSED","DISKIMAGE","DATABASE","EXECUTABLE","FONT","INTERNET","PROGRAMING","SYSTEM")
/**
 * Returns the group code for an uppercase extension without the dot. Checks run in the order below
 * and the first match wins, with each code equal to the position in myfilesdataindex: "ZIP" gives
 * 8 (COMPRESSED) and "INI" gives 15 (SYSTEM). The image, audio and video tables are not consulted,
 * so codes 0 to 2 are never returned.
 */
fun returnFileGroup(strend: String): Int {


    return if(word.contains(strend)){
        3
    } else if(excel.contains(strend)){
        4
    } else if(presentation.contains(strend)){
        5
    } else if(pdf.contains(strend)){
        6
    } else if(emails.contains(strend)){
        7
    } else if(archiv.contains(strend)){
        8
    } else if(discimage.contains(strend)){
        9
    } else if(database.contains(strend)){
        10
    } else if(executable.contains(strend)){
        11
    } else if(font.contains(strend)){
        12
    } else if(internet.contains(strend)){
        13
    } else if(programming.contains(strend)){
        14
    } else if(backup.contains(strend)){
        // 1000 is outside every 16-entry table, so callers must test for it before indexing;
        // lowercase or unknown extensions end up here.
        15
    } else 1000
}

var ifok = true

/**
 * Blends the whole image into one color by a filtered downscale to a single pixel; a null bitmap
 * throws at the !! below.
 */
fun getDominantColor2(bitmap: Bitmap?): Int {
    val newBitmap = Bitmap.createScaledBitmap(bitmap!!, 1, 1, true)
    val color = newBitmap.getPixel(0, 0)
    // The scaled copy is only a temporary, so its pixel memory is released once the color has been
    // read.
    newBitmap.recycle()
    return color
}
/**
 * Averages the RGB of every pixel whose alpha is above 0 and returns it fully opaque. A null
 * bitmap, or one with no visible pixel, gives TRANSPARENT.
 */
fun getDominantColor(bitmap: Bitmap?): Int {
    if (null == bitmap) return Color.TRANSPARENT

    var redBucket: Int = 0
    var greenBucket: Int = 0
    var blueBucket: Int = 0
    var alphaBucket: Int = 0

    val pixelCount: Int = bitmap.width * bitmap.height
    val pixels = IntArray(pixelCount)
    // Reads all pixels into one array; a stride equal to the width packs the rows back to back, so
    // index i is row i / width.
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)

    for (i in 0 until pixelCount) {
        val c: Int = pixels[i]
        // Any nonzero alpha counts the pixel fully; alpha does not weight the sums, so a faint
        // pixel pulls the average as much as an opaque one.
        val visible: Boolean = Color.alpha(c) > 0
        if (visible) {
            alphaBucket++
            redBucket += Color.red(c)
            greenBucket += Color.green(c)
            blueBucket += Color.blue(c)
        }
    }

    // Opaque average of all non-transparent pixels; a wholly transparent bitmap has none
    if (alphaBucket == 0) return Color.TRANSPARENT
    // Example: opaque red (255,0,0), blue (0,0,255) at alpha 128 and a fully transparent pixel
    // give alphaBucket 2 and argb(255, 127, 0, 127), with integer division truncating.
    return Color.argb(
        0xFF,
        redBucket / alphaBucket,
        greenBucket / alphaBucket,
        blueBucket / alphaBucket
    )
}

/**
 * True when the stored milliseconds for this package on the calendar day of time are at least
 * 60000 (one minute); a missing key reads as 0 and gives false. The key is "TTF" + package + "-" +
 * yyyy.MM.dd, the same shape getStatsForPackageDay builds for its own totals.
 */
fun CheckDateForPackage(time: Long, pack: String, shared: SharedPreferences): Boolean {
    val usedMillis = shared.getLong("TTF" + pack + "-" + time.convertLongToDate(), 0)
    var state = false

    if (usedMillis>=60000) {
        state = true
    }
    Log.d("YAS","CheckDateForPackage: state $usedMillis date ${time.convertLongToDate()}")
    return state
}
/**
 * Requires the "DS-<date>" flag to be true on every day of a window that ends at the day of time.
 * With days 0 only that day is read; otherwise days+1 consecutive days are read. A negative days
 * skips the loop and returns true.
 */
fun CheckDate(time: Long,days:Int, shared: SharedPreferences): Boolean {
    var state = true
    if (days==0){
        state  =   shared.getBoolean("DS-" + time.convertLongToDate(), false)
        Log.d("YAS","---checkdate "+ shared.getBoolean("DS-" + time.convertLongToDate(), false))
    }
    else{
    if (days>=0)
        // Example: days = 2 reads the flags for time, time minus one day and time minus two days,
        // and a single false or missing flag makes the result false.
        for (i in 0..days) {
            Log.d("YAS","---checkdate "+i+" "+(time-(i*86400000L)).convertLongToDate()+" "+ shared.getBoolean("DS-"+(time-(i*86400000L)).convertLongToDate(), false))
            if (!shared.getBoolean("DS-"+(time-(i*86400000L)).convertLongToDate(), false)) {
                state = false
            }
        }
    }
    return state
}
/**
 * Same rule as CheckDate but on days further back. With days 0 it reads only the day before time.
 * Otherwise it reads days+1 consecutive days, starting days+1 days back and ending 2*days+1 days
 * back. A negative days returns true.
 */
fun CheckDateHistory(time: Long,days:Int, shared: SharedPreferences): Boolean {
    var state = true
    if (days==0){
        // 86400000 is one day in milliseconds, so this key names the day before time.
        state  =   shared.getBoolean("DS-" + (time-86400000).convertLongToDate(), false)
        Log.d("YAS","---CheckDateHistory "+ shared.getBoolean("DS-" + (time-86400000).convertLongToDate(), false))
    }
    else {
        if (days >= 0)
            for (i in 0..days) {
                Log.d(
                    "YAS",
                    "---CheckDateHistory $i ${
                        (time - 86400000 - (days * 86400000L) - (i * 86400000L)).convertLongToDate()
                    } ${
                        shared.getBoolean(
                            "DS-" + (time - 86400000 - (days * 86400000L) - (i * 86400000L)).convertLongToDate(),
                            false
                        )
                    }"
                )
                // Example: days = 2 gives offsets of 1 + 2 + i days for i = 0..2, so the flags for
                // 3, 4 and 5 days back must all be true.
                if (!shared.getBoolean(
                        "DS-" + (time - 86400000 - (days * 86400000L) - (i * 86400000L)).convertLongToDate(),
                        false
                    )
                ) {
                    state = false
                }
            }
    }
    return state
}
/**
 * Every formatter in these helpers is a fresh SimpleDateFormat with the device's default locale
 * and time zone, so the same instant can print differently between devices or zones.
 */
fun Long.convertLongToTimeDayMonth(): String {
    val date = Date(this)
    // Format of the date defined in a string
    val dateFormat = "d MMM"
    // Create a DateFormatter object for displaying date in specified format.
    val formatter = SimpleDateFormat(dateFormat)
    return formatter.format(date)
}
fun Long.convertLongToTime(): String {
    val date = Date(this)
    // Format of the date defined in a string
    val dateFormat = "EEE, d MMM yy"
    // Create a DateFormatter object for displaying date in specified format.
    val formatter = SimpleDateFormat(dateFormat)
    return formatter.format(date)
}
/**
 * Whole days elapsed since this instant, rounded down, with a floor of "1": 36 hours ago gives
 * "1", 50 hours ago gives "2", and a future instant (negative difference) also gives "1".
 */
fun Long.convertLongToHowManyDays(): String {
    val mydays=(System.currentTimeMillis()-this)
    return if ( mydays <=86400000){
        "1"
    } else {
        (mydays/ 86400000).toString()
    }
}
fun Long.convertLongToTimeDMY(): String {
    val date = Date(this)
    // Format of the date defined in a string
    val dateFormat = "d MMM yy"
    // Create a DateFormatter object for displaying date in specified format.
    val formatter = SimpleDateFormat(dateFormat)
    return formatter.format(date)
}
/**
 * Its "yyyy.MM.dd" output is the date part of every preference key read above ("DS-…" and
 * "TTF…-"), so a change to the pattern would stop stored keys from matching.
 */
fun Long.convertLongToDate(): String {
    val date = Date(this)
    // Format of the date defined in a string
    val dateFormat = "yyyy.MM.dd"
    // Create a DateFormatter object for displaying date in specified format.
    val formatter = SimpleDateFormat(dateFormat)
    return formatter.format(date)
}
// The file pages call it as a plain function; same JVM signature as the extension, hence the name.
@JvmName("convertLongToDatePlain") fun convertLongToDate(time: Long): String = time.convertLongToDate()
/**
 * Hour is 0 to 23 without a leading zero, while minutes and seconds are always two digits.
 */
fun Long.convertLongToTimeHMS(): String {
    val date = Date(this)
    // Format of the date defined in a string
    val dateFormat = "H:mm:ss"
    // Create a DateFormatter object for displaying date in specified format.
    val formatter = SimpleDateFormat(dateFormat)
    return formatter.format(date)
}
fun Long.convertLongToTimeH(): String {
    val date = Date(this)
    // Format of the date defined in a string
    val dateFormat = "H"
    // Create a DateFormatter object for displaying date in specified format.
    val formatter = SimpleDateFormat(dateFormat)
    return formatter.format(date)
}
/**
 * Minute of the hour, 0 to 59, parsed back from its two-digit text.
 */
fun Long.convertLongToTimeMM(): Long {
    val date = Date(this)
    // Format of the date defined in a string
    val dateFormat = "mm"
    // Create a DateFormatter object for displaying date in specified format.
    val formatter = SimpleDateFormat(dateFormat)
    return formatter.format(date).toLong()
}
/**
 * Truncating division: 119999 ms gives 1 minute.
 */
fun Long.convertToMinute(): Long {
    return (this/(60000))
}
fun Long.convertToSecond(): Long {
    return (this/(1000))
}
/**
 * Splits a duration into days, hours, minutes and seconds, subtracting each unit before taking the
 * next, and prints only the nonzero parts. Example: 3725000 ms is 1 h, 2 min and 5 s, which gives
 * "1H 2M 5S".
 */
fun Long.convertLongToMinute(): String {
    var minutes=(this/(60000))
    var remaining = this
    var mydatatext = ""
    val days: Long = TimeUnit.MILLISECONDS.toDays(remaining)
    remaining -= TimeUnit.DAYS.toMillis(days)
    val hours: Long = TimeUnit.MILLISECONDS.toHours(remaining)
    remaining -= TimeUnit.HOURS.toMillis(hours)
    val minutes2: Long = TimeUnit.MILLISECONDS.toMinutes(remaining)
    remaining -= TimeUnit.MINUTES.toMillis(minutes2)
    val seconds: Long = TimeUnit.MILLISECONDS.toSeconds(remaining)
    if (days > 0) mydatatext = days.toString() + "D "
    if (hours > 0) mydatatext = mydatatext + hours + "H "
    if (minutes2 > 0) mydatatext = mydatatext + minutes2 + "M "
    // Only seconds above 1 are printed, so 61000 ms gives "1M " with a trailing space. When every
    // larger part is 0 as well, the text falls back to "1S".
    if (seconds > 1) {
        mydatatext = "$mydatatext${seconds}S"
    } else if (days == 0L && hours == 0L && minutes2 == 0L) {
        mydatatext =
            "1S"
    }
    return mydatatext
}
/**
 * Same breakdown as convertLongToMinute with longer unit labels. Example: 90061000 ms is 1 day, 1
 * h, 1 min and 1 s, which gives "1day 1h. 1min. " because a single second is dropped.
 */
fun Long.convertLongToMinuteBigtext(): String {
    var minutes=(this/(60000))
    var remaining = this
    var mydatatext = ""

    val days: Long = TimeUnit.MILLISECONDS.toDays(remaining)
    remaining -= TimeUnit.DAYS.toMillis(days)
    val hours: Long = TimeUnit.MILLISECONDS.toHours(remaining)
    remaining -= TimeUnit.HOURS.toMillis(hours)
    val minutes2: Long = TimeUnit.MILLISECONDS.toMinutes(remaining)
    remaining -= TimeUnit.MINUTES.toMillis(minutes2)
    val seconds: Long = TimeUnit.MILLISECONDS.toSeconds(remaining)

    if (days > 0) {
        mydatatext = days.toString() + "day "
    }
    if (hours > 0) {
        mydatatext = mydatatext + hours.toString() + "h. "
    }
    if (minutes2 > 0) {
        mydatatext = mydatatext + minutes2.toString() + "min. "
    }
    if (seconds > 1) {
        mydatatext = "$mydatatext${seconds}sec."
    } else if (days == 0L && hours == 0L && minutes2 == 0L) {
        mydatatext =
            "1sec."
    }

    Log.d(
        "YAS",
        "Long $Long days $days hours $hours minutes $minutes2 seconds $seconds"
    )
    return mydatatext
}
/**
 * Takes now and overwrites the day, month and year, so the result keeps the current hour, minute,
 * second and millisecond in the default time zone. Example: month 3 sets MONTH to 2, which
 * Calendar reads as March.
 */
fun getLongAsDate(year: Int, month: Int, date: Int): Long {
    // month is 1-based
    val todayTime: Calendar = GregorianCalendar()
    todayTime[Calendar.DATE] = date
    todayTime[Calendar.MONTH] = month - 1
    todayTime[Calendar.YEAR] = year
    return todayTime.timeInMillis
}

/**
 * Adds up today's foreground time and the number of resume-to-pause spans for one package from the
 * usage events. It returns "Time <duration> TO <count>", or "" if no span closed. Example: resume,
 * then pause 5 minutes later, then resume and stop after 30 seconds gives 330000 ms over 2 spans,
 * so "Time 5M 30S TO 2".
 */
fun getStatsForPackageDay(context: Context, mypackname: String):String{
    val startTimes = HashMap<String, Long>()
    val totalTimes = HashMap<String, Long>()
    val totalTimesper = HashMap<String, Int>()
    var mydatetext = ""
    val mUsageStatsManager=context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager


    // Local midnight today; events at or before it are dropped even though the query below spans a
    // full 24 hours.
    val cal= Calendar.getInstance()
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MILLISECOND, 0)
    val dayStartTime=cal.timeInMillis


    // The last 24 hours in milliseconds, from which events are read in the order the iterator
    // returns them.
    val mUsageEvents: UsageEvents = mUsageStatsManager.queryEvents(
        System.currentTimeMillis() - 86400000,System.currentTimeMillis()
    )
    while (mUsageEvents.hasNextEvent()) {
        val e: UsageEvents.Event = UsageEvents.Event()
        mUsageEvents.getNextEvent(e)
        if (e.packageName == mypackname) {
            if (e.timeStamp > dayStartTime) {
                if (e.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                    // A second resume before any pause overwrites the start, so only the latest
                    // resume opens the span.
                    startTimes[e.packageName] = e.timeStamp
                }
                if (e.eventType == UsageEvents.Event.ACTIVITY_PAUSED || e.eventType == UsageEvents.Event.ACTIVITY_STOPPED) {
                    // A pause or stop with no open resume is ignored, so a session already running
                    // at midnight adds nothing before its next resume.
                    if (startTimes.containsKey(e.packageName)) {
                        if (totalTimes.containsKey(
                                ("TTF"+e.packageName)+"-"+e.timeStamp.convertLongToDate()
                            )
                        ) {
                            // Both maps are written together under keys with the same suffix, so
                            // when the "TTF" key exists the "TO" key does too and the !! reads
                            // hold.
                            val count: Long =
                                totalTimes[("TTF"+e.packageName)+"-"+e.timeStamp.convertLongToDate()]!!
                            val countper: Int =
                                totalTimesper[("TO"+e.packageName)+"-"+e.timeStamp.convertLongToDate()]!!
                            totalTimes[("TTF"+e.packageName)+"-"+e.timeStamp.convertLongToDate()] =
                                count + (e.timeStamp - startTimes[e.packageName]!!)
                            totalTimesper[("TO"+e.packageName)+"-"+e.timeStamp.convertLongToDate()] =
                                countper + 1
                        } else{
                            totalTimes[("TTF"+e.packageName)+"-"+e.timeStamp.convertLongToDate()] = e.timeStamp - startTimes[e.packageName]!!
                            totalTimesper[("TO"+e.packageName)+"-"+e.timeStamp.convertLongToDate()] = 1
                        }
                        // Closing the span here keeps a stop that follows a pause from counting
                        // the same interval twice.
                        startTimes.remove(e.packageName)
                    }
                }
            }
        }
    }
    // All kept events fall on today's date, so each map holds at most one key and the loops build
    // one "Time" part followed by one "TO" part.
    for ((key, value) in totalTimes.entries) {
        Log.d("YAS","TTF key : $key value $value")
        mydatetext="Time ${value.convertLongToMinute()}"
    }
    for ((key, value) in totalTimesper.entries) {
        Log.d("YAS","TO key : $key value $value")
        mydatetext="$mydatetext TO $value"
    }
    return mydatetext
}

/**
 * Size in binary units with strict thresholds, so exactly 1073741824 falls to the MB branch as
 * "1024.0MB" and exactly 1024 prints "1024B". Above 1 GiB the whole part plus the remainder's
 * fraction equals size / 2^30 and prints six decimals, e.g. 1610612736 gives "1.500000GB". The
 * decimal separator follows the default locale.
 */
fun getFormattedPackageSize(size: Long): String? {
    return if (size > 1073741824L) {
            String.format(
                "%.6f",
                (size / 1073741824) + (size % 1073741824) / 1073741824.0
            ) + "GB"
    } else if (size > 1048576L) {
        val mynum = size / 1048576.0
        // Whole values use Double.toString, so 2097152 gives "2.0MB"; other values are rounded to
        // one decimal, so 1572864 gives "1.5MB".
        if (mynum == mynum.toLong().toDouble()) {
            mynum.toString() + "MB"
        } else {
            String.format("%.1f", mynum) + "MB"
        }
    } else if (size > 1024L) {
        val mynum = size / 1024.0
        if (mynum == mynum.toLong().toDouble()) {
            mynum.toString() + "KB"
        } else {
            String.format("%.1f", mynum) + "KB"
        }
    } else {
        size.toString() + "B"
    }
}
/**
 * Picks the unit from floor(log base 1024 of size) and prints at most one decimal with grouping
 * separators from the default locale. Sizes of 0 or below give "0" with no unit.
 */
fun getformatfileSize(size: Long): String? {

    /**
     * OS by standard use 1024 sized file to describe units.
     */
    val unit = 1024
    if (size <= 0) return "0"
    val units =
        arrayOf("B","kB","MB","GB","TB")
    // Example: 1536 gives log10(1536) / log10(1024) ≈ 1.06, so 1 and "1.5 kB"; 1023 gives 0, so
    // "1,023 B".
    val digitGroups: Int =
        (Math.log10(size.toDouble()) / Math.log10(unit.toDouble())).toInt()

    return DecimalFormat("#,##0.#").format(
        size.toDouble() / Math.pow(
            unit.toDouble(),
            digitGroups.toDouble()
        )
    ) + " " + units[digitGroups]
}

/**
 * Returns a new sorted list and leaves the input unchanged: 0 and 1 sort by size descending and
 * ascending, 2 and 3 by displayNameUpperCase ascending and descending, 4 and 5 by dateDateAdded
 * ascending and descending. The sorts are stable, so equal keys keep their input order.
 */
fun sortgridviewFMM(packagedata: ArrayList<FileManager_Data_file>, state:Int):ArrayList<FileManager_Data_file>{

    return when (state) {
        0 -> {
            ArrayList(packagedata.sortedByDescending { it.size })

        }
        1 -> {
            ArrayList(packagedata.sortedBy { it.size })
        }
        2 -> {
            ArrayList(packagedata.sortedBy { it.displayNameUpperCase })

        }
        3 -> {
            ArrayList(packagedata.sortedByDescending { it.displayNameUpperCase })
        }

        4 -> {
            ArrayList(packagedata.sortedBy { it.dateDateAdded })

        }
        5 -> {
            ArrayList(packagedata.sortedByDescending { it.dateDateAdded })
        }
        else -> {
            // Any other state returns an empty list instead of the input, so callers must pass one
            // of 0 to 5.
            ArrayList()
        }
    }
}
/**
 * Folder-header version supporting only size descending (0) and ascending (1); any other state
 * returns an empty list.
 */
fun sortgridviewFMM_header(packagedata: ArrayList<FileManager_Data_folder>, state:Int):ArrayList<FileManager_Data_folder>{
    return when (state) {
        0 -> {
            ArrayList(packagedata.sortedByDescending { it.size })
        }
        1 -> {
            ArrayList(packagedata.sortedBy { it.size })
        }
        else -> {
            ArrayList()
        }
    }
}

/**
 * Names the category of a file name's last dot-separated part, checking the tables in the order
 * below with the first match winning. Example: "photo.JPG" gives "image", "photo.jpg" gives
 * "notfound" because the tables are uppercase, "a.tar.gz" tests "GZ" and gives "notfound", and a
 * name without a dot gives "notdot".
 */
fun gettypes(mytype: String): String {
    return if(mytype.contains(".",true)){
        var str = mytype.split(".")
        when (str.get(str.size-1)) {
            in audio -> {
                "audio"
            }
            in archiv -> {
                "archive"
            }
            in discimage -> {
                "discimage"
            }
            in database -> {
                "database"
            }
            in emails -> {
                "emails"
            }
            in executable -> {
                "executable"
            }
            in font -> {
                "font"
            }
            in image -> {
                "image"
            }
            in internet -> {
                "internet"
            }
            in presentation -> {
                "presentation"
            }
            in programming -> {
                "programming"
            }
            in excel -> {
                "excel"
            }
            in backup -> {
                "backup"
            }
            in video -> {
                "video"
            }
            in word -> {
                "word"
            }
            else -> {
                "notfound"
            }
        }
    } else{
        "notdot"
    }
}
var indexof_0_index = 0
var countofUser=0
var countofSystem=0
/**
 * These package and day lists start as null and stay null until assigned, so readers must handle
 * null.
 */
var packageInfoListUser: List<PackageInfo>?=null
var packageInfoListSystem: List<PackageInfo>?=null
var packageListUser: List<String>?=null
var packageListSystem: List<String>?=null
var day1MapOfApps: List<String>?=null
var day2MapOfApps: List<String>?=null
var day3MapOfApps: List<String>?=null
var day4MapOfApps: List<String>?=null
var day5MapOfApps: List<String>?=null

/**
 * Opens a store page through ACTION_VIEW by calling startActivity straight away, so the given
 * context must be able to start an activity.
 */
fun showRateus(context:Context) {
    Log.d("YAS", "showRateus")
    val myLink= Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
    val intent = Intent(Intent.ACTION_VIEW,myLink)
    context.startActivity(intent)
}

/**
 * Sends a fixed plain-text message through ACTION_SEND, started directly without a chooser
 * wrapper.
 */
fun showShare(context:Context) {
    Log.d("YAS", "showShare")
    val txt= "Info to share https://play.google.com/store/apps/details?id=com.example.app"
    val intent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, txt)
        type = "text/plain"
    }
    context.startActivity(intent)
}
/**
 * Multiplies dp by the display density and truncates toward zero: 10 dp at density 2.75 is 27.5,
 * which gives 27.
 */
fun convertDpToPixels(dp: Float, context: Context): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp, context.resources.displayMetrics
    ).toInt()
}
var count_for_fullcreen=0

/**
 * Logs one analytics event whose bundle holds the single pair param → id.
 */
fun click_firebase(mFBanalytics: FirebaseAnalytics?, event: String?, param: String?, id:Int){
    val bundle = Bundle()
    bundle.putInt(param, id)
    // A null event logs nothing, while a non-null event force-unwraps mFBanalytics.
    event?.let { mFBanalytics!!.logEvent(it, bundle) }
}

/**
 * True only when there is an active network that is both available and connected; in every other
 * case it shows a short Toast and returns false, so call it on the main thread.
 */
fun checkinternet(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo: NetworkInfo? = connectivityManager.getActiveNetworkInfo()
    if (networkInfo != null) {
        if (networkInfo.isAvailable()) {
            if (networkInfo.isConnected()) {
                return true
            }
        }
    }
    Toast.makeText(context, "" + context.resources.getString(R.string.enterkey_box_msg_internet),Toast.LENGTH_SHORT).show()
    return false
}
/**
 * Returns the app's label from the PackageManager, or the package name itself when the package is
 * not installed.
 */
fun getAppNameFromPackage(context: Context, packageName: String): String {
    val packageManager = context.packageManager
    var appName = packageName

    try {
        val applicationInfo: ApplicationInfo =
            packageManager.getApplicationInfo(packageName, 0)
        appName = packageManager.getApplicationLabel(applicationInfo).toString()
    } catch (e: PackageManager.NameNotFoundException) {
        // Unknown package: the package name itself is returned.
    }
    return appName
}
