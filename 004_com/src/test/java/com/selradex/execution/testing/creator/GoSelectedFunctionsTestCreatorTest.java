package com.selradex.execution.testing.creator;

import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiManager;
import com.intellij.testIntegration.TestCreator;
import com.selradex.psi.GoFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The registered Go test creator writes foo_test.go with a test of the function the caret is in, and of no other. */
class GoSelectedFunctionsTestCreatorTest {
  @TempDir Path dir;

  @Test
  void createsTestOfTheFunctionAtTheCaret() throws Exception {
    String text = "package calc\n\nfunc Add(a, b int) int {\n\treturn a + b\n}\n\nfunc Sub(a, b int) int {\n\treturn a - b\n}\n";
    Files.writeString(dir.resolve("calc.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoFile file = (GoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("calc.go").toString()));
    List<TestCreator> creators = PluginDescriptors.registrations("com.intellij.testCreator").stream()
      .filter(r -> "go".equals(r.attr("language")))
      .map(r -> (TestCreator)PluginDescriptors.instance(r, null)).toList();
    assertEquals(1, creators.size());
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(project).getDocument(file), project);
    editor.getCaretModel().moveToOffset(text.indexOf("a - b"));

    assertTrue(creators.get(0).isAvailable(project, editor, file));
    creators.get(0).createTest(project, editor, file);
    FileDocumentManager.getInstance().saveAllDocuments();

    String test = Files.readString(dir.resolve("calc_test.go"));
    assertTrue(test.contains("func TestSub(t *testing.T) {"), test);
    assertTrue(test.contains("if got := Sub(tt.args.a, tt.args.b); got != tt.want {"), test);
    assertFalse(test.contains("TestAdd"), test);
    EditorFactory.getInstance().releaseEditor(editor);
  }
}
