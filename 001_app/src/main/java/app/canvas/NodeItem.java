package app.canvas;

import core.reflect.HierarchyNode;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a view graph as a visual item: its fill colour, whether it is shown, and its label as its one part.
 */
final class NodeItem implements VisualItem {
  private final ViewNode graph;
  private final HierarchyNode node;
  private boolean visible = true;

  NodeItem(ViewNode graph, HierarchyNode node) {
    this.graph = graph;
    this.node = node;
  }

  @Override
  public Color getColor() {
    return graph.getFill(node);
  }

  @Override
  public void setColor(Color color) {
    graph.setFill(node, color);
  }

  @Override
  public boolean isVisible() {
    return visible;
  }

  @Override
  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  @Override
  public int partCount() {
    return graph.getLabel(node) == null ? 0 : 1;
  }

  @Override
  public PartCursor parts() {
    List<Part> parts = new ArrayList<>();
    String label = graph.getLabel(node);
    if (label != null) parts.add(new Part(node, label));
    return new PartListCursor(parts);
  }
}
