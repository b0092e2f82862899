/*
 * Checks the forward and backward iterators over a HierarchyModel tree node. They walk a group's
 * direct members, and they descend into nested members only when the group is collapsed.
 */
package app.hierarchy.tree;

import core.reflect.HierarchyGroup;
import core.reflect.HierarchyNode;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class EdgeIteratorTest {
  private static List<HierarchyNode> walk(Iterator<HierarchyNode> it) {
    List<HierarchyNode> seen = new ArrayList<>();
    it.forEachRemaining(seen::add);
    return seen;
  }

  @Test
  void collapsedGroupShowsItsMembersForwardAndBackward() {
    HierarchyGroup graph = new HierarchyGroup();
    // The nesting is built next: a and inner sit inside group, and b sits inside inner, so b is
    // two levels below group.
    HierarchyNode group = graph.createNode(), a = graph.createNode(), inner = graph.createNode(), b = graph.createNode();
    G.view.hierarchy.HierarchyModel nesting = G.view.hierarchy.HierarchyModel.create(graph);
    nesting.setParent(a, group);
    nesting.setParent(inner, group);
    nesting.setParent(b, inner);
    HierarchyModel model = new HierarchyModel(graph);

    // Open group: only its direct members; the hidden-node descent does not happen.
    assertEquals(List.of(a, inner), walk(new ForwardEdgeIterator(model, model.treeNode(group))));

    model.setCollapsed(group, true);
    // Once collapsed, the walk adds inner's member b right after inner, and the backward walk
    // gives the same nodes in reverse.
    assertEquals(List.of(a, inner, b), walk(new ForwardEdgeIterator(model, model.treeNode(group))));
    assertEquals(List.of(b, inner, a), walk(new BackwardEdgeIterator(model, model.treeNode(group))));
    // From the root, the top-level nodes only.
    assertEquals(List.of(group), walk(new ForwardEdgeIterator(model, model.treeNode(null))));
  }
}
