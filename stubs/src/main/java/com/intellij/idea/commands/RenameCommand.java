// Stand-in for the host platform: the launcher's `rename <file>:<offset> <new name>`, the host's rename refactoring.
package com.intellij.idea.commands;

import com.intellij.idea.LauncherCommand;
import com.intellij.idea.PluginDescriptors;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.refactoring.NamesValidator;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.refactoring.rename.RenameInputValidator;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.io.PrintStream;
import java.util.List;
import java.util.Map;

/** Renames the element declared or referenced at the offset and every reference to it; prints each changed file. */
public final class RenameCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) {
    int colon = args.isEmpty() ? -1 : args.get(0).lastIndexOf(':');
    if (args.size() < 2 || colon < 0) {
      out.println("usage: rename <file>:<offset> <new name>");
      return 2;
    }
    PsiFile file = CommandFiles.psiFile(project, args.get(0).substring(0, colon));
    PsiElement target = UsagesCommand.target(file, CommandFiles.offset(file, args.get(0).substring(colon + 1)));
    if (!(target instanceof PsiNamedElement)) {
      out.println("no named element at " + args.get(0));
      return 1;
    }
    String newName = String.join(" ", args.subList(1, args.size()));
    // a registered rename input validator whose pattern takes the element decides; else the language's names validator
    ProcessingContext context = new ProcessingContext();
    RenameInputValidator input = ContainerUtil.find(PluginDescriptors.<RenameInputValidator>extensions("com.intellij.renameInputValidator"),
                                                    v -> v.getPattern().accepts(target, context));
    NamesValidator names = new LanguageExtension<NamesValidator>("com.intellij.lang.namesValidator").forLanguage(target.getLanguage());
    if (input != null ? !input.isInputValid(newName, target, context) : names != null && !names.isIdentifier(newName, project)) {
      out.println("\"" + newName + "\" is not a valid name");
      return 1;
    }
    // as the host's rename handler: an element outside the project's files that may not be written is not renamed
    if (!PsiManager.getInstance(project).isInProject(target) && !target.isWritable()) {
      out.println("\"" + ((PsiNamedElement)target).getName() + "\" cannot be renamed: it is read-only");
      return 1;
    }
    for (Map.Entry<String, String> changed : rename((PsiNamedElement)target, newName).entrySet()) {
      out.println("== " + changed.getKey());
      out.print(changed.getValue());
    }
    return 0;
  }

  /**
   * Renames as the host's rename action does: the element's rename processor may put another element in its place,
   * then {@link RenameProcessor} renames it, the elements its processor adds and the references to each; the changed
   * files' texts by path.
   */
  public static Map<String, String> rename(PsiNamedElement target, String newName) {
    PsiElement element = RenamePsiElementProcessor.forElement(target).substituteElementToRename(target, null);
    if (element == null) return Map.of();
    RenameProcessor processor = new RenameProcessor(target.getProject(), element, newName, false, false);
    processor.run();
    return processor.getChangedFileTexts();
  }
}
