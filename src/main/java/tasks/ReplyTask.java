/*
 * Delivers one InstallStatus to a call's reply as exactly one answer, and only STATUS_SUCCESS
 * counts as success.
 */
package tasks;

import android.content.pm.PackageInstaller;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.a_2;

import status.InstallStatus;

/**
 * Replies to an install call with the installer's final status.
 */
public final class ReplyTask implements Runnable {

    @NonNull
    public final a_2 result;
    public final int kind;
    @NonNull
    public final InstallStatus status;

    public ReplyTask(@NonNull final a_2 result, final int kind, @NonNull final InstallStatus status) {
        this.result = result;
        this.kind   = kind;
        this.status = status;
    }

    @Override
    public void run() {
        // A conflict, for example, becomes install_failed with the installer's message and
        // STATUS_FAILURE_CONFLICT as details, as the failure test checks.
        if (status.code == PackageInstaller.STATUS_SUCCESS) result.c(null);
        else result.b("install_failed", status.message, status.code);
    }
}
