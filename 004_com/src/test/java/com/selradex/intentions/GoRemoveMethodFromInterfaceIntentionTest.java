/*
 * Tests the intention that deletes a method from a Go interface, on a real module written to a
 * temporary directory and opened as a project. The helper writes go.mod and a.go, opens the
 * directory, and returns the PSI file for a.go. IntentionCommand.invoke then applies the intention
 * by its display name at a text offset and returns the file's resulting text. The second test
 * reuses one PsiFile for two invocations, so the second one runs on the text that the first one
 * left.
 */
package com.selradex.intentions;

import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Remove method from interface, through `intention`: the spec and its implementations go once, gofmt-clean. */
class GoRemoveMethodFromInterfaceIntentionTest {
  /**
   * The intention is looked up by this exact display name.
   */
  private static final String NAME = "Remove method from interface";
  @TempDir Path dir;

  private PsiFile file(String text) throws Exception {
    // The go.mod file makes the directory a module root, so a.go is resolved as part of a module.
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.writeString(dir.resolve("a.go"), text);
    // The refresh lets the virtual file system see a.go, which was written through java.nio just
    // before.
    return PsiManager.getInstance(ProjectManager.getInstance().loadAndOpenProject(dir.toString()))
      .findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
  }

  @Test
  void aMethodCalledThroughTheInterfaceIsRemovedOnceAfterItsConflicts() throws Exception {
    // Sq implements both interface methods, and use calls Area through the interface.
    String text = "package a\n\ntype Shape interface {\n\tArea() int\n\tName() string\n}\n\ntype Sq struct{}\n\n" +
                  "func (s Sq) Area() int    { return 1 }\nfunc (s Sq) Name() string { return \"sq\" }\n\n" +
                  "func use(s Shape) int { return s.Area() }\n";
    // Area leaves both the interface and Sq, while the call s.Area() in use stays as written.
    // Name's method loses the alignment padding it had beside Area.
    assertEquals("package a\n\ntype Shape interface {\n\tName() string\n}\n\ntype Sq struct{}\n\n" +
                 "func (s Sq) Name() string { return \"sq\" }\n\nfunc use(s Shape) int { return s.Area() }\n",
                 IntentionCommand.invoke(file(text), text.indexOf("Area() int"), NAME));
  }

  @Test
  void theOneLineMethodsLeftAndAnEmptiedInterfaceStayGofmtClean() throws Exception {
    // Area is not in the interface, so it must survive every removal.
    String text = "package a\n\ntype Shape interface {\n\tA() int\n\tName() string\n}\n\ntype Sq struct{}\n\n" +
                  "func (s Sq) A() int       { return 1 }\nfunc (s Sq) Area() int    { return 1 }\n" +
                  "func (s Sq) Name() string { return \"sq\" }\n";
    PsiFile file = file(text);
    // Removing Name takes out the spec and Sq.Name. gofmt then realigns the braces of the two
    // lines left: "A() int" (7 chars) gets 4 spaces and "Area() int" (10 chars) gets 1, so both
    // braces end up in column 11.
    String removed = IntentionCommand.invoke(file, text.indexOf("Name() string"), NAME);
    assertEquals("package a\n\ntype Shape interface {\n\tA() int\n}\n\ntype Sq struct{}\n\n" +
                 "func (s Sq) A() int    { return 1 }\nfunc (s Sq) Area() int { return 1 }\n", removed);
    // After A goes too, the interface keeps an empty body and Area stands alone with a single
    // space before its brace.
    assertEquals("package a\n\ntype Shape interface {\n}\n\ntype Sq struct{}\n\nfunc (s Sq) Area() int { return 1 }\n",
                 IntentionCommand.invoke(file, removed.indexOf("A() int"), NAME));
  }
}
