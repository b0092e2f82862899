/*
 * Tests moving top-level declarations to another file of the same package, to an existing package,
 * and to a folder that does not exist yet. Other tests check conflicts and refusals. The move
 * helper wraps one declaration in a checked info, builds a dependency graph and a model over it,
 * sets the target folder, file name and package name, and runs the processor. Results are compared
 * as whole file texts. Where leftover blank lines are expected, runs of three or more newlines are
 * folded to two first. The last two tests look for conflicts without moving anything, through the
 * graph and through the delegate's printed messages.
 */
package com.selradex.refactor.move;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoNamedElement;
import com.selradex.refactor.ui.GoDeclarationInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Moving a top-level function to another file of the package, and to another package; a target refused. */
class GoMoveDeclarationProcessorTest {
  @TempDir Path dir;

  /**
   * Refreshes the local file system before the lookup, so that files written with java.nio are
   * seen.
   */
  private GoFile file(Project project, Path path) {
    return (GoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(path.toString()));
  }

  /**
   * fileName has no .go extension; the tests pass b and r, and the results land in b.go and
   * r/r.go.
   */
  private void move(Project project, GoNamedElement function, Path directory, String fileName, String packageName) throws Exception {
    GoDeclarationInfo info = new GoDeclarationInfo(function);
    // The info is marked checked so that its declaration is part of the move.
    info.setChecked(true);
    GoMoveDeclarationInfoModel model = new GoMoveDeclarationInfoModel(new GoMoveDeclarationDependencyGraph(List.of(info)));
    // The model gets an absolute, normalized folder path; the conflict test gives the graph a real
    // path instead.
    model.setDirectoryPath(directory.toAbsolutePath().normalize().toString());
    model.setFileName(fileName);
    model.setPackageName(packageName);
    new GoMoveDeclarationProcessor(project, model, false).run();
  }

  @Test
  void movesFunctionTextToAnotherFileOfThePackage() throws Exception {
    Files.writeString(dir.resolve("a.go"), "package p\n\nfunc use() int {\n\treturn twice(2)\n}\n\nfunc twice(x int) int { return x * 2 }\n");
    Files.writeString(dir.resolve("b.go"), "package p\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoFile a = file(project, dir.resolve("a.go"));
    GoFile b = file(project, dir.resolve("b.go"));

    // twice is picked by name, because a.go also declares use.
    move(project, a.getFunctions().stream().filter(f -> "twice".equals(f.getName())).findFirst().orElseThrow(), dir, "b", "p");

    // use keeps its unqualified call, because both files are in package p.
    assertEquals(List.of("package p\n\nfunc use() int {\n\treturn twice(2)\n}\n",
                         "package p\n\nfunc twice(x int) int { return x * 2 }\n"),
                 List.of(a.getText(), b.getText()));
  }

  @Test
  void theDocCommentMovesAndATrailingCommentAboveStays() throws Exception {
    // The comment // one trails the var line, while // twice doubles. sits directly above the
    // function as its doc comment.
    Files.writeString(dir.resolve("a.go"), "package p\n\nvar n = 1 // one\n// twice doubles.\nfunc twice(x int) int { return x * 2 }\n");
    Files.writeString(dir.resolve("b.go"), "package p\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoFile a = file(project, dir.resolve("a.go"));
    GoFile b = file(project, dir.resolve("b.go"));

    move(project, a.getFunctions().get(0), dir, "b", "p");

    // The doc comment moves with the function, and the trailing comment stays with n.
    assertEquals(List.of("package p\n\nvar n = 1 // one\n", "package p\n\n// twice doubles.\nfunc twice(x int) int { return x * 2 }\n"),
                 List.of(a.getText(), b.getText()));
  }

  @Test
  void movingToAnotherPackageQualifiesAndExportsTheCallee() throws Exception {
    // go.mod provides the module path example.com/m, on which the new import path is built.
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.21\n");
    Files.writeString(dir.resolve("a.go"), "package p\n\nfunc use() int {\n\treturn twice(2)\n}\n\nfunc twice(x int) int { return x * 2 }\n");
    Files.createDirectories(dir.resolve("q"));
    Files.writeString(dir.resolve("q/q.go"), "package q\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoFile a = file(project, dir.resolve("a.go"));
    GoFile q = file(project, dir.resolve("q/q.go"));

    move(project, a.getFunctions().stream().filter(f -> "twice".equals(f.getName())).findFirst().orElseThrow(), dir.resolve("q"), "q", "q");

    // Go exports only capitalized names, so twice becomes Twice. use then imports example.com/m/q
    // and calls q.Twice.
    assertEquals(List.of("package p\n\nimport \"example.com/m/q\"\n\nfunc use() int {\n\treturn q.Twice(2)\n}\n",
                         "package q\n\nfunc Twice(x int) int { return x * 2 }\n"),
                 List.of(a.getText(), q.getText()));
  }

  @Test
  void aVarMovedFromItsSpecTakesTheImportsAndQualifiersOfItsTypeAndValue() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.21\n");
    // Up and Low share one spec with the type T and a value list, and only Up's value uses
    // strings.
    Files.writeString(dir.resolve("a.go"), "package p\n\nimport \"strings\"\n\ntype T string\n\nvar Up, Low T = T(strings.ToUpper(\"x\")), \"y\"\n");
    Files.createDirectories(dir.resolve("q"));
    Files.writeString(dir.resolve("q/q.go"), "package q\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoFile a = file(project, dir.resolve("a.go"));
    GoFile q = file(project, dir.resolve("q/q.go"));

    // getVars().get(0) is Up, the first name in the spec.
    move(project, a.getVars().get(0), dir.resolve("q"), "q", "q");

    // Low keeps a spec of its own with its type and value. The strings import leaves a.go, since
    // nothing there uses it any longer.
    assertEquals("package p\n\ntype T string\n\nvar Low T = \"y\"\n", a.getText().replaceAll("\n{3,}", "\n\n"));
    // T stays in package p, so q imports both strings and the module root, and it qualifies T as
    // p.T in the type and in the conversion.
    assertTrue(q.getText().contains("\"strings\"") && q.getText().contains("\"example.com/m\"") &&
               q.getText().endsWith("\n\nvar Up p.T = p.T(strings.ToUpper(\"x\"))\n"), q.getText());
  }

  @Test
  void movingAnInitFunctionIsReportedAsAConflict() throws Exception {
    // Go allows many init functions per package and calls them itself, never by name; this test
    // expects moving one to be reported as a conflict.
    Files.writeString(dir.resolve("a.go"), "package p\n\nvar n int\n\nfunc init() { n = 1 }\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoFile a = file(project, dir.resolve("a.go"));
    GoDeclarationInfo info = new GoDeclarationInfo(a.getFunctions().get(0));
    info.setChecked(true);
    GoMoveDeclarationDependencyGraph graph = new GoMoveDeclarationDependencyGraph(List.of(info));
    // Only the graph is configured, with no model and no processor, so nothing is actually moved.
    graph.setDirectoryPath(dir.toRealPath().toString());
    graph.setFileName("b");
    graph.setPackageName("p");

    // The keys of the conflict map are exactly the init function.
    assertEquals(List.of(a.getFunctions().get(0)), List.copyOf(graph.getConflicts(info).keySet()));
  }

  @Test
  void movingToAFolderNotThereYetMakesItsFile() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.21\n");
    // show uses fmt and the constant limit, which stays in a.go, and use calls show.
    Files.writeString(dir.resolve("a.go"), "package p\n\nimport \"fmt\"\n\nfunc use() {\n\tshow()\n}\n\nfunc show() {\n\tfmt.Println(limit)\n}\n\nconst limit = 3\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoFile a = file(project, dir.resolve("a.go"));

    // The folder r does not exist yet; the move creates r/r.go with the package clause r.
    move(project, a.getFunctions().stream().filter(f -> "show".equals(f.getName())).findFirst().orElseThrow(), dir.resolve("r"), "r", "r");

    // the import machinery may leave an extra blank line; the new import joins "fmt" in a group, which keeps it alone
    String r = file(project, dir.resolve("r/r.go")).getText();
    // a.go loses fmt and imports the new package in a group. It calls r.Show, and limit is
    // exported as Limit so that r can reach it.
    assertEquals("package p\n\nimport (\n\t\"example.com/m/r\"\n)\n\nfunc use() {\n\tr.Show()\n}\n\nconst Limit = 3\n",
                 a.getText().replaceAll("\n{3,}", "\n\n"));
    // r.go imports fmt and the module root, and it refers to the constant as p.Limit.
    assertTrue(r.startsWith("package r\n") && r.contains("\"fmt\"") && r.contains("\"example.com/m\"") &&
               r.endsWith("\n\nfunc Show() {\n\tfmt.Println(p.Limit)\n}\n"), r);
  }

  @Test
  void movingTheOnlyDeclarationLeavesTheFileGofmtClean() throws Exception {
    // show is the only declaration in a.go and the only user of fmt.
    Files.writeString(dir.resolve("a.go"), "package p\n\nimport \"fmt\"\n\nfunc show() {\n\tfmt.Println(1)\n}\n");
    Files.writeString(dir.resolve("b.go"), "package p\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoFile a = file(project, dir.resolve("a.go"));

    move(project, a.getFunctions().get(0), dir, "b", "p");

    // Only the package clause is left: the unused import is removed and no blank lines trail
    // behind.
    assertEquals("package p\n", a.getText());
  }

  @Test
  void aTargetFileWithConflictsOrTheDeclarationsOwnFileIsRefusedWithTheirMessages() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.21\n");
    // The struct point and its method get are both in package main, and only the type is moved.
    String main = "package main\n\ntype point struct{ x int }\n\nfunc (p point) get() int { return p.x }\n";
    Files.writeString(dir.resolve("a.go"), main);
    Files.createDirectories(dir.resolve("q"));
    Files.writeString(dir.resolve("q/q.go"), "package q\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoFile a = file(project, dir.resolve("a.go"));
    GoFile q = file(project, dir.resolve("q/q.go"));
    PsiElement[] point = {a.getTypes().get(0)};
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // The delegate reports refusals as printed text. Stdout and stderr are sent to one buffer and
    // restored in finally, even if a move throws.
    PrintStream out = System.out, err = System.err;
    System.setOut(new PrintStream(printed, true));
    System.setErr(new PrintStream(printed, true));
    try {
      // First target: q, a different package, which would separate point from its method.
      new GoMoveDeclarationDelegate().doMove(project, point, q, null);
      // Second target: a.go, the file the type already lives in.
      new GoMoveDeclarationDelegate().doMove(project, point, a, null);
    }
    finally {
      System.setOut(out);
      System.setErr(err);
    }

    // Neither attempt changed either file.
    assertEquals(List.of(main, "package q\n"), List.of(a.getText(), q.getText()));
    // Each refusal must print its own message.
    assertTrue(printed.toString().contains("Type point will be in another package than its method get\n") &&
               printed.toString().contains("The target file must differ from the current file"), printed.toString());
  }
}
