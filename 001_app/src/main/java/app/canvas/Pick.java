package app.canvas;

/**
 * Where an item was hit: the world point.
 */
public record Pick(double x, double y) {
}
