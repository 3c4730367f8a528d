/*
 * Scans the Android folder of the primary shared storage and hands the tree to the service as the
 * system tree. It adds no skip, so every folder below that root is searched.
 */
package com.welleno.revouninstaller.scanservice.scanthreads;

import android.os.Environment;

import com.welleno.revouninstaller.filetree.FileTree;
import com.welleno.revouninstaller.scanservice.ScanService;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * System storage: the system-managed "Android" folder of the primary shared storage (data, obb,
 * media).
 */
public class SystemScanThread extends ScanThread {

    public SystemScanThread(ScanService svc, Set<String> terms, String packageName, String packageAuthor, String appLabel, String versionName) {
        super(svc, terms, packageName, packageAuthor, appLabel, versionName);
    }

    @Override
    protected List<File> getRoots() {
        // This is the same path that InternalScanThread skips, so the two scans do not search the
        // same folders.
        return Collections.singletonList(new File(Environment.getExternalStorageDirectory(), "Android"));
    }

    @Override
    protected void setTree(FileTree tree) {
        svc.setSystemTree(tree);
    }
}
