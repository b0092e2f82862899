package app.runtime;

/**
 * Switches read by the graph library at run time. enabled turns on the extra passes some writers
 * make; it is off unless the system property "app.runtime.enabled" is true.
 */
public final class RuntimeFlags {
  public static boolean enabled = Boolean.getBoolean("app.runtime.enabled");

  private RuntimeFlags() {
  }
}
