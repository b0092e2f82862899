package app.canvas;

/**
 * A part of an element as the canvas shows it: one of its labels.
 */
public record Part(Object element, String text) {
}
