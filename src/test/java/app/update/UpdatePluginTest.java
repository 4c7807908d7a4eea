/*
 * Drives UpdatePlugin through its channel under Robolectric, one behaviour per test. The direct
 * methods reply at once. Install answers only after the executor has run and a status broadcast
 * has been handled, so the install tests feed the receiver hand-made broadcasts and drain the main
 * looper before reading the reply.
 */
package app.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Looper;
import android.provider.Settings;

import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import messaging.Messenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdatePluginTest {

    private Application app;
    private Messenger messenger;
    private UpdatePlugin plugin;

    @Before
    public void setUp() {
        // UpdateRegistry.entries is static and survives between tests, so a callback left over
        // from an earlier install would take this test's status or break the emptiness check.
        UpdateRegistry.entries.clear();
        app       = RuntimeEnvironment.getApplication();
        messenger = new Messenger();
        plugin    = new UpdatePlugin(app, messenger);
    }

    private Reply send(final String method, final Map<String, ?> arguments) {
        final var reply = new Reply();
        // The messenger calls the handler on this thread, so direct methods have replied by the
        // time this returns, while install answers later.
        messenger.send(plugin.channel.name, new MethodCall(method, arguments), reply);
        return reply;
    }

    /** Sends install for a written file and waits for the executor, not for the main looper. */
    private Reply install() throws Exception {
        final var apk = new File(app.getCacheDir(), "update.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        final var reply = send("install", Map.of("path", apk.getPath()));
        // Getting an empty task's future blocks until that task has run on the plug-in's executor.
        plugin.executor.submit(() -> {}).get();
        return reply;
    }

    @Test
    public void canInstallRepliesThePermission() {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(true, send("canInstall", Map.of()).value);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        assertEquals(false, send("canInstall", Map.of()).value);
    }

    @Test
    public void openInstallSettingsStartsTheAppsSettings() {
        final var reply  = send("openInstallSettings", Map.of());
        final var intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, intent.getAction());
        // The package URI names this app, example.app, so the settings screen opens for it.
        assertEquals("package:example.app", intent.getDataString());
        // The flag is needed because the start comes from the application context, not from an
        // activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(1, reply.count);
        assertNull(reply.value);
    }

    @Test
    public void updateDirIsMadeAndReplied() {
        final var dir = new File(app.getCacheDir(), "updates");
        assertEquals(dir.getAbsolutePath(), send("updateDir", Map.of()).value);
        assertTrue(dir.isDirectory());
    }

    @Test
    public void versionCodeIsTheManifests() {
        // 7L boxes to a Long, so an Integer 7 in the reply would not count as equal.
        assertEquals(7L, send("versionCode", Map.of()).value);
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        // uninstall is a name the handler does not serve, and it must answer not implemented
        // rather than an error.
        assertTrue(send("uninstall", Map.of()).notImplemented);
    }

    @Test
    public void installAsksTheUserThenRepliesTheInstallersSuccess() throws Exception {
        final var reply = install();
        // The pending-action broadcast goes straight to the receiver, which must start the given
        // confirmation intent in a new task.
        plugin.installReceiver.onReceive(app, new Intent()
            .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
            .putExtra(Intent.EXTRA_INTENT, new Intent("confirm")));
        final var started = shadowOf(app).getNextStartedActivity();
        assertEquals("confirm", started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Robolectric's installer then reports the committed session a success.
        shadowOf(Looper.getMainLooper()).idle();
        // One reply with no error code shows the success status reached the callback exactly once,
        // despite the earlier pending-action broadcast.
        assertEquals(1, reply.count);
        assertNull(reply.code);
        final var sessions = app.getPackageManager().getPackageInstaller().getAllSessions();
        assertEquals("example.app", sessions.get(0).getAppPackageName());

        // A second install must not register a second status receiver, so each status is handled
        // only once.
        install();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(app).getReceiversForIntent(
            new Intent("example.app.UPDATE_INSTALL_STATUS")).size());
    }

    @Test
    public void installFailureRepliesTheInstallersStatus() throws Exception {
        final var reply = install();
        // A conflict with a message is a final status, so the queued callback is answered.
        plugin.installReceiver.onReceive(app, new Intent()
            .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_CONFLICT)
            .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "conflict"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reply.count);
        assertEquals("install_failed", reply.code);
        assertEquals("conflict", reply.message);
        assertEquals(PackageInstaller.STATUS_FAILURE_CONFLICT, reply.details);
    }

    @Test
    public void installOfAMissingFileRepliesAnError() throws Exception {
        // A path with no file behind it must bring install_failed and leave no callback in the
        // registry, which is the d_2 failure path.
        final var reply = send("install", Map.of("path", "/no/such/update.apk"));
        plugin.executor.submit(() -> {}).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("install_failed", reply.code);
        assertTrue(UpdateRegistry.entries.isEmpty());
    }

    @Test
    public void installWithoutPathRepliesNoPath() {
        // Without a path the call is refused at once, so no executor wait or looper drain is
        // needed.
        assertEquals("no_path", send("install", Map.of()).code);
    }
}
