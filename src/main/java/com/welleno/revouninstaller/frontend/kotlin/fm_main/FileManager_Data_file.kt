/*
 * Holds one media file's metadata as a data class and can load an image from a content Uri and
 * stretch it to a requested size.
 */
package com.welleno.revouninstaller.frontend.kotlin.fm_main

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore

data class FileManager_Data_file (val folder: String,  val data: String, val id: Long, val title: String,val displayName: String, val displayNameUpperCase: String,val size: Long,
                             val extension: String, val mimeType: String,  val dateDateAdded: Long,
                             val dateModified: Long, val uri: Uri,val groupIndex:Int){



    /**
     * Uses the uri parameter, not the instance's own uri, loads the full-size image through
     * MediaStore, then scales it with a matrix.
     */
    fun getResizedBitmap(context: Context, uri: Uri, newHeight: Int, newWidth: Int): Bitmap {
        val bm = MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
        val width = bm.width
        val height = bm.height
        // Each axis gets its own factor, so the aspect ratio is kept only when both ratios match;
        // for example, a 400x200 image asked for 100x100 gets factors 0.25 and 0.5.
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        // CREATE A MATRIX FOR THE MANIPULATION
        val matrix = Matrix()
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight)

        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(
            bm, 0, 0, width, height, matrix, false
        )
    }

}
