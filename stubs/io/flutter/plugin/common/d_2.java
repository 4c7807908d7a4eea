package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's method call handler.
 */
public interface d_2 {

    /**
     * Declares throws Exception, which Flutter's MethodCallHandler.onMethodCall does not.
     */
    void onMethodCall(MethodCall call, MethodChannel.Result result) throws Exception;
}
