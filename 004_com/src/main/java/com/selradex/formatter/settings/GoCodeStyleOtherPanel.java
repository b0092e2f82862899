/*
 * Builds the "Other" Go code style page, which has four controls beside a live preview: a
 * leading-space-for-comments checkbox with an editable list of exception prefixes, a
 * fill-paragraph width field, and a gofmt-on-reformat checkbox. resetImpl copies
 * GoCodeStyleSettings into the controls, apply writes them back, and isModified compares the two.
 * The preview first strips spaces after "//" and then runs the normal reformat, so the
 * leading-space option visibly changes the sample. The exceptions list is enabled only while the
 * leading-space checkbox is selected.
 */
package com.selradex.formatter.settings;

import com.selradex.GoFileType;
import com.selradex.GoParserDefinition;
import com.selradex.configuration.GoUIUtil;
import com.selradex.highlighting.GoSyntaxHighlighter;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.ide.highlighter.HighlighterFactory;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.panel.ComponentPanelBuilder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.ui.AddEditDeleteListPanel;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.fields.IntegerField;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoCodeStyleOtherPanel extends CodeStyleAbstractPanel {
  /**
   * Built once by the constructor and handed out by getPanel.
   */
  private final JPanel myPanel;
  private JCheckBox myAddLeadingSpaceToComments;
  private AddLeadingSpaceToCommentsExceptionsPanel myAddLeadingSpaceExceptionsPanel;
  protected IntegerField myFillParagraphWidth;
  private JCheckBox myOnReformatCheckBox;

  public GoCodeStyleOtherPanel(@NotNull CodeStyleSettings settings) {
    super(settings);
    // createPanel assigns every control field, so they are set before resetImpl, apply or
    // isModified can use them.
    myPanel = createPanel();
  }

  private JPanel createPanel() {
    myAddLeadingSpaceToComments = new JCheckBox(GoBundle.message("go.fmt.add.leading.space.to.comments"));
    myAddLeadingSpaceExceptionsPanel = new AddLeadingSpaceToCommentsExceptionsPanel();
    // An item listener fires only when the selection changes, so resetImpl also sets the enabled
    // state itself.
    myAddLeadingSpaceToComments.addItemListener(e -> myAddLeadingSpaceExceptionsPanel.setEnabled(myAddLeadingSpaceToComments.isSelected()));

    // Accepts 0 up to Integer.MAX_VALUE, and four columns give room for about four digits.
    myFillParagraphWidth = new IntegerField(null, 0, Integer.MAX_VALUE);
    myFillParagraphWidth.setColumns(4);

    JBBox goFmtPanel = JBBox.createVerticalBox();
    goFmtPanel.setBorder(
      IdeBorderFactory.createTitledBorder(GoBundle.message("go.fmt.run.gofmt.panel.border.title"))
    );
    // "ReformatCode" is used only to look up the keyboard shortcut shown next to this checkbox.
    myOnReformatCheckBox = addCheckBox(goFmtPanel, GoBundle.message("go.fmt.run.gofmt.on.code.reformat.label"), "ReformatCode");

    // The indent of 10 nests the exceptions list under its checkbox and is reset to 0 for the rows
    // after it; the empty filler panel takes the spare height so the controls stay at the top.
    FormBuilder builder = FormBuilder.createFormBuilder()
      .addComponent(myAddLeadingSpaceToComments)
        .setFormLeftIndent(10)
      .addComponent(myAddLeadingSpaceExceptionsPanel)
        .setFormLeftIndent(0)
      .addLabeledComponent(GoBundle.message("go.fmt.fill.paragraph.width.label"), myFillParagraphWidth)
      .addComponent(goFmtPanel)
      .addComponentFillVertically(new JPanel(), 0);

    JPanel previewPanel = new JPanel();
    // installPreviewPanel puts into previewPanel the editor that shows getPreviewText.
    installPreviewPanel(previewPanel);
    return GoUIUtil.wrapWithPreviewPanel(builder.getPanel(), previewPanel);
  }

  @NotNull
  private static JCheckBox addCheckBox(@NotNull JComponent panel, @NlsContexts.Checkbox @NotNull String title, @NotNull String actionId) {
    JBBox box = JBBox.createHorizontalBox();
    
    JCheckBox checkBox = new JCheckBox(title);
    box.add(checkBox);

    KeyboardShortcut shortcut = ActionManager.getInstance().getKeyboardShortcut(actionId);
    if (shortcut != null) {
      String text = KeymapUtil.getShortcutText(shortcut);
      JLabel comment = ComponentPanelBuilder.createCommentComponent(text, true);
      // JBDimension scales this 5-pixel horizontal gap for the screen.
      box.add(Box.createRigidArea(new JBDimension(5, 0)));
      box.add(comment);
    }

    panel.add(box);
    return checkBox;
  }


  @Override
  protected int getRightMargin() {
    return 0;
  }

  @Nullable
  @Override
  protected EditorHighlighter createHighlighter(@NotNull EditorColorsScheme scheme) {
    return HighlighterFactory.createHighlighter(new GoSyntaxHighlighter(), scheme);
  }

  @NotNull
  @Override
  protected FileType getFileType() {
    return GoFileType.INSTANCE;
  }
  
  @Override
  protected @NotNull PsiFile doReformat(Project project, @NotNull PsiFile psiFile) {
    // Strip spaces after "//" in line comments so the preview shows the effect of the leading-space setting
    GoPsiTreeUtil.goTraverser().withRoot(psiFile).filter(PsiComment.class).forEach(comment -> {
      // Only line comments are rewritten, and block comments are left as they are. For example,
      // "//   Foo docs" loses "//" to give "   Foo docs", then loses its leading spaces to give
      // "Foo docs", which is passed to createLineCommentFromText.
      if (comment.getTokenType() == GoParserDefinition.Lazy.LINE_COMMENT) {
        String text = comment.getText();
        text = StringUtil.trimLeading(StringUtil.trimStart(text, "//"));
        comment.replace(GoElementFactory.createLineCommentFromText(project, text));
      }
    });
    // The regular reformat then runs on the stripped tree, so the preview reflects the settings
    // being edited.
    return super.doReformat(project, psiFile);
  }

  @Nullable
  @Override
  protected String getPreviewText() {
    // The single line comment "// Foo docs" is what lets the preview show the leading-space
    // option.
    return "package foo\n" +
           "\n" +
           "import \"fmt\"\n" +
           "\n" +
           "// Foo docs\n" +
           "func Foo() {\n" +
           "\tfmt.Println(\"Hello\")\n" +
           "}";
  }

  @Override
  public void apply(@NotNull CodeStyleSettings rootSettings) {
    // Reads the Go-specific settings held inside the root settings object.
    GoCodeStyleSettings goSettings = rootSettings.getCustomSettings(GoCodeStyleSettings.class);
    goSettings.ADD_LEADING_SPACE_TO_COMMENTS = myAddLeadingSpaceToComments.isSelected();
    // applyTo clears the stored prefixes and then adds each list entry.
    myAddLeadingSpaceExceptionsPanel.applyTo(goSettings.COMMENTS_WITHOUT_LEADING_SPACE);
    goSettings.FILL_PARAGRAPH_WIDTH = myFillParagraphWidth.getValue();
    goSettings.RUN_GO_FMT_ON_REFORMAT = myOnReformatCheckBox.isSelected();
  }

  @Override
  public boolean isModified(CodeStyleSettings rootSettings) {
    GoCodeStyleSettings goSettings = rootSettings.getCustomSettings(GoCodeStyleSettings.class);
    // Each of the four settings is compared with its control; any one difference reports a
    // modification.
    return myAddLeadingSpaceToComments.isSelected() != goSettings.ADD_LEADING_SPACE_TO_COMMENTS ||
           myAddLeadingSpaceExceptionsPanel.isModified(goSettings.COMMENTS_WITHOUT_LEADING_SPACE) ||
           goSettings.FILL_PARAGRAPH_WIDTH != myFillParagraphWidth.getValue() ||
           goSettings.RUN_GO_FMT_ON_REFORMAT != myOnReformatCheckBox.isSelected();
  }

  @Nullable
  @Override
  public JComponent getPanel() {
    return myPanel;
  }


  @Override
  protected void resetImpl(@NotNull CodeStyleSettings rootSettings) {
    GoCodeStyleSettings goSettings = rootSettings.getCustomSettings(GoCodeStyleSettings.class);
    myAddLeadingSpaceToComments.setSelected(goSettings.ADD_LEADING_SPACE_TO_COMMENTS);
    myAddLeadingSpaceExceptionsPanel.resetFrom(goSettings.COMMENTS_WITHOUT_LEADING_SPACE);
    // Needed because setSelected on an already-matching checkbox fires no item event.
    myAddLeadingSpaceExceptionsPanel.setEnabled(myAddLeadingSpaceToComments.isSelected());
    myFillParagraphWidth.setValue(goSettings.FILL_PARAGRAPH_WIDTH);
    myOnReformatCheckBox.setSelected(goSettings.RUN_GO_FMT_ON_REFORMAT);
  }

  /**
   * Editable list of comment prefixes; adding and editing both go through an input dialog that
   * refuses empty text.
   */
  private final static class AddLeadingSpaceToCommentsExceptionsPanel extends AddEditDeleteListPanel<String> {
    private AddLeadingSpaceToCommentsExceptionsPanel() {
      super(GoBundle.message("go.settings.formatter.add.space.except.for.comments.label"), new ArrayList<>());
      getEmptyText().setText(GoBundle.message("go.settings.formatter.no.exceptions.empty.text")); 
      Dimension preferredSize = getPreferredSize();
      // Keeps the natural height but widens the list to at least 300 scaled pixels.
      setPreferredSize(new Dimension(Math.max(preferredSize.width, JBUI.scale(300)), preferredSize.height));
    }

    @Nullable
    @Override
    protected String editSelectedItem(String item) {
      return showEditDialog(item);
    }

    @Nullable
    @Override
    protected String findItemToAdd() {
      // Adding starts the dialog with an empty field, while editing starts from the selected item.
      return showEditDialog("");
    }

    void resetFrom(@NotNull GoCommentsWithoutLeadingSpace comments) {
      myListModel.clear();
      // Sorted case-insensitively for display, so prefixes "b" and "A" show as "A", "b".
      comments.getPrefixes().stream().sorted(String.CASE_INSENSITIVE_ORDER).forEach(myListModel::addElement);
    }

    void applyTo(@NotNull GoCommentsWithoutLeadingSpace comments) {
      // Prefixes are added back in list order after the reset.
      comments.reset();
      for (Object o : getListItems()) {
        comments.add((String)o);
      }
    }

    boolean isModified(@NotNull GoCommentsWithoutLeadingSpace comments) {
      // Compared as sets, so order and duplicates don't count: a list of "x", "x" against the
      // stored prefix "x" is not modified.
      return !ContainerUtil.newHashSet(getListItems()).equals(new HashSet<>(comments.getPrefixes()));
    }

    @Nullable
    private String showEditDialog(String initialValue) {
      return Messages.showInputDialog(this,
                                      null,
                                      GoBundle.message("go.settings.formatter.comment.prefix.dialog.title"), null,
                                      initialValue, new InputValidatorEx() {
          @Override
          public boolean checkInput(String inputString) {
            // StringUtil.isEmpty treats null as empty too, so null and "" are both refused here
            // and in canClose.
            return !StringUtil.isEmpty(inputString);
          }

          @Override
          public boolean canClose(String inputString) {
            return !StringUtil.isEmpty(inputString);
          }

          @Nullable
          @Override
          public String getErrorText(String inputString) {
            // The error text appears only for empty input and is null otherwise.
            return !checkInput(inputString)
                   ? GoBundle.message("go.settings.formatter.comment.prefix.cannot.be.empty.validation.message")
                   : null;
          }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
      // Swing does not pass setEnabled on to child components, so the list and each button are
      // switched separately.
      super.setEnabled(enabled);
      myList.setEnabled(enabled);
      for (JButton button : createButtons()) {
        button.setEnabled(enabled);
      }
    }
  }
}
