// Stand-in for the host platform: the launcher's `fix <file>:<line> <fix name>`, applying a quick fix that `inspect` lists.
package com.intellij.idea.commands;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.idea.LauncherCommand;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/**
 * Applies the named fix of a problem that the inspections report on the line, and prints the file after it, then each
 * other file the fix changed.
 */
public final class FixCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) throws IOException {
    int colon = args.isEmpty() ? -1 : args.get(0).lastIndexOf(':');
    if (args.size() < 2 || colon < 0) {
      out.println("usage: fix <file>:<line> <fix name>");
      return 2;
    }
    PsiFile file = CommandFiles.psiFile(project, args.get(0).substring(0, colon));
    int line = Integer.parseInt(args.get(0).substring(colon + 1));
    String fixName = String.join(" ", args.subList(1, args.size()));
    Map<Path, String> before = MoveCommand.texts(project);
    String text = apply(file, line, fixName);
    if (text == null) {
      out.println("no fix \"" + fixName + "\" on line " + line);
      return 1;
    }
    IntentionCommand.print(file, text, before, out);
    return 0;
  }

  /** Applies the fix of that name of a problem on the (1-based) line; the file's text after it, or null where no problem there has it. */
  public static String apply(PsiFile file, int line, String fixName) {
    Project project = file.getProject();
    for (InspectCommand.Problem problem : InspectCommand.inspect(file)) {
      if (problem.line() != line) continue;
      for (LocalQuickFix fix : problem.descriptor().getFixes()) {
        if (!fixName.equals(fix.getName())) continue;
        // a fix that is an intention action too is invoked as in the editor, with the caret at the problem's start
        Editor editor = IntentionCommand.editor(project, PsiDocumentManager.getInstance(project).getDocument(file),
                                                problem.descriptor().getStartElement().getTextRange().getStartOffset());
        return IntentionCommand.perform(file, fix.startInWriteAction(), fix instanceof IntentionAction action
          ? () -> action.invoke(project, editor, file) : () -> fix.applyFix(project, problem.descriptor()));
      }
    }
    return null;
  }
}
