package app.canvas;

/**
 * Provides a pair of views.
 */
public interface ViewSource extends ViewComponent {

    /**
     * Returns the first view of this pair.
     * 
     * @return the first view of this pair
     */
    public PairedView first();

    /**
     * Returns the second view of this pair.
     * 
     * @return the second view of this pair
     */
    public PairedView second();

}
