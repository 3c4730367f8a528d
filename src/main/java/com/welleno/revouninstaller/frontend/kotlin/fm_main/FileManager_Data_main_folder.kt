/*
 * Mutable summary of one folder category: label, search text, icon, file count, total size and
 * color.
 */
package com.welleno.revouninstaller.frontend.kotlin.fm_main

import android.graphics.drawable.Drawable

data class FileManager_Data_main_folder(var title: String,var search_str: String, var icon: Drawable?,var count: Int, var size: Long,var color:Int)
