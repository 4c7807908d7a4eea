/*
 * Serves the "board_games_engine/update" method channel: installing an APK through a
 * PackageInstaller session, opening the unknown-sources settings, reporting install permission,
 * giving the updates cache directory and reading the version code. onMethodCall answers most calls
 * directly on the calling thread, but hands install, with its path and result, to a task on a
 * single-thread executor, so those tasks run one at a time. installApk streams the file into a
 * session, registers the status receiver once, then commits with a broadcast that the receiver's
 * filter matches; installReceiver is shared state guarded by the plugin's monitor.
 */
package app.update;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.a_2;
import io.flutter.plugin.common.d_2;
import io.sentry.f3_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import messaging.Messenger;

import receivers.InstallStatusReceiver;

public final class UpdatePlugin implements d_2 {

    @NonNull
    public final Context context;
    @NonNull
    public final MethodChannel channel;

    @NonNull
    public final ExecutorService executor;
    @NonNull
    public final Handler mainHandler;

    /**
     * Null until the first registerInstallReceiver call, then kept; nothing here clears it.
     */
    @Nullable
    public InstallStatusReceiver installReceiver;


    public UpdatePlugin(
        @NonNull final Context context,
        @NonNull final Messenger messenger
    ) {
        this.context = context;
        this.channel = new MethodChannel(messenger, "board_games_engine/update");
        this.channel.b(this);

        this.executor    = Executors.newSingleThreadExecutor();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void installApk(final File apk) throws IOException {
        final var packageName      = context.getPackageName();
        final var packageInstaller = context.getPackageManager()
                                            .getPackageInstaller();

        final var params = new PackageInstaller.SessionParams(
            PackageInstaller.SessionParams.MODE_FULL_INSTALL
        );
        params.setAppPackageName(packageName);
        params.setSize(apk.length());
        final var sessionId = packageInstaller.createSession(params);

        try (final var session = packageInstaller.openSession(sessionId)) {
            try (
                final var input  = new FileInputStream(apk);
                final var output = session.openWrite("update.apk", 0, apk.length());
            ) {
                byte[] buffer = new byte[8192];
                int bytesRead = input.read(buffer);

                // read returns -1 only at end of file, and each count is written as is, so the
                // last partial buffer is not padded.
                while (bytesRead >= 0) {
                    output.write(buffer, 0, bytesRead);
                    bytesRead = input.read(buffer);
                }

                // Flushes the written bytes to the session before the stream closes and commit
                // runs.
                session.fsync(output);
            }

            // Registered before commit so the status broadcast for this session has a listener;
            // later installs reuse the first receiver.
            this.registerInstallReceiver();

            // sessionId as the request code gives each session its own PendingIntent, and
            // setPackage keeps the broadcast inside this app; from Android 12 a mutability flag is
            // required, and mutable lets the installer add its status extras.
            final var intentSender = PendingIntent.getBroadcast(
                context,
                sessionId,
                new Intent("example.app.UPDATE_INSTALL_STATUS").setPackage(packageName),
                (VERSION.SDK_INT >= VERSION_CODES.S
                    ? PendingIntent.FLAG_MUTABLE
                    : 0) | PendingIntent.FLAG_UPDATE_CURRENT
            ).getIntentSender();

            // The session closes right after commit; the outcome arrives later through the
            // receiver, not through this method.
            session.commit(intentSender);
        }
    }

    public void registerInstallReceiver() {
        synchronized (this) {
            // Checked under the lock so concurrent callers register at most one receiver.
            if (this.installReceiver != null) return;

            final var receiver = new InstallStatusReceiver(1, this);
            final var filter   = new IntentFilter("example.app.UPDATE_INSTALL_STATUS");

            if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU)
                f3_2.p(this.context, receiver, filter);
            else this.context.registerReceiver(receiver, filter);

            this.installReceiver = receiver;
        }
    }

    @Override
    public void onMethodCall(
        @NonNull MethodCall call,
        @NonNull MethodChannel.Result result
    ) throws PackageManager.NameNotFoundException {
        switch (call.a) {
            case "install": {
                final var path = (String) call.a("path");

                // A missing path is rejected at once, passing the code "no_path" and a message to
                // result.b instead of queuing the task.
                if (path != null) {
                    this.executor.execute(new io.sentry.android.ndk.d_2(
                        this,
                        path,
                        (a_2) result
                    ));
                }
                else {
                    ((a_2) result).b("no_path", "install needs the APK's path", null);
                }

                return;
            }

            case "openInstallSettings": {
                // Open the install settings for the current app.

                final var intent = VERSION.SDK_INT >= VERSION_CODES.O
                    ? new Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + context.getPackageName())
                    )
                    : new Intent(Settings.ACTION_SECURITY_SETTINGS);

                // The context need not be an Activity, so the screen is started in a new task;
                // result.c gets null once it is launched.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                ((a_2) result).c(null);
                return;
            }

            // Before Android 8 there is no per-app install permission to query, so true is
            // reported.
            case "canInstall": {
                // Can the current app install APKs?
                final var value = VERSION.SDK_INT >= VERSION_CODES.O
                    ? context.getPackageManager().canRequestPackageInstalls()
                    : true;

                ((a_2) result).c(value);
                return;
            }

            case "updateDir": {
                // The "updates" directory in the cache, created if missing.

                final var dir = new File(context.getCacheDir(), "updates");
                // The return of mkdirs is ignored, so the path is reported whether or not the
                // directory was just created.
                dir.mkdirs();

                ((a_2) result).c(dir.getAbsolutePath());
                return;
            }

            case "versionCode": {
                // The app's version code.

                final var packageInfo = context.getPackageManager()
                                               .getPackageInfo(
                                                   context.getPackageName(),
                                                   0
                                               );

                // From Android 9 the long code includes the major part; older releases widen the
                // int field, so the reply is always a long.
                final var value = VERSION.SDK_INT >= VERSION_CODES.P
                    ? packageInfo.getLongVersionCode()
                    : (long) packageInfo.versionCode;

                ((a_2) result).c(value);
                return;
            }

            // Any value of call.a not matched above falls through to result.a().
            default: break;
        }

        ((a_2) result).a();
    }
}
