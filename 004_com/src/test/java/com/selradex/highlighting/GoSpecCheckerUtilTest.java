/*
 * Writes small Go modules into a temporary folder, opens the folder as a project, annotates one
 * file and compares the problems, as line and message, with expected compile errors. The tests
 * cover assignment count mismatches, := with no new variables, calls with too many arguments, and
 * which const initializers are constant. Conversions to another package's type, unsafe sizes and
 * len or cap of arrays qualify, while calls and package variables do not. Each test writes go.mod
 * first, so the folder is a module named example.com/m that imports resolve against.
 */
package com.selradex.highlighting;

import com.selradex.psi.GoFile;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The compile errors of assignments, declarations and calls, from the registered annotator on a file with type errors. */
class GoSpecCheckerUtilTest {
  @TempDir Path dir;

  @Test
  void typeErrorsOfAssignmentsDeclarationsAndCalls() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.createDirectories(dir.resolve("p"));
    Files.writeString(dir.resolve("p/p.go"),
      "package p\n\nfunc two() (int, int) { return 1, 2 }\n\nfunc take(a int) int { return a }\n\nfunc f(n int) int {\n" +
      "\ta, b := two()\n\tc, d := 1\n\ta, b := 3, 4\n\t_, _, _ = c, d, a + b\n\tconst k = n\n\treturn take(1, 2)\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoFile file = (GoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p/p.go").toString()));
    // Quick-fix names are appended in brackets when present, so the assertions can also check
    // which fixes are offered.
    List<String> errors = InspectCommand.annotate(file).stream()
      .map(p -> p.line() + ": " + p.message() + (p.fixNames().isEmpty() ? "" : " " + p.fixNames()))
      .toList();
    assertTrue(errors.contains("9: Assignment count mismatch: 2 = 1"), errors.toString());
    assertTrue(errors.contains("10: No new variables on the left side of := [Replace with assignment]"), errors.toString());
    assertTrue(errors.contains("12: Const initializer n is not a constant"), errors.toString());
    // the call offers to change the function's signature to the arguments
    assertTrue(errors.stream().anyMatch(e -> e.startsWith("13: Too many arguments in call to ") && e.contains("[Add untyped int as the parameter #2 of function")), errors.toString());
    assertFalse(errors.stream().anyMatch(e -> e.startsWith("8: Assignment count")), errors.toString());
  }

  @Test
  void constantConvertedToAnotherPackagesTypeIsConstant() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.createDirectories(dir.resolve("q"));
    // q.D is a named int64 type in another package; Now returns a D, but through a function call.
    Files.writeString(dir.resolve("q/q.go"), "package q\n\ntype D int64\n\nfunc Now() D { return 0 }\n");
    Files.writeString(dir.resolve("p.go"), "package m\n\nimport \"example.com/m/q\"\n\n" +
      "const zero, ones, eight, max = q.D(0), ^q.D(0), q.D(1) << 3, q.D(1<<63 - 1)\n\nconst started = q.Now()\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoFile file = (GoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p.go").toString()));
    List<String> errors = InspectCommand.annotate(file).stream().map(p -> p.line() + ": " + p.message()).toList();
    assertEquals(List.of("7: Const initializer q.Now() is not a constant"), errors);
  }

  @Test
  void unsafeSizesAndLengthsOfArraysAreConstant() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.writeString(dir.resolve("p.go"), "package m\n\nimport (\n\t\"os\"\n\t\"unsafe\"\n)\n\n" +
      "type header struct{ size int }\n\nvar table [8]int\n\nvar grid *[4][3]string\n\nfunc f() [5]int { return [5]int{} }\n\n" +
      "const a, b, c = unsafe.Sizeof(uintptr(0)), unsafe.Alignof(header{}.size), unsafe.Offsetof(header{}.size)\n\n" +
      "const d, e, g = len(table), cap(grid), len(grid[0])\n\nconst args, call = len(os.Args), len(f())\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoFile file = (GoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p.go").toString()));
    List<String> errors = InspectCommand.annotate(file).stream().map(p -> p.line() + ": " + p.message()).toList();
    assertEquals(List.of("20: Const initializer os.Args is not a constant", "20: Const initializer f() is not a constant"), errors);
  }
}
