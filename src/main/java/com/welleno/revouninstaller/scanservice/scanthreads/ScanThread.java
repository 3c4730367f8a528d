package com.welleno.revouninstaller.scanservice.scanthreads;

import com.welleno.revouninstaller.filetree.FileTree;
import com.welleno.revouninstaller.scanservice.ScanService;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Walks the folders of one storage for files and folders whose names contain one of the search
 * terms (case ignored), builds a FileTree of them and hands it to the service. The service calls
 * run() directly.
 */
public abstract class ScanThread extends Thread {
    protected final ScanService svc;
    private final Set<String> terms;
    protected final String packageName;
    protected final String packageAuthor;
    protected final String appLabel;
    protected final String versionName;

    public ScanThread(ScanService svc, Set<String> terms, String packageName, String packageAuthor, String appLabel, String versionName) {
        this.svc = svc;
        this.terms = terms;
        this.packageName = packageName;
        this.packageAuthor = packageAuthor;
        this.appLabel = appLabel;
        this.versionName = versionName;
    }

    /**
     * The folders this storage is searched in.
     */
    protected abstract List<File> getRoots();

    /**
     * Hands the finished tree to the service.
     */
    protected abstract void setTree(FileTree tree);

    /**
     * Folders of a root that belong to another storage's scan.
     */
    protected boolean skip(File file) {
        return false;
    }

    @Override
    public void run() {
        List<File> roots = getRoots();
        FileTree tree = new FileTree(roots.isEmpty() ? "" : roots.get(0).getAbsolutePath());
        for (File root : roots) {
            scan(tree, root);
        }
        setTree(tree);
    }

    private void scan(FileTree tree, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (skip(file)) {
                continue;
            }
            if (matches(file.getName())) {
                // A found folder is taken whole: its content is not searched again
                tree.add(file);
            } else if (file.isDirectory()) {
                scan(tree, file);
            }
        }
    }

    private boolean matches(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String term : terms) {
            if (lower.contains(term.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
