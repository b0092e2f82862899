package app.canvas;

/**
 * An item placed on the canvas: its box, its place in the drawing order, and the value it shows.
 */
public class Entity {
  /** Set only for diagnostics; the canvas code takes its plain paths while it is off. */
  public static boolean flag;

  private double x;
  private double y;
  private double width;
  private double height;
  private double order;
  private double value;
  private boolean adjusting;

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public void setSize(double width, double height) {
    this.width = width;
    this.height = height;
  }

  /** Where the item is in the drawing order; lower ones are drawn first. */
  public double getOrder() {
    return order;
  }

  public void setOrder(double order) {
    this.order = order;
  }

  public double getValue() {
    return value;
  }

  /** Sets the value once; the item is no longer being adjusted. */
  public void setValue(double value) {
    this.value = value;
    adjusting = false;
  }

  /** Sets the value while it is still being changed. */
  public void adjustValue(double value) {
    this.value = value;
    adjusting = true;
  }

  public boolean isAdjusting() {
    return adjusting;
  }

  /** The state an animation of the item starts from: whether its value is still being adjusted. */
  public boolean getState() {
    return adjusting;
  }
}
