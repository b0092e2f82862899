// Stand-in for the host platform: the launcher's `format <file>`, the host's reformat of one file.
package com.intellij.idea.commands;

import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.service.AsyncDocumentFormattingService;
import com.intellij.formatting.service.FormattingService;
import com.intellij.idea.LauncherCommand;
import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** Runs the registered formatting services that can format the file over its document, and prints the text. */
public final class FormatCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) {
    if (args.isEmpty()) {
      out.println("usage: format <file>");
      return 2;
    }
    PsiFile file = CommandFiles.psiFile(project, args.get(0));
    out.print(format(file));
    return 0;
  }

  /** The formatting services registered for the file, each after the one it names in {@code runAfter}. */
  public static List<FormattingService> services(PsiFile file) {
    List<FormattingService> all = new ArrayList<>();
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.formattingService")) {
      if (PluginDescriptors.instance(r, file.getProject()) instanceof FormattingService service && service.canFormat(file)) all.add(service);
    }
    List<FormattingService> ordered = new ArrayList<>();
    while (!all.isEmpty()) {
      FormattingService next = all.stream()
        .filter(s -> s.runAfter() == null || all.stream().noneMatch(o -> o != s && s.runAfter().isInstance(o)))
        .findFirst().orElse(all.get(0));
      all.remove(next);
      ordered.add(next);
    }
    return ordered;
  }

  /** Formats the file's document with each service in turn and returns the resulting text. */
  public static String format(PsiFile file) {
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    if (document == null) throw new IllegalArgumentException("no document for " + file.getName());
    for (FormattingService service : services(file)) {
      if (service instanceof AsyncDocumentFormattingService async) {
        async.formatDocument(document, List.of(file.getTextRange()), FormattingContext.create(file), false, false);
      }
    }
    PsiDocumentManager.getInstance(file.getProject()).commitDocument(document);
    return document.getText();
  }
}
