// Stand-in for the host platform: the launcher's `createtest <file>:<offset>`, the host's Create Test.
package com.intellij.idea.commands;

import com.intellij.idea.LauncherCommand;
import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.testIntegration.TestCreator;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/**
 * Creates a test through the first test creator registered for the file's language that is available in an editor
 * with the caret at the offset, and prints the files that made or changed (the test file).
 */
public final class CreatetestCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) throws IOException {
    int colon = args.isEmpty() ? -1 : args.get(0).lastIndexOf(':');
    if (colon < 0) {
      out.println("usage: createtest <file>:<offset>");
      return 2;
    }
    PsiFile file = CommandFiles.psiFile(project, args.get(0).substring(0, colon));
    Editor editor = IntentionCommand.editor(project, PsiDocumentManager.getInstance(project).getDocument(file),
                                            CommandFiles.offset(file, args.get(0).substring(colon + 1)));
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.testCreator")) {
      String language = r.attr("language");
      if (language != null && !language.isEmpty() && !language.equals(file.getLanguage().getID())) continue;
      if (PluginDescriptors.instance(r, project) instanceof TestCreator creator && creator.isAvailable(project, editor, file)) {
        Map<Path, String> before = MoveCommand.texts(project);
        creator.createTest(project, editor, file);
        MoveCommand.printChanged(project, before, out);
        return 0;
      }
    }
    out.println("no test can be created at " + args.get(0));
    return 1;
  }
}
