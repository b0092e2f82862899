package graphml.serializers.internal;

import G.K.g.input.ReadContext;
import G.K.g.input.ReadListener;
import G.view.ViewNode;
import G.view.hierarchy.HierarchyModel;
import core.reflect.HierarchyNode;

import java.awt.geom.Rectangle2D;

/**
 * Once a group node of a view graph is read with its nested graph, grows the group's box to hold
 * its children with a margin.
 */
class InputEventListener implements ReadListener {
  private static final double MARGIN = 10;

  private final GraphMLSerializer owner;

  InputEventListener(GraphMLSerializer owner) {
    this.owner = owner;
  }

  @Override
  public void read(ReadContext context, Object item) {
    if (!(item instanceof HierarchyNode group) || !(context.getGraph() instanceof ViewNode graph)) return;
    HierarchyModel model = HierarchyModel.forGraph(graph);
    if (model == null || !model.isGroup(group)) return;
    Rectangle2D.Double box = graph.getBounds(group);
    for (HierarchyNode child : model.getChildren(group)) {
      Rectangle2D.Double childBox = graph.getBounds(child);
      childBox.setRect(childBox.x - MARGIN, childBox.y - MARGIN, childBox.width + 2 * MARGIN, childBox.height + 2 * MARGIN);
      box.add(childBox);
    }
    graph.setBounds(group, box.x, box.y, box.width, box.height);
  }
}
