/*
 * Scans device storage for the paths matching the typed search terms, sorts the matches by
 * extension into categories, and stores a count and byte total per category in preferences. A
 * button click splits the input into the searchTerms field and calls loadfiles, which checks the
 * read permission and then either runs getfiles or asks for that permission. getfiles walks the
 * MediaStore file rows and skips rows marked deleted in sharedPref. It feeds each categorised file
 * to updateDataForBigFiles, which tracks the largest file per category and the three largest
 * overall. It then writes the totals through the shared editor.
 */
package com.welleno.revouninstaller.frontend.kotlin.fm_file_page

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.welleno.revouninstaller.R
import java.util.Locale

/**
 * Takes whitespace-separated search terms, scans every file row in MediaStore, tallies count and
 * byte size per extension category, and saves the totals to the "Revo7012" preferences.
 */
class FileManager_Scan_File  : AppCompatActivity() {

    lateinit var opt1text: EditText
    lateinit var but1: Button
    lateinit var sharedPref: SharedPreferences
    /**
     * Created once in onCreate and reused by every scan; getfiles puts all its values on it and
     * commits them together at the end.
     */
    lateinit var editor: SharedPreferences.Editor
    /**
     * The same preference file holds the deleted_ markers that getfiles reads and the category
     * totals it writes.
     */
    var MyPREFERENCES: String = "Revo7012"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.filemanager_scan_files);
        opt1text=findViewById(R.id.fm_sf_editTextText)
        but1=findViewById(R.id.fm_sf_but1)
        l_unknown=ArrayList<String>()
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
        editor = sharedPref.edit()
        but1.setOnClickListener {
            // Empty input starts no scan, but the log below still runs and prints the terms from
            // the previous click.
            if(!opt1text.text.toString().equals(""))
            {
                var typedText: CharSequence =opt1text.text
                // Runs of whitespace act as one separator, so "Download   pdf" gives ["Download",
                // "pdf"]. getfiles reads this field, not its own argument, so it must be set
                // before loadfiles is called.
                searchTerms= ArrayList(typedText.split("\\s+".toRegex()))
                loadfiles(searchTerms)
            }
            Log.d("YAS","FM_SF_stringArra ${searchTerms}")
        }


    }

    var l_unknown= ArrayList<String>()
    var searchTerms: ArrayList<String> = ArrayList<String>()
    /**
     * The parameter hides the field of the same name and is only logged here; getfiles reads the
     * field, which the click handler has just set to the same list.
     */
    private fun loadfiles(searchTerms: ArrayList<String>) {
        Log.d("YAS","FM_SF_loadfiles ${searchTerms}")
        // From API 33 the storage read permission is split per media type, so READ_MEDIA_IMAGES is
        // checked there; older versions use READ_EXTERNAL_STORAGE.
        val permissionStatus: Boolean = if (Build.VERSION.SDK_INT >= 33) {
            checkSelfPermission(
                Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            checkSelfPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
        Log.d("YAS","FM_SF_loadfiles check1 ${permissionStatus}")
        if (permissionStatus) {
            Log.d("YAS","FM_SF_ before getfiles() ")
            // Only reached with the permission already granted; the request branch below does not
            // scan.
            getfiles()// go to getfiles
        } else {
            Log.v("YAS", "Permission is revoked")
            // request the permission checked above
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                1
            )
        }
    }//loadfiles()---End

    fun getfiles()
    {
        Log.d("------PATH--Start", "getfiles")
        // The Images.Media column names are the shared MediaStore media columns, so they also
        // resolve against the Files URI queried below.
        val projection = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED
        )
        // No selection, sorted by _ID, so every file row on external storage is visited. A null
        // cursor makes the next line throw.
        val cursor = this.getContentResolver().query(
            MediaStore.Files.getContentUri("external"), projection,
            null, null, MediaStore.Images.Media._ID
        )
        val list = arrayOfNulls<String>(cursor!!.count)
        val size = arrayOfNulls<String>(cursor.count)
        var all_count=0
        var c_archive=0
        var c_discimage=0
        var c_database=0
        var c_emails=0
        var c_executable=0
        var c_font=0
        var c_internet=0
        var c_presentation=0
        var c_programming=0
        var c_excel=0
        var c_backup=0
        var c_word=0
        var c_pdf=0
        var c_notfound=0
        var all_count_size=0L
        var c_audio_size=0L
        var c_archive_size=0L
        var c_discimage_size=0L
        var c_database_size=0L
        var c_emails_size=0L
        var c_executable_size=0L
        var c_font_size=0L
        var c_image_size=0L
        var c_internet_size=0L
        var c_presentation_size=0L
        var c_programming_size=0L
        var c_excel_size=0L
        var c_backup_size=0L
        var c_video_size=0L
        var c_word_size=0L
        var c_pdf_size=0L
        var c_notfound_size=0L
        // Rows are visited by absolute position from 0 to count-1, so the loop does not depend on
        // where the cursor starts.
        for (i in 0 until cursor.count) {
            cursor.moveToPosition(i)
            // Indices are looked up again for every row; getColumnIndex returns -1 for a column
            // the cursor lacks.
            val dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            val id = cursor.getColumnIndex(MediaStore.Images.Media._ID)
            val title = cursor.getColumnIndex(MediaStore.Images.Media.TITLE)
            val name = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
            // This Int column index hides the outer size array for the rest of the loop, so every
            // size read below goes through cursor.getLong(size).
            val size = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)
            val type = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)
            val date1 = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
            val date2 = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)

            Log.d("YAS", "--- data_data "+cursor.getString(dataColumn))


            // Logging only, and it does not filter. A path counts here when one of its "/"
            // segments equals a term exactly, so "/storage/emulated/0/Download/a.pdf" matches the
            // term "Download" but not "Down".
            if(! cursor.getString(dataColumn).split("/").toTypedArray().intersect(searchTerms).isEmpty())
            {
                Log.d("YAS", "+++ data_data "+cursor.getString(dataColumn))
            }

            // if data already deleted dont scan it
            if(sharedPref.getBoolean("deleted_"+cursor.getString(dataColumn)+"_"+cursor.getLong(size),false)) {
                continue
            }
            // only scan paths that contain the second search term, or the only one
            if(!cursor.getString(dataColumn).contains(searchTerms.getOrElse(1) { searchTerms[0] })){continue}

            // A throw anywhere in a row is printed and the row is abandoned. Totals already added
            // for that row stay, and the loop goes on with the next row.
            try {
                // skip files without a MIME type
                if (cursor.getString(type) == null) continue
                // The overall total counts every row that has a MIME type, including the rows
                // below that have no dot or no known extension.
                all_count++
                all_count_size+=cursor.getLong(size)
                // Paths with no dot anywhere are in the overall total but in no category.
                if (!cursor.getString(dataColumn).contains(".", true)) continue
                // The extension is whatever follows the last dot of the whole path.
                // "/x/Report.Final.docx" gives "docx", while "/a.b/file" gives "b/file".
                val i_split=cursor.getString(dataColumn).split(".").toTypedArray()
                // Uppercasing with Locale.ENGLISH keeps the comparison independent of the device
                // locale, so "docx" becomes "DOCX" everywhere.
                val last_i=i_split[i_split.size-1].uppercase(Locale.ENGLISH)
                // The lists are tested in this order and the first match wins, so an extension
                // listed in two categories is counted only in the earlier one.
                if (archiv.contains(last_i)) {
                    c_archive++
                    c_archive_size+=cursor.getLong(size)
                    // The first argument is this category's slot for the largest-file tracking: 8
                    // here, 11 for executables, 10 for databases and so on. Title is passed as the
                    // name and the full path as the data.
                    updateDataForBigFiles(8,cursor.getLong(size),cursor.getString(title),cursor.getString(dataColumn))
                }
               else if (executable.contains(last_i)) {
                    c_executable++
                    c_executable_size+=cursor.getLong(size)
                    updateDataForBigFiles(11,cursor.getLong(size),cursor.getString(title),cursor.getString(dataColumn))
                }
               else if (database.contains(last_i)) {
                    c_database++
                    c_database_size+=cursor.getLong(size)
                    updateDataForBigFiles(10,cursor.getLong(size),cursor.getString(title),cursor.getString(dataColumn))
                }
                else if (backup.contains(last_i)) {
                    c_backup++
                    c_backup_size+=cursor.getLong(size)
                    updateDataForBigFiles(15,cursor.getLong(size),cursor.getString(title),cursor.getString(dataColumn))
                }
                else if (excel.contains(last_i)) {
                    c_excel++
                    c_excel_size+=cursor.getLong(size)
                    updateDataForBigFiles(4,cursor.getLong(size),cursor.getString(title),cursor.getString(dataColumn))
                }
               else if (programming.contains(last_i)) {
                    c_programming++
                    c_programming_size+=cursor.getLong(size)
                    updateDataForBigFiles(14,cursor.getLong(size),cursor.getString(title),cursor.getString(dataColumn))
                }
                else if (presentation.contains(last_i)) {
                    c_presentation++
                    c_presentation_size+=cursor.getLong(size)
                    updateDataForBigFiles(5,cursor.getLong(size),cursor.getString(title),cursor.getString(dataColumn))
                }
                else if (word.contains(last_i)) {
                    c_word++
                    c_word_size+=cursor.getLong(size)
                    updateDataForBigFiles(3,cursor.getLong(size),cursor.getString(title),cursor.getString(dataColumn))
                }
                else if (internet.contains(last_i)) {
                    c_internet++
                    c_internet_size+=cursor.getLong(size)
                    updateDataForBigFiles(13,cursor.getLong(size),cursor.getString(title),cursor.getString(dataColumn))
                }
                else if (font.contains(last_i)) {
                    c_font++
                    c_font_size+=cursor.getLong(size)
                    updateDataForBigFiles(12,cursor.getLong(size),cursor.getString(title),cursor.getString(dataColumn))
                }
                else if (emails.contains(last_i)) {
                    c_emails++
                    c_emails_size+=cursor.getLong(size)
                    updateDataForBigFiles(7,cursor.getLong(size),cursor.getString(title),cursor.getString(dataColumn))
                }
                else if (discimage.contains(last_i)) {
                    c_discimage++
                    c_discimage_size+=cursor.getLong(size)
                    updateDataForBigFiles(9,cursor.getLong(size),cursor.getString(title),cursor.getString(dataColumn))
                }
                else if (pdf.contains(last_i)) {
                    c_pdf++
                    c_pdf_size+=cursor.getLong(size)
                    updateDataForBigFiles(6,cursor.getLong(size),cursor.getString(title),cursor.getString(dataColumn))
                }
                else {
                    c_notfound++
                    c_notfound_size+=cursor.getLong(size)
                    Log.d("YAS", "data "+dataColumn)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        // Closed only after the loop; every read of the cursor has to come before this point.
        cursor.close()

        Log.d("------PATH--Start", "getfiles allcount   "+ all_count + " allsize "+getformatfileSize(all_count_size))

        Log.d("------PATH--Start", "c_audio  0"+ " size "+getformatfileSize(c_audio_size))

        Log.d("------PATH--Start", "c_archive   "+ c_archive + " size "+getformatfileSize(c_archive_size))
        Log.d("------PATH--Start", "c_discimage     "+ c_discimage + " size "+getformatfileSize(c_discimage_size))
        Log.d("------PATH--Start", "c_database     "+ c_database + " size "+getformatfileSize(c_database_size))
        Log.d("------PATH--Start", "c_emails     "+ c_emails + " size "+getformatfileSize(c_emails_size))
        Log.d("------PATH--Start", "c_executable     "+ c_executable + " size "+getformatfileSize(c_executable_size))
        Log.d("------PATH--Start", "c_font     "+ c_font + " size "+getformatfileSize(c_font_size))
        Log.d("------PATH--Start", "c_image     0"+ " size "+getformatfileSize(c_image_size))
        Log.d("------PATH--Start", "c_internet     "+ c_internet + " size "+getformatfileSize(c_internet_size))
        Log.d("------PATH--Start", "c_presentation     "+ c_presentation + " size "+getformatfileSize(c_presentation_size))
        Log.d("------PATH--Start", "c_programming     "+ c_programming + " size "+getformatfileSize(c_programming_size))
        Log.d("------PATH--Start", "c_excel     "+ c_excel + " size "+getformatfileSize(c_excel_size))

        Log.d("------PATH--Start", "c_backup     "+ c_backup + " size "+getformatfileSize(c_backup_size))
        Log.d("------PATH--Start", "c_video     0"+ " size "+getformatfileSize(c_video_size))
        Log.d("------PATH--Start", "c_word     "+ c_word + " size "+getformatfileSize(c_word_size))
        Log.d("------PATH--Start", "c_pdf     "+ c_pdf + " size "+getformatfileSize(c_pdf_size))
        Log.d("------PATH--Start", "c_notfound    "+ c_notfound + " size "+getformatfileSize(c_notfound_size))
        Log.d("------PATH--Start", "new extensions    "+ l_unknown)

        // Only the thirteen named categories are saved. The overall total and the unmatched bucket
        // are logged but not stored, and backup files are stored under the SYSTEM keys.
        editor.putInt("WORDcount",c_word)
        editor.putLong("WORDsize",c_word_size)
        editor.putInt("SPREADSHEETcount",c_excel)
        editor.putLong("SPREADSHEETsize",c_excel_size)
        editor.putInt("PRESENTATIONcount",c_presentation)
        editor.putLong("PRESENTATIONsize",c_presentation_size)
        editor.putInt("PDFcount",c_pdf)
        editor.putLong("PDFsize",c_pdf_size)
        editor.putInt("EMAILcount",c_emails)
        editor.putLong("EMAILsize",c_emails_size)
        editor.putInt("COMPRESSEDcount",c_archive)
        editor.putLong("COMPRESSEDsize",c_archive_size)
        editor.putInt("DISKIMAGEcount",c_discimage)
        editor.putLong("DISKIMAGEsize",c_discimage_size)
        editor.putInt("DATABASEcount",c_database)
        editor.putLong("DATABASEsize",c_database_size)
        editor.putInt("EXECUTABLEcount",c_executable)
        editor.putLong("EXECUTABLEsize",c_executable_size)
        editor.putInt("FONTcount",c_font)
        editor.putLong("FONTsize",c_font_size)
        editor.putInt("INTERNETcount",c_internet)
        editor.putLong("INTERNETsize",c_internet_size)
        // Readers must use these key strings exactly as written, including PROGRAMING.
        editor.putInt("PROGRAMINGcount",c_programming)
        editor.putLong("PROGRAMINGsize",c_programming_size)
        editor.putInt("SYSTEMcount",c_backup)
        editor.putLong("SYSTEMsize",c_backup_size)
        // commit writes to disk synchronously before returning, so the totals are on disk once
        // getfiles ends; its boolean result is not checked.
        editor.commit()

        Log.d("YAS", "getfiles counts and size"+"\nWORD c"+c_word+" s "+c_word_size+"\nSPREADSHEET c"+c_excel+" s "+c_excel_size+"\nPRESENTATION c"+c_presentation+" s "+c_presentation_size+"\nPDF c"+c_pdf+" s "+c_pdf_size+"\nEMAIL c"+c_emails+" s "+c_emails_size+"\nCOMPRESSED c"+c_archive+" s "+c_archive_size+"\nDISKIMAGE c"+c_discimage+" s "+c_discimage_size+"\nDATABASE c"+c_database+" s "+c_database_size+"\nEXECUTABLE c"+c_executable+" s "+c_executable_size+"\nFONT c"+c_font+" s "+c_font_size+"\nINTERNET c"+c_internet+" s "+c_internet_size+"\nPROGRAMING c"+c_programming+" s "+c_programming_size+"\nSYSTEM c"+c_backup+" s "+c_backup_size)


    }

    /**
     * Keeps two rankings at once. One is the largest file per category slot, in the myfiles*index
     * arrays at position index. The other is the three largest files overall, in the big3 arrays,
     * with the four big3 arrays kept aligned by position. Both use a strict greater-than, so a
     * file of equal size never displaces one already held.
     */
    fun updateDataForBigFiles(index:Int,size:Long,name:String,data:String)
    {
        // Per-category maximum: with 500 held in the slot, a file of 500 leaves it unchanged and a
        // file of 501 replaces size, name and path together.
        if(myfilessizeindex[index]<size)
        {
            myfilessizeindex[index]=size
            myfilesnameindex[index]=name
            myfilestypeindex[index]=data
        }

        // A file takes the first of the three places whose size it exceeds, and the places below
        // shift down. With sizes [100, 50, 10], a file of 60 gives [100, 60, 50].
        if(big3_size[0]<size)
        {
            // Moves places 0 and 1 down to 1 and 2 and drops the old place 2. copyInto on the same
            // array copies as if through a temporary buffer, so the overlapping ranges do not
            // overwrite each other first.
            big3_size.copyInto(big3_size,1,0,2)
            big3_name.copyInto(big3_name,1,0,2)
            big3_type.copyInto(big3_type,1,0,2)
            big3_index.copyInto(big3_index,1,0,2)
            big3_size[0]=size
            big3_name[0]=name
            big3_type[0]=data
            big3_index[0]=index
        } else if(big3_size[1]<size)

        {
            // Moves place 1 to place 2; place 0 is untouched. With [100, 60, 50], a file of 80
            // gives [100, 80, 60].
            big3_size.copyInto(big3_size,2,1,2)
            big3_name.copyInto(big3_name,2,1,2)
            big3_type.copyInto(big3_type,2,1,2)
            big3_index.copyInto(big3_index,2,1,2)
            big3_size[1]=size
            big3_name[1]=name
            big3_type[1]=data
            big3_index[1]=index
        }

        else if(big3_size[2]<size)
        {
            // The last place is simply overwritten, since nothing ranks below it. With [100, 60,
            // 50], a file of 60 fails the first two tests and gives [100, 60, 60].
            big3_size[2]=size
            big3_name[2]=name
            big3_type[2]=data
            big3_index[2]=index
        }
    }

}
