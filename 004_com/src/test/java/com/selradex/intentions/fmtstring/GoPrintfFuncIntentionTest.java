/*
 * Tests the pair of intentions that exclude a module's printf-like function from the format checks
 * and include it again. Both intentions change a setting rather than the source, so a successful
 * run returns the file's text unchanged and a null result means the intention was not offered. The
 * first test walks the toggle through both states on one PsiFile.
 */
package com.selradex.intentions.fmtstring;

import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** Excluding a printf-like function of a module from the format checks and including it again, through `intention`. */
class GoPrintfFuncIntentionTest {
  /**
   * logf has a format string before its variadic arguments, and log has only the variadic
   * arguments. f calls each of them once.
   */
  private static final String TEXT = "package p\n\nfunc logf(format string, args ...interface{}) {}\n\nfunc log(args ...interface{}) {}\n\n" +
                                     "func f() {\n\tlogf(\"%d\", 1)\n\tlog(1)\n}\n";

  @TempDir Path dir;

  private PsiFile file() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.createDirectories(dir.resolve("p"));
    Files.writeString(dir.resolve("p/p.go"), TEXT);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p/p.go").toString()));
  }

  @Test
  void printfLikeCallIsExcludedAndThenIncludedAgain() throws Exception {
    PsiFile file = file();
    // This finds the call in f, because the declaration reads "logf(format", not "logf(\"".
    int call = TEXT.indexOf("logf(\"");
    // At the start logf is already treated as printf-like, so including it is not offered.
    assertNull(IntentionCommand.invoke(file, call, "Treat as a printf-like function"));
    // Excluding it leaves the source exactly as written.
    assertEquals(TEXT, IntentionCommand.invoke(file, call, "Do not treat as a printf-like function"));
    // Once excluded, the exclusion is not offered again.
    assertNull(IntentionCommand.invoke(file, call, "Do not treat as a printf-like function"));
    // Including it again restores the first state, where only the exclusion is offered.
    assertEquals(TEXT, IntentionCommand.invoke(file, call, "Treat as a printf-like function"));
    assertNull(IntentionCommand.invoke(file, call, "Treat as a printf-like function"));
  }

  @Test
  void callOfAFunctionWithoutAFormatParameterIsNotOffered() throws Exception {
    PsiFile file = file();
    // log has no format parameter, so even the exclusion is not offered on its call.
    assertNull(IntentionCommand.invoke(file, TEXT.indexOf("log(1)"), "Do not treat as a printf-like function"));
  }
}
