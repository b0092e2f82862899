package app.canvas;

import javax.swing.Timer;

/**
 * Reacts to matching selection events by remembering the event and
 * restarting a single-shot timer.
 */
class SelectionTimerListener implements Graph2DSelectionListener {

    /** The single-shot timer that is restarted for matching events. */
    private final Timer timer;

    /** The last matching selection event. */
    private ModelEvent pendingSelection;

    /** The {@link DeferredSelectionHandler} that owns this listener. */
    private final DeferredSelectionHandler owner;

    /**
     * Creates a new selection timer listener installed in the given
     * {@link DeferredSelectionHandler}.
     * 
     * @param owner
     *            The owning handler.
     */
    SelectionTimerListener(final DeferredSelectionHandler owner) {
        this.owner = owner;
        timer = new Timer(this.owner.getDelay(), new SelectionTimerAction(
                this));

        // Not repeating: a burst of matching events ends in one firing, the owner's delay after
        // the last event.
        timer.setRepeats(false);
    }

    /**
     * @see app.canvas.Graph2DSelectionListener#onGraph2DSelectionEvent(app.canvas.ModelEvent)
     */
    public void onGraph2DSelectionEvent(final ModelEvent e) {
        // Events from other models are ignored. Edge events count only in selection mode 1, and
        // anchor events only in mode 2.
        if (e.getModel() == owner.getModel()) {
            if ((e.isEdge() && owner.getSelectionMode() == 1)
                    || (e.isAnchor() && owner.getSelectionMode() == 2)) {
                // Only the latest matching event is kept. An earlier one is overwritten before the
                // timer fires.
                pendingSelection = e;
                timer.restart();
            }
        }
    }

    static ModelEvent getPendingSelection(final SelectionTimerListener listener) {
        return listener.pendingSelection;
    }

    static DeferredSelectionHandler getOwner(final SelectionTimerListener listener) {
        return listener.owner;
    }

    /**
     * Returns the stored event so the assignment can be used inside an expression.
     */
    static ModelEvent setPendingSelection(final SelectionTimerListener listener,
            final ModelEvent e) {
        listener.pendingSelection = e;
        return e;
    }
}
