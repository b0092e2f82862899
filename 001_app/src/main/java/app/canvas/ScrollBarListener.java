package app.canvas;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Moves the view point of a {@link MovableShape}'s canvas when one of its
 * scroll bars changes.
 */
class ScrollBarListener implements AdjustmentListener {

    /** The shape to be adjusted/scrolled. */
    private final MovableShape owner;

    /**
     * Creates a new scroll bar listener for the given shape.
     * 
     * @param owner
     *            The shape to be adjusted/scrolled.
     */
    ScrollBarListener(final MovableShape owner) {
        this.owner = owner;
    }

    /**
     * @see java.awt.event.AdjustmentListener#adjustmentValueChanged(
     *      java.awt.event.AdjustmentEvent)
     */
    public void adjustmentValueChanged(final AdjustmentEvent evt) {
        // While the owner reports that it is adjusting, scroll bar changes leave the view point
        // untouched.
        if (MovableShape.isAdjusting(owner)) {
            return;
        }

        if (evt.getAdjustable() == MovableShape.getHorizontalScrollBar(owner)) {
            // The horizontal bar sets only x; y is kept from the current view point.
            MovableShape.getCanvas(owner).setViewPoint(evt.getValue(),
                    MovableShape.getCanvas(owner).viewPoint.y);
            // The view point is always set, but the view is refreshed only once the canvas has a
            // positive width.
            if (MovableShape.getCanvas(owner).getWidth() > 0) {
                MovableShape.getCanvas(owner).updateView();
            }
            return;
        }
        if (evt.getAdjustable() == MovableShape.getVerticalScrollBar(owner)) {
            // The vertical bar sets only y and keeps the current x.
            MovableShape.getCanvas(owner).setViewPoint(MovableShape.getCanvas(owner).viewPoint.x, evt.getValue());
            if (MovableShape.getCanvas(owner).getWidth() > 0) {
                MovableShape.getCanvas(owner).updateView();
            }
        }
    }
}
