/*
 * Checks the code vision provider that reports a method newly added to an interface in an open
 * file. The provider is looked up among the registered daemon-bound code vision extensions, and it
 * must return nothing for the unchanged file. A method is then inserted into the interface in a
 * write action and the document is committed. Exactly one entry must now cover the new method.
 * Clicking that entry generates the stub on Square, after which the provider again returns
 * nothing.
 */
package com.selradex.refactor.addInterfaceMethod;

import com.intellij.codeInsight.codeVision.CodeVisionEntry;
import com.intellij.codeInsight.codeVision.ui.model.CodeVisionPredefinedActionEntry;
import com.intellij.codeInsight.hints.codeVision.DaemonBoundCodeVisionProvider;
import com.intellij.idea.PluginDescriptors;
import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import kotlin.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** A method added to an interface while its file is open is offered, above it, to the types implementing the interface's other methods. */
class GoAddMethodToInterfaceCodeVisionTest {
  /**
   * Square implements Shape's only method, so it counts as an implementation once Perimeter is
   * added.
   */
  private static final String TEXT = "package p\n\ntype Shape interface {\n\tArea() int\n}\n\n" +
                                     "type Square struct{}\n\nfunc (s *Square) Area() int { return 1 }\n";

  @TempDir Path dir;

  @Test
  void newInterfaceMethodIsAddedToTheImplementationsFromItsEntry() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.writeString(dir.resolve("p.go"), TEXT);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p.go").toString()));
    // The provider is picked out of the registered extensions by its class; orElseThrow fails the
    // test if it is not registered.
    DaemonBoundCodeVisionProvider provider = (DaemonBoundCodeVisionProvider)PluginDescriptors.<Object>extensions("com.intellij.codeInsight.daemonBoundCodeVisionProvider")
      .stream().filter(GoAddMethodToInterfaceCodeVisionProvider.class::isInstance).findFirst().orElseThrow();
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    Editor editor = IntentionCommand.editor(project, document, 0);

    // Before any edit the interface has no new method, so there are no entries.
    assertEquals(List.of(), provider.computeForEditor(editor, file));
    ApplicationManager.getApplication().runWriteAction(() -> {
      // TEXT.indexOf("}") finds the first closing brace, which closes the interface, so the new
      // line lands after Area() int inside it. The commit brings the PSI in line with the document
      // before the provider runs again.
      document.insertString(TEXT.indexOf("}"), "\tPerimeter() int\n");
      PsiDocumentManager.getInstance(project).commitDocument(document);
    });
    List<Pair<TextRange, CodeVisionEntry>> entries = provider.computeForEditor(editor, file);
    assertEquals(1, entries.size());
    // The entry's range covers exactly the method spec text, without the leading tab or the
    // newline.
    assertEquals("Perimeter() int", entries.get(0).getFirst().substring(document.getText()));

    ((CodeVisionPredefinedActionEntry)entries.get(0).getSecond()).onClick(editor);
    // The stub is generated on Square, with its receiver and a panic body.
    assertTrue(file.getText().contains("func (s *Square) Perimeter() int {\n\tpanic(\"implement me\")\n}"), file.getText());
    // Once Square has Perimeter, the method is no longer reported.
    assertEquals(List.of(), provider.computeForEditor(editor, file));
  }
}
