/*
 * Runs a leftover-file scan for the app named in the starting intent, then deletes the paths a
 * client picks. onStartCommand resets the per-start state, splits the package name and calls init.
 * init builds a set of search terms from the package name, label and version, then runs the
 * system, internal and external scans one after another. Results for a storage are shown only on
 * the second showResults call for it: init makes the first and a client the second. Clients then
 * add paths with appendToDeleteList and call performDelete, which deletes with retries, reports
 * one message through uninstall_page and stops the service.
 */
package com.welleno.revouninstaller.scanservice;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.welleno.revouninstaller.R;
import com.welleno.revouninstaller.filetree.FileTree;
import com.welleno.revouninstaller.frontend.uninstall_page;
import com.welleno.revouninstaller.scanservice.scanthreads.ExternalScanThread;
import com.welleno.revouninstaller.scanservice.scanthreads.InternalScanThread;
import com.welleno.revouninstaller.scanservice.scanthreads.ResultsThread;
import com.welleno.revouninstaller.scanservice.scanthreads.SystemScanThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Main service
 */
public class ScanService extends Service {

    // The service binder
    private final IBinder binder = new ServiceBinder();
    // The 3 file trees
    private FileTree systemTree, internalTree, externalTree;
    // Delete list
    private final List<String> toDelete = new ArrayList<>();
    /**
     * Passed unchanged to every ResultsThread this service builds.
     */
    private static final int REQUEST_CODE = 456;

    /**
     * Set by the results screens' answers and cleared at each start. With the zerofolder
     * preference they choose the message performDelete reports for an empty delete list.
     */
    private boolean deleteCancelled, leftoversListShown;
    /**
     * Reassigned from the MyPREFERENCES file on each performDelete call.
     */
    SharedPreferences sharedPref;

    /**
     * Created and run by init on each start; the matching ResultsThread receives the scan object.
     */
    private SystemScanThread systemScanThread;
    private InternalScanThread internalScanThread;
    private ExternalScanThread externalScanThread;

    /**
     * Kept so the next storage's ResultsThread can receive it: system goes to internal, internal
     * goes to external. The external thread lives only in a local.
     */
    private ResultsThread systemResultsThread;
    private ResultsThread internalResultsThread;

    /**
     * Caller recorded on the first showResults call for each storage. From init this is null, so
     * the second call's own caller is used instead.
     */
    private Activity systemResultsCaller;
    private Activity internalResultsCaller;
    private Activity externalResultsCaller;

    /**
     * False until the first showResults call for the storage. They stay true afterwards, so every
     * later call builds and runs a new ResultsThread.
     */
    private boolean systemThreadCalled;
    private boolean internalThreadCalled;
    private boolean externalThreadCalled;
    /**
     * Filled from intent extras in onStartCommand and read by init to build the search terms.
     */
    private String packageName;
    private String packageAuthor;
    private String packageAuthorLast;
    private String appLabel;
    private String packageVersion;
    /**
     * Name of the private preferences file from which performDelete reads the language and the
     * zerofolder setting.
     */
    String MyPREFERENCES = "Revo7012" ;
    /**
     * Lowercase words that init never uses alone as a search term. The match is on the whole
     * string through ArrayList.contains, not on a substring: "example" is kept, while "Games" is
     * dropped because "games" is listed.
     */
    private static ArrayList<String> exclusionstrings = new ArrayList<String>() {{
        add(".net");
        add("account");
        add("accounts");
        add("admin");
        add("administrator");
        add("adobe");
        add("advanced");
        add("antivirus");
        add("anti-virus");
        add("appicon");
        add("application");
        add("applications");
        add("arpcache");
        add("audio");
        add("backup");
        add("backups");
        add("browse");
        add("browser");
        add("boot");
        add("button");
        add("buttons");
        add("cache");
        add("cached");
        add("center");
        add("class");
        add("classes");
        add("clean");
        add("cleaner");
        add("client");
        add("close");
        add("command");
        add("commands");
        add("common");
        add("compact");
        add("company");
        add("component");
        add("components");
        add("config");
        add("configuration");
        add("configure");
        add("connection");
        add("connections");
        add("console");
        add("contacts");
        add("control panel");
        add("controlpanel");
        add("control");
        add("controls");
        add("core");
        add("data");
        add("date");
        add("debug");
        add("default");
        add("defaults");
        add("design");
        add("designs");
        add("desktop");
        add("desktops");
        add("device");
        add("devices");
        add("dictionarie");
        add("dictionaries");
        add("disk");
        add("disks");
        add("document");
        add("documents");
        add("domain");
        add("domains");
        add("downloads");
        add("driver");
        add("drivers");
        add("drive");
        add("edit");
        add("edition");
        add("emulator");
        add("enterprise");
        add("execute");
        add("exit");
        add("explore");
        add("explorer");
        add("express");
        add("extension");
        add("extensions");
        add("favorites");
        add("file");
        add("files");
        add("firewall");
        add("folder");
        add("folders");
        add("font");
        add("fonts");
        add("free");
        add("freeware");
        add("full");
        add("game");
        add("games");
        add("gateway");
        add("gateways");
        add("group");
        add("hardware");
        add("help");
        add("host");
        add("hosting");
        add("hotfix");
        add("icon");
        add("icons");
        add("info");
        add("install");
        add("installer");
        add("installers");
        add("interactive");
        add("internet");
        add("internet explorer");
        add("internetexplorer");
        add("launcher");
        add("license");
        add("light");
        add("links");
        add("log");
        add("logs");
        add("manager");
        add("media");
        add("menu");
        add("message");
        add("messenger");
        add("module");
        add("modules");
        add("monitor");
        add("monitors");
        add("multimedia");
        add("my music");
        add("my pictures");
        add("my videos");
        add("network");
        add("networks");
        add("object");
        add("objects");
        add("office");
        add("open");
        add("option");
        add("options");
        add("panel");
        add("panels");
        add("personal");
        add("phone");
        add("phones");
        add("platform");
        add("platforms");
        add("player");
        add("players");
        add("plugin");
        add("plugins");
        add("plug-ins");
        add("point");
        add("policies");
        add("policy");
        add("portable");
        add("presentation");
        add("print");
        add("printers");
        add("process");
        add("processor");
        add("product");
        add("products");
        add("professional");
        add("profile");
        add("profiles");
        add("program");
        add("program files");
        add("programfiles");
        add("programdata");
        add("programs");
        add("properties");
        add("reader");
        add("register");
        add("registration");
        add("registry");
        add("reinstall");
        add("remote");
        add("remove");
        add("report");
        add("reports");
        add("resource");
        add("resources");
        add("restore");
        add("route");
        add("router");
        add("routers");
        add("run");
        add("sample");
        add("samples");
        add("saved games");
        add("script");
        add("scripts");
        add("searches");
        add("secure");
        add("secured");
        add("security");
        add("server");
        add("servers");
        add("service");
        add("services");
        add("setting");
        add("settings");
        add("setup");
        add("share");
        add("shared");
        add("shell");
        add("soft");
        add("software");
        add("skin");
        add("skins");
        add("sound");
        add("sounds");
        add("source");
        add("sources");
        add("storage");
        add("store");
        add("studio");
        add("style");
        add("styles");
        add("support");
        add("system");
        add("system32");
        add("systems");
        add("technologies");
        add("technology");
        add("temp");
        add("template");
        add("templates");
        add("time");
        add("tool");
        add("tools");
        add("toolbar");
        add("toolbars");
        add("trial");
        add("unin");
        add("uninst");
        add("uninstal");
        add("uninstall");
        add("uninstaller");
        add("update");
        add("updates");
        add("user");
        add("users");
        add("util");
        add("utilities");
        add("utility");
        add("value");
        add("values");
        add("version");
        add("versions");
        add("video");
        add("videos");
        add("window");
        add("winlogon");
        add("wizard");
        add("wizards");
        add("workspace");
        add("books");
        add("dcim");
        add("download");
        add("movies");
        add("music");
        add("pictures");
        add("recordings");
        add("android");
    }};
    /**
     * Handles command start
     * @param intent The intent to run the service
     * @param flags Flags passed to service
     * @param startId Service startId
     * @return status The return type
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("Dana Whitfield", "ScanService onStartCommand  ");
        // Reset so that each start again needs two showResults calls per storage: one from init
        // and one from a client. The callers and flags of an earlier start are dropped with them.
        systemThreadCalled = false;
        internalThreadCalled = false;
        externalThreadCalled = false;
        systemResultsCaller = null;
        internalResultsCaller = null;
        externalResultsCaller = null;
        deleteCancelled = false;
        leftoversListShown = false;

        packageName = intent.getStringExtra("packageName");
        // The package name must contain at least one dot, or index 1 throws. For
        // "com.example.mynotes", packageAuthor is "example" and packageAuthorLast is "mynotes".
        // The latter is always the third segment, not the final one, so "com.example.app.pro"
        // gives "app".
        packageAuthor = packageName.split("\\.")[1];
        if(packageName.split("\\.").length>2){
            if(packageName.split("\\.")[2]!=null){
                packageAuthorLast = packageName.split("\\.")[2];
            }else{
                packageAuthorLast = packageName;
            }
        }else {
            // With only two segments, such as "com.example", packageAuthorLast falls back to the
            // whole package name.
            packageAuthorLast = packageName;
        }
        appLabel = intent.getStringExtra("appLabel");
        packageVersion = intent.getStringExtra("versionName");

        // Runs all three scans on the calling thread before onStartCommand returns, so the extras
        // above must already be stored.
        init();

        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY means Android does not recreate the service with a null intent after
        // killing it. The intent read above is therefore always one that was actually sent.
        return Service.START_NOT_STICKY;
    }

    /**
     * Handles service binding
     * @param intent The intent to bind the service
     * @return the service binder
     */
    public IBinder onBind(Intent intent) {
        Log.v("Dana Whitfield", "ScanService onBind void  ");
        // The same binder instance is returned to every client.
        return binder;
    }

    /**
     * The service binder
     */
    public class ServiceBinder extends Binder {
        /**
         * Returns the running instance so that a client in the same process can call showResults,
         * the tree setters and performDelete on it directly.
         */
        public ScanService getService() {
            Log.v("Dana Whitfield", "ScanService ServiceBinder void  ");
            return ScanService.this;
        }
    }

    /**
     * paths must not be null. Duplicates are kept. performDelete takes entries from the end, so
     * paths appended later are tried first.
     */
    public void appendToDeleteList(final String[] paths) {
        Log.v("Dana Whitfield", "ScanService appendToDeleteList void  ");
        // Appends in array order, so within one call the last element of paths is the first one
        // performDelete attempts.
        Collections.addAll(toDelete, paths);
    }

    /**
     * Entry point for clients. On the second call for a storage, caller is used only if no caller
     * was recorded by the first call.
     */
    public void showResults(final Activity caller, final ResultsStorage storage) {
        Log.v("Dana Whitfield", "ScanService showResults void  ");
        switch (storage) {
            case SYSTEM:
                startSystemResultsThread(caller);
                break;

            case INTERNAL:
                startInternalResultsThread(caller);
                break;

            case EXTERNAL:
                startExternalResultsThread(caller);
                break;
        }
    }

    /**
     * Shows results using the stored caller of the given storage.
     *
     * @param storage The storage type
     */
    public void showResults(final ResultsStorage storage) {
        // Used by init with the stored caller, which is null after a reset. This makes init's call
        // the first of the two and records no caller.
        switch (storage) {
            case SYSTEM:
                startSystemResultsThread(systemResultsCaller);
                break;

            case INTERNAL:
                startInternalResultsThread(internalResultsCaller);
                break;

            case EXTERNAL:
                startExternalResultsThread(externalResultsCaller);
                break;
        }
    }

    private void startSystemResultsThread(final Activity caller) {
        // Two-call handshake: the first call only records the caller, and the second builds the
        // ResultsThread. Since init and a client each make one call, results appear only after
        // both the scan and the client are ready, whichever comes first.
        if (!systemThreadCalled) {
            // First call
            systemResultsCaller = caller;
            systemThreadCalled = true;
        } else {
            // Second call: show the results
            final Activity currentCaller = systemResultsCaller == null ? caller : systemResultsCaller;
            // The tree is captured now, so setSystemTree must run before this second call. The
            // label is one of the three names getTree accepts.
            systemResultsThread = new ResultsThread(currentCaller, systemTree, systemScanThread, null, REQUEST_CODE, getString(R.string.system_storage));
            // run() is called directly, so the results work runs on this thread and finishes
            // before showResults returns.
            systemResultsThread.run();
        }
    }

    private void startInternalResultsThread(final Activity caller) {
        if (!internalThreadCalled) {
            // First call
            internalResultsCaller = caller;
            internalThreadCalled = true;
        } else {
            // Second call: show the results
            final Activity currentCaller = internalResultsCaller == null ? caller : internalResultsCaller;
            // Receives systemResultsThread, which holds whatever the last system second call
            // created.
            internalResultsThread = new ResultsThread(currentCaller, internalTree, internalScanThread, systemResultsThread, REQUEST_CODE, getString(R.string.internal_storage));
            internalResultsThread.run();
        }
    }

    private void startExternalResultsThread(final Activity caller) {
        if (!externalThreadCalled) {
            // First call
            externalResultsCaller = caller;
            externalThreadCalled = true;
        } else {
            // Second call: show the results
            final Activity currentCaller = externalResultsCaller == null ? caller : externalResultsCaller;
            // Receives internalResultsThread and is not kept in a field, since no later storage
            // needs it.
            final ResultsThread thread = new ResultsThread(currentCaller, externalTree, externalScanThread, internalResultsThread, REQUEST_CODE, getString(R.string.external_storage));
            thread.run();
        }
    }

    /**
     * Deletes all 'toDelete' entries.
     */
    public void performDelete() {
        // Applies the saved language to the process default locale and to this service's resources
        // before any message is read. Otherwise the reason strings below would follow the device
        // locale instead of the "settings_lang" setting, which defaults to "en".
        sharedPref =   getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String lang = sharedPref.getString("settings_lang", "en");
        int zerofolder = sharedPref.getInt("scanresults_zerofolder", 0);
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        Log.v("Dana Whitfield", "ScanService performDelete void  ");
        // Chooses the message for an empty list. If the leftovers list was never shown, the
        // message is no_leftovers_found. If it was shown and deletion was cancelled, it is
        // leftovers_deletion_cancelled. If it was shown and not cancelled, zerofolder 1 gives
        // no_leftovers_found and any other value gives no_leftovers_selected.
        if (toDelete.size() == 0) {
            String reason;
            if (leftoversListShown) {
                if (deleteCancelled) {
                    reason = getResources().getString(R.string.leftovers_deletion_cancelled);
                    Log.v("Dana Whitfield", "ScanService performDelete void  "  + reason);
                    uninstall_page.lefoversnotfound(ScanService.this,  reason);
                } else {
                    if(zerofolder==1){
                        reason = getResources().getString(R.string.no_leftovers_found);
                        Log.v("Dana Whitfield", "ScanService performDelete void  "  + reason);
                        uninstall_page.lefoversnotfound(ScanService.this,  reason);
                    }else{
                        reason = getResources().getString(R.string.no_leftovers_selected);
                        Log.v("Dana Whitfield", "ScanService performDelete void  "  + reason);
                        uninstall_page.lefoversnotfound(ScanService.this,  reason);
                    }
                }
            } else {
                reason = getResources().getString(R.string.no_leftovers_found);
                Log.v("Dana Whitfield", "ScanService performDelete void  "  + reason);
                uninstall_page.lefoversnotfound(ScanService.this,  reason);
            }
            // The service stops after reporting even when nothing was deleted, so clients must
            // call performDelete last.
            stopSelf();
            return;
        }
        // Number of extra passes allowed while the list size stays the same, before the path being
        // tried is given up.
        final int maxTries = 5;
        // Counts duplicates too. After its first copy is deleted, a repeated path fails and ends
        // up in leftList.
        final int totalCount = toDelete.size();

        int tries = maxTries, lastCount = 0;
        final List<String> leftList = new ArrayList<>();
        while (!toDelete.isEmpty()) {
            Log.v("Dana Whitfield", "ScanService performDelete void  !toDelete.isEmpty()  ");
            // Taking from the end tries later-appended paths first. File.delete fails on a
            // non-empty directory, so a directory listed before its contents succeeds on a later
            // pass, once they are gone.
            final String path = toDelete.remove(toDelete.size() - 1);
            if (!new File(path).delete()) {
                if (tries > 0) {
                    // Try again
                    toDelete.add(0, path);
                } else {
                    // This file will probably not be deleted
                    leftList.add(path);
                }
            }
            // Tries restart whenever the list size changes
            if (toDelete.size() != lastCount) {
                lastCount = toDelete.size();
                tries = maxTries;
                continue;
            }
            tries--;
        }
        if (leftList.isEmpty()) {
            // All is deleted
            final String reason = getResources().getString(R.string.leftovers_deleted);
            uninstall_page.lefoversnotfound(ScanService.this,  reason);
        } else {
            // Not all items deleted
            final String reason;
            // Every attempted path failed, so only the in-use message is sent, without a list.
            if (leftList.size() == totalCount) {
                // None is deleted
                reason = getResources().getString(R.string.unintsall_page_leftovers_inuse);
                uninstall_page.lefoversnotfound(ScanService.this,  reason);
            } else {
                // Some are deleted
                final StringBuilder summary = new StringBuilder(getResources().getString(R.string.unintsall_page_leftovers_inuse));
                for (final String path : leftList) {
                    summary.append("\n").append(path);
                }
                reason = "" + summary;
                uninstall_page.lefoversnotfound(ScanService.this,  reason);
            }
        }
        toDelete.clear();
        // Ends the service after each delete run, whatever the outcome.
        stopSelf();
    }

    /**
     * The trees are read when each ResultsThread is built and by getTree, so a later call to a
     * setter does not change a ResultsThread that already exists.
     */
    public void setSystemTree(FileTree tree) {
        this.systemTree = tree;
    }

    public void setInternalTree(FileTree tree) {
        this.internalTree = tree;
    }

    public void setExternalTree(FileTree tree) {
        this.externalTree = tree;
    }

    /**
     * Compares against the same localized names passed to the ResultsThread constructors. Any
     * other string returns null.
     */
    public FileTree getTree(String storage) {
        if (storage.equals(getString(R.string.system_storage))) {
            return systemTree;
        } else if (storage.equals(getString(R.string.internal_storage))) {
            return internalTree;
        } else if (storage.equals(getString(R.string.external_storage))) {
            return externalTree;
        }
        return null;
    }

    /**
     * Stays set until the next start.
     */
    public void setDeleteCancelled() {
        // Read only by performDelete for an empty delete list, and only when setLeftoversListShown
        // was also called.
        deleteCancelled = true;
    }

    public void setLeftoversListShown() {
        leftoversListShown = true;
    }

    /**
     * Builds the term set shared by all three scans, then runs each scan and makes init's first
     * showResults call for its storage.
     */
    private void init() {
        Log.v("Dana Whitfield", "ScanService init  ");
        // The expressions for search of application additional files
        final Set<String> set = new HashSet<>();

        Log.v("Dana Whitfield", "ScanService init packageAuthor "  + packageAuthor + " packageAuthorLast " + packageAuthorLast);

        // Adds the author with each country code removed, but only when the author is not an
        // excluded word and the result is not empty. For "gameusa" the terms are "game", "gamea"
        // and "gameusa"; an author of just "us" adds nothing here.
        if(!exclusionstrings.contains(packageAuthor.toLowerCase())){
            if(!packageAuthor.replace("usa", "").equals("")){
                set.add(packageAuthor.replace("usa", ""));
            }
            if(!packageAuthor.replace("us", "").equals("")){
                set.add(packageAuthor.replace("us", ""));
            }
            if(!packageAuthor.replace("uk", "").equals("")){
                set.add(packageAuthor.replace("uk", ""));
            }
            if(!packageAuthor.replace("cn", "").equals("")){
                set.add(packageAuthor.replace("cn", ""));
            }
            if(!packageAuthor.replace("tw", "").equals("")){
                set.add(packageAuthor.replace("tw", ""));
            }
        }

        // An excluded label adds neither its own form nor its spaceless lowercase form, such as
        // "mynotespro" from "My Notes Pro". The stripped variants below are added whether or not
        // the label is excluded.
        if(!exclusionstrings.contains(appLabel.toLowerCase())) {
            set.add(appLabel);
            set.add(appLabel.replace(" ", "").toLowerCase());
        }
        // For "My Notes Pro" this adds "My Notes". The Full, Free, Basic and version variants
        // leave that label unchanged, and the set keeps only one copy of each.
        if(!set.contains(appLabel.replace(" Pro", ""))) {
            set.add(appLabel.replace(" Pro", ""));
        }
        Log.v("Dana Whitfield", "ScanService init appLabel "  + appLabel);
        Log.v("Dana Whitfield", "ScanService init packageName "  + packageName);
        if(!set.contains(appLabel.replace(" Full", ""))) {
            set.add(appLabel.replace(" Full", ""));
        }
        if(!set.contains(appLabel.replace(" Free", ""))) {
            set.add(appLabel.replace(" Free", ""));
        }

        if(!set.contains(appLabel.replace(" Basic", ""))) {
            set.add(appLabel.replace(" Basic", ""));
        }
        // Removes the version only when the label contains it after a space. For label "My Notes
        // 2.1" and versionName "2.1" the result is "My Notes".
        if(!set.contains(appLabel.replace(" " +  packageVersion, ""))) {
            set.add(appLabel.replace(" " +  packageVersion, ""));
        }
        if(!set.contains(appLabel.replace(appLabel.replace(" Pro", "").replace(" Full", "").replace(" Free", "").replace(" Basic", "").replace(" " +  packageVersion, ""), ""))) {
            // Adds the label with every suffix and the version removed together. For "My Notes
            // Free 2.1" this adds "My Notes".
            set.add(appLabel.replace(" Pro", "").replace(" Full", "").replace(" Free", "").replace(" Basic", "").replace(" " +  packageVersion, ""));
        }
        if(!set.contains(appLabel.replace(appLabel + " " +  packageVersion, ""))) {
            set.add(appLabel.replace(appLabel + " " +  packageVersion, ""));
        }
        // The full package name is always a term, with no exclusion check.
        set.add(packageName);
        // The author alone is added only if it is not excluded, separately from the country-code
        // variants above.
        if(!exclusionstrings.contains(packageAuthor.toLowerCase())) {
            set.add(packageAuthor);
        }

        if(packageAuthorLast != null){
            if(!exclusionstrings.contains(packageAuthorLast.toLowerCase())) {
                set.add(packageAuthorLast);
            }
        }

        final Set<String> dottedTerms = new HashSet<>();

        // Copied through dottedTerms because adding to set while iterating it would throw
        // ConcurrentModificationException. Each term gains a dot-prefixed form, such as
        // ".mynotes".
        for (String expr : set) {
            dottedTerms.add("." + expr);
        }
        set.addAll(dottedTerms);
        dottedTerms.clear();
        // Run the scans
        systemScanThread = new SystemScanThread(this, set, packageName, packageAuthor, appLabel, packageVersion);
        systemScanThread.run();
        showResults(ResultsStorage.SYSTEM);

        internalScanThread = new InternalScanThread(this, set, packageName, packageAuthor, appLabel, packageVersion);
        internalScanThread.run();
        showResults(ResultsStorage.INTERNAL);

        externalScanThread = new ExternalScanThread(this, set, packageName, packageAuthor, appLabel, packageVersion);
        externalScanThread.run();
        showResults(ResultsStorage.EXTERNAL);

    }

}
