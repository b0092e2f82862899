/*
 * Parses an in-memory go.mod with two module directives and one use directive, runs the annotator
 * and keeps only error annotations, each rendered as its covered text and message.
 */
package com.selradex.vgo.mod.highlighting;

import com.selradex.vgo.mod.VgoFileType;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolderImpl;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The go.mod annotator marks a directive that only go.work allows, and each of two module directives. */
class VgoAnnotatorTest {
  @Test
  void marksAWorkspaceDirectiveAndDuplicateModules(@TempDir Path dir) {
    String text = "module example.com/m\n\nmodule example.com/n\n\nuse ./a\n";
    PsiFile file = PsiFileFactory.getInstance(ProjectManager.getInstance().loadAndOpenProject(dir.toString()))
      .createFileFromText("go.mod", VgoFileType.INSTANCE, text);

    // Filtering on ERROR drops any weaker annotations. The covered text shows that each error
    // spans a whole directive, both the keyword and its argument.
    List<String> errors = AnnotationHolderImpl.annotate(file, new VgoAnnotator()).stream()
      .filter(a -> a.getSeverity() == HighlightSeverity.ERROR)
      .map((Annotation a) -> text.substring(a.getStartOffset(), a.getEndOffset()) + ": " + a.getMessage())
      .toList();

    // Sorting makes the check independent of the order in which the annotator visits elements;
    // both module directives are marked, not only the second.
    assertEquals(List.of("module example.com/m: Multiple module directives",
                         "module example.com/n: Multiple module directives",
                         "use ./a: This directive is not allowed in go.mod"), errors.stream().sorted().toList());
  }
}
