/*
 * Sends each channel method to one plug-in in turn, including an install with a path, one without
 * and an unknown name, and prints how each was answered. After every send it waits on the executor
 * and drains the main looper, so replies that come later are in place before they are read.
 */
package app.update;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import messaging.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's part, with the messenger for the Flutter engine: mvn test -Dtest=UpdateExample */
@RunWith(RobolectricTestRunner.class)
public class UpdateExample {

    @Test
    public void run() throws Exception {
        final var app       = RuntimeEnvironment.getApplication();
        final var messenger = new Messenger();
        final var plugin    = new UpdatePlugin(app, messenger);

        final var apk = new File(app.getCacheDir(), "update.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});

        for (final var call : new MethodCall[] {
            new MethodCall("canInstall", Map.of()),
            new MethodCall("openInstallSettings", Map.of()),
            new MethodCall("updateDir", Map.of()),
            new MethodCall("versionCode", Map.of()),
            new MethodCall("install", Map.of("path", apk.getPath())),
            new MethodCall("install", Map.of()),
            new MethodCall("uninstall", Map.of()),
        }) {
            final var reply = new Reply();
            messenger.send(plugin.channel.name, call, reply);
            plugin.executor.submit(() -> {}).get();
            shadowOf(Looper.getMainLooper()).idle();
            // An error shows its code and message. Otherwise the value is printed, which is null
            // for methods that answer success without one.
            System.out.println(call.a + " -> " + (reply.notImplemented ? "not implemented"
                : reply.code != null ? "error " + reply.code + ": " + reply.message : reply.value));
        }

        // Takes the earliest started activity not yet consumed and prints its intent as a URI.
        System.out.println("started: " + shadowOf(app).getNextStartedActivity().toUri(0));
    }
}
