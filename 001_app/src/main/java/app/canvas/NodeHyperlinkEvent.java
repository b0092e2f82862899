/*
 * HyperlinkEvent that also carries the NodeContext in which the link fired. The static wrap method
 * simply delegates to Realizer.wrap.
 */
package app.canvas;

import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Element;

public class NodeHyperlinkEvent extends HyperlinkEvent {

   private final NodeContext context;


   public NodeHyperlinkEvent(Object source, HyperlinkEvent.EventType type, URL url, String description, Element element, NodeContext context) {
      super(source, type, url, description, element);
      this.context = context;
   }

   public NodeContext getContext() {
      return this.context;
   }

   public static Realizer wrap(Object value) {
      return Realizer.wrap(value);
   }
}
