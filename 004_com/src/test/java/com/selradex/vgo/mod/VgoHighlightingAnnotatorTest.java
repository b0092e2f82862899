/*
 * Builds an in-memory go.mod inside a freshly opened project and runs the highlighting annotator
 * over it. Each annotation becomes a "covered text=attributes" string, so the checks compare plain
 * strings and print the whole list when one fails.
 */
package com.selradex.vgo.mod;

import com.selradex.highlighting.GoSyntaxHighlightingColors;
import com.selradex.vgo.mod.highlighting.VgoHighlightingAnnotator;
import com.selradex.vgo.mod.highlighting.VgoSyntaxHighlightingColors;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolderImpl;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The go.mod highlighting annotator: module name, module versions and retracted ranges get their colors. */
class VgoHighlightingAnnotatorTest {
  @Test
  void colorsModuleNameVersionsAndRetractedRange(@TempDir Path dir) {
    String text = "module example.com/m\n\nrequire rsc.io/quote v1.5.2\n\nretract [v1.0.0, v1.0.5]\n";
    // VgoFileType.INSTANCE is passed explicitly so the text is parsed with the go.mod grammar; the
    // file has no copy on disk.
    PsiFile file = PsiFileFactory.getInstance(ProjectManager.getInstance().loadAndOpenProject(dir.toString()))
      .createFileFromText("go.mod", VgoFileType.INSTANCE, text);
    // Offsets index straight into text because the file was made from that same string, so a key
    // such as "v1.5.2=<attributes>" matches only when both the range and the color agree.
    List<String> colored = AnnotationHolderImpl.annotate(file, new VgoHighlightingAnnotator()).stream()
      .map((Annotation a) -> text.substring(a.getStartOffset(), a.getEndOffset()) + "=" + a.getTextAttributes())
      .toList();
    // contains rather than equals lets the annotator color other tokens too; only these four are
    // required. The module name takes the Go package color, versions take the go.mod version
    // color, and both ends of the retracted range count.
    assertTrue(colored.contains("example.com/m=" + GoSyntaxHighlightingColors.PACKAGE), colored::toString);
    assertTrue(colored.contains("v1.5.2=" + VgoSyntaxHighlightingColors.MODULE_VERSION), colored::toString);
    assertTrue(colored.contains("v1.0.0=" + VgoSyntaxHighlightingColors.MODULE_VERSION), colored::toString);
    assertTrue(colored.contains("v1.0.5=" + VgoSyntaxHighlightingColors.MODULE_VERSION), colored::toString);
  }
}
