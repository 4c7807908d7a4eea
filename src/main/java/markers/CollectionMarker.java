package markers;

/**
 * Marks a collection type.
 */
public interface CollectionMarker {
}
