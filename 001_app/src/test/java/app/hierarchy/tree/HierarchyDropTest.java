/*
 * Checks that dropping a node's tree path onto a selected group through HierarchyTransferHandler
 * moves the node under that group in the nesting model. It also checks that the tree model's
 * listeners hear of the move as a removal followed by an insertion.
 */
package app.hierarchy.tree;

import core.reflect.HierarchyGroup;
import core.reflect.HierarchyNode;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HierarchyDropTest {
  @Test
  void droppingANodeOnAGroupMovesItAndTellsTheTree() {
    HierarchyGroup graph = new HierarchyGroup();
    HierarchyNode group = graph.createNode(), a = graph.createNode(), b = graph.createNode();
    G.view.hierarchy.HierarchyModel nesting = G.view.hierarchy.HierarchyModel.create(graph);
    nesting.setParent(a, group);
    HierarchyModel model = new HierarchyModel(graph);
    HierarchyTreeModel treeModel = new HierarchyTreeModel(model);
    JTree tree = new JTree(treeModel);
    // The root shows two children, group and b, because a sits inside group.
    assertEquals(2, treeModel.getChildCount(treeModel.getRoot()));
    List<String> events = new ArrayList<>();
    treeModel.addTreeModelListener(new TreeModelListener() {
      public void treeNodesChanged(TreeModelEvent e) { events.add("changed " + describe(e)); }
      public void treeNodesInserted(TreeModelEvent e) { events.add("inserted " + describe(e)); }
      public void treeNodesRemoved(TreeModelEvent e) { events.add("removed " + describe(e)); }
      public void treeStructureChanged(TreeModelEvent e) { events.add("structure " + describe(e)); }
    });

    // Selecting group makes it the place where the import puts b, as the parent check below shows.
    tree.setSelectionPath(new TreePath(model.pathTo(group, true)));
    HierarchyTransferHandler handler = new HierarchyTransferHandler(model);
    assertTrue(handler.importData(tree, new SelectionTransferable(new TreePath[]{new TreePath(model.pathTo(b, true))})));

    assertEquals(group, nesting.getParent(b));
    // b is first removed from the root at index 1, then inserted under group at index 1, after its
    // existing member a.
    assertEquals(List.of("removed " + model.rootGroup() + " [1] [" + b + "]",
                         "inserted " + model.rootGroup() + "," + group + " [1] [" + b + "]"), events);
    assertEquals(List.of(a, b), model.groupOf(group).getNodes());
  }

  /**
   * Formats an event as its comma-joined path, its child indices and its children, for example
   * "root [1] [b]", using each node's own string form.
   */
  private static String describe(TreeModelEvent e) {
    return String.join(",", Arrays.stream(e.getPath()).map(String::valueOf).toList()) + " "
           + Arrays.toString(e.getChildIndices()) + " " + Arrays.toString(e.getChildren());
  }
}
