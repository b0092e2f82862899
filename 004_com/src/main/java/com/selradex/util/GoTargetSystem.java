package com.selradex.util;

import com.selradex.project.GoModuleSettings;
import com.intellij.openapi.module.Module;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ThreeState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;

/** The system code is built for, with every "default" of a module's build target settings filled in. */
public final class GoTargetSystem {
  public final @NotNull String os;
  public final @NotNull String arch;
  /** The Go version, e.g. "1.22.2", or null when neither the settings nor the SDK tell one. */
  public final @Nullable String goVersion;
  /** The compiler, or null for any. */
  public final @Nullable String compiler;
  public final @NotNull ThreeState cgo;
  public final String @NotNull [] customFlags;
  public final String @NotNull [] experiments;

  public GoTargetSystem(@NotNull String os, @NotNull String arch, @Nullable String goVersion, @Nullable String compiler,
                        @NotNull ThreeState cgo, String @NotNull [] customFlags, String @NotNull [] experiments) {
    this.os = os;
    this.arch = arch;
    this.goVersion = goVersion;
    this.compiler = compiler;
    this.cgo = cgo;
    this.customFlags = customFlags;
    this.experiments = experiments;
  }

  /** The module's target system; outside a module, this machine's, with no Go version or compiler. */
  public static @NotNull GoTargetSystem forModule(@Nullable Module module) {
    if (module != null) return GoModuleSettings.getInstance(module).getTargetSystem();
    String os = GoUtil.systemOS();
    String arch = GoUtil.systemArch();
    return new GoTargetSystem(os, arch, null, null, GoUtil.systemCgo(os, arch), ArrayUtilRt.EMPTY_STRING_ARRAY,
                              ArrayUtilRt.EMPTY_STRING_ARRAY);
  }

  /** Whether GOEXPERIMENT turns the experiment on for this target. */
  public boolean supportsExperiment(@NotNull String experiment) {
    return Arrays.asList(experiments).contains(experiment);
  }

  @Override
  public String toString() {
    return "GOOS=" + os + " GOARCH=" + arch + " go=" + goVersion + " compiler=" + compiler + " cgo=" + cgo +
           " tags=" + Arrays.toString(customFlags) + " experiments=" + Arrays.toString(experiments);
  }
}
