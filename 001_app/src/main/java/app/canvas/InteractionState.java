package app.canvas;

/**
 * The state of a running interaction, as its handler shows it.
 */
public interface InteractionState {
  StateView getStateView();

  /** Ends the interaction, keeping what it did. */
  void finish();

  /** Ends the interaction, dropping what it did. */
  void cancel();
}
