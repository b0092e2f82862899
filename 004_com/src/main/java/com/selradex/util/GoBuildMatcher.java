package com.selradex.util;

import com.selradex.GoConstants;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.buildTag.GoBuildElement;
import com.selradex.inspections.buildTag.GoBuildTagEnvironment;
import com.selradex.inspections.buildTag.GoBuildTagUtil;
import com.selradex.inspections.buildTag.plusBuild.GoPlusBuildElement;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiFile;
import com.intellij.util.ThreeState;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

/**
 * Tells whether the go tool builds a file for a target system, as go/build does: by the file's name ("_" or "."
 * first, or a "_GOOS", "_GOARCH", "_GOOS_GOARCH" suffix), its //go:build line (or, without one, its +build lines) and
 * its import of "C", which needs cgo.
 */
public final class GoBuildMatcher {
  private final @NotNull GoTargetSystem myTarget;
  private final @NotNull GoBuildTagEnvironment myEnvironment;

  public GoBuildMatcher(@NotNull GoTargetSystem target) {
    myTarget = target;
    myEnvironment = new GoBuildTagEnvironment(target);
  }

  public @NotNull MatchingResult inferMatchingResultForFile(@NotNull PsiFile file) {
    String name = file.getName();
    if (name.startsWith("_")) return MatchingResult.mismatch(MatchingReason.FILE_NAME_STARTS_WITH_UNDERSCORE).withCause(MatchingCause.FILE_NAME);
    if (name.startsWith(".")) return MatchingResult.mismatch(MatchingReason.FILE_NAME_STARTS_WITH_DOT).withCause(MatchingCause.FILE_NAME);
    MatchingResult byName = inferMatchingResultForFileName(name);
    if (!byName.matches) return byName.withCause(MatchingCause.FILE_NAME);
    if (!(file instanceof GoFile goFile)) return MatchingResult.MATCH;

    PsiComment goBuild = goFile.getGoBuildDirectiveElement();
    if (goBuild != null) {
      GoBuildElement element = GoBuildTagUtil.parseGoBuildElement(goBuild);
      MatchingResult result = element != null ? GoBuildTagUtil.eval(element, myEnvironment) : MatchingResult.mismatch(MatchingReason.SYNTAX);
      if (!result.matches) return result.withCause(MatchingCause.GO_BUILD_DIRECTIVE);
    }
    else {
      List<GoPlusBuildElement> constraints = new ArrayList<>();
      for (PsiComment comment : goFile.getBuildFlagElements()) {
        GoPlusBuildElement element = GoBuildTagUtil.parsePlusBuildElement(comment);
        if (element == null) return MatchingResult.mismatch(MatchingReason.SYNTAX).withCause(MatchingCause.PLUS_BUILD_DIRECTIVE);
        constraints.add(element);
      }
      MatchingResult result = GoBuildTagUtil.eval(constraints, myEnvironment);
      if (!result.matches) return result.withCause(MatchingCause.PLUS_BUILD_DIRECTIVE);
    }

    if (myTarget.cgo != ThreeState.YES) {
      for (GoImportSpec spec : goFile.getImports()) {
        if (spec.isCImport()) return MatchingResult.mismatch(MatchingReason.CGO).withCause(MatchingCause.CGO_IMPORT);
      }
    }
    return MatchingResult.MATCH;
  }

  /** The "_GOOS", "_GOARCH" or "_GOOS_GOARCH" suffix of a name (before "_test.go"), where it has one. */
  public @NotNull MatchingResult inferMatchingResultForFileName(@NotNull String fileName) {
    String name = StringUtil.trimEnd(StringUtil.trimEnd(fileName, ".go"), "_test");
    List<String> parts = StringUtil.split(name, "_");
    // the first part is the name proper, as "linux" in "linux.go"
    if (parts.size() < 2 || name.startsWith("_")) return MatchingResult.MATCH;
    String last = parts.get(parts.size() - 1);
    String beforeLast = parts.size() > 2 ? parts.get(parts.size() - 2) : null;
    if (GoConstants.KNOWN_ARCH.contains(last)) {
      if (beforeLast != null && GoConstants.KNOWN_OS.contains(beforeLast)) {
        return MatchingResult.and(List.of(beforeLast, last), myEnvironment::inferMatchingResult);
      }
      return myEnvironment.inferMatchingResult(last);
    }
    return GoConstants.KNOWN_OS.contains(last) ? myEnvironment.inferMatchingResult(last) : MatchingResult.MATCH;
  }

  /** What kind of condition decided a result. */
  public enum MatchingReason {
    OS("os"), ARCH("arch"), COMPILER("compiler"), VERSION("version"), CGO("cgo"), EXPERIMENT("experiment"), TAG("tag"),
    SYNTAX("syntax"), FILE_NAME_STARTS_WITH_UNDERSCORE("underscore"), FILE_NAME_STARTS_WITH_DOT("dot");

    private final String myKey;

    MatchingReason(String key) {
      myKey = key;
    }

    /** Why a file of that name is left out of the build (a reason of null: for a reason not told). */
    public static @Nls @NotNull String mismatchMessage(@Nullable MatchingReason reason, @NotNull String fileName) {
      return GoBundle.message("go.build.matcher.mismatch." + (reason != null ? reason.myKey : "other"), fileName);
    }
  }

  /** Which part of a file decided it is left out. */
  public enum MatchingCause {
    FILE_NAME("file.name"), GO_BUILD_DIRECTIVE("go.build"), PLUS_BUILD_DIRECTIVE("plus.build"), CGO_IMPORT("cgo.import");

    private final String myKey;

    MatchingCause(String key) {
      myKey = key;
    }

    /** The text of the link that mends it (renames the file, or goes to the line). */
    public @Nls @NotNull String fixMessage() {
      return GoBundle.message("go.build.matcher.fix." + myKey);
    }
  }

  /** Whether something matches the target, the kind of condition that decided it, and the part of the file it is. */
  public static final class MatchingResult {
    public static final MatchingResult MATCH = new MatchingResult(true, null, null);

    public final boolean matches;
    public final @Nullable MatchingReason reason;
    public final @Nullable MatchingCause cause;

    private MatchingResult(boolean matches, @Nullable MatchingReason reason, @Nullable MatchingCause cause) {
      this.matches = matches;
      this.reason = reason;
      this.cause = cause;
    }

    public static @NotNull MatchingResult match(@Nullable MatchingReason reason) {
      return new MatchingResult(true, reason, null);
    }

    public static @NotNull MatchingResult mismatch(@Nullable MatchingReason reason) {
      return new MatchingResult(false, reason, null);
    }

    public @NotNull MatchingResult withCause(@Nullable MatchingCause cause) {
      return new MatchingResult(matches, reason, cause);
    }

    /** The result of the negated condition; the reason stays, so "!linux" off Linux fails for the OS. */
    public @NotNull MatchingResult invert() {
      return new MatchingResult(!matches, reason, cause);
    }

    /** Matches when every operand does (so also when there is none); else the first that does not. */
    public static <T> @NotNull MatchingResult and(@NotNull List<? extends T> operands, @NotNull Function<? super T, MatchingResult> eval) {
      MatchingResult last = MATCH;
      for (T operand : operands) {
        last = eval.apply(operand);
        if (!last.matches) return last;
      }
      return last;
    }

    /** Matches when some operand does, the first that does; else the last of them (a syntax mismatch when there is none). */
    public static <T> @NotNull MatchingResult or(@NotNull List<? extends T> operands, @NotNull Function<? super T, MatchingResult> eval) {
      MatchingResult last = mismatch(MatchingReason.SYNTAX);
      for (T operand : operands) {
        last = eval.apply(operand);
        if (last.matches) return last;
      }
      return last;
    }

    @Override
    public String toString() {
      return (matches ? "match" : "mismatch") + (reason != null ? " " + reason : "") + (cause != null ? " in " + cause : "");
    }
  }
}
