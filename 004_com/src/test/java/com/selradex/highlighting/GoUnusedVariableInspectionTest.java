/*
 * Writes Go files into a module in a temporary folder, opens it as a project and checks which
 * variables count as unused. The checks go through the inspection's static isUnused, the inspect
 * command and its fixes. The tests also check what short declarations resolve to: a redeclared
 * name refers to its first definition, and a named result is reused rather than shadowed. Fixes
 * are applied by line number and fix name and return the changed text.
 */
package com.selradex.highlighting;

import com.selradex.highlighting.legacyErrorInspections.GoUnusedVariableInspection;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoVarDefinition;
import com.intellij.idea.commands.FixCommand;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Variables declared and never read: a local one is a compile error of the registered annotator, an unexported
 * package-level one an `inspect` warning; assignments are no reads, "k++" and "m += 2" are. The fix renames to the blank identifier.
 */
class GoUnusedVariableInspectionTest {
  @TempDir Path dir;

  /** The file at the path, with the text, in a module of the temporary folder opened as a project. */
  private GoFile open(String path, String text) throws Exception {
    // Every opened file gets a go.mod beside it, so the folder is a module named example.com/m.
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.createDirectories(dir.resolve(path).getParent());
    Files.writeString(dir.resolve(path), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    // Refreshing before the lookup makes the file just written with java.nio known to the virtual
    // file system.
    return (GoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve(path).toString()));
  }

  @Test
  void variableRedeclaredByShortDeclarationIsReadThroughItsRedeclaration() throws Exception {
    GoFile file = open("a.go", "package a\n\nfunc pair() (int, error) { return 1, nil }\n\n" +
      "func f() {\n\tn, err := pair()\n\tm, err := pair()\n\tprintln(n, m, err)\n}\n\n" +
      "func g() {\n\tn, err := pair()\n\tm, err := pair()\n\tprintln(n, m)\n}\n");
    // Collects the four err definitions in source order: two in f, then two in g.
    List<GoVarDefinition> errs = PsiTreeUtil.findChildrenOfType(file, GoVarDefinition.class).stream().filter(d -> d.getName().equals("err")).toList();
    // The second err of f is a redeclaration by :=, so its reference resolves to the first
    // definition rather than a new variable.
    assertSame(errs.get(0), errs.get(1).getReference().resolve());
    // In f err is printed, so neither definition is unused; in g err is never read, and only its
    // first definition is reported, the redeclaration counting as the same variable.
    assertEquals(List.of(false, false, true, false), errs.stream().map(d -> GoUnusedVariableInspection.isUnused(d, true)).toList());
  }

  @Test
  void shortDeclarationOnlyAssignsTheFunctionsParametersAndResults() throws Exception {
    GoFile file = open("a.go", "package a\n\nfunc next() (int, bool, string, error) { return 0, false, \"\", nil }\n\n" +
      "func read() (code int, msg string, err error) {\n\tcode, more, msg, err := next()\n\tif more {\n\t\tmsg = \"more\"\n\t}\n\treturn\n}\n\n" +
      "func Reset(a int) {\n\ta, unused := 1, 2\n}\n");
    List<String> problems = InspectCommand.inspect(file).stream().filter(p -> p.message().contains("declared and not used"))
      .map(p -> p.line() + ": " + p.message()).toList();
    assertEquals(List.of("14: Variable 'unused' is declared and not used"), problems);
    GoVarDefinition code = PsiTreeUtil.findChildrenOfType(file, GoVarDefinition.class).stream().filter(d -> d.getName().equals("code")).findFirst().orElseThrow();
    // code resolves to the result declaration code int, showing the := assigned the result instead
    // of declaring a new variable.
    assertEquals("code int", code.getReference().resolve().getParent().getText());
  }

  @Test
  void unreadVariablesAreReported() throws Exception {
    GoFile file = open("p/p.go",
      "package p\n\nvar cache int\n\nvar Exported int\n\nfunc f(n int) int {\n\tx := 1\n\tx = 2\n\ty := n\n\tk := 0\n\tk++\n\tm := 1\n\tm += 2\n\treturn y\n}\n");
    List<String> problems = InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoUnusedGlobalVariable") || p.message().contains("declared and not used"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
    // cache is unexported and never read, while Exported is exported; x is only assigned, while
    // k++ and m += 2 count as reads, so only cache and x appear.
    assertEquals(List.of("3: Unused variable <code>cache</code>", "8: Variable 'x' is declared and not used"), problems);
    String fixed = FixCommand.apply(file, 3, "Rename to _");
    assertNotNull(fixed);
    assertTrue(fixed.contains("var _ int\n"), fixed);
  }

  @Test
  void unreadTypeSwitchVariableIsDeleted() throws Exception {
    GoFile file = open("a.go", "package m\n\nfunc f(v interface{}) {\n\tswitch x := v.(type) {\n\tcase int:\n\t}\n}\n");
    String fixed = FixCommand.apply(file, 4, "Delete variable");
    assertNotNull(fixed);
    assertTrue(fixed.contains("\tswitch v.(type) {\n"), fixed);
  }
}
