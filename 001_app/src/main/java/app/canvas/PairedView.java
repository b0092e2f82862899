package app.canvas;


/**
 * One of two views shown side by side.
 */
public interface PairedView {
}
