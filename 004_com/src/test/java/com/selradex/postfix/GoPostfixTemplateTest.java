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

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** ".nn" and ".if" typed after an expression statement rewrite it into an if statement, where the expression's type fits. */
class GoPostfixTemplateTest {
  @TempDir Path dir;

  @Test
  void notNilAndIfExpand() throws Exception {
    String text = "package p\n\nfunc f(ok bool, p *int) {\n\tok.nn\n\tp.nn\n}\n";
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);

    // a bool is not nillable: ".nn" does not apply there
    assertNull(PostfixLiveTemplate.expand(file, IntentionCommand.editor(project, document, text.indexOf("ok.nn") + 5)));

    PostfixTemplate nn = PostfixLiveTemplate.expand(file, IntentionCommand.editor(project, document, text.indexOf("p.nn") + 4));
    assertEquals(".nn", nn.getKey());
    assertEquals("package p\n\nfunc f(ok bool, p *int) {\n\tok.nn\n\tif p != nil {\n\n\t}\n}\n", document.getText());

    int key = document.getText().indexOf("ok.nn") + 3;
    ApplicationManager.getApplication().runWriteAction(() -> document.replaceString(key, key + 2, "if"));
    PsiDocumentManager.getInstance(project).commitDocument(document);
    PostfixTemplate ifTemplate = PostfixLiveTemplate.expand(file, IntentionCommand.editor(project, document, key + 2));
    assertEquals(".if", ifTemplate.getKey());
    assertEquals("package p\n\nfunc f(ok bool, p *int) {\n\tif ok {\n\n\t}\n\tif p != nil {\n\n\t}\n}\n", document.getText());
  }
}
