// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.diagnostic;

/** Writes to standard error; debug and trace only when the system property idea.log.debug is set. */
public class Logger {
  private static final boolean DEBUG = Boolean.getBoolean("idea.log.debug");
  private final String category;

  protected Logger(String category) { this.category = category; }

  public static Logger getInstance(String category) { return new Logger(category); }

  public static Logger getInstance(Class<?> cl) { return new Logger("#" + cl.getName()); }

  private void log(String level, Object message, Throwable t) {
    System.err.println(level + " - " + category + " - " + message);
    if (t != null && (DEBUG || !"INFO".equals(level))) t.printStackTrace();
  }

  public boolean isDebugEnabled() { return DEBUG; }
  public boolean isTraceEnabled() { return DEBUG; }
  public void debug(String message) { if (DEBUG) log("DEBUG", message, null); }
  public void debug(Throwable t) { if (DEBUG) log("DEBUG", "", t); }
  public void debug(String message, Throwable t) { if (DEBUG) log("DEBUG", message, t); }
  public void debug(String message, Object... details) {
    if (DEBUG) log("DEBUG", message + (details.length == 0 ? "" : " " + java.util.Arrays.toString(details)), null);
  }
  public void trace(String message) { if (DEBUG) log("TRACE", message, null); }
  public void trace(Throwable t) { if (DEBUG) log("TRACE", "", t); }
  public void info(String message) { log("INFO", message, null); }
  public void info(Throwable t) { log("INFO", "", t); }
  public void info(String message, Throwable t) { log("INFO", message, t); }
  public void warn(String message) { log("WARN", message, null); }
  public void warn(Throwable t) { log("WARN", "", t); }
  public void warn(String message, Throwable t) { log("WARN", message, t); }
  public void error(String message) { log("ERROR", message, null); }
  public void error(Throwable t) { log("ERROR", "", t); }
  public void error(String message, Throwable t) { log("ERROR", message, t); }
  /**
   * Here and in the two overloads below, details and attachments are dropped, unlike the
   * platform's logger, which reports them.
   */
  public void error(String message, Throwable t, String... details) { log("ERROR", message, t); }
  public void error(String message, String... details) { log("ERROR", message, null); }
  public void error(String message, Attachment... attachments) { log("ERROR", message, null); }
  public void error(Object message) { log("ERROR", message, null); }
  public void assertTrue(boolean value) { if (!value) error("Assertion failed"); }
  public boolean assertTrue(boolean value, Object message) { if (!value) error("Assertion failed: " + message); return value; }
  /**
   * Ignored here, so the level stays set by idea.log.debug, unlike the platform, where this
   * changes it.
   */
  public void setLevel(Object level) { }
}
