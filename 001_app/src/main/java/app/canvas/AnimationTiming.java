package app.canvas;

/**
 * How an animation's progress maps to the fraction it shows: ease(t) for linear progress t in
 * 0..1, with ease(0) = 0 and ease(1) = 1.
 */
public interface AnimationTiming {
  AnimationTiming LINEAR = t -> t;

  double ease(double t);
}
