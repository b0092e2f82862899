package app.canvas;


/**
 * Something shown in a Swing component.
 */
public interface ViewComponent {
  java.awt.Component getComponent();
}
