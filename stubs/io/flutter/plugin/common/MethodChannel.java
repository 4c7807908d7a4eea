package io.flutter.plugin.common;

import messaging.Messenger;

/**
 * Stand-in for the Flutter engine's method channel: a name on a messenger.
 */
public final class MethodChannel {

    /** The reply to a call; a_2 has its methods. */
    public interface Result {
    }

    public final Messenger messenger;
    public final String name;

    public MethodChannel(final Messenger messenger, final String name) {
        this.messenger = messenger;
        this.name      = name;
    }

    public void b(final d_2 handler) {
        messenger.setMessageHandler(name, handler);
    }
}
