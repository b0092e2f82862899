/*
 * Sends the graph library's warning and info messages to the java.util.logging logger named
 * "graph".
 */
package G.util;

import java.util.logging.Logger;

/**
 * The graph library's log.
 */
public final class Log {
  private static final Logger LOG = Logger.getLogger("graph");

  private Log() {
  }

  public static void warn(String message) {
    LOG.warning(message);
  }

  public static void info(String message) {
    LOG.info(message);
  }
}
