package G.view;

import java.awt.Color;
import java.awt.Font;

/**
 * A label as written to GraphML: its text, and its font and colour when set.
 */
public record NodeLabel(String text, Font font, Color color) {
  public NodeLabel(String text) {
    this(text, null, null);
  }
}
