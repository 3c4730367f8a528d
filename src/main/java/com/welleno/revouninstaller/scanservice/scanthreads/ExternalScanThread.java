package com.welleno.revouninstaller.scanservice.scanthreads;

import com.welleno.revouninstaller.filetree.FileTree;
import com.welleno.revouninstaller.scanservice.ScanService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * External storage: the removable volumes (SD cards, USB drives), found through this app's
 * external files folders beyond the primary one.
 */
public class ExternalScanThread extends ScanThread {

    public ExternalScanThread(ScanService svc, Set<String> terms, String packageName, String packageAuthor, String appLabel, String versionName) {
        super(svc, terms, packageName, packageAuthor, appLabel, versionName);
    }

    @Override
    protected List<File> getRoots() {
        List<File> roots = new ArrayList<File>();
        File[] dirs = svc.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            // An unmounted volume gives null
            if (dirs[i] == null) {
                continue;
            }
            // <volume>/Android/data/<package>/files -> <volume>
            String path = dirs[i].getAbsolutePath();
            int cut = path.indexOf("/Android/");
            roots.add(new File(cut > 0 ? path.substring(0, cut) : path));
        }
        return roots;
    }

    @Override
    protected void setTree(FileTree tree) {
        svc.setExternalTree(tree);
    }
}
