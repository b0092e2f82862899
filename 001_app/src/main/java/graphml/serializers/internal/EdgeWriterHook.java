/*
 * Output hook that adds a SharedResourceWriter at normal priority, but only when the write
 * context's lookup holds an entry under G.K.g.G.Y; GraphMLSerializer.configureOutputLookup puts a
 * SharedResourceRegistry under that key for each write.
 */
package graphml.serializers.internal;

 class EdgeWriterHook implements G.K.g.a.OutputHandler {
	  private final GraphMLSerializer owner;

	  EdgeWriterHook(GraphMLSerializer owner) {
	    this.owner = owner;
	  }

	  public void handleOutput(G.K.g.a.OutputEvent event) {
	    Object resourceRegistry = event.getContext().lookup(G.K.g.G.Y.class);
	    if(resourceRegistry != null) {
	      event.addWriter(new SharedResourceWriter(null), G.K.g.WritePriority.NORMAL);
	    }

	  }
	}
