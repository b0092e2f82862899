package G.K.g.input;

import org.w3c.dom.Element;

/**
 * A data element read for an item (the graph, a node or an edge), offered to the input handlers;
 * handled once one of them set its parser.
 */
public class InputEvent {
  private final ReadContext context;
  private final Element element;
  private final Object item;
  private final String keyName;
  private DataParser handler;

  public InputEvent(ReadContext context, Element element, Object item, String keyName) {
    this.context = context;
    this.element = element;
    this.item = item;
    this.keyName = keyName;
  }

  public ReadContext getContext() {
    return context;
  }

  public Element getElement() {
    return element;
  }

  public Object getItem() {
    return item;
  }

  /** The attr.name of the data element's key, or null when the key was not declared. */
  public String getKeyName() {
    return keyName;
  }

  public boolean isHandled() {
    return handler != null;
  }

  public DataParser getHandler() {
    return handler;
  }

  public void setHandler(DataParser handler) {
    this.handler = handler;
  }
}
