package com.selradex.editor;

import com.intellij.openapi.project.ProjectManager;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Copying from inside a Go string literal gives its value; a broken escape is copied as it stands. */
class GoCopyPasteProcessorTest {
  @Test
  void copyInsideStringLiteralUnescapes() {
    String source = "package a\n\nvar s = \"a\\tb\\u00e9\\x41\"\nvar t = \"c\\u00\"\n";
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), source);
    GoCopyPasteProcessor processor = new GoCopyPasteProcessor();

    String escaped = "a\\tb\\u00e9\\x41";
    int start = source.indexOf(escaped);
    assertEquals("a\tb\u00e9A", processor.preprocessOnCopy(file, new int[]{start}, new int[]{start + escaped.length()}, escaped));

    String broken = "c\\u00";
    int brokenStart = source.indexOf(broken);
    assertEquals(broken, processor.preprocessOnCopy(file, new int[]{brokenStart}, new int[]{brokenStart + broken.length()}, broken));

    // outside a literal the text stays as it is
    int varStart = source.indexOf("var s");
    assertEquals("var s", processor.preprocessOnCopy(file, new int[]{varStart}, new int[]{varStart + 5}, "var s"));
  }
}
