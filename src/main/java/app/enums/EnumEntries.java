package app.enums;

import java.util.List;

import markers.CollectionMarker;

/**
 * List of enum constants that also carries the CollectionMarker type.
 */
public interface EnumEntries extends List, CollectionMarker {
}
