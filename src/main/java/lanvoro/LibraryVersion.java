/*
 * Reports a fixed Kotlin version, building a new KotlinVersion object on every call.
 */
package lanvoro;

import kotlin.KotlinVersion;

public final class LibraryVersion {
    public static final LibraryVersion INSTANCE = new LibraryVersion();

    public static final KotlinVersion currentVersion() {
        return new KotlinVersion(2, 2, 20);
    }
}
