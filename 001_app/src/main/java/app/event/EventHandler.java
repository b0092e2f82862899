package app.event;

/**
 * Reacts to canvas tool events.
 */
public interface EventHandler {
  void onEvent(Event event);
}
