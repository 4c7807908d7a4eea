/*
 * Install runs append callbacks here and the status receiver drains all of them at once; both
 * sides lock the list itself.
 */
package app.update;

import java.util.ArrayList;

/**
 * The install-status callbacks (Function1) that wait for the installer; locked while changed.
 */
public final class UpdateRegistry {

    public static final ArrayList entries = new ArrayList();
}
