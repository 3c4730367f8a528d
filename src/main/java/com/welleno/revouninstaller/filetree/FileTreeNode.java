package com.welleno.revouninstaller.filetree;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One path of a FileTree. Nodes compare by identity.
 */
public class FileTreeNode {
    private final FileTree tree;
    private final FileTreeNode parent;
    private final String path;
    private final String displayName;
    private final boolean directory;
    private final int level;
    private final List<FileTreeNode> children = new ArrayList<FileTreeNode>();

    FileTreeNode(FileTree tree, FileTreeNode parent, File file, String displayName, int level) {
        this.tree = tree;
        this.parent = parent;
        this.path = file.getAbsolutePath();
        this.displayName = displayName;
        // Kept from the scan, so a node still reads as a folder after its path is deleted
        this.directory = file.isDirectory();
        this.level = level;
    }

    void addChild(FileTreeNode child) {
        children.add(child);
    }

    /**
     * Null only for the tree root.
     */
    public FileTreeNode getParent() {
        return parent;
    }

    public FileTree getTree() {
        return tree;
    }

    public List<FileTreeNode> getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public boolean isDirectory() {
        return directory;
    }

    /**
     * Absolute path of the file or folder.
     */
    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * 0 for the found paths, one more for each folder below them.
     */
    public int getLevel() {
        return level;
    }
}
