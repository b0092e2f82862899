package app.canvas;

/**
 * A rendering quality level: above 0 antialiased, 0 and below not.
 */
final class QualityLevel {
  final int level;

  QualityLevel(int level) {
    this.level = level;
  }
}
