// Stand-in for the host platform: the launcher's `move <file>:<offset> <target file>`, the host's move refactoring.
package com.intellij.idea.commands;

import com.intellij.idea.LauncherCommand;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.move.MoveHandlerDelegate;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.CharacterCodingException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.stream.Stream;

/**
 * Moves the declaration at the offset to the target file through the first registered move handler that can move it
 * there, as when it is dropped on the file, and prints each file the move changed.
 */
public final class MoveCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) throws IOException {
    int colon = args.isEmpty() ? -1 : args.get(0).lastIndexOf(':');
    if (args.size() < 2 || colon < 0) {
      out.println("usage: move <file>:<offset> <target file>");
      return 2;
    }
    PsiFile file = CommandFiles.psiFile(project, args.get(0).substring(0, colon));
    PsiElement element = UsagesCommand.target(file, CommandFiles.offset(file, args.get(0).substring(colon + 1)));
    PsiFile target = CommandFiles.psiFile(project, args.get(1));
    PsiElement[] elements = {element};
    MoveHandlerDelegate delegate = element == null ? null : MoveHandlerDelegate.EP_NAME.getExtensionList().stream()
      .filter(d -> d.canMove(elements, target, null)).findFirst().orElse(null);
    if (delegate == null) {
      out.println("nothing at " + args.get(0) + " can be moved to " + args.get(1));
      return 1;
    }
    Map<Path, String> before = texts(project);
    delegate.doMove(project, elements, target, null);
    printChanged(project, before, out);
    return 0;
  }

  /** The text of each file under the project folder, by path. */
  public static Map<Path, String> texts(Project project) throws IOException {
    Map<Path, String> texts = new TreeMap<>();
    try (Stream<Path> files = Files.walk(Path.of(project.getBasePath()))) {
      files.filter(Files::isRegularFile).forEach(path -> {
        try {
          texts.put(path, Files.readString(path));
        }
        catch (CharacterCodingException e) {
          // not a text file
        }
        catch (IOException e) {
          throw new UncheckedIOException(e);
        }
      });
    }
    return texts;
  }

  /** Saves the documents, then prints each file under the project folder that is new or changed since, as {@code == <path>} and its text. */
  public static void printChanged(Project project, Map<Path, String> before, PrintStream out) throws IOException {
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    FileDocumentManager.getInstance().saveAllDocuments();
    for (Map.Entry<Path, String> now : texts(project).entrySet()) {
      if (Objects.equals(before.get(now.getKey()), now.getValue())) continue;
      out.println("== " + now.getKey());
      out.print(now.getValue());
    }
  }
}
