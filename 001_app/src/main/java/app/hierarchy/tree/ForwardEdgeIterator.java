/*
 * Walks a node's edges forwards, starting from outEdge() and moving with next(), and reports for
 * each edge the node that the model's nodeMap gives for that edge's node.
 */
package app.hierarchy.tree;

import core.reflect.EdgeRef;
import core.reflect.HierarchyNode;

final class ForwardEdgeIterator extends EdgeIteratorBase {
    private final HierarchyModel model;

    ForwardEdgeIterator(HierarchyModel model, HierarchyNode node) {
        super(model, node);
        this.model = model;
        this.currentEdge = this.initialEdge(node);
    }

    EdgeRef initialEdge(HierarchyNode node) {
        return node.outEdge();
    }

    EdgeRef stepEdge(EdgeRef edge) {
        return edge.next();
    }

    /**
     * A node that has edges and maps to a hidden node is still reported, but the walk then enters
     * its out-edges and saves the current edge in nextEdge to come back to. When a run of edges
     * ends, nextEdge is taken, nextEdge is reset to its owner's first edge, and the step past it
     * is retried until an edge turns up or endEdge stops the walk with hasCurrent false.
     */
    void advance() {
        boolean altFlow = HierarchyModel.altFlow;
        EdgeRef edge;
        while (true) {
            if (this.currentEdge == null) {
                edge = this.nextEdge;
                if (altFlow) {
                    break;
                }

                if (edge == this.endEdge) {
                    this.currentNode = null;
                    this.hasCurrent = false;
                    return;
                }

                this.currentEdge = this.nextEdge;
                this.nextEdge = this.currentEdge.owner().first();
                this.currentEdge = this.stepEdge(this.currentEdge);
                if (!altFlow) {
                    continue;
                }
            }

            edge = this.currentEdge;
            break;
        }

        HierarchyNode node = edge.node();
        this.currentNode = (HierarchyNode)HierarchyModel.nodeMap(this.model).get(node);
        this.hasCurrent = true;
        if (node.edgeCount() > 0 && !this.model.isVisible(this.currentNode)) {
            this.nextEdge = this.currentEdge;
            this.currentEdge = this.initialEdge(node);
            if (!altFlow) {
                return;
            }
        }

        this.currentEdge = this.stepEdge(this.currentEdge);
    }
}
