package app.reflect;

import java.util.EventObject;

/**
 * A change of a graph: its type and the node or edge it concerns.
 */
public class GraphEvent extends EventObject {
  public static final byte NODE_CREATED = 0;
  public static final byte EDGE_CREATED = 1;
  public static final byte NODE_REMOVED = 4;
  public static final byte EDGE_REMOVED = 5;

  private final byte type;
  private final Object data;

  public GraphEvent(Object graph, byte type, Object data) {
    super(graph);
    this.type = type;
    this.data = data;
  }

  public byte getType() {
    return type;
  }

  public Object getData() {
    return data;
  }
}
