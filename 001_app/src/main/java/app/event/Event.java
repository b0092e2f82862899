package app.event;

/**
 * Something that happened to a canvas tool, by type.
 */
public interface Event {
  int getType();
}
