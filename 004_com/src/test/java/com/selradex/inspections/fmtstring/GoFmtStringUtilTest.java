/*
 * Writes a one-package Go module to a temporary directory, opens it as a project and reads back
 * the PSI file. It then checks how the format-string utilities treat a call to a locally declared
 * printf-like function. The checks cover recognising the call, counting its rest arguments,
 * parsing placeholders and mapping each placeholder to operand indices.
 */
package com.selradex.inspections.fmtstring;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoStringLiteral;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.util.PsiTreeUtil;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** A call of a printf-like function (a format string, then ...interface{}): its format string: the call is known as one, its placeholders are read and their operands counted. */
class GoFmtStringUtilTest {
  @TempDir Path dir;

  /**
   * Resolving a call needs a real module on disk, so the text is written as p/p.go under a go.mod
   * instead of being parsed in memory.
   */
  private GoFile file(String text) throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.createDirectories(dir.resolve("p"));
    Files.writeString(dir.resolve("p/p.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    // Refreshing the local file system makes the file just written on disk visible before its PSI
    // is looked up.
    return (GoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p/p.go").toString()));
  }

  @Test
  void sprintfFormatAndItsOperands() throws Exception {
    GoFile file = file("package p\n\nfunc logf(format string, args ...interface{}) {}\n\nfunc f() {\n\tlogf(\"%[2]d %d\\t%*s\", 1, 2, 3, \"x\")\n}\n");
    GoStringLiteral literal = PsiTreeUtil.findChildOfType(file, GoStringLiteral.class);
    // Starting from the string literal, this finds the enclosing call and reports it as a
    // formatting function.
    GoFmtStringUtil.FmtFunctionInfo info = GoFmtStringUtil.findFormattingFunction(literal);
    assertNotNull(info);
    assertFalse(info.isScanFunction());
    // Four values follow the format: 1, 2, 3 and "x".
    assertEquals(4, info.getFmtStringAndRestArguments().getRestArguments().size());

    // Escaped \t is plain text, so only %[2]d, %d and %*s remain as placeholders.
    var placeholders = GoFmtStringUtil.filterPlaceholders(GoFmtStringUtil.parse(literal));
    assertEquals(3, placeholders.size());
    assertTrue(GoFmtStringUtil.hasExplicitIndices(placeholders));
    List<GoFmtStringUtil.Indices> indices = GoFmtStringUtil.operandsIndices(placeholders);
    // Indices are one less than the Go bracket numbers. %[2]d takes operand 1, the next %d takes
    // 2, and %*s takes 3 for its width and 4 for its value.
    assertEquals(List.of(1, 2, 4), indices.stream().map(GoFmtStringUtil.Indices::getVerbIndex).toList());
    assertEquals(3, indices.get(2).getWidthIndex());
    // The highest index over verbs and widths is the value operand of %*s.
    assertEquals(4, GoFmtStringUtil.maxIndex(indices));
  }
}
