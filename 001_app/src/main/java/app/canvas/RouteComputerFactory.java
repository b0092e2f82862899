/*
 * Single-method factory that builds a ChangeSource from a realizer, coordinates and options.
 */
package app.canvas;

public interface RouteComputerFactory {

   ChangeSource compute(Realizer realizer, double x, double y, RouteOptions options);
}
