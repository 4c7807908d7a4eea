/*
 * Queues this request's reply callback in UpdateRegistry, then hands the file at path to the
 * plug-in to install. The status receiver normally answers by draining the registry. Only an
 * IOException from installApk makes this run withdraw its callback and answer a failure itself.
 */
package io.sentry.android.ndk;

import android.content.pm.PackageInstaller;

import androidx.annotation.NonNull;

import app.update.MainThreadInvoker;
import app.update.UpdatePlugin;
import app.update.UpdateRegistry;

import io.flutter.plugin.common.a_2;

import java.io.File;
import java.io.IOException;

import status.InstallStatus;

/**
 * One install on the plug-in's executor; its reply waits in UpdateRegistry for the installer.
 */
public final class d_2 implements Runnable {

    @NonNull
    public final UpdatePlugin plugin;
    @NonNull
    public final String path;
    @NonNull
    public final a_2 result;

    public d_2(
        @NonNull final UpdatePlugin plugin,
        @NonNull final String path,
        @NonNull final a_2 result
    ) {
        this.plugin = plugin;
        this.path   = path;
        this.result = result;
    }

    @Override
    public void run() {
        final var callback = new MainThreadInvoker(plugin.mainHandler, result);
        final var entries  = UpdateRegistry.entries;
        synchronized (entries) {
            // The callback is added before installApk runs, so a status that arrives during or
            // right after the install finds it.
            entries.add(callback);
        }

        try {
            plugin.installApk(new File(path));
        }
        catch (final IOException e) {
            // Replies unless a status that came in already did.
            synchronized (entries) {
                // This remove and the receiver's copy-and-clear share the list's lock, so exactly
                // one of them takes this callback.
                if (!entries.remove(callback)) return;
            }
            callback.invoke(new InstallStatus(PackageInstaller.STATUS_FAILURE, e.getMessage()));
        }
    }
}
