package graphml.serializers.internal;

/**
 * Turns lengths with a unit into world units (pixels at 96 per inch): px or none, pt, in, cm, mm.
 */
class UnitHandler implements G.K.g.G.u {
  private final GraphMLSerializer owner;

  UnitHandler(GraphMLSerializer owner) {
    this.owner = owner;
  }

  @Override
  public double toWorld(double length, String unit) {
    return switch (unit) {
      case "", "px" -> length;
      case "pt" -> length * 96 / 72;
      case "in" -> length * 96;
      case "cm" -> length * 96 / 2.54;
      case "mm" -> length * 96 / 25.4;
      default -> throw new IllegalArgumentException("unknown unit " + unit);
    };
  }
}
