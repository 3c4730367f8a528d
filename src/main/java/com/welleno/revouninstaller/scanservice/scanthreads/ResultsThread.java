package com.welleno.revouninstaller.scanservice.scanthreads;

import android.app.Activity;
import android.content.Intent;

import com.welleno.revouninstaller.filetree.FileTree;
import com.welleno.revouninstaller.filetreeview.FileTreeView;

/**
 * Shows one storage's tree, when it has entries, in the results screen (FileTreeView), started
 * from the caller for result. The screen finds the tree again by its title (ScanService.getTree).
 * The service calls run() directly, one storage after the other, so the scan and the previous
 * storage's results are already done and are not waited for.
 */
public class ResultsThread extends Thread {
    private final Activity caller;
    private final FileTree tree;
    private final int requestCode;
    private final String title;

    public ResultsThread(Activity caller, FileTree tree, ScanThread scan, ResultsThread previous, int requestCode, String title) {
        this.caller = caller;
        this.tree = tree;
        this.requestCode = requestCode;
        this.title = title;
    }

    @Override
    public void run() {
        if (tree.isEmpty()) {
            return;
        }
        Intent intent = new Intent(caller, FileTreeView.class);
        intent.putExtra(FileTreeView.EXTRA_TITLE, title);
        caller.startActivityForResult(intent, requestCode);
    }
}
