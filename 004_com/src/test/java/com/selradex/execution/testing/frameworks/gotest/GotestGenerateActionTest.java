package com.selradex.execution.testing.frameworks.gotest;

import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.selradex.execution.testing.GoTestFunctionType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Generate → Test on the function at the caret writes its test function, importing "testing", into the _test.go file beside it. */
class GotestGenerateActionTest {
  @TempDir Path dir;

  @Test
  void writesTheTestOfTheFunctionAtTheCaretIntoTheTestFile() throws Exception {
    String text = "package calc\n\nfunc Add(a, b int) int {\n\treturn a + b\n}\n";
    Files.writeString(dir.resolve("add.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("add.go").toString()));
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);

    GotestGenerateAction action = new GotestGenerateAction(GoTestFunctionType.TEST);
    AnActionEvent event = AnActionEvent.createFromDataContext(ActionPlaces.UNKNOWN, action.getTemplatePresentation().clone(), DataContext.of(Map.of(
      CommonDataKeys.PROJECT.getName(), project,
      CommonDataKeys.EDITOR.getName(), IntentionCommand.editor(project, document, text.indexOf("Add") + 1))));
    action.update(event);
    assertTrue(event.getPresentation().isEnabledAndVisible());
    action.actionPerformed(event);

    PsiFile testFile = file.getContainingDirectory().findFile("add_test.go");
    String testText = PsiDocumentManager.getInstance(project).getDocument(testFile).getText();
    assertEquals("package calc\n\nimport \"testing\"\n\nfunc TestAdd(t *testing.T) {\n\t\n}\n", testText);
  }
}
