package app.hierarchy.tree;

import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * A tree event held back while a batch is open, with its kind: 0 removed, 1 inserted, 2 changed.
 */
final class PendingTreeEvent {
  final TreeModelEvent event;
  private final byte kind;

  PendingTreeEvent(TreeModelEvent event, byte kind) {
    this.event = event;
    this.kind = kind;
  }

  void dispatchTo(List<TreeModelListener> listeners) {
    for (TreeModelListener listener : listeners.toArray(new TreeModelListener[0])) {
      switch (kind) {
        case 0 -> listener.treeNodesRemoved(event);
        case 1 -> listener.treeNodesInserted(event);
        default -> listener.treeNodesChanged(event);
      }
    }
  }
}
