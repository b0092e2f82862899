/*
 * Checks the build matcher for one fixed target: linux on amd64, go version 1.21.3, cgo off, and
 * the extra build tag integration. Each case parses a Go file from text under the given name in
 * the default project. It then reads whether the file matches and, when it is left out, the reason
 * (which condition failed) and the cause (where the constraint came from).
 */
package com.selradex.util;

import com.selradex.GoLanguage;
import com.selradex.util.GoBuildMatcher.MatchingCause;
import com.selradex.util.GoBuildMatcher.MatchingReason;
import com.selradex.util.GoBuildMatcher.MatchingResult;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ThreeState;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Which files the go tool builds for a target: by name suffix, //go:build and +build lines, and cgo. */
class GoBuildMatcherTest {
  /**
   * One matcher is shared by all cases, since each call only reads a file and returns a new
   * result.
   */
  private static final GoBuildMatcher LINUX = new GoBuildMatcher(
    new GoTargetSystem("linux", "amd64", "1.21.3", null, ThreeState.NO, new String[]{"integration"}, ArrayUtilRt.EMPTY_STRING_ARRAY));

  private static MatchingResult match(String name, String text) {
    PsiFile file = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText(name, GoLanguage.INSTANCE, text);
    return LINUX.inferMatchingResultForFile(file);
  }

  @Test
  void fileNameSuffixes() {
    // Both the OS and arch suffixes match, and the _test part before them does not stop them being
    // read.
    assertTrue(match("a_linux_amd64_test.go", "package p\n").matches);
    // A name made of the OS alone, with no underscore before it, is not read as an OS suffix, so
    // the file matches.
    assertTrue(match("linux.go", "package p\n").matches);
    MatchingResult windows = match("a_windows.go", "package p\n");
    assertEquals(MatchingReason.OS, windows.reason);
    assertEquals(MatchingCause.FILE_NAME, windows.cause);
    assertFalse(windows.matches);
    // The _arm64 suffix names an architecture other than amd64.
    assertFalse(match("a_arm64.go", "package p\n").matches);
    // A file whose name begins with an underscore is excluded for that reason alone.
    assertEquals(MatchingReason.FILE_NAME_STARTS_WITH_UNDERSCORE, match("_a.go", "package p\n").reason);
  }

  @Test
  void goBuildLineWinsOverPlusBuildLines() {
    // Trace: (linux || darwin) is true, !386 is true on amd64, go1.20 is at most 1.21.3, and
    // integration is a configured tag, so the whole expression is true.
    assertTrue(match("a.go", "//go:build (linux || darwin) && !386 && go1.20 && integration\n\npackage p\n").matches);
    // go1.22 is newer than 1.21.3, so the file is excluded with VERSION from the //go:build
    // directive.
    MatchingResult version = match("a.go", "//go:build go1.22\n\npackage p\n");
    assertFalse(version.matches);
    assertEquals(MatchingReason.VERSION, version.reason);
    assertEquals(MatchingCause.GO_BUILD_DIRECTIVE, version.cause);
    // linux counts as unix, and the //go:build line decides, so the conflicting +build windows
    // line is ignored.
    assertTrue(match("a.go", "//go:build unix\n// +build windows\n\npackage p\n").matches);
    // Separate +build lines are ANDed: (linux OR darwin) holds but !amd64 fails, so the reason is
    // ARCH.
    MatchingResult plus = match("a.go", "// +build linux darwin\n// +build !amd64\n\npackage p\n");
    assertFalse(plus.matches);
    assertEquals(MatchingReason.ARCH, plus.reason);
    assertEquals(MatchingCause.PLUS_BUILD_DIRECTIVE, plus.cause);
    // An expression ending in && cannot be parsed, so the reason is SYNTAX.
    assertEquals(MatchingReason.SYNTAX, match("a.go", "//go:build linux &&\n\npackage p\n").reason);
  }

  @Test
  void importOfCNeedsCgo() {
    // import "C" needs cgo, which this target has off, so the file is excluded with CGO from the
    // import.
    MatchingResult cgo = match("a.go", "package p\n\nimport \"C\"\n");
    assertFalse(cgo.matches);
    assertEquals(MatchingReason.CGO, cgo.reason);
    assertEquals(MatchingCause.CGO_IMPORT, cgo.cause);
    // The cgo build tag is false while cgo is off.
    assertFalse(match("a.go", "//go:build cgo\n\npackage p\n").matches);
  }
}
