package graphml.serializers.internal;

/**
 * The extra content of a node or edge, written as one data element by the extra serializers that
 * take the item.
 */
record ItemExtras(Object item) {
}
