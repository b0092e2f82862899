package com.selradex.inspections.buildTag;

import com.selradex.GoConstants;
import com.selradex.util.GoBuildMatcher.MatchingReason;
import com.selradex.util.GoBuildMatcher.MatchingResult;
import com.selradex.util.GoTargetSystem;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ThreeState;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The build tags a target system satisfies, as the go tool sets them: GOOS and GOARCH (with "unix" for the Unix-like
 * systems, "linux" for android, "solaris" for illumos, "darwin" for ios), the compiler ("gc" when none is set), "cgo"
 * where it is on, the release tags go1.1 up to the target's Go version (all of them when it is unknown),
 * "goexperiment.X" for each experiment, and the custom tags.
 */
public final class GoBuildTagEnvironment {
  private static final Set<String> UNIX = Set.of("aix", "android", "darwin", "dragonfly", "freebsd", "hurd", "illumos", "ios",
                                                 "linux", "netbsd", "openbsd", "solaris");

  private final @NotNull GoTargetSystem myTarget;

  public GoBuildTagEnvironment(@NotNull GoTargetSystem target) {
    myTarget = target;
  }

  /** Whether the tag holds for the target, with the kind of tag it is. */
  public @NotNull MatchingResult inferMatchingResult(@NotNull String tag) {
    MatchingReason reason = reason(tag);
    return satisfies(tag) ? MatchingResult.match(reason) : MatchingResult.mismatch(reason);
  }

  private static @NotNull MatchingReason reason(@NotNull String tag) {
    if (GoConstants.KNOWN_OS.contains(tag) || "unix".equals(tag)) return MatchingReason.OS;
    if (GoConstants.KNOWN_ARCH.contains(tag)) return MatchingReason.ARCH;
    if (GoConstants.KNOWN_COMPILERS.contains(tag)) return MatchingReason.COMPILER;
    if ("cgo".equals(tag)) return MatchingReason.CGO;
    if (tag.startsWith("goexperiment.")) return MatchingReason.EXPERIMENT;
    if (releaseMinor(tag) >= 0) return MatchingReason.VERSION;
    return MatchingReason.TAG;
  }

  private boolean satisfies(@NotNull String tag) {
    String os = myTarget.os;
    if (tag.equals(os) || tag.equals(myTarget.arch)) return true;
    if ("unix".equals(tag)) return UNIX.contains(os);
    if ("linux".equals(tag) && "android".equals(os) || "solaris".equals(tag) && "illumos".equals(os) ||
        "darwin".equals(tag) && "ios".equals(os)) {
      return true;
    }
    if (tag.equals(myTarget.compiler != null ? myTarget.compiler : "gc")) return true;
    if ("cgo".equals(tag)) return myTarget.cgo == ThreeState.YES;
    if (tag.startsWith("goexperiment.")) return ArrayUtil.contains(tag.substring("goexperiment.".length()), myTarget.experiments);
    int minor = releaseMinor(tag);
    if (minor >= 0) {
      int targetMinor = myTarget.goVersion != null ? releaseMinor("go" + myTarget.goVersion) : -1;
      return targetMinor < 0 || minor <= targetMinor;
    }
    return ArrayUtil.contains(tag, myTarget.customFlags);
  }

  /** N of a release tag "go1.N" (a Go version "go1.N.M" gives N too); -1 for any other tag. */
  private static int releaseMinor(@NotNull String tag) {
    if (!tag.startsWith("go1.")) return -1;
    String rest = tag.substring("go1.".length());
    int end = 0;
    while (end < rest.length() && Character.isDigit(rest.charAt(end))) end++;
    if (end == 0) return -1;
    return Integer.parseInt(rest.substring(0, end));
  }
}
