/*
 * Reformats Go files through the platform's code style manager and compares the whole resulting
 * text with gofmt-style output. Each test writes main.go into the temporary directory, finds it
 * through the default project, and reformats the file's full range. The cases cover indentation by
 * nesting depth, spacing around operators and commas, removal of a trailing semicolon, column
 * alignment in struct fields, var groups and composite literals, and splitting two statements
 * written on one line.
 */
package com.selradex.formatter;

import com.intellij.lang.LanguageFormatting;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.selradex.GoLanguage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

/** Reformat runs the registered Go formatting model: tabs by nesting, gofmt's spaces, then the post-format processors. */
class GoFormattingModelTest {
  @TempDir Path dir;

  /**
   * Each call overwrites main.go, so a test works only with the last file it asked for.
   */
  private PsiFile file(String text) throws Exception {
    Path path = dir.resolve("main.go");
    Files.writeString(path, text);
    Project project = ProjectManager.getInstance().getDefaultProject();
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(path.toString()));
  }

  @Test
  void reindentsABadlyIndentedBlock() throws Exception {
    PsiFile file = file("package main\n\nfunc main() {\n      x := 1\nif x>0 {\n  println( x,x*2+1 )\n        }\n  }\n");
    // Confirms that the formatter registered for the Go language is the model builder, so the
    // reformat below goes through it.
    assertInstanceOf(GoFormattingModelBuilder.class, LanguageFormatting.INSTANCE.forLanguage(GoLanguage.INSTANCE));

    CodeStyleManager.getInstance(file.getProject()).reformatText(file, List.of(file.getTextRange()));

    // Each line gets one tab per nesting level no matter how many spaces it had; x>0 gains spaces
    // around >, while x*2+1 inside the call stays tight, as gofmt writes it.
    assertEquals("package main\n\nfunc main() {\n\tx := 1\n\tif x > 0 {\n\t\tprintln(x, x*2+1)\n\t}\n}\n", file.getText());
  }

  @Test
  void dropsRedundantSemicolonsAfterFormatting() throws Exception {
    PsiFile file = file("package main\n\nfunc main() {\nprintln(1);\n}\n");

    CodeStyleManager.getInstance(file.getProject()).reformatText(file, List.of(file.getTextRange()));

    // The semicolon after println(1) is removed, and the statement is indented as well.
    assertEquals("package main\n\nfunc main() {\n\tprintln(1)\n}\n", file.getText());
  }

  @Test
  void linesUpColumnsAndSpacesAsGofmt() throws Exception {
    // The text block drops the common indentation, so the file starts at column zero.
    PsiFile file = file("""
      package main

      type T struct {
      ID int `json:"id"`
      FullName  string `json:"full_name"`
      Count int
      // a comment ends the run
      LongerName    []string `json:"l"`
      Address struct {
      City string
      }   `json:"address"`

      }

      var (
      a = 1
      b, c  = "x", 2.5
      )

      func f(a int)[]int {
      x := T{
      ID: 1,
      FullName: "n",
      }
      y := 1 z := 2 // trailing\t
      return[]int{x.ID, y, z}
      }
      """);

    CodeStyleManager.getInstance(file.getProject()).reformatText(file, List.of(file.getTextRange()));

    // Names, types and tags align only across consecutive lines: the comment ends a run, so
    // LongerName starts a new one with Address. Keys in the literal align after the colon and the
    // var group aligns at =. The tab after the trailing comment is dropped, y := 1 z := 2 is split
    // onto two lines, and the blank line before the struct's closing brace is removed.
    assertEquals("""
      package main

      type T struct {
      	ID       int    `json:"id"`
      	FullName string `json:"full_name"`
      	Count    int
      	// a comment ends the run
      	LongerName []string `json:"l"`
      	Address    struct {
      		City string
      	} `json:"address"`
      }

      var (
      	a    = 1
      	b, c = "x", 2.5
      )

      func f(a int) []int {
      	x := T{
      		ID:       1,
      		FullName: "n",
      	}
      	y := 1
      	z := 2 // trailing
      	return []int{x.ID, y, z}
      }
      """, file.getText());
  }
}
