package graphml.serializers.internal;

import org.w3c.dom.Element;

/**
 * A part of the extra content read for a node or edge, with the extra serializer that reads it.
 */
record ExtraPart(ExtraSerializer serializer, Element element) {
}
