package com.bytedance.ttgame.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.bytedance.frankie.SoFileProvider;
import com.bytedance.ttgame.core.net.TTRetrofitFactory;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * Hot patches of the app, kept as files under the app's files dir:
 * <ul>
 * <li>{@code frankie_patch/force/}: patches that load at every start; the preset patches shipped
 * in the assets folder {@code frankie_patch/} are copied here;</li>
 * <li>{@code frankie_patch/local/}: patches fetched from the patch server.</li>
 * </ul>
 * Loading a patch records its file name as loaded.
 * <p>
 * Crash rescue: each start that has patches leaves a mark, which is cleared once the process has
 * run {@link #START_OK_DELAY_MS}. When {@link #RESCUE_MARKS} marks are left in a row (starts
 * that did not last), rescueIfNeed deletes all patches, and their preset copies are not made again.
 */
public class FrankiePatchManager {

    private static final String TAG = "patch";

    /** Assets folder of the preset patches. */
    public static final String ASSET_DIR = "frankie_patch";
    private static final String PATCH_DIR = "frankie_patch";
    private static final String FORCE_DIR = "force";
    private static final String LOCAL_DIR = "local";

    private static final String PREFS_NAME = "frankie_patch";
    private static final String KEY_START_MARKS = "start_marks";
    private static final String KEY_RESCUED = "rescued_patches";
    /** The patch server's list of this app's patches. */
    public static final String PATCH_URL = "https://patch.gsdk.local/gsdk/patches";

    static final int RESCUE_MARKS = 3;
    static final long START_OK_DELAY_MS = 10_000L;

    private static volatile Context appContext;
    private static SoFileProvider soFileProvider;
    private static final Set<String> loadedPatches = new LinkedHashSet<>();

    private FrankiePatchManager() {
    }

    /** Copies the preset patches from the assets into the force dir, where not already there. */
    public static void preparePresetPatch(Context context) {
        remember(context);
        AssetManager assets = context.getAssets();
        String[] names;
        try {
            names = assets.list(ASSET_DIR);
        } catch (IOException e) {
            Timber.tag(TAG).w(e, "cannot list preset patches");
            return;
        }
        if (names == null || names.length == 0) {
            return;
        }
        Set<String> rescued = prefs(context).getStringSet(KEY_RESCUED, new HashSet<String>());
        File forceDir = dir(context, FORCE_DIR);
        for (String name : names) {
            File target = new File(forceDir, name);
            if (target.exists() || rescued.contains(name)) {
                continue;
            }
            try (InputStream in = assets.open(ASSET_DIR + "/" + name);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                Timber.tag(TAG).i("preset patch prepared: %s", name);
            } catch (IOException e) {
                // a sub folder or an unreadable asset: not a patch file
                target.delete();
                Timber.tag(TAG).w(e, "preset patch not copied: %s", name);
            }
        }
    }

    public static void loadForcePatch(Context context) {
        remember(context);
        load(dir(context, FORCE_DIR));
    }

    /** Loads the force patches that are on disk but not loaded yet (for example prepared later). */
    public static void checkForcePatch(Context context) {
        remember(context);
        load(dir(context, FORCE_DIR));
    }

    public static void loadLocalPatch() {
        Context context = context();
        if (context == null) {
            Timber.tag(TAG).w("no context, local patches not loaded");
            return;
        }
        load(dir(context, LOCAL_DIR));
    }

    /**
     * Asks the patch server, in the background, for this app's patches; saves the ones neither
     * kept yet nor deleted by a rescue in the local dir, and loads them.
     */
    public static void fetchRemotePatch() {
        Context context = context();
        if (context == null) {
            return;
        }
        SchedulerService.getInstance().getExecutor(1).execute(() -> {
            try {
                JSONArray patches = new JSONObject(TTRetrofitFactory.get(PATCH_URL)).getJSONArray("data");
                File localDir = dir(context, LOCAL_DIR);
                Set<String> rescued = prefs(context).getStringSet(KEY_RESCUED, new HashSet<String>());
                for (int i = 0; i < patches.length(); i++) {
                    JSONObject patch = patches.getJSONObject(i);
                    File target = new File(localDir, new File(patch.getString("name")).getName());
                    if (!target.exists() && !rescued.contains(target.getName())) {
                        try (OutputStream out = new FileOutputStream(target)) {
                            out.write(Base64.decode(patch.getString("content"), Base64.NO_WRAP));
                        }
                    }
                }
                load(localDir);
            } catch (IOException | JSONException | IllegalArgumentException e) {
                Timber.tag(TAG).w("remote patch fetch failed: %s", e.toString());
            }
        });
    }

    /** Keeps the provider of the .so files that patches need. */
    public static void setSoFileProvider(SoFileProvider provider) {
        soFileProvider = provider;
    }

    /** Deletes all patches after {@link #RESCUE_MARKS} starts in a row that did not last; marks this start. */
    public static void rescueIfNeed() {
        Context context = context();
        if (context == null) {
            return;
        }
        final SharedPreferences prefs = prefs(context);
        int marks = prefs.getInt(KEY_START_MARKS, 0);
        if (marks >= RESCUE_MARKS) {
            rescue(context, prefs);
            return;
        }
        if (patchFiles(context).isEmpty()) {
            return;
        }
        prefs.edit().putInt(KEY_START_MARKS, marks + 1).commit();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // the start lasted: the patches did not crash it
                prefs.edit().putInt(KEY_START_MARKS, 0).apply();
            }
        }, START_OK_DELAY_MS);
    }

    /** @return the file names of the patches loaded for the current app context, in load order */
    public static synchronized List<String> getLoadedPatches() {
        return new ArrayList<>(loadedPatches);
    }

    private static void rescue(Context context, SharedPreferences prefs) {
        Set<String> rescued = new HashSet<>(prefs.getStringSet(KEY_RESCUED, new HashSet<String>()));
        for (File file : patchFiles(context)) {
            rescued.add(file.getName());
            file.delete();
        }
        synchronized (FrankiePatchManager.class) {
            loadedPatches.clear();
        }
        prefs.edit().putInt(KEY_START_MARKS, 0).putStringSet(KEY_RESCUED, rescued).commit();
        Timber.tag(TAG).w("patches deleted after %d failed starts: %s", RESCUE_MARKS, rescued);
    }

    private static List<File> patchFiles(Context context) {
        List<File> files = new ArrayList<>();
        for (String sub : new String[]{FORCE_DIR, LOCAL_DIR}) {
            File[] list = dir(context, sub).listFiles();
            if (list == null) {
                continue;
            }
            for (File file : list) {
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    private static void load(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            boolean added;
            synchronized (FrankiePatchManager.class) {
                added = loadedPatches.add(file.getName());
            }
            if (added) {
                Timber.tag(TAG).i("patch loaded: %s", file.getPath());
            }
        }
    }

    private static File dir(Context context, String sub) {
        File dir = new File(new File(context.getFilesDir(), PATCH_DIR), sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Keeps the app context; patches loaded for an earlier one (its own files dir) are forgotten. */
    private static void remember(Context context) {
        Context app = context.getApplicationContext();
        app = app != null ? app : context;
        synchronized (FrankiePatchManager.class) {
            if (appContext != null && appContext != app) {
                loadedPatches.clear();
            }
            appContext = app;
        }
    }

    // the methods without a context run after start-up has set the app context
    private static Context context() {
        Context context = ModuleManager.INSTANCE.getAppContext();
        return context != null ? context : appContext;
    }
}
