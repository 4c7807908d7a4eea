/*
 * An immutable pair of a status code and an optional message, built both by the status receiver
 * and by an install run that failed.
 */
package status;

import androidx.annotation.Nullable;

/**
 * The installer's status (PackageInstaller.STATUS_*) and its message.
 */
public final class InstallStatus {

    public final int code;
    @Nullable
    public final String message;

    public InstallStatus(final int code, @Nullable final String message) {
        this.code    = code;
        this.message = message;
    }
}
