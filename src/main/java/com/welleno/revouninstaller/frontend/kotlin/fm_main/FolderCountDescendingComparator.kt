/*
 * Supplies an ordering for sorting folder summaries.
 */
package com.welleno.revouninstaller.frontend.kotlin.fm_main

import java.util.Comparator

//Orders folders by count, largest first
class FolderCountDescendingComparator : Comparator<FileManager_Data_main_folder> {
    /**
     * For counts 3 and 7, compareValues(7, 3) is positive, so 7 sorts first.
     */
    override fun compare(a: FileManager_Data_main_folder, b: FileManager_Data_main_folder): Int = compareValues(b.count, a.count)


}
