/*
 * Scans the primary shared storage for the search terms and hands the tree to the service as the
 * internal tree. The Android folder is left out here because SystemScanThread uses that same
 * folder as its root.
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
 * Internal storage: the primary shared storage, without its "Android" folder (the system scan's).
 */
public class InternalScanThread extends ScanThread {
    private final File root = Environment.getExternalStorageDirectory();

    public InternalScanThread(ScanService svc, Set<String> terms, String packageName, String packageAuthor, String appLabel, String versionName) {
        super(svc, terms, packageName, packageAuthor, appLabel, versionName);
    }

    @Override
    protected List<File> getRoots() {
        return Collections.singletonList(root);
    }

    @Override
    protected boolean skip(File file) {
        // File.equals compares paths, so only the Android entry directly under root is skipped. A
        // folder named Android deeper down has a different path and is still searched.
        return file.equals(new File(root, "Android"));
    }

    @Override
    protected void setTree(FileTree tree) {
        svc.setInternalTree(tree);
    }
}
