/*
 * Checks how the files of one directory form a Go package. The first test reads the header facts
 * of a file (package name, build constraint, cgo import, generated flag). It shows that a test
 * file in package foo_test is given the canonical name foo, that GoPackage gathers the two .go
 * files but not a .txt file, and that the canonical import comes from the import comment on the
 * package clause. The second test writes two OS-specific files that declare the same function. A
 * call must resolve into the file for the current system, and that file must have no inspection
 * problems.
 */
package com.selradex.psi.impl;

import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoFile;
import com.selradex.psi.properties.GoFileProperties;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.util.GoUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** A directory's package: the header facts of its files, the test package folded into it, its files and canonical import. */
class GoPackageTest {
  @TempDir Path dir;

  @Test
  void packageOfADirectoryWithATestPackage() throws Exception {
    // The //go:build line, the import comment and import "C" feed the properties asserted below.
    Files.writeString(dir.resolve("a.go"), "//go:build linux\n\npackage foo // import \"example.com/foo\"\n\nimport \"C\"\n\nfunc A() {}\n");
    Files.writeString(dir.resolve("a_test.go"), "package foo_test\n\nimport \"testing\"\n\nfunc TestA(t *testing.T) {}\n");
    // A package clause in a file that is not a .go file must not bring it into the package.
    Files.writeString(dir.resolve("other.txt"), "package foo\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile a = find(project, "a.go");
    PsiFile test = find(project, "a_test.go");

    GoFileProperties properties = GoFileProperties.of(a);
    assertNotNull(properties);
    assertEquals("foo", properties.packageName);
    assertEquals("linux", properties.goBuildConstraint);
    assertTrue(properties.hasCImport);
    assertFalse(properties.isGenerated);

    assertTrue(GoTestFinder.isTestFile(test));
    assertFalse(GoTestFinder.isTestFile(a));
    // The canonical name drops the _test suffix of the test package.
    assertEquals("foo", GoPackageUtil.findCanonicalPackageName(test));

    GoPackage goPackage = GoPackage.of((GoFile)test);
    assertNotNull(goPackage);
    assertEquals("foo", goPackage.getName());
    Set<String> names = new TreeSet<>();
    // Names go into a set, so the order in which files() returns them does not matter.
    for (PsiFile file : goPackage.files()) names.add(file.getName());
    assertEquals(Set.of("a.go", "a_test.go"), names);
    // The import path is the one written in the import comment of a.go.
    assertEquals("example.com/foo", goPackage.getCanonicalImport(null));
  }

  @Test
  void aFileTheBuildLeavesOutIsNotInThePackage() throws Exception {
    // The second OS always differs from the current one: "aix" unless the system is aix, in which
    // case "zos".
    String os = GoUtil.systemOS(), other = "aix".equals(os) ? "zos" : "aix";
    Files.writeString(dir.resolve("main.go"), "package main\n\nfunc main() { osName() }\n");
    // Both files declare osName, and only the Go rule of choosing files by OS name suffix keeps
    // them from clashing.
    for (String name : List.of(os, other)) Files.writeString(dir.resolve("os_" + name + ".go"), "package main\n\nfunc osName() {}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile mine = find(project, "os_" + os + ".go");
    GoCallExpr call = PsiTreeUtil.findChildOfType(find(project, "main.go"), GoCallExpr.class);
    // The call in main resolves into the current system's file and not into the one the build
    // leaves out.
    assertEquals(mine, GoPsiImplUtil.resolveCall(call).getContainingFile());
    // The included file reports no problem, so the left-out file's duplicate osName is not counted
    // against it.
    assertEquals(List.of(), InspectCommand.inspect(mine));
  }

  private static PsiFile find(Project project, String name) {
    // The path is built under the project's base path, which is the temporary directory opened
    // above.
    Path path = Path.of(project.getBasePath(), name);
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(path.toString()));
  }
}
