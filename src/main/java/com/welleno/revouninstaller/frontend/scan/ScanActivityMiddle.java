package com.welleno.revouninstaller.frontend.scan;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.welleno.revouninstaller.R;
import com.welleno.revouninstaller.filetree.FileTree;
import com.welleno.revouninstaller.filetreeview.FileTreeView;
import com.welleno.revouninstaller.scanservice.ResultsStorage;
import com.welleno.revouninstaller.scanservice.ScanService;

/**
 * Started by ScanActivityInit next to ScanService. Binds the service and asks for each storage's
 * results in turn (the service shows a storage's results screen on this second call, after its
 * own). Each screen's answer goes to the service; after the last storage the service deletes
 * what was ticked, and this screen unbinds and finishes.
 */
public class ScanActivityMiddle extends Activity {

    // The request code ScanService gives every ResultsThread
    private static final int RESULTS_REQUEST = 456;
    private static final ResultsStorage[] STORAGES = {ResultsStorage.SYSTEM, ResultsStorage.INTERNAL, ResultsStorage.EXTERNAL};
    private static final int[] TITLES = {R.string.system_storage, R.string.internal_storage, R.string.external_storage};

    private ScanService service;
    private boolean bound;
    // Index in STORAGES of the next storage to ask for
    private int next;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder b) {
            Log.v("Alex Morgan", "ScanActivityMiddle onServiceConnected");
            service = ((ScanService.ServiceBinder) b).getService();
            showNext();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.hide();
        }
        // "system" (ScanActivityInit's value) starts with the first storage
        String storage = getIntent().getStringExtra("storage");
        next = "internal".equals(storage) ? 1 : "external".equals(storage) ? 2 : 0;

        bound = bindService(new Intent(this, ScanService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Asks for the storages' results until one shows a results screen (its tree has entries);
     * after the last storage, deletes.
     */
    private void showNext() {
        while (next < STORAGES.length) {
            int i = next++;
            service.showResults(this, STORAGES[i]);
            FileTree tree = service.getTree(getString(TITLES[i]));
            if (tree != null && !tree.isEmpty()) {
                // The results screen is open: onActivityResult goes on
                return;
            }
        }
        service.performDelete();
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RESULTS_REQUEST || service == null) {
            return;
        }
        service.setLeftoversListShown();
        if (resultCode == RESULT_OK && data != null) {
            service.appendToDeleteList(data.getStringArrayExtra(FileTreeView.EXTRA_PATHS));
        } else {
            service.setDeleteCancelled();
        }
        showNext();
    }

    @Override
    protected void onDestroy() {
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        super.onDestroy();
    }
}
