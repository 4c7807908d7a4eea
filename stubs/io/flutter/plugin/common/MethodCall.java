package io.flutter.plugin.common;

import java.util.Map;

/**
 * Stand-in for the Flutter engine's method call: the method's name and its arguments.
 */
public final class MethodCall {

    public final String a;
    public final Map<String, ?> arguments;

    public MethodCall(final String a, final Map<String, ?> arguments) {
        this.a         = a;
        this.arguments = arguments;
    }

    public Object a(final String key) {
        return arguments.get(key);
    }
}
