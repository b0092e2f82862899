package app.geom;

/**
 * An immutable point with integer coordinates.
 */
public record Point(int x, int y) {
}
