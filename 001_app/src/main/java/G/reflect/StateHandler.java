package G.reflect;

/**
 * Follows an interaction through its states: active from (re)start until it is committed or aborted.
 */
public class StateHandler {
  private final Object state;
  private boolean active = true;
  private boolean committed;

  public StateHandler(Object state) {
    this.state = state;
  }

  /** What is being followed. */
  public Object getState() {
    return state;
  }

  public boolean isActive() {
    return active;
  }

  public boolean isCommitted() {
    return committed;
  }

  /** Ends the interaction, keeping what it did. */
  public void commit() {
    committed = true;
    active = false;
  }

  /** Ends the interaction, dropping what it did. */
  public void abort() {
    committed = false;
    active = false;
  }

  /** Forgets the outcome and follows the interaction afresh. */
  public void reset() {
    committed = false;
    active = true;
  }

  /** Starts following the interaction again after an abort. */
  public void restart() {
    reset();
  }
}
