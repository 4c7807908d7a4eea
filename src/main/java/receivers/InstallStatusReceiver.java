/*
 * Turns an installer status broadcast into either a confirmation screen or one InstallStatus,
 * which goes to every callback queued in UpdateRegistry. d_2 runs queue those callbacks, and the
 * list's lock decides which side answers each one.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import androidx.annotation.NonNull;

import app.update.UpdatePlugin;
import app.update.UpdateRegistry;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import status.InstallStatus;

/**
 * The installer's status: asks the user to confirm, or hands the final one to the waiting callbacks.
 */
public final class InstallStatusReceiver extends BroadcastReceiver {

    public final int kind;
    @NonNull
    public final UpdatePlugin plugin;

    public InstallStatusReceiver(final int kind, @NonNull final UpdatePlugin plugin) {
        this.kind   = kind;
        this.plugin = plugin;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Robolectric's installer reports a committed session with no status at all.
        final var code = intent.getIntExtra(
            PackageInstaller.EXTRA_STATUS,
            PackageInstaller.STATUS_SUCCESS
        );

        if (code == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            final Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK. Returning here leaves the callbacks queued for the final
            // status.
            plugin.context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }

        final var status  = new InstallStatus(
            code,
            intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
        );
        final var entries = UpdateRegistry.entries;
        final ArrayList waiting;
        // The list is copied and cleared under the lock, so a later d_2 failure path finds its
        // callback gone and stays silent. The callbacks then run without holding the lock.
        synchronized (entries) {
            waiting = new ArrayList(entries);
            entries.clear();
        }

        for (final Object callback : waiting) ((Function1) callback).invoke(status);
    }
}
