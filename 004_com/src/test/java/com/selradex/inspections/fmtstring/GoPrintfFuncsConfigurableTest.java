/*
 * Opens a one-file Go module as a project and checks that the printf exclusion settings page
 * starts empty. It then runs the exclude intention on a call to a local printf-like function. A
 * newly created page must list that function and not be marked modified, and the intention leaves
 * the source text unchanged.
 */
package com.selradex.inspections.fmtstring;

import com.selradex.i18n.GoBundle;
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

/** The settings page of excluded printf-like functions lists what the exclude intention put in the project's set. */
class GoPrintfFuncsConfigurableTest {
  @TempDir Path dir;

  @Test
  void excludedFunctionIsListed() throws Exception {
    String text = "package p\n\nfunc logf(format string, args ...interface{}) {}\n\nfunc f() {\n\tlogf(\"%d\", 1)\n}\n";
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.createDirectories(dir.resolve("p"));
    Files.writeString(dir.resolve("p/p.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p/p.go").toString()));
    // Before the intention runs, the project's set of excluded functions is empty.
    assertEquals(0, new GoPrintfFuncsConfigurable(project).getModel().size());

    // The caret is placed at the start of the logf call. The intention changes only project
    // settings, so the returned text equals the input.
    assertEquals(text, IntentionCommand.invoke(file, text.indexOf("logf(\""), GoBundle.message("go.intention.exclude.fmt.function.name")));
    // A second page is created after the intention so it reads the updated set.
    GoPrintfFuncsConfigurable configurable = new GoPrintfFuncsConfigurable(project);
    assertEquals(1, configurable.getModel().size());
    assertTrue(configurable.getModel().get(0).toString().contains("logf"), configurable.getModel().get(0).toString());
    // The listed entry comes from the stored set, so the page shows no unsaved change.
    assertFalse(configurable.isModified());
  }
}
