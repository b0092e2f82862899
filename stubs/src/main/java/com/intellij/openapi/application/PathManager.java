// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.application;

/** Where the IDE lives: the home is the {@code idea.home.path} setting, else the working folder. */
public final class PathManager {
  private PathManager() { }

  public static String getHomePath() {
    return System.getProperty("idea.home.path", System.getProperty("user.dir"));
  }

  /** The folder of the IDE's programs: {@code bin} in the home. */
  public static String getBinPath() {
    return getHomePath() + "/bin";
  }

  /** The system folder: the {@code idea.system.path} setting, else {@code system} in the home. */
  public static String getSystemPath() {
    return System.getProperty("idea.system.path", getHomePath() + "/system");
  }

  /** The configuration folder as the IDE was started with it: the {@code idea.config.path} setting, else {@code config} in the home. */
  public static java.nio.file.Path getOriginalConfigDir() {
    return java.nio.file.Path.of(System.getProperty("idea.config.path", getHomePath() + "/config"));
  }

  /** The log folder: the {@code idea.log.path} setting, else {@code log} in the system folder. */
  public static String getLogPath() {
    return System.getProperty("idea.log.path", getSystemPath() + "/log");
  }

  /** The log folder as a path. */
  public static java.nio.file.Path getLogDir() {
    return java.nio.file.Path.of(getLogPath());
  }
}
