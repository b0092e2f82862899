// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

/** Which product runs, by the platform prefix (system property idea.platform.prefix; this build runs the Go IDE). */
public final class PlatformUtils {
  public static final String PLATFORM_PREFIX_KEY = "idea.platform.prefix";
  public static final String SELRADEX_PREFIX = "SelraDex";

  private PlatformUtils() { }

  public static String getPlatformPrefix() { return System.getProperty(PLATFORM_PREFIX_KEY, SELRADEX_PREFIX); }

  public static boolean isSelraDex() { return SELRADEX_PREFIX.equals(getPlatformPrefix()); }

  public static boolean isIdeaUltimate() { return "idea".equals(getPlatformPrefix()); }

  /** Whether this process is the code-quality command-line tool (prefix Qodana). */
  public static boolean isQodana() { return "Qodana".equals(getPlatformPrefix()); }

  /** Whether this process is the remote-development client (prefix JetBrainsClient). */
  public static boolean isJetBrainsClient() { return "JetBrainsClient".equals(getPlatformPrefix()); }
}
