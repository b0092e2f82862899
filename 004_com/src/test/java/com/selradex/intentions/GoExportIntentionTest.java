/*
 * Tests the "Export" intention on a project written to a temporary directory. The file helper
 * writes go.mod and p/p.go, opens the directory as a project and returns the PSI file. Each test
 * then invokes the intention at a caret offset and checks either the renamed text or that null was
 * returned because the intention is not available.
 */
package com.selradex.intentions;

import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** Exporting a declaration renames it and its uses, through `intention`. */
class GoExportIntentionTest {
  @TempDir Path dir;

  /**
   * Writes the module file and the package source to disk, opens the directory as a project, and
   * looks up the source through the refreshed virtual file system.
   */
  private PsiFile file(String text) throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.createDirectories(dir.resolve("p"));
    Files.writeString(dir.resolve("p/p.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p/p.go").toString()));
  }

  @Test
  void packageLevelFunctionIsExportedWithItsCalls() throws Exception {
    String text = "package p\n\nfunc helper() int { return 1 }\n\nfunc f() int {\n\tx := helper()\n\treturn x\n}\n";
    PsiFile file = file(text);
    // A local variable such as x is not offered for export.
    assertNull(IntentionCommand.invoke(file, text.indexOf("x :="), "Export"));
    // Both the declaration and the call are renamed; "helper" appears in the text only at those
    // two places, so the expected text is a plain replace.
    assertEquals(text.replace("helper", "Helper"), IntentionCommand.invoke(file, text.indexOf("helper"), "Export"));
  }

  @Test
  void programsMainAndPackagesInitAreNotExported() throws Exception {
    // Neither init nor main of package main is offered: both return null.
    String text = "package main\n\nfunc init() {}\n\nfunc main() {}\n";
    PsiFile file = file(text);
    assertNull(IntentionCommand.invoke(file, text.indexOf("init"), "Export"));
    assertNull(IntentionCommand.invoke(file, text.indexOf("main()"), "Export"));
  }
}
