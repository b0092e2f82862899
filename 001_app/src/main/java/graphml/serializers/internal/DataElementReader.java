/*
 * Input hook for reading: for each input event that no other handler has claimed yet, it makes a
 * new DataElementParser and hands it the event when the parser accepts the element.
 */
package graphml.serializers.internal;

import org.w3c.dom.Element;

 class DataElementReader implements G.K.g.input.InputHandler {
	  private final GraphMLSerializer owner;

	  DataElementReader(GraphMLSerializer owner) {
	    this.owner = owner;
	  }

	  public void handleInput(G.K.g.input.InputEvent event) {
	    Element element = event.getElement();
	    DataElementParser parser = new DataElementParser();
	    // The isHandled check comes first, so an event already claimed by an earlier handler keeps
	    // its handler.
	    if(!event.isHandled() && parser.accepts(element)) {
	      event.setHandler(parser);
	    }

	  }

	 
	 
	}
