package graphml.serializers.internal;

 class EdgeWriterHook implements G.K.g.a.OutputHandler {
	  private final GraphMLSerializer owner;

	  EdgeWriterHook(GraphMLSerializer var1) {
	    this.owner = var1;
	  }

	  /**
	   * Adds the shared-resource writer only when a node-data lookup is present in the write
	   * context.
	   */
	  public void handleOutput(G.K.g.a.OutputEvent var1) {
	    Object var2 = var1.getContext().lookup(GraphMLSerializer.nodeDataClass == null?(GraphMLSerializer.nodeDataClass = GraphMLSerializer.loadClass("G.K.g.G.Y")):GraphMLSerializer.nodeDataClass);
	    if(var2 != null) {
	      var1.addWriter(new SharedResourceWriter(null), G.K.g.WritePriority.NORMAL);
	    }

	  }
	}
