package app.canvas;

/**
 * Creates views for {@link app.canvas.VisualItem} objects.
 */
public interface ViewFactory {
    
    /**
     * Creates a view for the given <code>VisualItem</code>.
     * 
     * @param item
     *            the item for which to create a view
     * @return the created view
     */
    public ItemView createView(VisualItem item);
}
