// Stand-in for the host platform: the launcher's `doc <file>:<offset>`, the host's quick documentation.
package com.intellij.idea.commands;

import com.intellij.idea.LauncherCommand;
import com.intellij.idea.PluginDescriptors;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** Prints the documentation the providers registered for the file's language give for the element at the offset. */
public final class DocCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) {
    int colon = args.isEmpty() ? -1 : args.get(0).lastIndexOf(':');
    if (colon < 0) {
      out.println("usage: doc <file>:<offset>");
      return 2;
    }
    PsiFile file = CommandFiles.psiFile(project, args.get(0).substring(0, colon));
    String doc = doc(file, CommandFiles.offset(file, args.get(0).substring(colon + 1)));
    if (doc == null) {
      out.println("no documentation at " + args.get(0));
      return 1;
    }
    out.println(doc);
    return 0;
  }

  /**
   * The first documentation a provider of the file's language gives for the element at the offset: the one a provider's
   * custom documentation element names, else the element declared or referenced there.
   */
  public static String doc(PsiFile file, int offset) {
    PsiElement original = file.findElementAt(offset);
    String language = file.getLanguage().getID();
    List<DocumentationProvider> providers = new ArrayList<>();
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.lang.documentationProvider")) {
      String lang = r.attr("language");
      if (lang != null && !lang.isEmpty() && !lang.equals(language)) continue;
      if (PluginDescriptors.instance(r, file.getProject()) instanceof DocumentationProvider provider) providers.add(provider);
    }
    Editor editor = IntentionCommand.editor(file.getProject(), PsiDocumentManager.getInstance(file.getProject()).getDocument(file), offset);
    PsiElement target = null;
    for (DocumentationProvider provider : providers) {
      if (target == null && original != null) target = provider.getCustomDocumentationElement(editor, file, original, offset);
    }
    if (target == null) target = UsagesCommand.target(file, offset);
    if (target == null) target = original;
    if (target == null) return null;
    for (DocumentationProvider provider : providers) {
      String doc = provider.generateDoc(target, original);
      if (doc != null) return doc;
    }
    return null;
  }
}
