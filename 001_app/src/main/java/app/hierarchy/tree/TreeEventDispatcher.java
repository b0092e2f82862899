/*
 * Translates TreeOperationEvents from the hierarchy into Swing TreeModelEvents for the listeners
 * of a HierarchyTreeModel. handleEvent picks a handler by type code, and each handler builds
 * one-child events from the hierarchy's path and index lookups. Each event is fired at once or,
 * while a batch is open, queued as a PendingTreeEvent. Codes 10 and 11 open and close batches,
 * counted in batchDepth. When the outermost batch closes, a lone queued event is replayed as it
 * was, two or more are replaced by one structure-changed event, and then the queue is cleared and
 * the tree model refreshed.
 */
package app.hierarchy.tree;

import java.util.ArrayList;
import java.util.List;

import core.reflect.HierarchyGroup;
import core.reflect.HierarchyNode;
import core.reflect.NodeIterator;
import core.reflect.NodeList;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

class TreeEventDispatcher implements TreeEventSink {
    private final HierarchyTreeModel treeModel;
    /**
     * Holds queued events in arrival order, tagged 0 for removal, 1 for insertion and 2 for change
     * to match the fire method each stands in for. They are handed on only when the outermost
     * batch closes, and then the list is cleared.
     */
    private List pendingEvents;
    /**
     * Counts BEGIN_UPDATE (10) events not yet matched by END_UPDATE (11). Node events are fired
     * directly only while it is zero and are queued otherwise.
     */
    private int batchDepth;

    private TreeEventDispatcher(HierarchyTreeModel treeModel) {
        this.treeModel = treeModel;
        this.pendingEvents = new ArrayList();
    }

    /**
     * Routes by getType(). Code 0 goes to the insertion handler, 1 to removal, 2 to the
     * change-or-reinsert handler, and 4 to a frozen check in front of that same handler. Codes 3
     * and 8 go to the node-list handler, 10 and 11 to batch counting, and any other code returns
     * at once. Each handler ends with a return, so one event never runs two handlers. altFlow is
     * read once per call, and these comments follow the paths taken when it is false.
     */
    public void handleEvent(TreeOperationEvent operation) {
        boolean altFlow = HierarchyModel.altFlow;
        // each labelled block is left to reach the handling code that follows it
        nodeListChange: {
            nodeUpdate: {
                frozenCheck: {
                    nodeRemoval: {
                        nodeInsertion: {
                            switch (operation.getType()) {
                                case 0:
                                    break nodeInsertion;
                                case 1:
                                    break nodeRemoval;
                                case 2:
                                    break nodeUpdate;
                                case 3:
                                case 8:
                                    break nodeListChange;
                                case 4:
                                    break frozenCheck;
                                case 10:
                                    // Opening a batch only adds to the count, so two nested
                                    // BEGIN_UPDATEs need two END_UPDATEs before anything queued is
                                    // handed on.
                                    ++this.batchDepth;
                                    if (altFlow) {
                                        break;
                                    }
                                    return;
                                case 11:
                                    break;
                                default:
                                    return;
                            }

                            // Only the close that brings the depth back to zero flushes. An inner
                            // close, say from 2 to 1, returns and leaves the queue as it is.
                            --this.batchDepth;
                            if (this.batchDepth != 0) {
                                return;
                            }

                            // This is called before any flushed event reaches a listener, and it
                            // is called even when the queue is empty.
                            this.treeModel.invalidateLayout();
                            cleanup: {
                                collapse: {
                                    // Two or more queued events are never replayed one by one. The
                                    // block below fires a single treeStructureChanged and then
                                    // breaks out of collapse, which skips the replay loop.
                                    if (this.pendingEvents.size() > 1) {
                                        // too many queued changes: report a single structure change instead
                                        if (this.pendingEvents.size() > 500) {
                                            // No group scan is done here, and the event names only
                                            // the root. Breaking out of collapse still reaches the
                                            // clear and refreshAll below.
                                            this.fireStructureChanged(new TreeModelEvent(this, new Object[]{this.treeModel.getRoot()}));
                                            if (!altFlow) {
                                                break collapse;
                                            }
                                        }

                                        // Finds one group that covers every queued event.
                                        // commonGroup is seeded from the first event's group and
                                        // widened with mergeGroups. With events under groups A, B
                                        // and A, it becomes A, then mergeGroups(A, B), then that
                                        // result merged with A, and one event is fired at the
                                        // final group's path.
                                        HierarchyGroup commonGroup = null;
                                        int index = 0;
                                        int count = this.pendingEvents.size();
                                        while (true) {
                                            afterFire: {
                                                afterScan: {
                                                    if (index < count) {
                                                        Object lastComponent = ((PendingTreeEvent) this.pendingEvents.get(index)).event.getTreePath().getLastPathComponent();
                                                        if (altFlow) {
                                                            break afterFire;
                                                        }

                                                        if (lastComponent instanceof HierarchyNode) {
                                                            HierarchyGroup group = ((HierarchyNode) lastComponent).getGroup();
                                                            merge: {
                                                                // A null group from the leading events leaves
                                                                // commonGroup null, so the next non-null group seeds
                                                                // it. Null groups after that are skipped by the
                                                                // check below.
                                                                if (commonGroup == null) {
                                                                    commonGroup = group;
                                                                    if (!altFlow) {
                                                                        break merge;
                                                                    }
                                                                }

                                                                if (group != null) {
                                                                    commonGroup = this.treeModel.hierarchy.mergeGroups(commonGroup, group);
                                                                    if (altFlow) {
                                                                        commonGroup = this.treeModel.hierarchy.rootGroup();
                                                                        break afterScan;
                                                                    }
                                                                }
                                                            }

                                                            ++index;
                                                            if (!altFlow) {
                                                                continue;
                                                            }
                                                        } else {
                                                            // A queued event whose path does not end in a
                                                            // HierarchyNode cannot be placed by group, so the
                                                            // root group is taken and the scan ends there.
                                                            commonGroup = this.treeModel.hierarchy.rootGroup();
                                                        }
                                                    }
                                                }

                                                // commonGroup is still null only if every queued
                                                // node had a null group, and in that case the root
                                                // is reported.
                                                if (commonGroup != null) {
                                                    Object[] path = this.treeModel.hierarchy.pathOf(commonGroup);
                                                    TreePath treePath = new TreePath(path);
                                                    this.fireStructureChanged(new TreeModelEvent(this, treePath));
                                                    break collapse;
                                                }

                                                this.fireStructureChanged(new TreeModelEvent(this, new Object[]{this.treeModel.getRoot()}));
                                            }

                                            if (altFlow) {
                                                break;
                                            }
                                            break collapse;
                                        }
                                    }

                                    int index = 0;
                                    int count = this.pendingEvents.size();
                                    // With zero or one queued event, the event is replayed
                                    // unchanged through PendingTreeEvent.dispatchTo with the
                                    // model's listener collection.
                                    while (index < count) {
                                        ((PendingTreeEvent) this.pendingEvents.get(index)).dispatchTo(this.treeModel.listeners);
                                        ++index;
                                        if (altFlow) {
                                            break cleanup;
                                        }
                                        if (altFlow) {
                                            break;
                                        }
                                    }
                                }

                                // This is reached after either the summary or the replay, so every
                                // batch ends with an empty queue and one refreshAll.
                                this.pendingEvents.clear();
                                this.treeModel.refreshAll();
                            }

                            if (!altFlow) {
                                return;
                            }
                        }

                        // Insertion handler for code 0. The arrays have one element because
                        // TreeModelEvent takes parallel arrays of child indices and children. The
                        // index is the node's indexOf position, under the path pathOf(node).
                        HierarchyNode node = (HierarchyNode) operation.getValue();
                        Object[] path = this.treeModel.hierarchy.pathOf(node);
                        int[] indices = new int[1];
                        Object[] children = new Object[1];
                        indices[0] = HierarchyTreeModel.indexOf(this.treeModel, node);
                        children[0] = node;
                        TreeModelEvent treeEvent = new TreeModelEvent(this, path, indices, children);
                        if (this.batchDepth == 0) {
                            this.fireNodesInserted(treeEvent);
                            if (!altFlow) {
                                return;
                            }
                        }

                        this.pendingEvents.add(new PendingTreeEvent(treeEvent, (byte) 1));
                        if (!altFlow) {
                            return;
                        }
                    }

                    // Removal handler for code 1. The index comes from previousIndex rather than
                    // indexOf. The node is dropped from detachedNodes before the event is built,
                    // whether the event is then fired or queued.
                    HierarchyNode node = (HierarchyNode) operation.getValue();
                    Object[] path = this.treeModel.hierarchy.pathOf(node);
                    int[] indices = new int[1];
                    Object[] children = new Object[1];
                    children[0] = node;
                    indices[0] = HierarchyTreeModel.previousIndex(this.treeModel, node);
                    this.treeModel.detachedNodes.remove(node);
                    TreeModelEvent treeEvent = new TreeModelEvent(this, path, indices, children);
                    if (this.batchDepth == 0) {
                        this.fireNodesRemoved(treeEvent);
                        if (!altFlow) {
                            return;
                        }
                    }

                    this.pendingEvents.add(new PendingTreeEvent(treeEvent, (byte) 0));
                    if (!altFlow) {
                        return;
                    }
                }

                // Code 4 acts only on a frozen model and is otherwise dropped here. Code 2 enters
                // the handler below without this check, frozen or not.
                if (!HierarchyTreeModel.isFrozen(this.treeModel)) {
                    return;
                }
            }

            // Update handler. On a model that is not frozen, which only code 2 can reach, the node
            // is reported changed at its insertIndex. On a frozen model, it is reported removed at
            // previousIndex and inserted at indexOf, so its row can move.
            HierarchyNode node = (HierarchyNode) operation.getValue();
            Object[] path = this.treeModel.hierarchy.pathOf(node);
            int[] indices = new int[1];
            Object[] children = new Object[1];
            if (!HierarchyTreeModel.isFrozen(this.treeModel)) {
                indices[0] = HierarchyTreeModel.insertIndex(this.treeModel, node);
                children[0] = node;
                TreeModelEvent treeEvent = new TreeModelEvent(this, path, indices, children);
                if (this.batchDepth == 0) {
                    this.fireNodesChanged(treeEvent);
                    if (!altFlow) {
                        return;
                    }
                }

                this.pendingEvents.add(new PendingTreeEvent(treeEvent, (byte) 2));
                if (!altFlow) {
                    return;
                }
            }

            this.treeModel.updateNode(node);
            // The removal event is fired or queued before the insertion event, so a replayed batch
            // sees the node leave before it reappears. updateNode has already run when both
            // indices are read.
            indices[0] = HierarchyTreeModel.previousIndex(this.treeModel, node);
            children[0] = node;
            TreeModelEvent treeEvent = new TreeModelEvent(this, path, indices, children);
            updateRemoved: {
                if (this.batchDepth == 0) {
                    this.fireNodesRemoved(treeEvent);
                    if (!altFlow) {
                        break updateRemoved;
                    }
                }

                this.pendingEvents.add(new PendingTreeEvent(treeEvent, (byte) 0));
            }

            int[] insertedIndices = new int[1];
            Object[] insertedChildren = new Object[1];
            insertedIndices[0] = HierarchyTreeModel.indexOf(this.treeModel, node);
            insertedChildren[0] = node;
            TreeModelEvent insertedEvent = new TreeModelEvent(this, path, insertedIndices, insertedChildren);
            if (this.batchDepth == 0) {
                this.fireNodesInserted(insertedEvent);
                // refreshAll follows an immediate insertion, and inside a batch it is left to the
                // final flush.
                this.treeModel.refreshAll();
                if (!altFlow) {
                    return;
                }
            }

            this.pendingEvents.add(new PendingTreeEvent(insertedEvent, (byte) 1));
            if (!altFlow) {
                return;
            }
        }

        // Node-list handler for codes 3 and 8. Removal events use pathTo(getData(), true) as their
        // parent path, and insertion events use the path of nodes.owner(). The list is walked
        // twice, with a fresh iterator each time.
        NodeList nodes = (NodeList) operation.getValue();
        Object[] path = this.treeModel.hierarchy.pathTo(operation.getData(), true);
        NodeIterator iterator = nodes.iterator();
        // first report every node as removed, then report them as inserted under the new owner
        while (true) {
            // hasMore holds the batch depth during the removal pass and, in the insertion pass,
            // whether the iterator has another node. Phase 0 refreshes that flag, and phase 1
            // handles one node.
            int hasMore = 0;
            int phase;
            if (iterator.hasNext()) {
                HierarchyNode node = iterator.next();
                // updateNode runs for each node here, before previousIndex is read, so the
                // insertion pass reads indexOf from nodes that have all been updated.
                this.treeModel.updateNode(node);
                int[] indices = {HierarchyTreeModel.previousIndex(this.treeModel, node)};
                Object[] children = {node};
                TreeModelEvent treeEvent = new TreeModelEvent(this, path, indices, children);
                hasMore = this.batchDepth;
                if (altFlow) {
                    phase = 1;
                } else {
                    listRemoved: {
                        if (hasMore == 0) {
                            this.fireNodesRemoved(treeEvent);
                            if (!altFlow) {
                                break listRemoved;
                            }
                        }

                        this.pendingEvents.add(new PendingTreeEvent(treeEvent, (byte) 0));
                    }

                    iterator.advance();
                    if (!altFlow) {
                        continue;
                    }

                    path = this.treeModel.hierarchy.pathOf(nodes.owner());
                    iterator = nodes.iterator();
                    phase = 0;
                }
            } else {
                // With the removal pass done, the path switches to the owner and iteration
                // restarts. An empty NodeList arrives here at once, and the insertion loop returns
                // on its first check without firing anything.
                path = this.treeModel.hierarchy.pathOf(nodes.owner());
                iterator = nodes.iterator();
                phase = 0;
            }

            while (true) {
                if (phase != 0) {
                    // The handler ends here, once the insertion pass finds no further node.
                    if (hasMore == 0) {
                        return;
                    }

                    HierarchyNode node = iterator.next();
                    int[] indices = {HierarchyTreeModel.indexOf(this.treeModel, node)};
                    Object[] children = {node};
                    TreeModelEvent treeEvent = new TreeModelEvent(this, path, indices, children);
                    listInserted: {
                        if (this.batchDepth == 0) {
                            this.fireNodesInserted(treeEvent);
                            this.treeModel.refreshAll();
                            if (!altFlow) {
                                break listInserted;
                            }
                        }

                        this.pendingEvents.add(new PendingTreeEvent(treeEvent, (byte) 1));
                    }

                    // A visible node also has its descendants reported, through
                    // fireSubtreeInserted, right after its own insertion.
                    if (this.treeModel.hierarchy.isVisible(node)) {
                        this.fireSubtreeInserted(node);
                    }

                    iterator.advance();
                    if (altFlow) {
                        return;
                    }
                    phase = 0;
                } else {
                    hasMore = iterator.hasNext() ? 1 : 0;
                    phase = 1;
                }
            }
        }
    }

    /**
     * Reports each child of groupOf(node) as inserted under that group's path, with indices from
     * insertIndex. It recurses into each visible child, so descendants are reported depth first.
     * Batching follows the handlers: it fires while batchDepth is zero and queues with kind 1
     * otherwise, and no refreshAll is done here.
     */
    private void fireSubtreeInserted(HierarchyNode node) {
        boolean altFlow = HierarchyModel.altFlow;
        HierarchyGroup group = this.treeModel.hierarchy.groupOf(node);
        Object[] path = this.treeModel.hierarchy.pathOf(group);
        int[] indices = new int[1];
        Object[] children = new Object[1];
        NodeIterator iterator = group.iterator();

        while (iterator.hasNext()) {
            HierarchyNode child = iterator.next();
            indices[0] = HierarchyTreeModel.insertIndex(this.treeModel, child);
            children[0] = child;
            TreeModelEvent treeEvent = new TreeModelEvent(this, path, indices, children);
            queued: {
                if (this.batchDepth == 0) {
                    this.fireNodesInserted(treeEvent);
                    if (!altFlow) {
                        break queued;
                    }
                }

                this.pendingEvents.add(new PendingTreeEvent(treeEvent, (byte) 1));
            }

            if (this.treeModel.hierarchy.isVisible(child)) {
                this.fireSubtreeInserted(child);
            }

            iterator.advance();
            if (altFlow) {
                break;
            }
        }

    }

    /**
     * Copies the listeners into a new array before calling any, so each call goes to the listeners
     * present when firing began. A null or empty collection fires nothing. The other three fire
     * methods differ only in the callback they invoke.
     */
    private void fireNodesInserted(TreeModelEvent treeEvent) {
        boolean altFlow = HierarchyModel.altFlow;
        if (this.treeModel.listeners != null && !this.treeModel.listeners.isEmpty()) {
            TreeModelListener[] listeners = new TreeModelListener[this.treeModel.listeners.size()];
            this.treeModel.listeners.toArray(listeners);

            int index = 0;
            do {
                if (index >= listeners.length) {
                    return;
                }
                listeners[index].treeNodesInserted(treeEvent);
                ++index;
            } while (!altFlow);
        }

    }

    /**
     * Used only by the update handler, for a model that is not frozen.
     */
    private void fireNodesChanged(TreeModelEvent treeEvent) {
        boolean altFlow = HierarchyModel.altFlow;
        if (this.treeModel.listeners != null && !this.treeModel.listeners.isEmpty()) {
            TreeModelListener[] listeners = new TreeModelListener[this.treeModel.listeners.size()];
            this.treeModel.listeners.toArray(listeners);

            int index = 0;
            do {
                if (index >= listeners.length) {
                    return;
                }
                listeners[index].treeNodesChanged(treeEvent);
                ++index;
            } while (!altFlow);
        }

    }

    /**
     * Used only when a batch of two or more queued events closes, with the root or the merged
     * group as the path.
     */
    private void fireStructureChanged(TreeModelEvent treeEvent) {
        boolean altFlow = HierarchyModel.altFlow;
        if (this.treeModel.listeners != null && !this.treeModel.listeners.isEmpty()) {
            TreeModelListener[] listeners = new TreeModelListener[this.treeModel.listeners.size()];
            this.treeModel.listeners.toArray(listeners);

            int index = 0;
            do {
                if (index >= listeners.length) {
                    return;
                }
                listeners[index].treeStructureChanged(treeEvent);
                ++index;
            } while (!altFlow);
        }

    }

    /**
     * Called by the removal, frozen-update and node-list handlers when they run outside a batch.
     */
    private void fireNodesRemoved(TreeModelEvent treeEvent) {
        boolean altFlow = HierarchyModel.altFlow;
        if (this.treeModel.listeners != null && !this.treeModel.listeners.isEmpty()) {
            TreeModelListener[] listeners = new TreeModelListener[this.treeModel.listeners.size()];
            this.treeModel.listeners.toArray(listeners);

            int index = 0;
            do {
                if (index >= listeners.length) {
                    return;
                }
                listeners[index].treeNodesRemoved(treeEvent);
                ++index;
            } while (!altFlow);
        }

    }

    TreeEventDispatcher(HierarchyTreeModel treeModel, SyntheticNodeList marker) {
        this(treeModel);
    }
}
