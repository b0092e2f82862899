package com.selradex;

import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.SystemInfo;

import java.io.File;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** Helpers for the environment Go tools run in. */
public final class GoEnvironmentUtil {
  private GoEnvironmentUtil() {
  }

  /** The file name of an executable: "gofmt.exe" on Windows, "gofmt" elsewhere. */
  @NotNull
  public static String getBinaryFileNameForPath(@NotNull String path) {
    return SystemInfo.isWindows && !path.endsWith(".exe") ? path + ".exe" : path;
  }

  /**
   * The PATH variable with the entry put in front: its name as the environment spells it ("Path"
   * on Windows may differ in case) and the new value.
   */
  @NotNull
  public static Couple<String> prependPathEntry(@NotNull String entry, @NotNull Map<String, String> environment) {
    String name = "PATH";
    if (!environment.containsKey(name)) {
      for (String key : environment.keySet()) {
        if (key.equalsIgnoreCase(name)) {
          name = key;
          break;
        }
      }
    }
    String current = environment.get(name);
    return Couple.of(name, current == null || current.isEmpty() ? entry : entry + File.pathSeparator + current);
  }
}
