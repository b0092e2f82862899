package app.canvas;

/**
 * Error handler that stores the reported throwable in an array.
 */
class ThrowableCapture implements ErrorHandler {
    
    /** The array in which captured errors shall be placed. */
    private final Throwable[] errors;

    /** The owner of this handler. */
    private final ErrorCollector owner;

    /**
     * Creates a new error handler that saves into the given error array.
     * 
     * @param owner
     *            The owner of this handler.
     * @param errors
     *            The array to capture the errors in.
     */
    ThrowableCapture(final ErrorCollector owner, final Throwable[] errors) {
        this.owner = owner;
        this.errors = errors;
    }

    /**
     * Stores the given throwable in the first slot of the array.
     * 
     * @see app.canvas.ErrorHandler#handle(java.lang.Throwable)
     */
    public void handle(Throwable t) {
        // Only slot 0 is written, so each throwable replaces the previous one. The array needs a
        // length of at least one.
        this.errors[0] = t;
    }
}
