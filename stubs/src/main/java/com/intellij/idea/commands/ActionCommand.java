// Stand-in for the host platform: the launcher's `action <id> [file]`, performing a registered action.
package com.intellij.idea.commands;

import com.intellij.idea.LauncherCommand;
import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Updates the registered action in the context of the project (and the file), then performs it where it is enabled. */
public final class ActionCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) {
    if (args.isEmpty()) {
      out.println("usage: action <id> [file]");
      return 2;
    }
    AnAction action = ActionManager.getInstance().getAction(args.get(0));
    if (action == null) {
      out.println("no action registered as " + args.get(0));
      return 1;
    }
    Map<String, Object> data = new HashMap<>();
    data.put(CommonDataKeys.PROJECT.getName(), project);
    if (args.size() > 1) {
      VirtualFile file = CommandFiles.virtualFile(project, args.get(1));
      data.put(CommonDataKeys.VIRTUAL_FILE.getName(), file);
      data.put(CommonDataKeys.VIRTUAL_FILE_ARRAY.getName(), new VirtualFile[]{file});
      if (!file.isDirectory()) data.put(CommonDataKeys.PSI_FILE.getName(), CommandFiles.psiFile(project, args.get(1)));
    }
    AnActionEvent event = AnActionEvent.createFromDataContext(ActionPlaces.UNKNOWN, action.getTemplatePresentation().clone(), DataContext.of(data));
    action.update(event);
    if (!event.getPresentation().isEnabledAndVisible()) {
      out.println(args.get(0) + " is not available here");
      return 1;
    }
    action.actionPerformed(event);
    out.println("performed " + args.get(0));
    return 0;
  }
}
