package G.view;

import core.reflect.EdgeRef;
import core.reflect.HierarchyNode;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A graph with what a view shows of it: each node's box, fill colour and label, each edge's label,
 * and the selected items.
 */
public class ViewNode extends G.graph.HierarchyGroup {
  public static final double DEFAULT_SIZE = 30.0;
  public static final Color DEFAULT_FILL = new Color(204, 204, 255);

  private final Map<HierarchyNode, Rectangle2D.Double> boxes = new HashMap<>();
  private final Map<HierarchyNode, Color> fills = new HashMap<>();
  private final Map<Object, String> labels = new HashMap<>();
  private final Set<Object> selected = new HashSet<>();

  @Override
  public HierarchyNode createNode() {
    HierarchyNode node = super.createNode();
    boxes.put(node, new Rectangle2D.Double(0, 0, DEFAULT_SIZE, DEFAULT_SIZE));
    return node;
  }

  @Override
  public void removeNode(HierarchyNode node) {
    super.removeNode(node);
    boxes.remove(node);
    fills.remove(node);
    labels.remove(node);
    selected.remove(node);
  }

  @Override
  public void removeEdge(EdgeRef edge) {
    super.removeEdge(edge);
    labels.remove(edge);
    selected.remove(edge);
  }

  /** The node's box in world coordinates (a copy). */
  public Rectangle2D.Double getBounds(HierarchyNode node) {
    return (Rectangle2D.Double)boxes.get(node).clone();
  }

  public void setBounds(HierarchyNode node, double x, double y, double width, double height) {
    boxes.get(node).setRect(x, y, width, height);
  }

  /** Moves the node's box so that its centre lies at (x, y). */
  public void setCenter(HierarchyNode node, double x, double y) {
    Rectangle2D.Double box = boxes.get(node);
    box.x = x - box.width / 2;
    box.y = y - box.height / 2;
  }

  public Color getFill(HierarchyNode node) {
    return fills.getOrDefault(node, DEFAULT_FILL);
  }

  public void setFill(HierarchyNode node, Color fill) {
    fills.put(node, fill);
  }

  /** The label of a node or an edge, or null when it has none. */
  public String getLabel(Object item) {
    return labels.get(item);
  }

  public void setLabel(Object item, String label) {
    if (label == null) labels.remove(item); else labels.put(item, label);
  }

  public boolean isSelected(Object item) {
    return selected.contains(item);
  }

  public void setSelected(Object item, boolean select) {
    if (select) selected.add(item); else selected.remove(item);
  }

  /** The union of all node boxes, or an empty box at the origin for a graph without nodes. */
  public Rectangle2D.Double getContentBounds() {
    Rectangle2D.Double bounds = null;
    for (HierarchyNode node : getNodes()) {
      Rectangle2D.Double box = boxes.get(node);
      if (bounds == null) bounds = (Rectangle2D.Double)box.clone(); else bounds.add(box);
    }
    return bounds == null ? new Rectangle2D.Double() : bounds;
  }
}
