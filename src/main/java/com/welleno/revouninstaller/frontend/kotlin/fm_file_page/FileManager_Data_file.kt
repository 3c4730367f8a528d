/*
 * Holds the fields describing one file in the file manager, together with a helper that loads an
 * image from a content Uri and scales it to a requested size.
 */
package com.welleno.revouninstaller.frontend.kotlin.fm_file_page

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import java.io.IOException

/**
 * The field order matters: the grid adapter destructures these fields by position, so reordering
 * them would silently swap values there.
 */
data class FileManager_Data_file(
    val folder:String,
    val data:String,
    val id:Long,
    val title:String,
    val displayName:String,
    val displayNameUpperCase:String,
    val size:Long,
    val extension:String,
    val mimeType:String,
    val dateDateAdded:Long,
    val dateModified:Long,
    val uri:Uri,
    val groupIndex:Int
){
    /**
     * This uses the uri parameter, not the entry's own uri field. An IOException from loading
     * through the content resolver propagates to the caller.
     */
    @Throws(IOException::class)
    fun getResizedBitmap(context: Context, uri: Uri, newHeight: Int, newWidth: Int): Bitmap {
        val bm: Bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
        val width = bm.width
        val height = bm.height
        // The scale factors are computed separately per axis. For example, 1000x500 with newWidth
        // 200 and newHeight 100 gives 0.2 and 0.2, so the result is 200x100.
        val scaleHeight = newHeight.toFloat() / height
        val scaleWidth = newWidth.toFloat() / width
        val matrix = Matrix()

        // CREATE A MATRIX FOR THE MANIPULATION
        matrix.postScale(scaleWidth, scaleHeight)
        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(
            bm, 0, 0, width, height, matrix, false
        )
    }
}
