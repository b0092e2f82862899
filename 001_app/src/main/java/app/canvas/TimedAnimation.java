package app.canvas;

/**
 * An animation that runs for a fixed time: once started, each step shows the fraction of its time
 * that has passed (eased by its timing), and it stops by itself at the end.
 */
public abstract class TimedAnimation {
  private final AnimationTiming timing;
  private final long duration;
  private long startTime;
  private boolean running;

  protected TimedAnimation(AnimationTiming timing, long duration) {
    this.timing = timing == null ? AnimationTiming.LINEAR : timing;
    this.duration = Math.max(1, duration);
  }

  public long getDuration() {
    return duration;
  }

  public boolean isRunning() {
    return running;
  }

  public void start() {
    startTime = System.currentTimeMillis();
    running = true;
  }

  /** Shows the state at the given time; false once the animation has ended. */
  public boolean step(long now) {
    if (!running) return false;
    double t = Math.min(1.0, Math.max(0.0, (now - startTime) / (double)duration));
    update(timing.ease(t));
    if (t >= 1.0) {
      stop();
      return false;
    }
    return true;
  }

  /** Shows the state at fraction x, from 0 to 1. */
  public abstract void update(double x);

  public void stop() {
    running = false;
  }
}
