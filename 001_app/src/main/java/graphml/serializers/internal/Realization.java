package graphml.serializers.internal;

import G.view.NodeLabel;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * What a node or edge realizer element read from GraphML says: the box, fill and label, each null
 * when the element does not give it.
 */
record Realization(Rectangle2D bounds, Color fill, NodeLabel label) {
}
