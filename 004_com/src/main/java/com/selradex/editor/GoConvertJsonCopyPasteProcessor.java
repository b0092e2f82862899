/*
 * Turns JSON-shaped text pasted into a Go file into either a new Go type declaration or fields of
 * the surrounding struct. Nothing is captured on copy; at paste time extractTransferableData wraps
 * the clipboard string in a Data object unless the setting is NO. processTransferableData then
 * commits the document, checks the caret context, normalizes the text, parses it as JSON, has the
 * generator emit Go source, and passes the first generated type to generateType at file level or
 * to generateFields inside a struct. Both ask the user unless the setting is YES, and the dialog's
 * do-not-ask choice writes back to that same setting.
 */
package com.selradex.editor;

import com.selradex.GoParserDefinition;
import com.selradex.codeInsight.GoCodeInsightSettings;
import com.selradex.formatter.GoFormatterUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoGenerateTypeFromJsonIntention;
import com.selradex.intentions.GoJsonTypeGenerator;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.statistics.GoGenerateTypeFromJsonUsageCollector;
import com.intellij.codeInsight.editorActions.CopyPastePostProcessor;
import com.intellij.codeInsight.editorActions.TextBlockTransferableData;
import com.intellij.json.JsonLanguage;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonValue;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DoNotAskOption;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoConvertJsonCopyPasteProcessor extends CopyPastePostProcessor<TextBlockTransferableData> {
  /**
   * Flavor returned by every Data instance; it is built from this class, not from the clipboard
   * content.
   */
  private static final DataFlavor DATA_FLAVOR = new DataFlavor(GoConvertJsonCopyPasteProcessor.class,
                                                               "Data for the JSON-to-Go-type converter");

  /**
   * Contributes nothing on copy, because the text is read from the clipboard at paste time
   * instead.
   */
  @Override
  public @NotNull List<TextBlockTransferableData> collectTransferableData(@NotNull PsiFile file,
                                                                          @NotNull Editor editor,
                                                                          int @NotNull [] startOffsets,
                                                                          int @NotNull [] endOffsets) {
    return Collections.emptyList();
  }

  @Override
  public @NotNull List<TextBlockTransferableData> extractTransferableData(@NotNull Transferable content) {
    // A NO setting yields no payload, so processTransferableData never finds Data; YES and UNSURE
    // both continue and differ only in whether a dialog is shown later.
    if (GoCodeInsightSettings.getInstance().getConvertJsonOnPaste() == ThreeState.NO) {
      return Collections.emptyList();
    }
    try {
      // Only string content is taken; anything else casts to null and falls through to the empty
      // list.
      String text = ObjectUtils.tryCast(content.getTransferData(DataFlavor.stringFlavor), String.class);
      if (text != null) {
        return Collections.singletonList(new Data(text));
      }
    }
    catch (Exception e) {
      // ignore
    }
    return Collections.emptyList();
  }

  @Override
  public void processTransferableData(@NotNull Project project,
                                      @NotNull Editor editor,
                                      @NotNull RangeMarker bounds,
                                      int caretOffset,
                                      @NotNull Ref<? super Boolean> indented,
                                      @NotNull List<? extends TextBlockTransferableData> values) {
    // values may carry payloads from other processors; only this class's Data is used.
    Data data = ContainerUtil.findInstance(values, Data.class);
    if (data == null) return;

    Document document = editor.getDocument();
    if (!(PsiDocumentManager.getInstance(project).getPsiFile(document) instanceof GoFile)) {
      return;
    }

    // The commit makes the PSI include the pasted text before the caret element is looked up;
    // without it findElementAt would read a stale tree.
    PsiDocumentManager.getInstance(project).commitDocument(document);
    GoFile file = ObjectUtils.tryCast(PsiDocumentManager.getInstance(project).getPsiFile(document), GoFile.class);
    PsiElement at = file != null ? file.findElementAt(caretOffset) : null;
    // Stops when there is no element at the caret, when it is a comment, or when it is a string
    // literal token and the pasted text does not begin with a quote.
    if (at == null || at instanceof PsiComment ||
        (!data.myText.startsWith("\"") && GoParserDefinition.Lazy.STRING_LITERALS.contains(at.getNode().getElementType()))) {
      return;
    }

    boolean sequenceOfJsonProperties = false;
    // Trimming both ends lets the brace, bracket and quote checks below see the first and last
    // real characters.
    String text = StringUtil.trimTrailing(StringUtil.trimLeading(data.myText));

    // A bare property list such as "id": 1, "name": "x", has a colon right after the first key's
    // closing quote, so one trailing comma is dropped and it is wrapped in braces on separate
    // lines; the flag changes the dialog wording. With no second quote indexOf gives -1, the check
    // reads index 0, which is a quote, so no wrap happens.
    if (text.startsWith("\"")) {
      int secondQuoteIndex = text.indexOf("\"", 1);
      if(secondQuoteIndex < text.length() - 1 && text.charAt(secondQuoteIndex + 1) == ':') {
        text = "{\n" + StringUtil.trimEnd(text, ",") + "\n}";
        sequenceOfJsonProperties = true;
      }
    }

    // Only text that both starts and ends with braces, or with brackets, is treated as JSON-like.
    if ((text.startsWith("{") && text.endsWith("}")) || (text.startsWith("[") && text.endsWith("]"))) {
      // Without an enclosing top-level declaration the paste is at file level and a new type is
      // offered; otherwise the caret must sit in a struct that belongs to a type declaration or a
      // field declaration, or the paste is left alone.
      boolean pasteOnFileLevel = GoPsiImplUtil.getTopLevelDeclaration(at) == null;
      GoStructType struct = pasteOnFileLevel ? null : PsiTreeUtil.getParentOfType(at, GoStructType.class);
      GoTypeDeclaration typeDecl = PsiTreeUtil.getParentOfType(struct, GoTypeDeclaration.class);
      GoFieldDeclaration fieldDecl = PsiTreeUtil.getParentOfType(struct, GoFieldDeclaration.class);
      if (!pasteOnFileLevel && typeDecl == null && fieldDecl == null) {
        return;
      }

      // Logged before parsing, so it counts JSON-like pastes whether or not conversion later
      // succeeds.
      GoGenerateTypeFromJsonUsageCollector.logJsonLikeTextPasted();
      // The text is parsed as a throwaway JSON file; any error element means it is not valid JSON
      // and the paste stays as typed.
      JsonFile jsonFile = ObjectUtils.tryCast(PsiFileFactory.getInstance(project)
                                                .createFileFromText("paste.json", JsonLanguage.INSTANCE, text), JsonFile.class);
      if (jsonFile == null || PsiTreeUtil.findChildOfType(jsonFile, PsiErrorElement.class) != null) {
        return;
      }

      // getOnlyItem gives null unless there is exactly one top-level value.
      JsonValue topLevelValue = ContainerUtil.getOnlyItem(jsonFile.getAllTopLevelValues());
      if (topLevelValue == null) return;

      // The generator returns Go source text, which is reparsed so its first type spec can be used
      // as PSI.
      GoJsonTypeGenerator generator = new GoJsonTypeGenerator(file);
      String goCode = generator.generate(topLevelValue);
      GoFile goFile = GoElementFactory.createFileFromText(project, goCode);
      GoTypeSpec generatedType = ContainerUtil.getFirstItem(goFile.getTypes());
      if (generatedType == null) return;
      GoGenerateTypeFromJsonUsageCollector.logPastedJsonConvertedToType();

      if (pasteOnFileLevel) {
        generateType(editor, bounds, file, generatedType, sequenceOfJsonProperties);
      }
      else {
        // Inside a struct only a struct-typed result is usable, since its fields are copied; any
        // other generated type is dropped.
        GoStructType generatedStruct = ObjectUtils.tryCast(generatedType.getSpecType().getType(), GoStructType.class);
        if (generatedStruct != null) {
          generateFields(document, file, bounds, struct, generatedStruct, sequenceOfJsonProperties);
        }
      }
    }
  }

  /**
   * Asks whether to turn the pasted JSON into a new type; when accepted, the generate-type
   * template runs later inside a write action, reading the range from bounds at that moment so it
   * reflects edits made in between.
   */
  private static void generateType(@NotNull Editor editor,
                                   @NotNull RangeMarker bounds,
                                   @NotNull GoFile file,
                                   @NotNull GoTypeSpec generatedType, boolean sequenceOfJsonProperties) {
    MessageDialogBuilder.YesNo dialog = MessageDialogBuilder
      .yesNo(GoBundle.message("go.generate.type.from.json.on.paste.dialog.title"),
             sequenceOfJsonProperties ? GoBundle.message("go.generate.type.from.json.properties.on.paste.type.message") :
             GoBundle.message("go.generate.type.from.json.on.paste.type.message"))
      .doNotAsk(getDoNotAskOption());
    // Short-circuit: with YES the dialog is never shown, with UNSURE it is asked.
    boolean accepted = GoCodeInsightSettings.getInstance().getConvertJsonOnPaste() == ThreeState.YES ||
                       dialog.ask(editor.getProject());
    GoGenerateTypeFromJsonUsageCollector.logGenerateTypeOnPaste(accepted);
    if (accepted) {
      ApplicationManager.getApplication().invokeLater(() -> ApplicationManager.getApplication().runWriteAction(() -> {
        TextRange jsonRange = bounds.getTextRange();
        GoGenerateTypeFromJsonIntention.runGenerateTypeTemplate(editor, file, generatedType, jsonRange, bounds.getStartOffset());
      }));
    }
  }

  /**
   * Replaces the pasted JSON inside an existing struct with the generated struct's field text,
   * then reformats the struct.
   */
  private static void generateFields(@NotNull Document document,
                                     @NotNull GoFile file,
                                     @NotNull RangeMarker bounds,
                                     @NotNull GoStructType targetStruct,
                                     @NotNull GoStructType generatedStruct, boolean sequenceOfJsonProperties) {
    Project project = file.getProject();
    MessageDialogBuilder.YesNo dialog = MessageDialogBuilder
      .yesNo(GoBundle.message("go.generate.type.from.json.on.paste.dialog.title"),
             sequenceOfJsonProperties ? GoBundle.message("go.generate.type.from.json.properties.on.paste.struct.fields.message") : GoBundle.message("go.generate.type.from.json.on.paste.struct.fields.message"))
      .doNotAsk(getDoNotAskOption());
    boolean accepted = GoCodeInsightSettings.getInstance().getConvertJsonOnPaste() == ThreeState.YES
                       || dialog.ask(project);
    GoGenerateTypeFromJsonUsageCollector.logGenerateFieldsOnPaste(accepted);
    if (accepted) {
      ApplicationManager.getApplication().runWriteAction(() -> {
        // start and end cover the text strictly between the generated braces, read from the
        // generated file's text, which is where the substring below is taken.
        int start = Objects.requireNonNull(generatedStruct.getLbrace()).getTextRange().getStartOffset() + 1;
        int end = Objects.requireNonNull(generatedStruct.getRbrace()).getTextRange().getStartOffset();
        // Example: generated braces at 5 and 20 give the slice 6 to 20; if the pasted range starts
        // at the target's own opening brace it widens to 5 to 21, so both braces are carried over.
        if (targetStruct.getLbrace() != null &&
            targetStruct.getLbrace().getTextRange().getStartOffset() == bounds.getStartOffset()) {
          // pasted text starts at the struct's opening brace: include the braces too
          start--;
          end++;
        }
        String replacement = generatedStruct.getContainingFile().getText().substring(start, end);
        document.replaceString(bounds.getStartOffset(), bounds.getEndOffset(), replacement);
        // A second commit lets the element at the paste start be found in the updated tree before
        // reformatting its enclosing struct.
        PsiDocumentManager.getInstance(project).commitDocument(document);
        GoStructType updatedStruct = PsiTreeUtil.getParentOfType(file.findElementAt(bounds.getStartOffset()), GoStructType.class);
        if (updatedStruct != null) {
          GoFormatterUtil.reformat(updatedStruct);
        }
      });
    }
  }

  /**
   * Persists a ticked do-not-ask box: exit code 0 stores YES, any other code stores NO, and NO
   * then disables conversion in extractTransferableData.
   */
  @NotNull
  private static DoNotAskOption.Adapter getDoNotAskOption() {
    return new DoNotAskOption.Adapter() {
      @Override
      public void rememberChoice(boolean isSelected, int exitCode) {
        if (isSelected) {
          GoCodeInsightSettings.getInstance().setConvertJsonOnPaste(ThreeState.fromBoolean(exitCode == 0));
        }
      }

      @Override
      public boolean shouldSaveOptionsOnCancel() {
        // A closed or cancelled dialog with the box ticked is remembered too.
        return true;
      }
    };
  }

  /**
   * Holds the raw clipboard string captured at paste time.
   */
  private static class Data implements TextBlockTransferableData {
    private final String myText;

    private Data(@NotNull String text) {
      myText = text;
    }

    @Override
    public @Nullable DataFlavor getFlavor() {
      return DATA_FLAVOR;
    }
  }
}
