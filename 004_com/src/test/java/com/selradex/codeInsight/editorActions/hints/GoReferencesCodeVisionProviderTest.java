/*
 * Builds a package of two files. In it, helper is called twice in a.go and once in b.go, unused is
 * never called, and main and init are present. For each function declaration of a.go, the test
 * asks the provider whether it accepts the element and records its hint, or "-" where it does not.
 * The expected counts therefore span both files of the package.
 */
package com.selradex.codeInsight.editorActions.hints;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.psi.GoFunctionDeclaration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The usages hint of a top-level function counts its calls in the package; main and init get no hint. */
class GoReferencesCodeVisionProviderTest {
  @TempDir Path dir;

  @Test
  void countsTheUsagesOfAFunction() throws Exception {
    // The two calls to helper in main, plus the one in b.go's var initializer, make the "3 usages"
    // expected below.
    Files.writeString(dir.resolve("a.go"), "package main\n\nfunc helper() int { return 1 }\n\nfunc unused() {}\n\n" +
                                           "func main() {\n\t_ = helper() + helper()\n}\n\nfunc init() {}\n");
    Files.writeString(dir.resolve("b.go"), "package main\n\nvar x = helper()\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile a = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    GoReferencesCodeVisionProvider provider = new GoReferencesCodeVisionProvider();

    List<String> hints = new ArrayList<>();
    for (GoFunctionDeclaration function : PsiTreeUtil.findChildrenOfType(a, GoFunctionDeclaration.class)) {
      // The assertion expects the hints in the order the functions are declared in a.go.
      hints.add(function.getName() + ": " + (provider.acceptsElement(function) ? provider.getHint(function, a) : "-"));
    }
    assertEquals(List.of("helper: 3 usages", "unused: no usages", "main: -", "init: -"), hints);
  }
}
