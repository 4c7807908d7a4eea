/*
 * Adapts a Kotlin one-argument function: each InstallStatus it receives is wrapped, with the
 * stored result, in a ReplyTask posted to the given Handler, and Unit is returned at once.
 */
package app.update;

import android.os.Handler;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.a_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import status.InstallStatus;

import tasks.ReplyTask;

public final class MainThreadInvoker implements Function1 {

    @NonNull
    public final Handler handler;
    @NonNull
    public final a_2 result;

    public MainThreadInvoker(
        @NonNull final Handler handler,
        @NonNull final a_2 result
    ) {
        this.handler = handler;
        this.result  = result;
    }

    @Override
    public Object invoke(final Object arg) {
        // Any argument that is not an InstallStatus fails here with a ClassCastException.
        final var status = (InstallStatus) arg;
        handler.post(new ReplyTask(result, 23, status));
        return Unit.INSTANCE;
    }
}
