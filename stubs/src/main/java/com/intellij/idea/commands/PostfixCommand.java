// Stand-in for the host platform: the launcher's `postfix <file>:<offset>`, expanding a postfix template as the Tab key does.
package com.intellij.idea.commands;

import com.intellij.codeInsight.template.postfix.templates.PostfixLiveTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.idea.LauncherCommand;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import java.io.PrintStream;
import java.util.List;

/**
 * Puts the caret at the offset, right after a postfix key typed after an expression ("x.nn"), expands the template of
 * that key registered for the file's language where it applies, and prints the file after it.
 */
public final class PostfixCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) {
    int colon = args.isEmpty() ? -1 : args.get(0).lastIndexOf(':');
    if (colon < 0) {
      out.println("usage: postfix <file>:<offset>");
      return 2;
    }
    PsiFile file = CommandFiles.psiFile(project, args.get(0).substring(0, colon));
    int offset = CommandFiles.offset(file, args.get(0).substring(colon + 1));
    PsiDocumentManager documents = PsiDocumentManager.getInstance(project);
    PostfixTemplate template = PostfixLiveTemplate.expand(file, IntentionCommand.editor(project, documents.getDocument(file), offset));
    if (template == null) {
      out.println("no postfix template applies before " + offset);
      return 1;
    }
    documents.commitAllDocuments();
    out.print(file.getText());
    return 0;
  }
}
