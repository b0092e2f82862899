/*
 * Walks a node's edges backwards through prev() and reports, for each edge, the node that the
 * model's nodeMap gives for that edge's node. It uses the state inherited from EdgeIteratorBase.
 * currentEdge is the edge to report next, nextEdge is where the walk resumes once currentEdge runs
 * out, and endEdge is where it stops. An edge leading to a node that has edges and maps to a
 * hidden node is replaced by the edge that initialEdge finds.
 */
package app.hierarchy.tree;

import core.reflect.EdgeRef;
import core.reflect.HierarchyNode;

final class BackwardEdgeIterator extends EdgeIteratorBase {
    private final HierarchyModel model;

    BackwardEdgeIterator(HierarchyModel model, HierarchyNode node) {
        super(model, node);
        this.model = model;
        this.currentEdge = this.initialEdge(node);
    }

    /**
     * With altFlow false, this follows inEdge() links until the edge's node maps to a visible node
     * or has no edges, and it returns null only when node itself has none. For example, if node's
     * in-edge reaches B, B maps to a hidden node, and B's in-edge reaches C, which maps to a
     * visible node, the edge reaching C is returned.
     */
    EdgeRef initialEdge(HierarchyNode node) {
        boolean altFlow = HierarchyModel.altFlow;
        EdgeRef edge = null;
        HierarchyNode mapped = (HierarchyNode)HierarchyModel.nodeMap(this.model).get(node);
        if (node.edgeCount() > 0) {
            edge = node.inEdge();
            HierarchyNode source = edge.node();

            for(HierarchyNode mappedSource = (HierarchyNode)HierarchyModel.nodeMap(this.model).get(source); source.edgeCount() > 0 && (mappedSource == null || !this.model.isVisible(mappedSource)); mappedSource = (HierarchyNode)HierarchyModel.nodeMap(this.model).get(source)) {
                edge = source.inEdge();
                source = edge.node();
                if (altFlow) {
                    break;
                }
            }
        }

        return edge;
    }

    EdgeRef stepEdge(EdgeRef edge) {
        return edge.prev();
    }

    /**
     * At the end marker, hasCurrent turns false. Otherwise the mapped node is reported, nextEdge
     * becomes the owner's last edge, and currentEdge steps to prev().
     */
    void advance() {
        boolean altFlow = HierarchyModel.altFlow;
        if (this.currentEdge == null) {
            if (this.nextEdge == this.endEdge) {
                this.currentNode = null;
                this.hasCurrent = false;
                if (!altFlow) {
                    return;
                }
            }

            this.currentEdge = this.nextEdge;
            HierarchyNode node = this.currentEdge.node();
            this.currentNode = (HierarchyNode)HierarchyModel.nodeMap(this.model).get(node);
            this.hasCurrent = true;
            this.nextEdge = this.currentEdge.owner().last();
            this.currentEdge = this.stepEdge(this.currentEdge);
            if (!altFlow) {
                return;
            }
        }

        HierarchyNode node = this.currentEdge.node();
        if (node.edgeCount() > 0 && !this.model.isVisible((HierarchyNode)HierarchyModel.nodeMap(this.model).get(node))) {
            this.currentEdge = this.initialEdge(node);
        }

        HierarchyNode target = this.currentEdge.node();
        this.currentNode = (HierarchyNode)HierarchyModel.nodeMap(this.model).get(target);
        this.hasCurrent = true;
        this.nextEdge = this.currentEdge.owner().last();
        this.currentEdge = this.stepEdge(this.currentEdge);
    }
}
