package app.canvas;

/**
 * Iterates over the parts of all elements of a {@link ViewNode}, one
 * element after the other.
 */
class ConcatenatedIterator implements PartCursor {
    
    /**
     * The outer iteration.
     */
    app.reflect.Cursor outer;

    /**
     * The inner iterator.
     */
    PartCursor inner;
    
    /**
     * The current item.
     */
    Part current;
    
    /**
     * The corresponding view node.
     */
    ViewNode source;

    /**
     * Creates a new concatenated iterator.
     * 
     * @param source
     *            the view node whose elements are iterated
     */
    ConcatenatedIterator(final ViewNode source) {
        this.source = source;
        this.outer = source.elements();
        // Starts on the first part, or with no current part if no element has any.
        advanceToNext();
    }

    /**
     * Returns the current item.
     */
    public Object current() {
        return current;
    }

    /**
     * Returns the current item.
     */
    public Part currentPart() {
        return current;
    }

    /**
     * Positions this iterator on the first part of the first element that
     * has any parts.
     */
    public void advanceToNext() {
        // Restarts the outer cursor at the first element, whatever the current position was.
        outer.toFirst();
        while (outer.isValid()) {
            VisualItem vi = source.getVisualItem(outer
                .currentElement());
            // Elements without parts are skipped. If all are skipped, current stays null.
            if (vi.partCount() > 0) {
                inner = vi.parts();
                current = inner.currentPart();
                return;
            } else {
                current = null;
                outer.next();
            }
        }
    }

    /**
     * Positions this iterator on the last part of the last element that
     * has any parts.
     */
    public void retreatToPrevious() {
        outer.toLast();
        while (outer.isValid()) {
            VisualItem vi = source.getVisualItem(outer
                .currentElement());
            if (vi.partCount() > 0) {
                inner = vi.parts();
                // A fresh inner cursor starts on its first part; this brings it to its last.
                inner.retreatToPrevious();
                current = inner.currentPart();
                return;
            } else {
                current = null;
                outer.prev();
            }
        }
    }

    /**
     * Moves to the next part, continuing with the following elements.
     */
    public void moveLastTo() {
        try {
            // Steps within the current element first. Only when that element runs out does the
            // outer cursor move on.
            inner.moveLastTo();
            if (inner.hasCurrent()) {
                current = inner.currentPart();
            } else {
                outer.next();
                while (outer.isValid()) {
                    VisualItem vi = source.getVisualItem(outer
                        .currentElement());
                    if (vi.partCount() > 0) {
                        inner = vi.parts();
                        current = inner.currentPart();
                        return;
                    } else {
                        current = null;
                        outer.next();
                    }
                }
                // Past the last element: there is no current part and hasCurrent() returns false.
                current = null;
            }
        } catch (UnsupportedOperationException e) {
            throw e;
        }
    }

    /**
     * Moves to the previous part, continuing with the preceding elements.
     */
    public void moveFirstTo() {
        try {
            inner.moveFirstTo();
            if (inner.hasCurrent()) {
                current = inner.currentPart();
            } else {
                outer.prev();
                while (outer.isValid()) {
                    VisualItem vi = source.getVisualItem(outer
                        .currentElement());
                    if (vi.partCount() > 0) {
                        inner = vi.parts();
                        // A preceding element is entered at its last part, not its first.
                        inner.retreatToPrevious();
                        current = inner.currentPart();
                        return;
                    } else {
                        current = null;
                        outer.prev();
                    }
                }
                current = null;
            }
        } catch (UnsupportedOperationException e) {
            throw e;
        }
    }

    /**
     * Returns whether this iterator points to an item.
     */
    public boolean hasCurrent() {
        return current != null;
    }

    /**
     * Not supported.
     */
    public int size() {
        // Always throws; callers can only walk the parts and test hasCurrent().
        throw new UnsupportedOperationException();
    }
}
