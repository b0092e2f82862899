package G.K.g.input;

/**
 * Offered each data element of a GraphML read; claims it by setting a parser on the event.
 */
public interface InputHandler {
  void handleInput(InputEvent event);
}
