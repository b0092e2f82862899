package com.selradex.project;

import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ThreeState;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.Arrays;
import java.util.Objects;

/**
 * What a module's code is built for: GOOS, GOARCH, cgo, the Go version and compiler, custom build tags and
 * GOEXPERIMENTs. "default" stands for what the host or the SDK has; "Any" compiler for no particular one. Its
 * modification count goes up when the module's build target changes, so caches built on it can depend on it.
 */
public final class GoBuildTargetSettings extends SimpleModificationTracker {
  public static final String DEFAULT = "default";
  public static final String ANY_COMPILER = "Any";

  @Tag("os") public String os = DEFAULT;
  @Tag("arch") public String arch = DEFAULT;
  @Tag("cgo") public ThreeState cgo = ThreeState.UNSURE;
  @Tag("compiler") public String compiler = ANY_COMPILER;
  @Tag("goVersion") public String goVersion = DEFAULT;
  @Tag("customFlags") public String[] customFlags = ArrayUtilRt.EMPTY_STRING_ARRAY;
  @Tag("experiments") public String[] experiments = ArrayUtilRt.EMPTY_STRING_ARRAY;

  @Override
  public boolean equals(Object o) {
    return o instanceof GoBuildTargetSettings s && os.equals(s.os) && arch.equals(s.arch) && cgo == s.cgo &&
           compiler.equals(s.compiler) && goVersion.equals(s.goVersion) && Arrays.equals(customFlags, s.customFlags) &&
           Arrays.equals(experiments, s.experiments);
  }

  @Override
  public int hashCode() {
    return Objects.hash(os, arch, cgo, compiler, goVersion, Arrays.hashCode(customFlags), Arrays.hashCode(experiments));
  }
}
