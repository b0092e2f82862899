/*
 * Contract for anything that paints itself onto a Graphics2D and reports its bounds.
 */
package app.canvas;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public interface Drawable {

   void paint(Graphics2D g);

   Rectangle getBounds();
}
