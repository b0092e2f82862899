// Stand-in for the host platform: the launcher's `paste <file>:<offset> <text file>`, the host's paste into an editor.
package com.intellij.idea.commands;

import com.intellij.codeInsight.editorActions.CopyPastePostProcessor;
import com.intellij.codeInsight.editorActions.CopyPastePreProcessor;
import com.intellij.codeInsight.editorActions.TextBlockTransferableData;
import com.intellij.idea.LauncherCommand;
import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pastes the text of the text file at the offset, as the clipboard's content: the registered post-processors read their
 * data from that content, the registered pre-processors change the text, it is inserted, then the post-processors act on
 * the pasted range; prints the file.
 */
public final class PasteCommand implements LauncherCommand {
  @Override
  @SuppressWarnings({"rawtypes", "unchecked"})
  public int run(Project project, List<String> args, PrintStream out) throws IOException {
    int colon = args.isEmpty() ? -1 : args.get(0).lastIndexOf(':');
    if (args.size() < 2 || colon < 0) {
      out.println("usage: paste <file>:<offset> <text file>");
      return 2;
    }
    PsiFile file = CommandFiles.psiFile(project, args.get(0).substring(0, colon));
    int offset = CommandFiles.offset(file, args.get(0).substring(colon + 1));
    String text = Files.readString(Path.of(CommandFiles.virtualFile(project, args.get(1)).getPath()));
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    Editor editor = IntentionCommand.editor(project, document, offset);
    StringSelection content = new StringSelection(text);
    Map<CopyPastePostProcessor, List<? extends TextBlockTransferableData>> data = new LinkedHashMap<>();
    for (CopyPastePostProcessor<?> processor : PluginDescriptors.<CopyPastePostProcessor<?>>extensions("com.intellij.copyPastePostProcessor")) {
      data.put(processor, processor.extractTransferableData(content));
    }
    for (CopyPastePreProcessor processor : PluginDescriptors.<CopyPastePreProcessor>extensions("com.intellij.copyPastePreProcessor")) {
      text = processor.preprocessOnPaste(project, file, editor, text, null);
    }
    String pasted = text;
    WriteCommandAction.runWriteCommandAction(project, () -> document.insertString(offset, pasted));
    PsiDocumentManager.getInstance(project).commitDocument(document);
    RangeMarker bounds = document.createRangeMarker(offset, offset + pasted.length());
    editor.getCaretModel().moveToOffset(offset + pasted.length());
    Ref<Boolean> indented = new Ref<>(false);
    data.forEach((processor, values) -> {
      if (!values.isEmpty()) processor.processTransferableData(project, editor, bounds, offset, indented, values);
    });
    // what the processors left for the event dispatch thread is done before the file is shown
    ApplicationManager.getApplication().invokeAndWait(() -> { });
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    out.print(document.getText());
    return 0;
  }
}
