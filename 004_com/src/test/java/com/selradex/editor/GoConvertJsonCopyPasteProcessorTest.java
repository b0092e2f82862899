/*
 * Exercises GoConvertJsonCopyPasteProcessor on the default project with the convert-on-paste
 * setting forced in each test and restored afterwards. A paste is simulated in the two steps the
 * processor expects in this order: extractTransferableData reads the clipboard contents, then
 * processTransferableData rewrites the already inserted text within the given range.
 */
package com.selradex.editor;

import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.util.ThreeState;
import com.selradex.codeInsight.GoCodeInsightSettings;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.awt.datatransfer.StringSelection;

import static org.junit.jupiter.api.Assertions.*;

/** JSON properties pasted into a struct type turn into the struct's fields with their json tags. */
class GoConvertJsonCopyPasteProcessorTest {
  /**
   * Read when the instance is built, which JUnit does for each test, so every test restores the
   * value it started with.
   */
  private final ThreeState saved = GoCodeInsightSettings.getInstance().getConvertJsonOnPaste();

  /**
   * Runs after each test even when it fails, so a forced YES or NO does not carry over to other
   * tests.
   */
  @AfterEach
  void restore() {
    GoCodeInsightSettings.getInstance().setConvertJsonOnPaste(saved);
  }

  @Test
  void jsonPropertiesPastedIntoAStructBecomeFields() {
    GoCodeInsightSettings.getInstance().setConvertJsonOnPaste(ThreeState.YES);
    String json = "\"name\": \"x\",\n\"age\": 3";
    // The JSON already sits in the struct body, as it would right after the paste inserted it; the
    // processor is given its range.
    String text = "package main\n\ntype Person struct {\n" + json + "\n}\n";
    Project project = ProjectManager.getInstance().getDefaultProject();
    GoFile file = GoElementFactory.createFileFromText(project, text);
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    // start and end bound the pasted JSON, and the editor's caret is placed at end, where a paste
    // leaves it.
    int start = text.indexOf(json), end = start + json.length();
    Editor editor = IntentionCommand.editor(project, document, end);

    GoConvertJsonCopyPasteProcessor processor = new GoConvertJsonCopyPasteProcessor();
    var data = processor.extractTransferableData(new StringSelection(json));
    processor.processTransferableData(project, editor, document.createRangeMarker(start, end), end, new Ref<>(false), data);

    String result = document.getText();
    assertFalse(result.contains("\"name\": \"x\""), result);
    // (?s) lets .* cross lines; each key becomes a capitalised field, with the type taken from its
    // value: string for "x", int for 3.
    assertTrue(result.matches("(?s).*Name\\s+string\\s+`json:\"name\"`.*"), result);
    assertTrue(result.matches("(?s).*Age\\s+int\\s+`json:\"age\"`.*"), result);
  }

  @Test
  void nothingIsReadFromTheClipboardWhenTheSettingSaysNo() {
    GoCodeInsightSettings.getInstance().setConvertJsonOnPaste(ThreeState.NO);
    // With NO the extraction gives an empty result, so the processing step would have nothing to
    // act on.
    assertTrue(new GoConvertJsonCopyPasteProcessor().extractTransferableData(new StringSelection("{\"a\": 1}")).isEmpty());
  }
}
