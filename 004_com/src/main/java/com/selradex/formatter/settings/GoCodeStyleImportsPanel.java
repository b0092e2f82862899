/*
 * Builds the Go code style tab for import options: a form of checkboxes, a sorting combo box and
 * local-group controls beside a preview editor. createPanel wires listeners so that a dependent
 * control is enabled only while the option it depends on applies. resetImpl copies stored
 * GoCodeStyleSettings into the controls, isModified compares the two, and apply writes them back
 * after rejecting an empty prefix list. doReformat rewrites the preview sample with
 * GoImportsSorter using the current, possibly unsaved, control values, then rebuilds each import
 * spec or single-import declaration.
 */
package com.selradex.formatter.settings;

import com.selradex.GoFileType;
import com.selradex.configuration.GoUIUtil;
import com.selradex.formatter.settings.GoCodeStyleSettings.ImportSorting;
import com.selradex.formatter.settings.GoCodeStyleSettings.LocalGroupMode;
import com.selradex.highlighting.GoSyntaxHighlighter;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportDeclaration;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.util.GoImportsSorter;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.ide.highlighter.HighlighterFactory;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.panel.ComponentPanelBuilder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.components.JBRadioButton;
import com.intellij.ui.components.fields.ExpandableTextField;
import com.intellij.util.ui.FormBuilder;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.formatter.settings.GoCodeStyleSettings.ImportSorting.GOFMT;
import static com.selradex.formatter.settings.GoCodeStyleSettings.ImportSorting.GOIMPORTS;
import static com.selradex.formatter.settings.GoCodeStyleSettings.ImportSorting.NONE;
import static com.selradex.formatter.settings.GoCodeStyleSettings.LocalGroupMode.PREFIX;
import static com.selradex.formatter.settings.GoCodeStyleSettings.LocalGroupMode.PROJECT;
import static com.selradex.psi.GoPsiTreeUtil.goTraverser;
import static com.intellij.openapi.util.text.StringUtil.isEmptyOrSpaces;
import static com.intellij.openapi.util.text.StringUtil.nullize;
import static com.intellij.ui.SimpleListCellRenderer.create;
import static com.intellij.util.containers.ContainerUtil.newHashSet;

/*
 This class is option panel displayed in settings/ide settings/code style.
 It is responsible for the import options of the Go code style and their preview.
 */
public class GoCodeStyleImportsPanel extends CodeStyleAbstractPanel {
  /**
   * Handed to GoImportsSorter in doReformat together with the grouping flags. The set holds
   * exactly the three standard-library imports that appear in PREVIEW_TEXT.
   */
  @NonNls private static final HashSet<String> PREDEFINED_SDK_PATHS = newHashSet("fmt", "errors", "bytes");
  /**
   * The sample has a parenthesised declaration with a blank line before "errors" and a separate
   * single import. This lets the preview show regrouping across that blank line, merging into one
   * declaration, and the parentheses option for a lone import.
   */
  @NonNls private static final String PREVIEW_TEXT = "package main\n"
                                                     + "\n"
                                                     + "import (\n"
                                                     + "\t\"fmt\"\n"
                                                     + "\t\"bytes\"\n"
                                                     + "\t\"localPackage\"\n"
                                                     + "\t\"golang.org/x/tools/cmd/gotype\"\n"
                                                     + "\t\"appengine\"\n"
                                                     + "\n"
                                                     + "\t\"errors\"\n"
                                                     + ")\n"
                                                     + "import \"github.com/example-user/go-metrics\"";
  /**
   * Field initializers run after super(settings) returns, and createPanel assigns every control
   * field below, so they are all non-null once construction completes.
   */
  private final JPanel myPanel = createPanel();
  private JCheckBox myUseBackQuotesForImports;
  private JCheckBox myAddParenthesesForImport;
  private JCheckBox myRemoveRedundantImportAliases;
  private ComboBox<GoCodeStyleSettings.ImportSorting> myImportSortingComboBox;
  private JCheckBox myCbGroupStdlibImports;
  private JCheckBox myCbMoveAllImportsInOneDeclaration;
  private JCheckBox myCbMoveAllStdlibImportsInOneGroup;
  private JCheckBox myLocalGroup;
  private JBRadioButton myForCurrentProjectPackages;
  private JBRadioButton myForImportsWithPrefix;
  private ExpandableTextField myPackagePrefixes;

  public GoCodeStyleImportsPanel(@NotNull CodeStyleSettings settings) {
    super(settings);
  }

  private JPanel createPanel() {
    myUseBackQuotesForImports = new JCheckBox(GoBundle.message("go.fmt.use.back.quotes.for.imports"));
    myAddParenthesesForImport = new JCheckBox(GoBundle.message("go.fmt.add.parentheses.for.single.import"));
    myRemoveRedundantImportAliases = new JCheckBox(GoBundle.message("go.fmt.remove.redundant.import.aliases"));

    // The order of this array is the order shown in the list. The renderer displays each
    // constant's getDescription rather than its toString.
    myImportSortingComboBox = new ComboBox<>(new ImportSorting[]{GOIMPORTS, GOFMT, NONE});
    myImportSortingComboBox
      .setRenderer(create("", value -> value.getDescription()));

    myCbGroupStdlibImports = new JCheckBox(GoBundle.message("go.fmt.group.stdlib.imports"));
    myCbMoveAllImportsInOneDeclaration = new JCheckBox(GoBundle.message("go.fmt.move.all.imports.in.single.declaration"));
    myCbMoveAllStdlibImportsInOneGroup = new JCheckBox(GoBundle.message("go.fmt.move.all.stdlib.imports.in.single.group"));

    myLocalGroup = new JCheckBox(GoBundle.message("go.fmt.create.local.group.label"));

    // The group makes the two radio buttons mutually exclusive. It starts with neither selected
    // until resetImpl selects the one matching the stored mode.
    ButtonGroup group = new ButtonGroup();
    myForCurrentProjectPackages = new JBRadioButton(GoBundle.message("go.fmt.for.current.project.packages"));
    myForImportsWithPrefix = new JBRadioButton(GoBundle.message("go.fmt.for.imports.starting.with.prefix"));
    group.add(myForCurrentProjectPackages);
    group.add(myForImportsWithPrefix);
    // The expanded editor shows one prefix per line by splitting the text on commas and joins the
    // lines back with commas, so "a,b" appears as two lines. Nothing is trimmed, so "a, b" keeps
    // the leading space in " b".
    myPackagePrefixes = new ExpandableTextField(s -> Arrays.asList(s.split(",")), s -> StringUtil.join(s, ",")) {
      @Override
      public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Width is pinned at 300 pixels while height follows the default, so a long prefix list
        // does not widen the form.
        return new Dimension(300, size.height);
      }
    };

    // Only fires on user clicks, not on setSelected. The prefix field also needs the prefix radio
    // chosen. Sorting mode is not checked here because updateEnabled keeps this checkbox disabled
    // while sorting is NONE.
    myLocalGroup.addActionListener(e -> {
      myForCurrentProjectPackages.setEnabled(myLocalGroup.isSelected());
      myForImportsWithPrefix.setEnabled(myLocalGroup.isSelected());
      myPackagePrefixes.setEnabled(myLocalGroup.isSelected() && myForImportsWithPrefix.isSelected());
    });

    // Shared by both radio buttons, so the prefix field is enabled exactly when the prefix radio
    // is selected. The local-group checkbox is not rechecked because the radios are only clickable
    // while it is selected.
    ActionListener listener = new ActionListener() {
      @Override
      public void actionPerformed(@NotNull ActionEvent e) {
        myPackagePrefixes.setEnabled(myForImportsWithPrefix.isSelected());
      }
    };
    myForCurrentProjectPackages.addActionListener(listener);
    myForImportsWithPrefix.addActionListener(listener);

    // JComboBox fires a DESELECTED event for the old item, then a SELECTED event for the new one.
    // Switching GOFMT to NONE therefore calls updateEnabled(GOFMT) and then updateEnabled(NONE),
    // and the last call decides the final state.
    myImportSortingComboBox.addItemListener(e -> {
      updateEnabled((GoCodeStyleSettings.ImportSorting)e.getItem());
    });


    // A change listener fires on any button-model change, including setSelected from resetImpl.
    // The sorting mode is ignored here, which is why resetImpl finishes with updateEnabled.
    myCbGroupStdlibImports.addChangeListener(e -> myCbMoveAllStdlibImportsInOneGroup.setEnabled(myCbGroupStdlibImports.isSelected()));

    // Dependent options are indented by 10 under the control that enables them. The final filler
    // panel takes the remaining vertical space so the form stays at the top.
    FormBuilder builder = FormBuilder.createFormBuilder()
      .addComponent(myUseBackQuotesForImports)
      .addComponent(myAddParenthesesForImport)
      .addComponent(myRemoveRedundantImportAliases)
      .addLabeledComponent(GoBundle.message("go.fmt.import.sorting.type"), myImportSortingComboBox)
      .addComponent(myCbMoveAllImportsInOneDeclaration)
      .addComponent(myCbGroupStdlibImports)
      .setFormLeftIndent(10)
      .addComponent(myCbMoveAllStdlibImportsInOneGroup)
      .setFormLeftIndent(0)
      .addComponent(myLocalGroup)
      .setFormLeftIndent(10)
      .addComponent(myForCurrentProjectPackages)
      .addComponent(myForImportsWithPrefix)
      .addComponent(myPackagePrefixes)
      .addComponent(ComponentPanelBuilder.createCommentComponent(GoBundle.message("go.fmt.for.imports.starting.with.prefix.comment"), true))
      .setFormLeftIndent(0)
      .addComponentFillVertically(new JPanel(), 0);

    JPanel previewPanel = new JPanel();
    // The inherited installPreviewPanel fills this empty panel with the preview editor before it
    // is placed beside the form.
    installPreviewPanel(previewPanel);

    return GoUIUtil.wrapWithPreviewPanel(builder.getPanel(), previewPanel);
  }

  @NotNull
  @Override
  protected PsiFile doReformat(Project project, @NotNull PsiFile psiFile) {
    FileDocumentManager.getInstance().getDocument(psiFile.getViewProvider().getVirtualFile());
    // Every argument is read from the controls rather than from stored settings, so the preview
    // reflects edits before apply. requireNonNull throws if the combo box has no selection. The
    // prefix text is passed raw and may be empty.
    GoImportsSorter sorter = new GoImportsSorter((GoFile)psiFile, (ImportSorting)Objects.requireNonNull(myImportSortingComboBox.getSelectedItem()),
                                                 myCbGroupStdlibImports.isSelected(),
                                                 myCbMoveAllImportsInOneDeclaration.isSelected(),
                                                 myCbMoveAllStdlibImportsInOneGroup.isSelected(), PREDEFINED_SDK_PATHS,
                                                 myLocalGroup.isSelected(), getLocalGroupMode(),
                                                 myPackagePrefixes.getText());
    // Sorting runs first so that the rebuild loop below sees the final grouping and the number of
    // specs per declaration.
    sorter.sortImports();
    // toList collects all specs before any replacement, so swapping elements does not disturb the
    // traversal.
    goTraverser().withRoot(psiFile).filter(GoImportSpec.class).toList().forEach(importSpec -> {
      GoImportDeclaration importDeclaration = PsiTreeUtil.getParentOfType(importSpec, GoImportDeclaration.class);

      // a single import: rebuild the whole declaration, honoring the parentheses option
      if (importDeclaration != null && importDeclaration.getImportSpecList().size() == 1) {
        GoImportDeclaration newDeclaration =
          GoElementFactory.createImportDeclaration(psiFile, importSpec.getPath(), importSpec.getAlias(), myAddParenthesesForImport.isSelected());
        // Replacing the whole declaration also replaces the spec being visited. Later iterations
        // only touch specs in other declarations.
        importDeclaration.replace(newDeclaration);
      }
      // otherwise rebuild just the import spec
      else {
        // The spec is recreated from its path and alias alone.
        GoImportSpec newImportSpec = GoElementFactory.createImportSpec(psiFile, importSpec.getPath(), importSpec.getAlias());
        importSpec.replace(newImportSpec);
      }
    });
    // The inherited reformatting runs afterwards on the rewritten file, and its result is what the
    // preview shows.
    return super.doReformat(project, psiFile);
  }

  @NlsContexts.TabTitle
  @Override
  protected @NotNull String getTabTitle() {
    return GoBundle.message("go.fmt.imports.tab.title");
  }

  @Override
  protected int getRightMargin() {
    return 0;
  }

  @Nullable
  @Override
  protected EditorHighlighter createHighlighter(@NotNull EditorColorsScheme colorsScheme) {
    // Colors the preview with the Go lexer-based highlighter under the scheme the user is editing.
    return HighlighterFactory.createHighlighter(new GoSyntaxHighlighter(), colorsScheme);
  }

  @NotNull
  @Override
  protected FileType getFileType() {
    // Used for the preview document together with the highlighter above.
    return GoFileType.INSTANCE;
  }

  @Nullable
  @Override
  protected String getPreviewText() {
    // Shown before doReformat rewrites it according to the current control values.
    return PREVIEW_TEXT;
  }

  @Override
  public void apply(@NotNull CodeStyleSettings settings) throws ConfigurationException {
    // getLocalGroupMode returns PREFIX whenever the project radio is unselected, so this also
    // triggers when neither radio is chosen. Throwing before any field is written leaves the
    // stored settings untouched on failure.
    if(myLocalGroup.isSelected() && LocalGroupMode.PREFIX.equals(getLocalGroupMode()) && isEmptyOrSpaces(myPackagePrefixes.getText())) {
      throw new ConfigurationException(
                               GoBundle.message("go.fmt.imports.prefix.error.empty.message"),
                               GoBundle.message("go.fmt.imports.prefix.error.title"));
    }
    GoCodeStyleSettings customSettings = settings.getCustomSettings(GoCodeStyleSettings.class);
    customSettings.USE_BACK_QUOTES_FOR_IMPORTS = myUseBackQuotesForImports.isSelected();
    customSettings.ADD_PARENTHESES_FOR_SINGLE_IMPORT = myAddParenthesesForImport.isSelected();
    customSettings.REMOVE_REDUNDANT_IMPORT_ALIASES = myRemoveRedundantImportAliases.isSelected();
    customSettings.IMPORT_SORTING = (ImportSorting)myImportSortingComboBox.getSelectedItem();
    customSettings.GROUP_STDLIB_IMPORTS = myCbGroupStdlibImports.isSelected();
    customSettings.MOVE_ALL_IMPORTS_IN_ONE_DECLARATION = myCbMoveAllImportsInOneDeclaration.isSelected();
    customSettings.MOVE_ALL_STDLIB_IMPORTS_IN_ONE_GROUP = myCbMoveAllStdlibImportsInOneGroup.isSelected();
    customSettings.CREATE_LOCAL_GROUP = myLocalGroup.isSelected();
    customSettings.LOCAL_GROUP_MODE = getLocalGroupMode();
    // nullize turns empty text into null, so an empty field is stored as null rather than "".
    customSettings.LOCAL_PACKAGE_PREFIXES = nullize(myPackagePrefixes.getText());
  }

  @Override
  public boolean isModified(CodeStyleSettings settings) {
    GoCodeStyleSettings customSettings = settings.getCustomSettings(GoCodeStyleSettings.class);
    // The three plain checkboxes are checked first with early returns. The grouped conditions
    // below cover the rest.
    if (myUseBackQuotesForImports.isSelected() != customSettings.USE_BACK_QUOTES_FOR_IMPORTS) return true;
    if (myAddParenthesesForImport.isSelected() != customSettings.ADD_PARENTHESES_FOR_SINGLE_IMPORT) return true;
    if (myRemoveRedundantImportAliases.isSelected() != customSettings.REMOVE_REDUNDANT_IMPORT_ALIASES) return true;

    return customSettings.IMPORT_SORTING != myImportSortingComboBox.getSelectedItem()
           || customSettings.GROUP_STDLIB_IMPORTS != myCbGroupStdlibImports.isSelected()
           || customSettings.MOVE_ALL_STDLIB_IMPORTS_IN_ONE_GROUP != myCbMoveAllStdlibImportsInOneGroup.isSelected()
           || customSettings.MOVE_ALL_IMPORTS_IN_ONE_DECLARATION != myCbMoveAllImportsInOneDeclaration.isSelected()
           || customSettings.CREATE_LOCAL_GROUP != myLocalGroup.isSelected()
           || customSettings.LOCAL_GROUP_MODE != getLocalGroupMode()
           || !Objects.equals(nullize(customSettings.LOCAL_PACKAGE_PREFIXES), nullize(myPackagePrefixes.getText()));
  }

  @Nullable
  @Override
  public JComponent getPanel() {
    // Returns the panel built once at construction; it is not recreated per call.
    return myPanel;
  }

  @Override
  protected void resetImpl(@NotNull CodeStyleSettings settings) {
    GoCodeStyleSettings customSettings = settings.getCustomSettings(GoCodeStyleSettings.class);
    myUseBackQuotesForImports.setSelected(customSettings.USE_BACK_QUOTES_FOR_IMPORTS);
    myAddParenthesesForImport.setSelected(customSettings.ADD_PARENTHESES_FOR_SINGLE_IMPORT);
    myRemoveRedundantImportAliases.setSelected(customSettings.REMOVE_REDUNDANT_IMPORT_ALIASES);
    // This setSelectedItem fires the item listener before the other controls are reset, so its
    // enabled states may be stale.
    myImportSortingComboBox.setSelectedItem(customSettings.IMPORT_SORTING);
    myCbGroupStdlibImports.setSelected(customSettings.GROUP_STDLIB_IMPORTS);
    myCbMoveAllImportsInOneDeclaration.setSelected(customSettings.MOVE_ALL_IMPORTS_IN_ONE_DECLARATION);
    myCbMoveAllStdlibImportsInOneGroup.setSelected(customSettings.MOVE_ALL_STDLIB_IMPORTS_IN_ONE_GROUP);
    myLocalGroup.setSelected(customSettings.CREATE_LOCAL_GROUP);
    myForCurrentProjectPackages.setSelected(customSettings.LOCAL_GROUP_MODE == LocalGroupMode.PROJECT);
    // With local grouping in prefix mode, this leaves the prefix radio selected and the project
    // radio cleared.
    myForImportsWithPrefix.setSelected(customSettings.LOCAL_GROUP_MODE == LocalGroupMode.PREFIX);
    // A null prefix list clears the field, because JTextComponent treats null text as empty.
    myPackagePrefixes.setText(customSettings.LOCAL_PACKAGE_PREFIXES);
    // Must run last. setSelected does not fire action listeners, and the earlier listener calls
    // saw half-reset controls, so only this call leaves enabled states consistent with every
    // loaded value.
    updateEnabled(customSettings.IMPORT_SORTING);
  }

  /**
   * Each dependent control needs sorting other than NONE plus every parent option selected. For
   * example, GOIMPORTS with local group on and project mode enables both radios but keeps the
   * prefix field disabled.
   */
  private void updateEnabled(@NotNull ImportSorting importSorting) {
    boolean sortingEnabled = importSorting != NONE;
    myCbGroupStdlibImports.setEnabled(sortingEnabled);
    myCbMoveAllImportsInOneDeclaration.setEnabled(sortingEnabled);
    myCbMoveAllStdlibImportsInOneGroup.setEnabled(myCbGroupStdlibImports.isSelected() && sortingEnabled);
    myLocalGroup.setEnabled(sortingEnabled);
    myForCurrentProjectPackages.setEnabled(sortingEnabled && myLocalGroup.isSelected());
    myForImportsWithPrefix.setEnabled(sortingEnabled && myLocalGroup.isSelected());
    myPackagePrefixes.setEnabled(sortingEnabled && myLocalGroup.isSelected() && myForImportsWithPrefix.isSelected());
  }

  @NotNull
  private LocalGroupMode getLocalGroupMode() {
    // Any state other than the project radio selected maps to PREFIX, including neither radio
    // selected.
    return myForCurrentProjectPackages.isSelected() ? PROJECT : PREFIX;
  }
}
