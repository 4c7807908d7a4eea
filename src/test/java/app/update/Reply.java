/*
 * Records every answer to one call. Each of the three methods bumps count, so a value above one
 * shows a double reply, and the fields keep the last answer's data.
 */
package app.update;

import io.flutter.plugin.common.a_2;

/** Records the replies to one call. */
final class Reply implements a_2 {

    int count;
    boolean notImplemented;
    String code, message;
    Object details, value;

    @Override
    public void a() {
        count++;
        notImplemented = true;
    }

    @Override
    public void b(final String code, final String message, final Object details) {
        count++;
        this.code    = code;
        this.message = message;
        this.details = details;
    }

    @Override
    public void c(final Object value) {
        count++;
        this.value = value;
    }
}
