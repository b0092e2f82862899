package G.K.g.a;

/**
 * A value to be written as XML, offered to the serializers in turn until one handles it.
 */
public class SerializationEvent {
  private final WriteContext context;
  private final Object item;
  private boolean handled;

  public SerializationEvent(WriteContext context, Object item) {
    this.context = context;
    this.item = item;
  }

  public WriteContext getContext() {
    return context;
  }

  public Object getItem() {
    return item;
  }

  public XmlWriter getWriter() {
    return context.getWriter();
  }

  public boolean isHandled() {
    return handled;
  }

  public void setHandled(boolean handled) {
    this.handled = handled;
  }
}
