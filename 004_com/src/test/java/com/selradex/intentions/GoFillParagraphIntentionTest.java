/*
 * Tests the "Fill paragraph" intention on comments in a project written to a temporary directory.
 * The file helper writes go.mod and p/p.go, opens the project and returns the PSI file. Each test
 * invokes the intention at an offset inside a comment and compares the whole result or single
 * lines of it. A null result means the caret was not on a comment paragraph.
 */
package com.selradex.intentions;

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

/** Fill paragraph wraps the words of a comment paragraph again at the right margin, through `intention`. */
class GoFillParagraphIntentionTest {
  @TempDir Path dir;

  private PsiFile file(String text) throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.createDirectories(dir.resolve("p"));
    Files.writeString(dir.resolve("p/p.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p/p.go").toString()));
  }

  @Test
  void shortLinesOfAParagraphAreJoinedUpToTheMargin() throws Exception {
    String word = "abcdefghi";
    String text = "package p\n\nfunc f() {\n\t// " + word + "\n\t// " + word + "\n\t//\n\t// next\n\tg()\n}\n\nfunc g() {}\n";
    // The caret is placed one character inside the first word.
    String filled = IntentionCommand.invoke(file(text), text.indexOf(word) + 1, "Fill paragraph");
    assertEquals(text.replace("// " + word + "\n\t// " + word, "// " + word + " " + word), filled);
    // With the caret on the call g() there is no comment, so the intention returns null.
    assertNull(IntentionCommand.invoke(file(text), text.indexOf("g()"), "Fill paragraph"));
  }

  @Test
  void aLongLineIsWrappedAtTheRightMargin() throws Exception {
    // Thirty four-letter words, far longer than one line allows.
    String words = String.join(" ", java.util.Collections.nCopies(30, "word"));
    String text = "package p\n\n// " + words + "\nfunc f() {}\n";
    String filled = IntentionCommand.invoke(file(text), text.indexOf("word"), "Fill paragraph");
    assertNotNull(filled);
    String[] lines = filled.split("\n");
    // lines[0] and lines[1] are "package p" and the blank line. The first wrapped line has 23
    // words, 3 + 23*4 + 22 = 117 characters, and one more word would make it 122. The remaining 7
    // words go to the next line.
    assertEquals("// " + String.join(" ", java.util.Collections.nCopies(23, "word")), lines[2]);
    assertEquals("// " + String.join(" ", java.util.Collections.nCopies(7, "word")), lines[3]);
    assertEquals("func f() {}", lines[4]);
  }

  @Test
  void aTrailingCommentWrapsAfterTheCode() throws Exception {
    // The comment follows the code "x := 1" on the same line, so less room is left for words than
    // in the previous test.
    String text = "package p\n\nfunc f() {\n\tx := 1 // " + String.join(" ", java.util.Collections.nCopies(30, "word")) + "\n\t_ = x\n}\n";
    String filled = IntentionCommand.invoke(file(text), text.indexOf("word"), "Fill paragraph");
    assertNotNull(filled);
    String[] lines = filled.split("\n");
    // 21 words stay after the code, and the other 9 continue as a line comment of their own at the
    // code's indentation: 21 + 9 = 30.
    assertEquals("\tx := 1 // " + String.join(" ", java.util.Collections.nCopies(21, "word")), lines[3]);
    assertEquals("\t// " + String.join(" ", java.util.Collections.nCopies(9, "word")), lines[4]);
  }

  @Test
  void aDirectiveEndsTheParagraph() throws Exception {
    String directive = "package p\n\n// a\n// b\n//go:generate echo hi\nfunc g() {}\n";
    // The //go:generate line is not part of the paragraph: "a" and "b" are joined and the
    // directive stays on its own line. The caret offset of 3 lands on "a".
    assertEquals(directive.replace("a\n// b", "a b"), IntentionCommand.invoke(file(directive), directive.indexOf("// a") + 3, "Fill paragraph"));
  }
}
