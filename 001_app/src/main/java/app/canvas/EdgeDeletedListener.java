package app.canvas;

/**
 * Listens for graph events concerning a single edge and notifies the
 * owning {@link EdgeTracker}.
 */
class EdgeDeletedListener implements app.reflect.GraphListener {
    /** The edge whose events are watched. */
    private final core.reflect.EdgeRef edge;

    /** The tracker to be notified. */
    private final EdgeTracker owner;

    /**
     * Creates a new listener for the given edge.
     * 
     * @param owner
     *            The tracker to be notified.
     * @param edge
     *            The edge to be watched.
     */
    EdgeDeletedListener(final EdgeTracker owner, core.reflect.EdgeRef edge) {
        this.owner = owner;
        this.edge = edge;
    }

    /**
     * Notifies the owner on events of type 5 that concern the watched edge.
     * 
     * @see app.reflect.GraphListener#onGraphEvent(app.reflect.GraphEvent)
     */
    public void onGraphEvent(final app.reflect.GraphEvent event) {
        // Only events of type 5 are examined. Every other event is ignored without looking at its
        // data.
        if (event.getType() == 5) {
            // Compared with equals, so any reference equal to the watched edge notifies the owner.
            if (event.getData().equals(edge)) {
                EdgeTracker.onEdgeEvent(owner);
            }
        }
    }
}
