package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's reply: not implemented, an error, or success.
 */
public interface a_2 extends MethodChannel.Result {

    void a();

    void b(String code, String message, Object details);

    void c(Object value);
}
