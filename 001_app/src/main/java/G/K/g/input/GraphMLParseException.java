package G.K.g.input;

import java.io.IOException;

/**
 * A GraphML document that cannot be read.
 */
public class GraphMLParseException extends IOException {
  public GraphMLParseException(String message) {
    super(message);
  }

  public GraphMLParseException(String message, Throwable cause) {
    super(message, cause);
  }
}
