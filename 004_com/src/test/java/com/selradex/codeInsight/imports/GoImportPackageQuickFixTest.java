/*
 * Each test writes a module into a temporary folder and opens it as a project. Inspection results
 * are narrowed to GoUnresolvedReference and rendered as "line: message [fix names]".
 * FixCommand.apply runs a fix by name on a line and returns the new text, which the tests check is
 * non-null before reading it. Together they cover an SDK import, an ambiguous name, a name with no
 * package, an imported qualifier, and where the new import lands.
 */
package com.selradex.codeInsight.imports;

import com.selradex.psi.GoFile;
import com.intellij.idea.commands.FixCommand;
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

/**
 * An unresolved package qualifier is reported with the fix that imports the package of that name: from the SDK
 * ("strings"); several packages of the name leave the choice (the first, the SDK's sorted, where no one chooses),
 * a name no package has gets no fix, and a qualifier the file imports is not reported (an import of no package is).
 */
class GoImportPackageQuickFixTest {
  @TempDir Path dir;

  /**
   * The whole temporary folder is loaded, so go.mod and sibling files are part of the project; the
   * cast assumes the path names a Go file.
   */
  private GoFile open(String path) {
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    return (GoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve(path).toString()));
  }

  /**
   * Problems of other inspections are dropped, so only unresolved references make up the expected
   * lists.
   */
  private static List<String> unresolved(GoFile file) {
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoUnresolvedReference"))
      .map(p -> p.line() + ": " + p.message() + " " + p.fixNames())
      .toList();
  }

  @Test
  void importsSdkPackageOfTheQualifier() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.writeString(dir.resolve("main.go"), "package main\n\nfunc f(s string) string {\n\treturn strings.ToUpper(s)\n}\n");
    GoFile file = open("main.go");
    assertEquals(List.of("4: Unresolved reference 'strings' [Import 'strings' package]"), unresolved(file));
    String fixed = FixCommand.apply(file, 4, "Import 'strings' package");
    assertNotNull(fixed);
    assertTrue(fixed.contains("import \"strings\"\n"), fixed);
    // Inspecting again after the fix shows that the new import resolves the qualifier.
    assertEquals(List.of(), unresolved(file));
  }

  @Test
  void severalPackagesOfTheNameLeaveTheChoiceAndNoneOffersNoFix() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.writeString(dir.resolve("main.go"),
      "package main\n\nfunc f() {\n\t_ = template.New(\"t\")\n\tnosuchpkg.F()\n}\n");
    GoFile file = open("main.go");
    // "template" matches more than one SDK package, so its fix has the generic name. "nosuchpkg"
    // matches none, so its fix list is empty.
    assertEquals(List.of("4: Unresolved reference 'template' [Import package]", "5: Unresolved reference 'nosuchpkg' []"), unresolved(file));
    String fixed = FixCommand.apply(file, 4, "Import package");
    assertNotNull(fixed);
    // With no one to choose, the first of the sorted candidates is imported.
    assertTrue(fixed.contains("import \"html/template\"\n"), fixed);
  }

  @Test
  void importedQualifierIsNotReported() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    // "missing" names a package path the module does not contain, while "strings" resolves in the
    // SDK.
    Files.writeString(dir.resolve("main.go"),
      "package main\n\nimport (\n\t\"example.com/m/missing\"\n\t\"strings\"\n)\n\nfunc f() {\n\tmissing.F()\n\t_ = strings.ToUpper(\"a\")\n}\n");
    // the import of no package is what is reported, not its uses
    assertEquals(List.of("4: Unresolved reference 'example.com/m/missing' []"), unresolved(open("main.go")));
  }

  @Test
  void importJoinsTheFilesImportInOneSortedGroupAndGoesBelowTheClausesComment() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    // a.go already has a single, unparenthesized import, so adding "os" must turn it into a group.
    Files.writeString(dir.resolve("a.go"), "package main\n\nimport \"strings\"\n\nfunc f() string {\n\treturn strings.ToUpper(os.Args[0])\n}\n");
    // b.go has a comment after its package clause, and the new import must be placed below that
    // comment.
    Files.writeString(dir.resolve("b.go"), "package main // import \"example.com/m\"\n\nfunc g() {\n\t_ = os.Args\n}\n");
    String grouped = FixCommand.apply(open("a.go"), 6, "Import 'os' package");
    assertNotNull(grouped);
    // In the group, "os" sorts before "strings".
    assertTrue(grouped.startsWith("package main\n\nimport (\n\t\"os\"\n\t\"strings\"\n)\n"), grouped);
    String below = FixCommand.apply(open("b.go"), 4, "Import 'os' package");
    assertNotNull(below);
    assertTrue(below.startsWith("package main // import \"example.com/m\"\n\nimport \"os\"\n"), below);
  }
}
