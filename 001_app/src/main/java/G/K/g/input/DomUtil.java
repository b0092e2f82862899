package G.K.g.input;

import org.w3c.dom.Node;

/**
 * Helpers for the DOM of a GraphML document.
 */
public final class DomUtil {
  private DomUtil() {
  }

  /**
   * The content of an element: its first child element, else its text when that is not blank,
   * else null.
   */
  public static Node getContentNode(Node element) {
    Node text = null;
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNodeType() == Node.ELEMENT_NODE) return child;
      if (text == null && child.getNodeType() == Node.TEXT_NODE && !child.getNodeValue().isBlank()) text = child;
    }
    return text;
  }
}
