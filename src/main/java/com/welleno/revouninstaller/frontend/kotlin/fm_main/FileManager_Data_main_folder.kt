package com.welleno.revouninstaller.frontend.kotlin.fm_main

import android.graphics.drawable.Drawable

/**
 * Summary of one folder category; size is shown formatted, count drives ordering.
 */
data class FileManager_Data_main_folder(var title: String,var search_str: String, var icon: Drawable?,var count: Int, var size: Long,var color:Int)

// FileManager_Main reads these with Java-style getter calls.
fun FileManager_Data_main_folder.getTitle() = title
fun FileManager_Data_main_folder.getSearch_str() = search_str
fun FileManager_Data_main_folder.getCount() = count
fun FileManager_Data_main_folder.getSize() = size
fun FileManager_Data_main_folder.getColor() = color
