// Stand-in for the host platform: the launcher's `action <id>[/<child>] [file[:offset]]`, performing a registered action.
package com.intellij.idea.commands;

import com.intellij.idea.LauncherCommand;
import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Updates the registered action (or the child of a registered group that shows the given text, as a menu offers it) in
 * the context of the project (and the file, and an editor of it with the caret at the offset when one is given), then
 * performs it where it is enabled.
 */
public final class ActionCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) {
    if (args.isEmpty()) {
      out.println("usage: action <id>[/<child>] [file[:offset]]");
      return 2;
    }
    String[] idAndChild = args.get(0).split("/", 2);
    AnAction action = ActionManager.getInstance().getAction(idAndChild[0]);
    if (idAndChild.length > 1 && action instanceof ActionGroup group) {
      action = null;
      for (AnAction child : group.getChildren(null)) {
        if (idAndChild[1].equals(child.getTemplatePresentation().getText())) action = child;
      }
    }
    if (action == null) {
      out.println("no action registered as " + args.get(0));
      return 1;
    }
    Map<String, Object> data = new HashMap<>();
    data.put(CommonDataKeys.PROJECT.getName(), project);
    if (args.size() > 1) {
      String path = args.get(1);
      int colon = path.lastIndexOf(':');
      String offset = colon > 0 && path.substring(colon + 1).matches("\\d+") ? path.substring(colon + 1) : null;
      if (offset != null) path = path.substring(0, colon);
      VirtualFile file = CommandFiles.virtualFile(project, path);
      data.put(CommonDataKeys.VIRTUAL_FILE.getName(), file);
      data.put(CommonDataKeys.VIRTUAL_FILE_ARRAY.getName(), new VirtualFile[]{file});
      if (file.isDirectory()) {
        // the project view's selection of a folder: its directory and its module
        data.put(PlatformCoreDataKeys.PSI_ELEMENT_ARRAY.getName(), new PsiElement[]{PsiManager.getInstance(project).findDirectory(file)});
        data.put(PlatformCoreDataKeys.MODULE.getName(), ModuleUtilCore.findModuleForFile(file, project));
      }
      else {
        PsiFile psiFile = CommandFiles.psiFile(project, path);
        data.put(CommonDataKeys.PSI_FILE.getName(), psiFile);
        if (offset != null) {
          data.put(CommonDataKeys.EDITOR.getName(), IntentionCommand.editor(
            project, PsiDocumentManager.getInstance(project).getDocument(psiFile), CommandFiles.offset(psiFile, offset)));
        }
      }
    }
    AnActionEvent event = AnActionEvent.createFromDataContext(ActionPlaces.UNKNOWN, action.getTemplatePresentation().clone(), DataContext.of(data));
    action.update(event);
    if (!event.getPresentation().isEnabledAndVisible()) {
      out.println(args.get(0) + " is not available here");
      return 1;
    }
    action.actionPerformed(event);
    FileDocumentManager.getInstance().saveAllDocuments();
    out.println("performed " + args.get(0));
    return 0;
  }
}
