/*
 * A map view over the model whose get casts the key to HierarchyNode and returns resolveNode's
 * result for it.
 */
package app.hierarchy.tree;

import core.reflect.HierarchyNode;
import app.util.ValueMapAdapter;

class NodeValueMapper extends ValueMapAdapter {
    private final HierarchyModel model;

    NodeValueMapper(HierarchyModel model) {
        this.model = model;
    }

    public Object get(Object key) {
        return this.model.resolveNode((HierarchyNode)key);
    }
}
