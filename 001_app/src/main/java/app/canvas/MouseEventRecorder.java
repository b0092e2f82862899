package app.canvas;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

/**
 * Records the last received mouse event.
 */
final class MouseEventRecorder implements MouseInputListener {
    
    /**
     * Remembered mouse event.
     */
    MouseEvent lastEvent;
    
    /**
     * Creates a new recorder.
     */
    private MouseEventRecorder() {
    }
    
    /**
     * @see javax.swing.event.MouseInputListener#mouseClicked(
     *  java.awt.event.MouseEvent)
     */
    public void mouseClicked(final MouseEvent me) {
        // Every callback writes the same field, whatever the event kind. Only the most recent
        // mouse event of any type is kept.
        lastEvent = me;
    }

    /**
     * @see javax.swing.event.MouseInputListener#mouseEntered(
     *  java.awt.event.MouseEvent)
     */
    public void mouseEntered(final MouseEvent me) {
        lastEvent = me;
    }

    /**
     * @see javax.swing.event.MouseInputListener#mouseExited(
     *  java.awt.event.MouseEvent)
     */
    public void mouseExited(final MouseEvent me) {
        lastEvent = me;
    }

    /**
     * @see javax.swing.event.MouseInputListener#mousePressed(
     *  java.awt.event.MouseEvent)
     */
    public void mousePressed(final MouseEvent me) {
        lastEvent = me;
    }

    /**
     * @see javax.swing.event.MouseInputListener#mouseReleased(
     *  java.awt.event.MouseEvent)
     */
    public void mouseReleased(final MouseEvent me) {
        lastEvent = me;
    }

    /**
     * @see javax.swing.event.MouseInputListener#mouseDragged(
     *  java.awt.event.MouseEvent)
     */
    public void mouseDragged(final MouseEvent me) {
        lastEvent = me;
    }

    /**
     * @see javax.swing.event.MouseInputListener#mouseMoved(
     *  java.awt.event.MouseEvent)
     */
    public void mouseMoved(final MouseEvent me) {
        lastEvent = me;
    }

    /**
     * The argument is not read. It only makes this constructor distinct from the private one, to
     * which it delegates.
     */
    MouseEventRecorder(final MouseRecorderAccess access) {
        this();
    }
}
