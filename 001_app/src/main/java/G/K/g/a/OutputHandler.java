package G.K.g.a;

/**
 * Asked once at the start of a GraphML write; adds the writers it wants to the event.
 */
public interface OutputHandler {
  void handleOutput(OutputEvent event);
}
