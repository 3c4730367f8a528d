/*
 * Shows one storage's leftovers as a tickable list and hands the ticked paths back to the caller.
 * onCreate wires the buttons and starts binding to ScanService. Only when the connection arrives
 * does it fetch the tree for the title extra and build the adapter. The adapter gets the same
 * selected set that the Delete button turns into paths. onDestroy unbinds only when the bind call
 * succeeded.
 */
package com.welleno.revouninstaller.filetreeview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welleno.revouninstaller.R;
import com.welleno.revouninstaller.filetree.FileTree;
import com.welleno.revouninstaller.filetree.FileTreeNode;
import com.welleno.revouninstaller.scanservice.ScanService;

import java.util.HashSet;
import java.util.Set;

/**
 * Results screen of one storage: the leftovers tree with a tick box for each path. Delete returns
 * RESULT_OK with the ticked paths (EXTRA_PATHS); Cancel and Back return RESULT_CANCELED.
 * The tree is taken from the bound ScanService by the storage title (EXTRA_TITLE).
 */
public class FileTreeView extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_PATHS = "paths";

    /**
     * Holds nodes by identity, since FileTreeNode does not override equals, so each node is in it
     * at most once.
     */
    private final Set<FileTreeNode> selected = new HashSet<FileTreeNode>();
    /**
     * Null until the service connects; the select-all listener checks it, so a tick before then
     * changes only the box.
     */
    private FileTreeViewAdapter adapter;
    private ListView list;
    private String title;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // title is read from the intent in onCreate before bindService is called, so it is set
            // by the time this runs.
            FileTree tree = ((ScanService.ServiceBinder) binder).getService().getTree(title);
            // The list gets getNodes(), every node but the root with parents before their
            // children, and the same selected instance that Delete reads.
            adapter = new FileTreeViewAdapter(FileTreeView.this, tree.getNodes(), selected, FileTreeView.this);
            list.setAdapter(adapter);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_results);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        ((TextView) findViewById(R.id.scan_results_title)).setText(title);
        list = findViewById(R.id.scan_results_list);

        ((CheckBox) findViewById(R.id.scan_results_selectall)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Before the connection there is no adapter, so the box can change state without
                // ticking anything.
                if (adapter == null) {
                    return;
                }
                if (isChecked) {
                    adapter.selectAll();
                } else {
                    adapter.deselectAll();
                }
            }
        });
        findViewById(R.id.scan_results_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array follows the HashSet's iteration order, not the tree order; an empty
                // set still returns RESULT_OK with an empty array.
                String[] paths = new String[selected.size()];
                int i = 0;
                for (FileTreeNode node : selected) {
                    paths[i++] = node.getPath();
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATHS, paths));
                finish();
            }
        });
        findViewById(R.id.scan_results_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // The result is kept so onDestroy unbinds only a connection that was made;
        // BIND_AUTO_CREATE creates the service if it is not running.
        bound = bindService(new Intent(this, ScanService.class), connection, Context.BIND_AUTO_CREATE);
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
