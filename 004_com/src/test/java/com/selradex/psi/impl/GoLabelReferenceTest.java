/*
 * Opens a one-file project whose function jumps to labels with continue, goto and break, one of
 * them inside a nested function literal. It then runs the inspections on that file. The only
 * expected problem is that the label inner is never jumped to. outer is used by both a continue
 * and a goto, and inner2 by a break inside the literal's own body.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoFile;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** Labels of break, continue and goto resolve in their own function body, so only a label nothing jumps to is unused. */
class GoLabelReferenceTest {
  @TempDir Path dir;

  @Test
  void jumpsResolveToTheLabelOfTheirFunction() throws Exception {
    Files.writeString(dir.resolve("p.go"), """
      package p

      func F(xs []int) {
      outer:
      \tfor range xs {
      \t\tcontinue outer
      \t}
      inner:
      \tfor {
      \t\tg := func() {
      \t\tinner2:
      \t\t\tfor {
      \t\t\t\tbreak inner2
      \t\t\t}
      \t\t}
      \t\tg()
      \t\tgoto outer
      \t}
      }
      """);
    GoFile file = (GoFile)PsiManager.getInstance(ProjectManager.getInstance().loadAndOpenProject(dir.toString()))
      .findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p.go").toString()));
    // Each problem becomes its line plus its message, so the comparison pins both where the
    // problem is and what it says.
    List<String> problems = InspectCommand.inspect(file).stream().map(p -> p.line() + ": " + p.message()).toList();
    // The expected line is the one declaring inner, counted from "package p" as the first line,
    // and the message carries code markup.
    assertEquals(List.of("8: Label <code>inner</code> defined and not used"), problems);
  }
}
