package com.selradex.inspections.unresolved.introduceFunctionOrMethod;

import com.intellij.idea.commands.FixCommand;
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

/** A function or method created for an unresolved call, through `fix`: its parameters take names nothing before them took. */
class GoIntroduceFunctionOrMethodFixTest {
  @TempDir Path dir;

  @Test
  void parametersTakeNamesTheReceiverAndTheParametersBeforeLeaveFree() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.writeString(dir.resolve("main.go"), "package main\n\ntype S struct{ n int }\n\nfunc (s *S) Get() int { return s.n }\n\n" +
                                              "func main() {\n\tcount(1, 2)\n\ts := &S{}\n\ts.Compute(1, \"x\")\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("main.go").toString()));
    String function = FixCommand.apply(file, 8, "Create function 'count'");
    assertNotNull(function);
    // Both arguments are ints. The first takes the name i, so the second becomes i1.
    assertTrue(function.contains("func count(i int, i1 int) {"), function);
    String method = FixCommand.apply(file, 10, "Create method 'Compute'");
    assertNotNull(method);
    // The method is created with the receiver (s *S), so s is taken and the string parameter
    // becomes s1, while the int parameter still gets i.
    assertTrue(method.contains("func (s *S) Compute(i int, s1 string) {"), method);
  }
}
