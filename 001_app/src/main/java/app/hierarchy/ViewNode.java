package app.hierarchy;

import core.reflect.HierarchyGroup;
import core.reflect.HierarchyNode;

import java.util.Collections;
import java.util.List;

/**
 * One group of a graph's nesting as a tree shows it: the members of a group node (or the top-level nodes), as they
 * were when the group was last refreshed. The nodes stay in their graph; this group only lists them.
 */
public class ViewNode extends HierarchyGroup {
  private final G.view.hierarchy.HierarchyModel nesting;
  private final HierarchyNode owner;
  private List<HierarchyNode> members;

  public ViewNode(G.view.hierarchy.HierarchyModel nesting, HierarchyNode owner) {
    this.nesting = nesting;
    this.owner = owner;
    refresh();
  }

  /** The group node whose members this group lists, or null for the top level. */
  public HierarchyNode getOwner() {
    return owner;
  }

  /** Reads the members again from the nesting. */
  public void refresh() {
    members = nesting.getChildren(owner);
  }

  @Override
  public List<HierarchyNode> getNodes() {
    return Collections.unmodifiableList(members);
  }

  @Override
  public int nodeCount() {
    return members.size();
  }
}
