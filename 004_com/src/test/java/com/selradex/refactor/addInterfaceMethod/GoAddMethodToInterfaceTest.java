/*
 * Tests adding and removing interface methods where Square implements Shape. file() writes go.mod
 * and the source, opens the project and stores it in the project field, so each test calls it
 * first. Adding is checked through the intention at two offsets and through the action command.
 * Removing is checked through the intention on Area.
 */
package com.selradex.refactor.addInterfaceMethod;

import com.selradex.i18n.GoBundle;
import com.intellij.idea.commands.ActionCommand;
import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** Adding a method to an interface adds it to the types that implement it; removing one removes it from them too. */
class GoAddMethodToInterfaceTest {
  /**
   * The interface keeps an empty line before its closing brace; the offsets in the tests are
   * worked out around it.
   */
  private static final String TEXT = "package p\n\ntype Shape interface {\n\tArea() int\n\n}\n\n" +
                                     "type Square struct{}\n\nfunc (s *Square) Area() int { return 1 }\n";
  /**
   * EXPECTED puts a method named Method, with no parameters or results, after Area in the
   * interface. A panic stub for it follows Square's Area.
   */
  private static final String EXPECTED = TEXT.replace("Area() int\n", "Area() int\n\tMethod()\n")
    .replace("{ return 1 }", "{ return 1 }\n\nfunc (s *Square) Method() {\n\tpanic(\"implement me\")\n}");

  @TempDir Path dir;
  private Project project;

  private PsiFile file() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.writeString(dir.resolve("p.go"), TEXT);
    project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p.go").toString()));
  }

  @Test
  void intentionAddsTheMethodAfterTheLastOneAndToTheImplementation() throws Exception {
    PsiFile file = file();
    // indexOf("\n\n}") + 1 is the start of the empty line inside the interface. The null result
    // shows that the intention produces no text at that offset.
    assertNull(IntentionCommand.invoke(file, TEXT.indexOf("\n\n}") + 1, GoBundle.message("go.intention.add.method.to.interface")));
    // On the interface name, the same intention yields EXPECTED.
    assertEquals(EXPECTED, IntentionCommand.invoke(file, TEXT.indexOf("Shape"), GoBundle.message("go.intention.add.method.to.interface")));
  }

  @Test
  void intentionRemovesTheMethodFromTheInterfaceAndTheImplementation() throws Exception {
    PsiFile file = file();
    // On Area, the removal leaves no Area anywhere, in the interface or on Square, while the
    // struct declaration itself stays.
    String text = IntentionCommand.invoke(file, TEXT.indexOf("Area"), GoBundle.message("go.intention.remove.method.from.interface"));
    assertNotNull(text);
    assertFalse(text.contains("Area"), text);
    assertTrue(text.contains("type Square struct{}"), text);
  }

  @Test
  void actionAddsTheMethodFromAnEmptyLineOfTheInterface() throws Exception {
    file();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // "int" is 3 characters long, so this offset is the end of the Area() int line, just before
    // the newline that leads into the empty line.
    int offset = TEXT.indexOf("int\n\n}") + 3;
    // The command takes the action id and a path:offset argument. It returns 0 on success, and the
    // captured output becomes the failure message otherwise.
    assertEquals(0, new ActionCommand().run(project, List.of("GoAddMethodToInterfaceAction", dir.resolve("p.go") + ":" + offset),
                                            new PrintStream(out, true)), out.toString());
    // The result is read from disk, which shows the action saved the document.
    assertEquals(EXPECTED, Files.readString(dir.resolve("p.go")));
  }
}
