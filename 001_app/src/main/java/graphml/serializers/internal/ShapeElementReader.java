/*
 * Input hook for reading: for each input event not yet handled, it makes a new ShapeElementParser
 * and gives it the event when the parser accepts the event's element.
 */
package graphml.serializers.internal;

import org.w3c.dom.Element;

 class ShapeElementReader implements G.K.g.input.InputHandler {
	  private final GraphMLSerializer owner;

	  ShapeElementReader(GraphMLSerializer owner) {
	    this.owner = owner;
	  }

	  public void handleInput(G.K.g.input.InputEvent event) {
	    Element element = event.getElement();
	    ShapeElementParser parser = new ShapeElementParser(null);
	    if(!event.isHandled() && parser.accepts(element)) {
	      event.setHandler(parser);
	    }

	  }

	 
	}
