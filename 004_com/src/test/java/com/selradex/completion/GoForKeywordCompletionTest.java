/*
 * Writes x_test.go with a benchmark and a plain function, each holding the prefix "fo", and
 * completes at both. The benchmark gets the keyword and the b.N loop item, while the plain
 * function gets only the keyword. The test then applies the loop item as the editor would: it
 * types its lookup string in place of the prefix, commits the document, builds an editor with the
 * caret after it, and calls handleInsert. Finally it checks the benchmark's body text.
 */
package com.selradex.completion;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.idea.commands.CompleteCommand;
import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** In a benchmark of a test file "for" is offered twice: the keyword, and the b.N loop that its live template inserts. */
class GoForKeywordCompletionTest {
  @TempDir Path dir;

  @Test
  void benchmarkLoopExpandsItsLiveTemplate() throws Exception {
    // The _test.go name and the Benchmark function taking *testing.B are what mark the first "fo"
    // as being inside a benchmark.
    String text = "package p\n\nimport \"testing\"\n\nfunc BenchmarkX(b *testing.B) {\n\tfo\n}\n\nfunc helper() {\n\tfo\n}\n";
    Files.writeString(dir.resolve("x_test.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("x_test.go").toString()));

    // The tab plus "fo" is three characters, so the caret sits just after the first "fo".
    int inBenchmark = text.indexOf("\tfo\n") + 3;
    List<LookupElement> items = CompleteCommand.complete(file, inBenchmark);
    // The loop item renders as "for" followed by the contributor's tail text constant.
    assertEquals(List.of("for", "for" + GoForKeywordCompletionContributor.BENCHMARK_LOOP_TAIL_TEXT),
                 items.stream().map(CompleteCommand::render).filter(s -> s.startsWith("for")).toList());
    // outside a benchmark only the keyword
    assertEquals(List.of("for"), CompleteCommand.complete(file, text.lastIndexOf("\tfo\n") + 3).stream()
      .map(CompleteCommand::render).filter(s -> s.startsWith("for")).toList());

    // choosing the loop: the lookup string goes in, then its insert handler replaces it with the template
    LookupElement loop = items.stream().filter(i -> CompleteCommand.render(i).contains("b.N")).findFirst().orElseThrow();
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    // start is the offset of the "f", two characters before the caret.
    int start = inBenchmark - 2;
    ApplicationManager.getApplication().runWriteAction(() -> document.replaceString(start, inBenchmark, "for"));
    // The commit brings the PSI up to date with the edited document before the insert handler
    // reads it.
    PsiDocumentManager.getInstance(project).commitDocument(document);
    Editor editor = IntentionCommand.editor(project, document, start + 3);
    // The context spans start to start + 3, the "for" just typed, with '\n' as the completion
    // character.
    ApplicationManager.getApplication().runWriteAction(() -> loop.handleInsert(new InsertionContext(file, editor, '\n', start, start + 3)));
    // The expected loop counts i up to b.N and leaves an empty line for the body.
    assertEquals("func BenchmarkX(b *testing.B) {\n\tfor i := 0; i < b.N; i++ {\n\n\t}\n}",
                 document.getText().substring(text.indexOf("func Bench"), document.getText().indexOf("\n\nfunc helper")));
  }
}
