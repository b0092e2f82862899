package com.selradex.completion;

import com.intellij.idea.commands.CompleteCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Where a map, slice or channel is expected, completion offers the make call that builds one (with the SDK's builtin make). */
class GoMakeCompletionTest {
  @TempDir Path dir;

  @Test
  void makeCallOfTheExpectedType() throws Exception {
    String text = "package p\n\ntype names []string\n\nfunc f() {\n\tvar m map[string]int = ma\n\tvar n names = ma\n\t_, _ = m, n\n}\n";
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));

    assertEquals(List.of("make(map[string]int) map[string]int"), makeItems(file, text.indexOf("int = ma") + 8));
    // a named slice type: the length argument is added, the type keeps its name
    assertEquals(List.of("make(names, 0) names"), makeItems(file, text.indexOf("names = ma") + 10));
  }

  /** The make calls offered, less the builtin function itself ("make(t Type, size ...IntegerType) Type"). */
  private static List<String> makeItems(PsiFile file, int offset) {
    return CompleteCommand.complete(file, offset).stream().map(CompleteCommand::render)
      .filter(s -> s.startsWith("make(") && !s.startsWith("make(t Type")).toList();
  }
}
