package com.selradex.inspections.buildTag;

import com.selradex.sdk.GoSdkVersion;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the //go:build checks report, given the SDK the file is built with. Go 1.17 introduced //go:build and still
 * read the // +build lines beside it; from Go 1.18 on, modules declaring that version no longer need the +build lines.
 */
public final class GoBuildDirectiveOptions {
  private final GoSdkVersion mySdkVersion;

  public GoBuildDirectiveOptions(@NotNull GoSdkVersion sdkVersion) {
    mySdkVersion = sdkVersion;
  }

  /** The SDK reads //go:build itself, so a directive in the wrong place is a real fault. */
  public boolean isReportMisplacedDirective() {
    return supportsGoBuildDirective();
  }

  /** Mismatches between //go:build and // +build count only where the SDK reads both. */
  public boolean isReportSemanticErrors() {
    return supportsGoBuildDirective();
  }

  /** An SDK older than Go 1.17 reads only // +build lines: a //go:build alone has no effect. */
  public boolean isReportMissingPlusBuildTags() {
    return !supportsGoBuildDirective();
  }

  /** The code targets a Go version older than 1.17, which still needs // +build lines. */
  public boolean isReportMissingPlusBuildTags(@Nullable GoSdkVersion targetVersion) {
    return targetVersion != null && targetVersion.isLessThan(GoSdkVersion.GO_1_17);
  }

  /** The // +build lines are obsolete for code targeting Go 1.18 or later (the SDK's own version when none is set). */
  public boolean isRemovePlusBuildComments(@Nullable GoSdkVersion targetVersion) {
    GoSdkVersion target = targetVersion != null ? targetVersion : mySdkVersion;
    return supportsGoBuildDirective() && target.isAtLeast(GoSdkVersion.GO_1_18);
  }

  private boolean supportsGoBuildDirective() {
    return mySdkVersion.isAtLeast(GoSdkVersion.GO_1_17);
  }
}
