/*
 * Checks the package-name stutter inspection. `problems` keeps each GoNameStartsWithPackageName
 * report as its line and the names of its fixes. The expected rename text is built from GoBundle,
 * so the test follows the message bundle rather than a fixed string.
 */
package com.selradex.inspections;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** An exported name that repeats its package name (whatever the case) is reported with a rename to the rest of it. */
class GoNameStartsWithPackageNameInspectionTest {
  private static List<String> problems(String text) {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoNameStartsWithPackageName"))
      .map(p -> p.line() + ": " + p.fixNames())
      .toList();
  }

  @Test
  void stutteringFunctionNameIsReported() {
    // In package http only `HTTPServer` repeats the package name. `Server` does not repeat it, and
    // `httpServer` is not exported.
    List<String> problems = problems("package http\n\nfunc HTTPServer() {}\n\nfunc Server() {}\n\nfunc httpServer() {}\n");
    assertEquals(1, problems.size(), problems.toString());
    // The first fix offered renames the function to the rest of its name, `Server`, whatever the
    // case of the repeated part.
    assertTrue(problems.get(0).startsWith("3: [" + GoBundle.message("go.fix.rename.to.text", "Server")), problems.toString());
  }

  @Test
  void nameGoingOnInLowerCaseIsNotReported() {
    // `Https` continues with a lower-case letter after "Http", so it is not taken as the package
    // name followed by a new word.
    assertEquals(List.of(), problems("package http\n\nfunc Https() {}\n"));
  }
}
