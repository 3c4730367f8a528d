package com.welleno.revouninstaller.filetree;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The leftovers found in one storage. Each found file or folder is a direct child of the root,
 * shown with its full path; a found folder brings its whole content below it, so that ticking it
 * also deletes what it holds.
 */
public class FileTree {
    private final FileTreeNode root;
    // Every node but the root, parents before their children
    private final List<FileTreeNode> nodes = new ArrayList<FileTreeNode>();

    public FileTree(String rootPath) {
        root = new FileTreeNode(this, null, new File(rootPath), rootPath, -1);
    }

    public FileTreeNode getRoot() {
        return root;
    }

    /**
     * Adds a found file or folder, with everything inside it.
     */
    public void add(File file) {
        addNode(root, file, file.getAbsolutePath(), 0);
    }

    private void addNode(FileTreeNode parent, File file, String displayName, int level) {
        FileTreeNode node = new FileTreeNode(this, parent, file, displayName, level);
        parent.addChild(node);
        nodes.add(node);
        File[] content = file.listFiles();
        if (content != null) {
            Arrays.sort(content);
            for (File child : content) {
                addNode(node, child, child.getName(), level + 1);
            }
        }
    }

    /**
     * All nodes except the root.
     */
    public List<FileTreeNode> getNodes() {
        return nodes;
    }

    public boolean isEmpty() {
        return nodes.isEmpty();
    }
}
