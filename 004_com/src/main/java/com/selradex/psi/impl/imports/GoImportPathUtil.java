package com.selradex.psi.impl.imports;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/** Import paths of Go modules. */
public final class GoImportPathUtil {
  /** A major version element at the end of a module path: "/v2" of "example.com/m/v2", ".v3" of "gopkg.in/yaml.v3". */
  private static final Pattern VERSION_SUFFIX = Pattern.compile("(/v(?:[2-9]|[1-9][0-9]+)|(?<=^gopkg\\.in/.{1,200})\\.v[0-9]+)$");

  private GoImportPathUtil() {
  }

  /** The path without its major version: "example.com/m" for "example.com/m/v2", "gopkg.in/yaml" for "gopkg.in/yaml.v3". */
  @NotNull
  public static String removeVersion(@NotNull String importPath) {
    return VERSION_SUFFIX.matcher(importPath).replaceFirst("");
  }
}
