package G.K.g.input;

import org.w3c.dom.Node;

/**
 * An XML node to be turned into an object of the target type; handled once a result is set.
 */
public class DeserializationEvent {
  private final Object source;
  private final DeserializationContext context;
  private final Node node;
  private final Class targetType;
  private Object result;
  private boolean handled;

  public DeserializationEvent(Object source, DeserializationContext context, Node node, Class targetType) {
    this.source = source;
    this.context = context;
    this.node = node;
    this.targetType = targetType;
  }

  public Object getSource() {
    return source;
  }

  public DeserializationContext getContext() {
    return context;
  }

  public Node getNode() {
    return node;
  }

  public Class getTargetType() {
    return targetType;
  }

  public Object getResult() {
    return result;
  }

  public void setResult(Object result) {
    this.result = result;
    this.handled = true;
  }

  public boolean isHandled() {
    return handled;
  }
}
