package com.welleno.revouninstaller.scanservice;

/**
 * Storage names.
 */
public enum ResultsStorage {
    /**
     * Each constant selects one tree, scan and results caller in ScanService.
     */
    SYSTEM, // System storage
    INTERNAL, // Internal storage
    EXTERNAL // External Storage
}
