package messaging;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.a_2;
import io.flutter.plugin.common.d_2;

import java.util.HashMap;

/**
 * Stand-in for the Flutter engine's messenger: hands a call sent to a channel's name to that
 * channel's handler, as the engine does for the Dart side; an exception becomes an error reply.
 */
public final class Messenger {

    private final HashMap<String, d_2> handlers = new HashMap<>();

    public void setMessageHandler(final String channel, final d_2 handler) {
        handlers.put(channel, handler);
    }

    public void send(final String channel, final MethodCall call, final a_2 reply) {
        try {
            // A channel with no handler throws here and gets an error reply, where Flutter answers
            // such a call as not implemented.
            handlers.get(channel).onMethodCall(call, reply);
        }
        catch (final Exception e) {
            reply.b("error", e.toString(), null);
        }
    }
}
