/*
 * Builds the fold regions of one Go file through the builder registered for GoLanguage and checks
 * each region's start line and placeholder, sorted by offset. It then checks that the
 * one-line-return fold follows the shared GoFoldingSettings flag, flipping the flag and restoring
 * it in finally because the settings object outlives the test.
 */
package com.selradex.editor;

import com.intellij.lang.folding.FoldingBuilderEx;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.lang.folding.LanguageFolding;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.selradex.GoLanguage;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered Go folding builder folds imports, bodies and literals, and the one-line folds follow GoFoldingSettings. */
class GoFoldingBuilderTest {
  @Test
  void regionsAndSettings() {
    String text = """
      package p

      import (
      \t"fmt"
      \t"os"
      )

      /* a
         b */
      type E struct {
      }

      func f(x int) int {
      \treturn x
      }

      func g(x int) {
      \tswitch x {
      \tcase 1:
      \t\tfmt.Println(os.Args)
      \t}
      \t_ = []int{
      \t\t1,
      \t}
      }
      """;
    PsiFile file = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject()).createFileFromText("a.go", GoLanguage.INSTANCE, text);
    // The document lets region offsets be turned into line numbers.
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    // buildFoldRegions with a document and isCollapsedByDefault on a descriptor belong to
    // FoldingBuilderEx, hence the cast.
    FoldingBuilderEx builder = (FoldingBuilderEx)LanguageFolding.INSTANCE.forLanguage(GoLanguage.INSTANCE);
    FoldingDescriptor[] regions = builder.buildFoldRegions(file.getNode(), document);

    // Lines count from zero: 2 is the import group, 7 the block comment, 9 the empty struct, 12
    // the body of f shown as "{ return x }", 16 the body of g, 18 the case clause, whose
    // placeholder starts with a space, and 21 the slice literal; the switch body on 17 gets no
    // region.
    assertEquals(List.of("2 ...", "7 /*...*/", "9 {}", "12 { return x }", "16 {...}", "18  fmt.Println(os.Args)", "21 {...}"),
                 Arrays.stream(regions).sorted(Comparator.comparingInt(d -> d.getRange().getStartOffset()))
                   .map(d -> document.getLineNumber(d.getRange().getStartOffset()) + " " + d.getPlaceholderText()).toList());

    // Found by placeholder, since the sorted list above is not kept.
    FoldingDescriptor oneLineReturn = Arrays.stream(regions).filter(d -> "{ return x }".equals(d.getPlaceholderText())).findFirst().orElseThrow();
    GoFoldingSettings settings = GoFoldingSettings.getInstance();
    // Collapsed by default while the flag is true, which this assertion relies on as its starting
    // value.
    assertTrue(builder.isCollapsedByDefault(oneLineReturn));
    // A plain field write; the next assertion shows the builder reads the flag on each call.
    settings.isOneLineReturnFunctions = false;
    try {
      assertFalse(builder.isCollapsedByDefault(oneLineReturn));
    }
    finally {
      // Put back to true even when the assertion fails, so other tests see the starting value.
      settings.isOneLineReturnFunctions = true;
    }
  }
}
