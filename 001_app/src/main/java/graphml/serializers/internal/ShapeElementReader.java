package graphml.serializers.internal;

import org.w3c.dom.Element;

 /**
  * Claims an input element for ShapeElementParser only when no earlier handler took it.
  */
 class ShapeElementReader implements G.K.g.input.InputHandler {
	  private final GraphMLSerializer owner;

	  ShapeElementReader(GraphMLSerializer var1) {
	    this.owner = var1;
	  }

	  public void handleInput(G.K.g.input.InputEvent var1) {
	    Element var2 = var1.getElement();
	    ShapeElementParser var3 = new ShapeElementParser(null);
	    // An already handled event is left alone so the first accepting handler wins.
	    if(!var1.isHandled() && var3.accepts(var2)) {
	      var1.setHandler(var3);
	    }

	  }

	 
	}
