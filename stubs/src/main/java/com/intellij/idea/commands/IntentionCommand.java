// Stand-in for the host platform: the launcher's `intention <file>:<offset> <name>`, invoking a registered intention action.
package com.intellij.idea.commands;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.idea.LauncherCommand;
import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SyntaxTraverser;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Puts the caret at the offset of the file and invokes the intention action of that text (or family name) registered
 * for the file's language, where it is available; prints the file after it, then each other file the intention changed.
 */
public final class IntentionCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) throws IOException {
    int colon = args.isEmpty() ? -1 : args.get(0).lastIndexOf(':');
    if (args.size() < 2 || colon < 0) {
      out.println("usage: intention <file>:<offset> <name>");
      return 2;
    }
    PsiFile file = CommandFiles.psiFile(project, args.get(0).substring(0, colon));
    int offset = CommandFiles.offset(file, args.get(0).substring(colon + 1));
    String name = String.join(" ", args.subList(1, args.size()));
    // the editor's highlighting, which runs before an intention is invoked there, has resolved the file's references
    SyntaxTraverser.psiTraverser(file).forEach(e -> { for (PsiReference reference : e.getReferences()) reference.resolve(); });
    Map<Path, String> before = MoveCommand.texts(project);
    String text = invoke(file, offset, name);
    if (text == null) {
      out.println("no intention \"" + name + "\" available at " + offset);
      return 1;
    }
    print(file, text, before, out);
    return 0;
  }

  /**
   * Prints the file's text after a change, then, as {@code move} does, each other file that the change made differ
   * since {@code before}.
   */
  static void print(PsiFile file, String text, Map<Path, String> before, PrintStream out) throws IOException {
    out.print(text);
    // the file as it is saved is printed above already
    before.put(Path.of(file.getVirtualFile().getPath()),
               text.replace("\n", FileDocumentManager.getInstance().getLineSeparator(file.getVirtualFile(), file.getProject())));
    MoveCommand.printChanged(file.getProject(), before, out);
  }

  /** The intention actions registered for the file's language. */
  public static List<IntentionAction> intentions(PsiFile file) {
    String language = file.getLanguage().getID();
    List<IntentionAction> actions = new ArrayList<>();
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.intentionAction")) {
      String lang = r.attr("language");
      if (lang != null && !lang.isEmpty() && !lang.equals(language)) continue;
      if (PluginDescriptors.instance(r, file.getProject()) instanceof IntentionAction action) actions.add(action);
    }
    return actions;
  }

  /** Invokes the named intention with the caret at the offset; the file's text after it, or null where none of that name is available. */
  public static String invoke(PsiFile file, int offset, String name) {
    Project project = file.getProject();
    Editor editor = editor(project, PsiDocumentManager.getInstance(project).getDocument(file), offset);
    for (IntentionAction action : intentions(file)) {
      if (!action.isAvailable(project, editor, file)) continue;
      if (!name.equals(action.getText()) && !name.equals(action.getFamilyName())) continue;
      return perform(file, action.startInWriteAction(), () -> action.invoke(project, editor, file));
    }
    return null;
  }

  /**
   * Runs the change as the host does, on the event dispatch thread inside a command, in a write action where it asks
   * for one, and commits the documents; the file's text after it.
   */
  static String perform(PsiFile file, boolean inWriteAction, Runnable change) {
    Runnable action = inWriteAction ? () -> ApplicationManager.getApplication().runWriteAction(change) : change;
    ApplicationManager.getApplication().invokeAndWait(
      () -> CommandProcessor.getInstance().executeCommand(file.getProject(), action, null, null));
    PsiDocumentManager.getInstance(file.getProject()).commitAllDocuments();
    return file.getText();
  }

  /** An editor of the document with its caret at the offset (the editor UI is not rebuilt). */
  public static Editor editor(Project project, Document document, int offset) {
    final class CommandEditor extends UserDataHolderBase implements Editor, CaretModel {
      private int myOffset = offset;

      @Override public Document getDocument() { return document; }
      @Override public Project getProject() { return project; }
      @Override public CaretModel getCaretModel() { return this; }
      @Override public int getOffset() { return myOffset; }
      @Override public void moveToOffset(int newOffset) { myOffset = newOffset; }
    }
    return new CommandEditor();
  }
}
