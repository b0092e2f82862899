/*
 * Expands Go postfix templates in real project files and compares the resulting text. Each case
 * writes a file into a temporary folder, opens that folder as a project and gets the file's
 * document. It then calls PostfixLiveTemplate.expand with an editor whose caret sits right after
 * the typed key. expand returns null when no template applies; otherwise the document holds the
 * result. The expand helper opens a new subfolder for each call, so cases do not share a project.
 */
package com.selradex.postfix;

import com.intellij.codeInsight.template.postfix.templates.PostfixLiveTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * ".nn" and ".if" typed after an expression statement rewrite it into an if statement, where the expression's type fits;
 * the templates that would give invalid code are not offered, and those that are give code that builds.
 */
class GoPostfixTemplateTest {
  @TempDir Path dir;

  @Test
  void notNilAndIfExpand() throws Exception {
    // The body has two statements: ok.nn on a bool and p.nn on a pointer.
    String text = "package p\n\nfunc f(ok bool, p *int) {\n\tok.nn\n\tp.nn\n}\n";
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);

    // a bool is not nillable: ".nn" does not apply there
    assertNull(PostfixLiveTemplate.expand(file, IntentionCommand.editor(project, document, text.indexOf("ok.nn") + 5)));

    // Adding 4, the length of "p.nn", puts the caret right after the key.
    PostfixTemplate nn = PostfixLiveTemplate.expand(file, IntentionCommand.editor(project, document, text.indexOf("p.nn") + 4));
    assertEquals(".nn", nn.getKey());
    // Only the p statement changes; ok.nn stays as typed because nothing expanded there.
    assertEquals("package p\n\nfunc f(ok bool, p *int) {\n\tok.nn\n\tif p != nil {\n\n\t}\n}\n", document.getText());

    // Points at "nn" in ok.nn. Its offset is the same as in the original text because the earlier
    // rewrite happened after it.
    int key = document.getText().indexOf("ok.nn") + 3;
    // The two letters nn become if. Document changes have to run inside a write action.
    ApplicationManager.getApplication().runWriteAction(() -> document.replaceString(key, key + 2, "if"));
    // Commits the change so the PSI tree sees the new key before expanding.
    PsiDocumentManager.getInstance(project).commitDocument(document);
    // key + 2 is the offset right after "if".
    PostfixTemplate ifTemplate = PostfixLiveTemplate.expand(file, IntentionCommand.editor(project, document, key + 2));
    assertEquals(".if", ifTemplate.getKey());
    assertEquals("package p\n\nfunc f(ok bool, p *int) {\n\tif ok {\n\n\t}\n\tif p != nil {\n\n\t}\n}\n", document.getText());
  }

  /** The file after the template typed just before the end of "typed" expands, in a folder of its own; null where none applies. */
  private String expand(String text, String typed) throws Exception {
    // A new subfolder under the test folder for each call, so every project gets its own folder.
    Path folder = Files.createTempDirectory(dir, "p");
    Files.writeString(folder.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(folder.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(folder.resolve("a.go").toString()));
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    // The caret goes right after the typed text; for "b.else" that is just past the final e.
    int offset = text.indexOf(typed) + typed.length();
    // A non-null return means a template ran, and the document text is then the result.
    return PostfixLiveTemplate.expand(file, IntentionCommand.editor(project, document, offset)) != null ? document.getText() : null;
  }

  @Test
  void negationParenthesizesABinaryExpression() throws Exception {
    // Negating a || b needs parentheses: !(a || b), not !a || b.
    assertEquals("package p\n\nfunc f(a, b bool) {\n\tif !(a || b) {\n\n\t}\n}\n",
                 expand("package p\n\nfunc f(a, b bool) {\n\ta || b.else\n}\n", "b.else"));
  }

  @Test
  void templatesThatWouldGiveInvalidCodeAreNotOffered() throws Exception {
    // Four keys, each typed where the test expects no template: two inside h's argument, one on a
    // call used as a statement, and one on a slice expression.
    String text = "package p\n\nfunc g() error { return nil }\n\nfunc h(error) {}\n\n" +
                  "func f(err error, xs []int) error {\n\th(g().varCheckError)\n\th(err.rr)\n\tg().rr\n\txs[1:].aappend\n\treturn nil\n}\n";
    // The typed text doubles as the failure message, naming the key that was offered.
    for (String typed : List.of("g().varCheckError", "err.rr", "g().rr", "xs[1:].aappend")) assertNull(expand(text, typed), typed);
  }

  @Test
  void parseIntConvertsADefinedStringTypeAndImportsStrconvBesideABlankImport() throws Exception {
    // strconv is imported only as a blank import, and s has a defined type whose underlying type
    // is string.
    String text = "package p\n\nimport _ \"strconv\"\n\ntype Name string\n\nfunc f(s Name) {\n\ts.parseInt\n}\n";
    String expanded = expand(text, "s.parseInt");
    assertNotNull(expanded);
    // A named strconv import is added beside the blank one. s is converted to string before
    // ParseInt, with base 10 and 64 bits.
    assertTrue(expanded.contains("\t\"strconv\"\n\t_ \"strconv\"\n") && expanded.contains("value, err := strconv.ParseInt(string(s), 10, 64)"), expanded);
  }
}
