package com.welleno.revouninstaller.frontend.kotlin.fm_file_page

/**
 * One folder chip of the file pages. Only title is in the constructor, so equality (the pages'
 * indexOf(FileManager_Data_folder(name)) lookups) is by title alone; size, count and selected are
 * the running totals and the chip state.
 */
data class FileManager_Data_folder(val title: String) {
    var size: Long = 0
    var count: Long = 0
    var selected: Boolean = false
}
