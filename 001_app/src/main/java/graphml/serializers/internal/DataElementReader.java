package graphml.serializers.internal;

import org.w3c.dom.Element;

 /**
  * Claims an input element for DataElementParser only when no earlier handler took it.
  */
 class DataElementReader implements G.K.g.input.InputHandler {
	  private final GraphMLSerializer owner;

	  DataElementReader(GraphMLSerializer var1) {
	    this.owner = var1;
	  }

	  public void handleInput(G.K.g.input.InputEvent var1) {
	    Element var2 = var1.getElement();
	    DataElementParser var3 = new DataElementParser();
	    if(!var1.isHandled() && var3.accepts(var2)) {
	      var1.setHandler(var3);
	    }

	  }

	 
	 
	}
