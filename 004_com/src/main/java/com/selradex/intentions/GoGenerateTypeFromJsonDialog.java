/*
 * Shows a modal dialog with a JSON editor and turns its content into a Go type declaration with
 * GoJsonTypeGenerator. The editor starts with the clipboard text when that text looks like a JSON
 * array or object and parses cleanly. Validation is not continuous. doValidate checks that the
 * JSON has no parse errors and exactly one top-level value. It then generates Go code, parses it,
 * keeps the first type in myGeneratedType and passes it to the overridable validateGeneratedType
 * hook. doOKAction regenerates the type and closes the dialog. Callers read getGeneratedType after
 * showAndGet returns true.
 */
package com.selradex.intentions;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.json.JsonLanguage;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonValue;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.datatransfer.DataFlavor;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoGenerateTypeFromJsonDialog extends DialogWrapper {
  private final Project myProject;
  private final PsiElement myContext;
  private final JPanel myPanel;
  private final EditorEx myEditor;
  /**
   * The field is written by doValidate and doOKAction and read by the caller once the dialog has
   * closed.
   */
  private volatile GoTypeSpec myGeneratedType;

  public GoGenerateTypeFromJsonDialog(@NotNull Project project, @Nullable PsiElement context) {
    super(project, false, IdeModalityType.IDE);
    myProject = project;
    myContext = context;

    String jsonText = getJsonText(project);
    // An in-memory file named data.json gives the editor JSON support and a PSI tree for
    // validation to inspect.
    PsiFile jsonFile = PsiFileFactory.getInstance(project).createFileFromText("data.json", JsonLanguage.INSTANCE, jsonText);
    Document document = Objects.requireNonNull(PsiDocumentManager.getInstance(project).getDocument(jsonFile));
    myEditor = (EditorEx)EditorFactory.getInstance().createEditor(document, project);
    // The view starts at the beginning of the text, so long clipboard content opens scrolled to
    // its top.
    myEditor.getCaretModel().moveToOffset(0);
    myEditor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);
    document.addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(@NotNull DocumentEvent event) {
        // Because validation runs only on demand, any edit clears the last error and re-enables OK
        // so the user can try again.
        setErrorText(null);
        setOKActionEnabled(true);
      }
    });

    myPanel = new JPanel(new BorderLayout());
    myPanel.setPreferredSize(JBUI.size(600, 400));
    myPanel.add(new JLabel(GoBundle.message("go.generate.type.from.json.dialog.json.label")), BorderLayout.NORTH);
    myPanel.add(myEditor.getComponent(), BorderLayout.CENTER);
    myEditor.getComponent().setBorder(JBUI.Borders.empty(4, 0));

    setTitle(GoBundle.message("go.generate.type.from.json.dialog.title"));
    init();
  }

  @Override
  protected void dispose() {
    // The editor was created through EditorFactory, so it is released here before the dialog's own
    // disposal.
    EditorFactory.getInstance().releaseEditor(myEditor);
    super.dispose();
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myEditor.getContentComponent();
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    return myPanel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    myOKAction.putValue(AbstractAction.NAME, GoBundle.message("go.generate.type.from.json.dialog.ok.label"));
  }

  @Override
  protected void doOKAction() {
    // Assumes doValidate already accepted the text; otherwise getOnlyItem would return null and
    // requireNonNull would throw.
    JsonFile jsonFile = Objects.requireNonNull((JsonFile)PsiDocumentManager.getInstance(myProject).getPsiFile(myEditor.getDocument()));
    JsonValue topLevelValue = Objects.requireNonNull(ContainerUtil.getOnlyItem(jsonFile.getAllTopLevelValues()));
    GoJsonTypeGenerator generator = new GoJsonTypeGenerator(myContext);
    String goCode = generator.generate(topLevelValue);
    GoFile goFile = GoElementFactory.createFileFromText(myProject, goCode);
    // The type is regenerated from the current text rather than reusing the one built during
    // validation.
    myGeneratedType = ContainerUtil.getFirstItem(goFile.getTypes());
    close(OK_EXIT_CODE);
  }

  @Override
  protected boolean continuousValidation() {
    return false;
  }

  @Nullable
  @Override
  protected ValidationInfo doValidate() {
    JsonFile jsonFile = ObjectUtils.tryCast(PsiDocumentManager.getInstance(myProject).getPsiFile(myEditor.getDocument()), JsonFile.class);
    // Any parse error node anywhere in the file rejects the JSON.
    if (jsonFile == null || PsiTreeUtil.findChildOfType(jsonFile, PsiErrorElement.class) != null) {
      return new ValidationInfo(GoBundle.message("go.generate.type.from.json.error.invalid.json"));
    }
    // getOnlyItem yields null for zero or several top-level values, as with an empty editor or two
    // objects in a row.
    JsonValue topLevelValue = ContainerUtil.getOnlyItem(jsonFile.getAllTopLevelValues());
    if (topLevelValue == null) {
      return new ValidationInfo(GoBundle.message("go.generate.type.from.json.error.no.top.value"));
    }

    GoJsonTypeGenerator generator = new GoJsonTypeGenerator(myContext);
    String goCode = generator.generate(topLevelValue);
    GoFile goFile = GoElementFactory.createFileFromText(myProject, goCode);
    // The first type declared in the generated code is the candidate that the hook inspects.
    myGeneratedType = Objects.requireNonNull(ContainerUtil.getFirstItem(goFile.getTypes()));

    String validationError = validateGeneratedType(myGeneratedType);
    if (validationError != null) return new ValidationInfo(validationError);

    return null;
  }

  @Nullable
  public GoTypeSpec getGeneratedType() {
    return myGeneratedType;
  }

  @Nullable
  @Nls(capitalization = Nls.Capitalization.Sentence)
  protected String validateGeneratedType(@NotNull GoTypeSpec type) {
    // The base hook accepts every type; subclasses return a message to reject one.
    return null;
  }

  @NotNull
  private static String getJsonText(@NotNull Project project) {
    String clipboard = CopyPasteManager.getInstance().getContents(DataFlavor.stringFlavor);
    // An absent or empty clipboard leaves the editor empty.
    if (StringUtil.isEmpty(clipboard)) return "";

    // only prefill clipboard text that looks like a JSON array or object and parses without errors
    if ((clipboard.startsWith("[") && clipboard.endsWith("]")) || (clipboard.startsWith("{") && clipboard.endsWith("}"))) {
      // Any parse failure or exception falls back to an empty editor rather than failing the
      // dialog. For example, "[1, 2]" passes both checks and is prefilled, while "{ x" already
      // fails the bracket check.
      try {
        PsiFile clipboardFile = PsiFileFactory.getInstance(project).createFileFromText("clipboard.json", JsonLanguage.INSTANCE, clipboard);
        if (clipboardFile == null || PsiTreeUtil.findChildOfType(clipboardFile, PsiErrorElement.class) != null) {
          return "";
        }
      }
      catch (Exception e) {
        return "";
      }
      return clipboard;
    }
    return "";
  }
}
