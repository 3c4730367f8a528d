/*
 * Backs a list view that shows a file tree as indented, expandable rows with checkboxes. The
 * visible list holds the rows now shown, in display order, starting with the root's direct
 * children. Expanding a node inserts its children right after it, collapsing removes all its
 * descendants, and the expanded list records which nodes are open. Ticking a row updates a
 * selected set shared with the caller: the change is pushed down to descendants, and each ancestor
 * folder's mark is re-derived from its children. Row colours and icons follow a theme number read
 * from shared preferences each time a row is bound.
 */
package com.welleno.revouninstaller.filetreeview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleno.revouninstaller.R;
import com.welleno.revouninstaller.filetree.FileTreeNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FileTreeViewAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Rows in display order; a list position indexes straight into this list.
     */
    private List<FileTreeNode> visible;
    /**
     * Nodes whose children are currently inserted into visible; expandNode and collapseNode keep
     * the two lists in step.
     */
    private List<FileTreeNode> expanded;
    /**
     * The constructor stores the caller's set itself, so ticks made here are seen by the caller
     * and the reverse.
     */
    private Set<FileTreeNode> selected;
    /**
     * Holds the value last read in getView; file_icon reads this field, so it depends on a row
     * having been bound first.
     */
    int ThemeMode;
    SharedPreferences sharedPref;
    String MyPREFERENCES = "Revo7012";

    public FileTreeViewAdapter(Activity context, List<FileTreeNode> nodes, Set<FileTreeNode> selected, FileTreeView owner) {
        this.context = context;
        this.expanded = new ArrayList<FileTreeNode>();
        this.visible = new ArrayList<FileTreeNode>();
        // Only direct children of the root start out visible; deeper nodes appear as their parents
        // are expanded.
        for(FileTreeNode node: nodes) {
            if(node.getParent().equals(node.getTree().getRoot())) {
                visible.add(node);
            }
        }
        // The owner argument is not stored.
        this.selected = selected;
    }

    private void expandCollapse(FileTreeNode node) {
        // A childless node changes nothing, but the list is still told to redraw.
        if(node.hasChildren()) {
            if(isNodeExpanded(node)) {
                collapseNode(node);
            } else {
                expandNode(node);
            }
        }
        notifyDataSetChanged();
    }

    private void expandNode(FileTreeNode node) {
        expanded.add(node);
        // Children go right after the first element equal to the node, so an expanded folder shows
        // its contents directly below it, one level only.
        visible.addAll(visible.indexOf(node)+1, node.getChildren());
    }

    private void collapseNode(FileTreeNode node) {
        // Children are collapsed before being removed, so grandchildren leave visible and expanded
        // too; re-expanding later shows a single level again.
        for(FileTreeNode child : node.getChildren()) {
            collapseNode(child);
            visible.remove(child);
        }
        expanded.remove(node);

    }

    @Override
    public int getCount() {
        return visible.size();
    }

    @Override
    public Object getItem(int position) {
        // getItemId returns the position unchanged, so this is visible.get(position).
        return visible.get((int) getItemId(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) { final FileTreeNode node = visible.get(position);
        if(convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.scan_results_row, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.type_icon);
        // Listeners are set on every bind because a recycled row still holds the listener for the
        // node it showed before.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandCollapse(node);
            }
        });
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
        // Indents by 50 pixels per level, e.g. level 2 gives a 100-pixel left margin.
        lp.leftMargin =  node.getLevel() * 50;
        icon.setLayoutParams(lp);


        final TextView convertView_path = convertView.findViewById(R.id.scan_row_path);
        final TextView convertView_size = convertView.findViewById(R.id.scan_row_size);
        final ImageView filedr = convertView.findViewById(R.id.scan_row_imageView);

        // Read on every bind, so a theme change shows on the next redraw.
        sharedPref = this.context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        ThemeMode = sharedPref.getInt("ThemeMode", 1);


        // A theme value other than 1 or 2 leaves the row's background and text colours as inflated
        // or as left by a recycled row.
        if (ThemeMode==1) {
            filedr.setBackground(context.getResources().getDrawable(R.drawable.filed1));
            convertView_path.setTextColor(context.getResources().getColor        (R.color.colortext_drawer_black));
            convertView_size.setTextColor(context.getResources().getColor        (R.color.colortext_drawer_black));
        }

        if (ThemeMode==2) {
            filedr.setBackground(context.getResources().getDrawable(R.drawable.filed2));
            convertView_path.setTextColor(context.getResources().getColor(R.color.colortext_drawer_white));
            convertView_size.setTextColor(context.getResources().getColor(R.color.colortext_drawer_white));
        }
        // only files get a size label
        if (!node.isDirectory())
        {
            Log.e("YAS",  "getView: "+position + " " +
                    node.getPath() );
            // The size is read from disk through File.length on each bind.
            convertView_size.setText(getFormattedsize(node.getPath()));
        }
        else
            convertView_size.setText("");


        convertView_path.setText(node.getDisplayName());
        convertView_path.setSelected(true);

        // Files get an icon chosen by name; folders get a folder icon, which the block below
        // replaces for folders that have children.
        if(!node.isDirectory()) {
            icon.setImageDrawable(context.getResources().getDrawable(file_icon(node.getDisplayName())));
        }else if(!node.hasChildren()) {
            if (ThemeMode==1) {
                icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.folder_close_day));
            }
            if (ThemeMode==2) {
                icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.folder_close_day));
            }

        }
        else
        {
            if (ThemeMode==1) {
                icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.folder_file_day));
            }
            if (ThemeMode==2) {
                icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.folder_file_day));
            }

        }
        // For folders with children the final icon shows whether they are open, i.e. present in
        // the expanded list.
        if(node.hasChildren()) {
            if(isNodeExpanded(node)) {
                if (ThemeMode==1) {
                    icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.folder_open_day));
                }
                if (ThemeMode==2) {
                    icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.folder_open_day));
                }

            } else {
                if (ThemeMode==1) {
                    icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.folder_file_day));
                }
                if (ThemeMode==2) {
                    icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.folder_file_day));
                }

            }
        } else {
            // Rows without children have the icon's background resource cleared.
            icon.setBackgroundResource(0);
        }



        final CheckBox checkBox = convertView.findViewById(R.id.selected);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the click has already toggled the box, so isChecked is
                // the new state.
                handleSelection(node, checkBox.isChecked());
            }
        });
        // Check state comes from the set on every bind, since a recycled row keeps the previous
        // node's tick.
        if(selected.contains(node)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        Log.v("Sample Tag", "FileTreeViewAdapter  path nameView   " + node.getDisplayName());
        return convertView;
    }

    private boolean isNodeExpanded(FileTreeNode node) {
        return expanded.contains(node);
    }

    /**
     * The change spreads down to all descendants of a directory, then up through every folder
     * above it, before the list redraws.
     */
    private void handleSelection(FileTreeNode node, boolean selected) {
        setNodeSelected(node, selected);
        if(node.isDirectory()) {
            setChildrenSelected(node, selected);
        }
        // Each ancestor is re-evaluated, climbing until getParent returns null.
        for(FileTreeNode anchor = node.getParent(); anchor != null; anchor = anchor.getParent()) {
            setFolderSelection(anchor, selected);
        }
        notifyDataSetChanged();
    }

    private void setNodeSelected(FileTreeNode node, boolean selected) {
        if(selected) {
            this.selected.add(node);
        } else {
            this.selected.remove(node);
        }
        // only visible nodes have a row checkbox to update
        if(!visible.contains(node))
            return;
        // This inflates a new, detached row rather than fetching the one on screen; the shown rows
        // pick up the change when handleSelection calls notifyDataSetChanged.
        View view = getView(visible.indexOf(node), null, null);
        ((CheckBox) view.findViewById(R.id.selected)).setChecked(selected);
    }

    private void setChildrenSelected(FileTreeNode node, boolean selected) {
        for(FileTreeNode child : node.getChildren()) {
            setNodeSelected(child, selected);
            if(child.isDirectory()) {
                setChildrenSelected(child, selected);
            }
        }
    }

    /**
     * The tree root is never marked. The anchor is marked exactly when all its children are, so
     * unticking one child also unticks the folder.
     */
    private void setFolderSelection(FileTreeNode anchor, boolean selected) {
        if(anchor.equals(anchor.getTree().getRoot()))
            return;
        for(FileTreeNode child : anchor.getChildren()) {
            if(child.hasChildren()) {
                // Child folders are re-evaluated first so their marks are current before being
                // tested. Example: folder A holds file x and folder B holding y; ticking y marks
                // B, then A once x is also marked.
                setFolderSelection(child, selected);
            }
            // The selected argument plays no part in the decision; only the set's contents do.
            if(!this.selected.contains(child)) {
                setNodeSelected(anchor, false);
                return;
            }
        }
        setNodeSelected(anchor, true);
    }

    public void expandAll() {
        List<FileTreeNode> toBeAdded = new ArrayList<FileTreeNode>();
        // Each pass opens one more level, so a tree three levels deep takes three expanding passes
        // plus a final pass that finds nothing.
        do {
            toBeAdded.clear();
            // Candidates are gathered first and expanded afterwards, because expandNode inserts
            // into visible and changing a list while iterating over it throws
            // ConcurrentModificationException.
            for (FileTreeNode node : visible) {
                if (node.hasChildren() && !isNodeExpanded(node)) {
                    toBeAdded.add(node);
                }
            }
            for (FileTreeNode node : toBeAdded) {
                expandNode(node);
            }
        } while(!toBeAdded.isEmpty());
        notifyDataSetChanged();
    }

    public void collapseAll() {
        // Iterates over a copy because collapseNode removes entries from the expanded list.
        List<FileTreeNode> tmp = new ArrayList<FileTreeNode>(this.expanded);
        for(FileTreeNode node : tmp) {
            // A NullPointerException raised while collapsing a node is swallowed and the loop
            // continues.
            try {
                collapseNode(node);
            }
            catch (NullPointerException e) {
                // well, then it no longer exists...
            }
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        // Expanding first puts every node into visible, so adding visible selects the whole tree.
        expandAll();
        selected.addAll(visible);
        notifyDataSetChanged();
    }

    public void deselectAll() {
        // Empties the shared set itself, so the caller sees no selection either.
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns 0 if no row has yet set ThemeMode to 1 or 2; otherwise starts from the generic file
     * icon.
     */
    int file_icon(String fileName) {

        int ImageRet = 0;
        if (ThemeMode==1) {ImageRet=R.mipmap.file_d;}
        if (ThemeMode==2) {ImageRet=R.mipmap.file_d;}


        // Tests are case-sensitive substring matches anywhere in the name, and each later match
        // overwrites the earlier one, e.g. "song.mp3.zip" gets the archive icon and "notes.txt"
        // matches ".tx".
        if (fileName.contains(".img")||fileName.contains(".ai")||fileName.contains(".bmp")||fileName.contains(".gif")||fileName.contains(".icon")||fileName.contains(".jpg")||fileName.contains(".png")||fileName.contains(".psd")||fileName.contains(".svg")||fileName.contains(".swf")||fileName.contains(".tga")||fileName.contains(".tiff")) {
            if (ThemeMode==1) {ImageRet=R.mipmap.file_image_d;}
            if (ThemeMode==2) {ImageRet=R.mipmap.file_image_d;}

        }
        if (fileName.contains(".avi")||fileName.contains(".asf")||fileName.contains(".avchd")||fileName.contains(".fly")||fileName.contains(".mpg")||fileName.contains(".mp4")||fileName.contains(".wmv")||fileName.contains(".h.264")||fileName.contains(".divx")||fileName.contains(".mov")) {
            if (ThemeMode==1) {ImageRet=R.mipmap.file_video_d;}
            if (ThemeMode==2) {ImageRet=R.mipmap.file_video_d;}

        }
        if (fileName.contains(".mp3")||fileName.contains(".acc")||fileName.contains(".ogg")||fileName.contains(".wma")||fileName.contains(".flac")||fileName.contains(".wav")||fileName.contains(".alac")||fileName.contains(".aiff")) {
            if (ThemeMode==1) {ImageRet=R.mipmap.file_audio_d;}
            if (ThemeMode==2) {ImageRet=R.mipmap.file_audio_d;}
        }
        if(fileName.contains(".pdf")||fileName.contains(".xfa")){
            if (ThemeMode==1) {ImageRet=R.mipmap.file_pdf_d;}
            if (ThemeMode==2) {ImageRet=R.mipmap.file_pdf_d;}
        }
        if(fileName.contains(".doc")||fileName.contains(".dot")||fileName.contains(".odt")){
            if (ThemeMode==1) {ImageRet=R.mipmap.file_word_d;}
            if (ThemeMode==2) {ImageRet=R.mipmap.file_word_d;}
        }
        // Short stems cover whole families: ".xl" matches ".xls" and ".xlsx", ".pp" matches ".ppt"
        // and ".pptx".
        if(fileName.contains(".xl")||fileName.contains(".ods")){
            if (ThemeMode==1) {ImageRet=R.mipmap.file_excel_d;}
            if (ThemeMode==2) {ImageRet=R.mipmap.file_excel_d;}
        }
        if (fileName.contains(".pot")||fileName.contains(".pp")||fileName.contains(".sl")||fileName.contains(".odp")) {
            if (ThemeMode==1) {ImageRet=R.mipmap.file_powerp_d;}
            if (ThemeMode==2) {ImageRet=R.mipmap.file_powerp_d;}
        }
        if (fileName.contains(".vs")||fileName.contains(".vd")||fileName.contains(".vt")) {
            if (ThemeMode==1) {ImageRet=R.mipmap.file_visio_d;}
            if (ThemeMode==2) {ImageRet=R.mipmap.file_visio_d;}
        }
        if (fileName.contains(".stl")||fileName.contains(".wrl")||fileName.contains(".ply")||fileName.contains(".obj")||fileName.contains(".prt")||fileName.contains(".3ds")||fileName.contains(".fbx")||fileName.contains(".dae")||fileName.contains(".stp")||fileName.contains(".igs")) {
            if (ThemeMode==1) {ImageRet=R.mipmap.file_ddd_d;}
            if (ThemeMode==2) {ImageRet=R.mipmap.file_ddd_d;}
        }
        if(fileName.contains(".7z")||fileName.contains(".tar")||fileName.contains(".rar")||fileName.contains(".zip")){
            if (ThemeMode==1) {ImageRet=R.mipmap.file_rar_d;}
            if (ThemeMode==2) {ImageRet=R.mipmap.file_rar_d;}
        }
        if(fileName.contains(".apk")){
            if (ThemeMode==1) {ImageRet=R.mipmap.file_apk_d;}
            if (ThemeMode==2) {ImageRet=R.mipmap.file_apk_d;}
        }
        if (fileName.contains(".rtf")||fileName.contains(".tx")){
            if (ThemeMode==1) {ImageRet=R.mipmap.file_txt_d;}
            if (ThemeMode==2) {ImageRet=R.mipmap.file_txt_d;}
        }
        return ImageRet;
    }
    private String getFormattedsize(String path) {
        File file = new File(path);
        // File.length gives 0 for a path that does not exist, which is shown as "0B".
        long size = file.length();

        // Thresholds are strict, so exactly 1024 bytes prints "1024B" and exactly 1048576 prints
        // "1024KB".
        if (size>1073741824) {
            double scaled =size/1073741824.0;
            // Whole results print without decimals, e.g. 2048 bytes gives "2KB".
            if (scaled==(long)scaled) {
                return String.valueOf((long)scaled)+"GB";}
            else {
                // One decimal place in the default locale, e.g. 1536 bytes gives "1.5KB", and some
                // locales use a comma as the separator.
                return String.format("%.1f",scaled)+"GB";}
        }
        else if (size>1048576) {
            double scaled =size/1048576.0;
            if (scaled==(long)scaled) {
                return String.valueOf((long)scaled)+"MB";}
            else {
                return String.format("%.1f",scaled)+"MB";}
        }
        else if (size>1024) {
            double scaled =size/1024.0;
            if (scaled==(long)scaled) {
                return String.valueOf((long)scaled)+"KB";}
            else {
                return String.format("%.1f",scaled)+"KB";}
        }
        else
            return String.valueOf(size)+"B";
    }
}
