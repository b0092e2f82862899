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
    String test = createTest(text, "a - b");
    assertTrue(test.contains("func TestSub(t *testing.T) {"), test);
    assertTrue(test.contains("if got := Sub(tt.args.a, tt.args.b); got != tt.want {"), test);
    assertFalse(test.contains("TestAdd"), test);
  }

  @Test
  void addsToAnExistingTestFileAsGofmtWritesIt() throws Exception {
    Files.writeString(dir.resolve("calc_test.go"), "package calc\n\nimport \"testing\"\n\nfunc TestOld(t *testing.T) {\n}\n");
    String test = createTest("package calc\n\nfunc Map[T, U any](xs []T, f func(T) U) []U {\n\treturn nil\n}\n", "return nil");
    // the import joins a block, indented; the type arguments left to fill in stay on the line of the literal's {
    assertTrue(test.startsWith("package calc\n\nimport (\n\t\"reflect\"\n\t\"testing\"\n)\n\nfunc TestOld("), test);
    assertTrue(test.contains("\ttests := []testCase[/* TODO: Insert concrete types here */] {\n\t\t// TODO: Add test cases.\n\t}\n"), test);
  }

  /** The text of calc_test.go after the registered creator made a test at the caret, the text's first {@code at}, of calc.go. */
  private String createTest(String text, String at) throws Exception {
    Files.writeString(dir.resolve("calc.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoFile file = (GoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("calc.go").toString()));
    List<TestCreator> creators = PluginDescriptors.registrations("com.intellij.testCreator").stream()
      .filter(r -> "go".equals(r.attr("language")))
      .map(r -> (TestCreator)PluginDescriptors.instance(r, null)).toList();
    assertEquals(1, creators.size());
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(project).getDocument(file), project);
    editor.getCaretModel().moveToOffset(text.indexOf(at));

    assertTrue(creators.get(0).isAvailable(project, editor, file));
    creators.get(0).createTest(project, editor, file);
    FileDocumentManager.getInstance().saveAllDocuments();
    EditorFactory.getInstance().releaseEditor(editor);
    return Files.readString(dir.resolve("calc_test.go"));
  }
}
