package app.canvas;


/**
 * A user interaction with the canvas, such as a drag, that a state handler follows.
 */
public interface Interaction {
}
