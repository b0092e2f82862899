package app.canvas;


/**
 * A segment of a path, linked to the segments before and after it.
 */
public interface PathNode {
  PathNode getPrevious();

  PathNode getNext();
}
