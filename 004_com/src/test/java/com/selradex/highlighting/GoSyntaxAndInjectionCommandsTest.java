/*
 * Writes Go files into a temporary folder, opens it as a project, runs the inspect and complete
 * launcher commands on them and captures what each prints. Inspect lists parse errors as
 * file:line: message [syntax], both for Go code and for fragments injected into it: here a regular
 * expression passed to regexp.MustCompile and a //go:build line. Complete takes a file:offset
 * argument and prints each item and then a count.
 */
package com.selradex.highlighting;

import com.intellij.idea.LauncherCommand;
import com.intellij.idea.commands.CompleteCommand;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** `inspect` lists parse errors, also those of fragments the registered injectors inject; `complete` inside a fragment asks its language. */
class GoSyntaxAndInjectionCommandsTest {
  @TempDir Path dir;

  /**
   * Runs the command with a single argument and returns its printed output as UTF-8; the
   * PrintStream flushes automatically, so every byte is in the buffer when run returns.
   */
  private static String command(Project project, LauncherCommand command, String arg) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    command.run(project, List.of(arg), new PrintStream(bytes, true, StandardCharsets.UTF_8));
    return bytes.toString(StandardCharsets.UTF_8);
  }

  @Test
  void inspectListsParseErrors() throws Exception {
    Files.writeString(dir.resolve("bad.go"), "package p\n\nfunc F() int {\n\treturn 1 +\n}\n");
    String printed = command(ProjectManager.getInstance().loadAndOpenProject(dir.toString()), new InspectCommand(), "bad.go");
    assertTrue(printed.contains("bad.go:5: Expression expected [syntax]\n"), printed);
  }

  @Test
  void inspectListsParseErrorsOfAnUnfinishedSelectorAndAStrayLineInAVarGroupAndResolvesBesideThem() throws Exception {
    Files.writeString(dir.resolve("broken.go"), "package p\n\nimport \"strings\"\n\nvar (\n\tLimit = 1\n\t2\n)\n\nfunc F() {\n\tt := strings.\n}\n");
    Files.writeString(dir.resolve("ok.go"), "package p\n\nfunc Get() int { return Limit }\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    String printed = command(project, new InspectCommand(), "broken.go");
    assertTrue(printed.contains("broken.go:7: Identifier expected [syntax]\n") && printed.contains("broken.go:12: Identifier expected [syntax]\n"), printed);
    // ok.go still resolves Limit declared in broken.go's damaged var group, so nothing is reported
    // for it.
    assertEquals("0 problem(s)\n", command(project, new InspectCommand(), "ok.go"));
  }

  @Test
  void injectedRegexpAndBuildConstraintAreCheckedAndCompleted() throws Exception {
    Files.writeString(dir.resolve("re.go"), "//go:build linux &&\n\npackage p\n\nimport \"regexp\"\n\nvar R = regexp.MustCompile(\"a(b\")\n");
    Files.writeString(dir.resolve("b.go"), "//go:build lin\n\npackage p\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    String printed = command(project, new InspectCommand(), "re.go");
    // The build expression ends right after &&, and the pattern a(b leaves a group open.
    assertTrue(printed.contains("re.go:1: Unexpected end of the expression, expected !, (, or tag [syntax]\n"), printed);
    assertTrue(printed.contains("re.go:7: Unclosed group [syntax]\n"), printed);
    // The offset is the length of the text //go:build lin, so completion runs at the end of lin
    // and offers one tag, linux.
    assertEquals("linux\n1 item(s)\n", command(project, new CompleteCommand(), "b.go:" + "//go:build lin".length()));
  }
}
