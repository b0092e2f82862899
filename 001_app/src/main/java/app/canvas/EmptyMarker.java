/*
 * Declares an empty package-private class with no fields or methods.
 */
package app.canvas;

class EmptyMarker {
}
