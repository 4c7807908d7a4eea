package app.enums;

import java.util.List;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * List of enum constants that also carries Kotlin's KMappedMarker type.
 */
public interface EnumEntries extends List, KMappedMarker {
}
