/*
 * An event sent by a HierarchyModel that carries a byte type code, a payload returned by getData
 * and a value returned by getValue. getGroup returns the payload only when it is a HierarchyGroup,
 * and null otherwise.
 */
package app.hierarchy.tree;

import java.util.EventObject;

import core.reflect.HierarchyGroup;

public class TreeOperationEvent extends EventObject {

    private byte type;
    private Object payload;
    private Object extra;

    /**
     * TreeEventDispatcher handles codes 0 to 4, 8, 10 and 11 and returns without acting on any
     * other code. Codes 10 and 11 bracket a batch during which its events are queued.
     */
    public static final byte NODE_CHANGED = 0;
    public static final byte NODE_INSERTED = 1;
    public static final byte NODE_UPDATED = 2;
    public static final byte NODE_REMOVED = 3;
    public static final byte NODE_MOVED = 4;
    public static final byte STRUCTURE_CHANGED = 5;
    public static final byte SUBTREE_REMOVED = 6;
    public static final byte ROOT_CHANGED = 7;
    public static final byte NODE_RELOADED = 8;
    public static final byte BEGIN_UPDATE = 10;
    public static final byte END_UPDATE = 11;

    public TreeOperationEvent(HierarchyModel model, byte type, HierarchyGroup group, Object value) {
        super(model);
        this.type = type;
        this.payload = group;
        this.extra = value;
    }

    /**
     * For codes 3 and 8, TreeEventDispatcher passes getData() to pathTo and reads getValue() as a
     * NodeList.
     */
    public TreeOperationEvent(HierarchyModel model, byte type, Object payload, Object value) {
        super(model);
        this.type = type;
        this.payload = payload;
        this.extra = value;
    }

    public HierarchyModel getTree() { return ((HierarchyModel) this.getSource()); }
    public byte getType() { return this.type; }

    public HierarchyGroup getGroup() {
        return this.payload instanceof HierarchyGroup ? (HierarchyGroup) this.payload : null;
    }

    public Object getData() { return this.payload; }
    public Object getValue() { return this.extra; }
}
