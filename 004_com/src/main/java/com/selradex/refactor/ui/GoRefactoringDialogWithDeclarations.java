/*
 * Backs a Go refactoring dialog that moves the checked declarations into a target directory, file
 * and package chosen by the user. createCenterPanel builds the declaration table and three inputs:
 * a directory combo seeded with recent targets and the declarations' own directories, a file-name
 * field and a package field; changing the directory refreshes the other two. doValidateAll copies
 * the current inputs into the table model, runs each field's validator and adds model-level
 * checks. doAction repeats that validation and either focuses the first faulty field or records
 * the directory, runs the subclass's processor and saves all documents.
 */
package com.selradex.refactor.ui;

import com.selradex.GoFileType;
import com.selradex.GoIcons;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.refactor.GoNamesValidator;
import com.selradex.sdk.GoPackageUtil;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.BrowseFolderRunnable;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.ComponentValidator;
import com.intellij.openapi.ui.TextComponentAccessor;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.ui.panel.PanelGridBuilder;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.classMembers.MemberInfoChangeListener;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.RecentsManager;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.ui.TextFieldWithAutoCompletion;
import com.intellij.ui.components.JBBox;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UI;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.SystemIndependent;
import org.jetbrains.annotations.TestOnly;
import org.jetbrains.annotations.VisibleForTesting;

/**
 * Subclasses supply the title, the declaration rows, the model built from them and the processor
 * that performs the move.
 */
public abstract class GoRefactoringDialogWithDeclarations<Model extends GoDeclarationInfoModel<?>> extends RefactoringDialog {

  protected final Collection<PsiElement> myDeclarations;
  /**
   * File system protocol used by findDirectory to turn typed paths into directories; the public
   * constructor uses the local file system.
   */
  protected final String myProtocol;
  /**
   * These four fields stay null until createCenterPanel runs, which doValidateAll checks before
   * touching them.
   */
  protected GoDeclarationSelectionPanel<Model> myDeclarationSelectionPanel;
  protected ComboBox<String> myDirectoryComboBox;
  protected GoFileTextFieldWithAutocompletion myFileTextField;
  protected TextFieldWithAutoCompletion<String> myPackageTextField;

  protected GoRefactoringDialogWithDeclarations(@NotNull Collection<PsiElement> declarations, @NotNull Project project) {
    this(declarations, project, LocalFileSystem.PROTOCOL);
  }

  @TestOnly
  protected GoRefactoringDialogWithDeclarations(@NotNull Collection<PsiElement> declarations,
                                                @NotNull Project project,
                                                @NotNull String protocol) {
    super(project, true, true);
    myDeclarations = declarations;
    myProtocol = protocol;
    // getRefactoringName is called from the constructor, before subclass fields are initialised,
    // so overrides must not read their own instance fields.
    setTitle(getRefactoringName());
  }

  @Nls
  @NotNull
  protected abstract String getRefactoringName();

  @NotNull
  @Override
  protected List<ValidationInfo> doValidateAll() {
    // Validation can run before the inputs exist; with nothing to check yet the result is empty.
    if (myDirectoryComboBox == null || myFileTextField == null || myPackageTextField == null) return Collections.emptyList();
    String directoryPath = getDirectoryPath();
    String fileName = getFileName();
    String packageName = getPackageName();
    Model model = getDeclarationInfoModel();
    // The model receives the target on every validation pass, so the table repaint below shows
    // rows against the current directory, file and package.
    model.setDirectoryPath(directoryPath);
    model.setFileName(fileName);
    model.setPackageName(packageName);
    myDeclarationSelectionPanel.getTable().repaint();
    List<ValidationInfo> infos = new ArrayList<>();
    // Enabling and rerunning each validator makes errors appear even in fields the user never
    // focused; validators with no problem contribute nothing.
    for (JComponent component : getComponentsToValidate()) {
      ComponentValidator.getInstance(component).ifPresent(v -> {
        v.enableValidation();
        v.revalidate();
        ContainerUtil.addIfNotNull(infos, v.getValidationInfo());
      });
    }
    // This check concerns the table as a whole, so its message is attached to no component.
    if (!model.hasDeclarationsToRefactor()) {
      infos.add(new ValidationInfo(GoBundle.message("go.refactoring.less.than.one.declaration.validation.message")));
    }
    // Empty inputs are reported here because validateDirectory and validatePackage both return
    // null for an empty value.
    if (StringUtil.isEmpty(directoryPath)) {
      infos.add(new ValidationInfo(GoBundle.message("go.refactoring.empty.target.directory.path.validation.message"),
                                   myDirectoryComboBox));
    }
    if (StringUtil.isEmpty(packageName)) {
      infos.add(new ValidationInfo(GoBundle.message("go.refactoring.empty.target.package.validation.message"), myPackageTextField));
    }
    return infos;
  }

  @Override
  protected void doAction() {
    List<ValidationInfo> infos = doValidateAll();
    // Clearing before setting removes messages left over from a previous click that no longer
    // apply.
    setErrorInfoAll(Collections.emptyList());
    setErrorInfoAll(infos);
    if (!infos.isEmpty()) {
      // Components are checked in getComponentsToValidate order, so the directory field wins over
      // the file field, which wins over the package field.
      for (JComponent component : getComponentsToValidate()) {
        if (hasErrors(component)) {
          component.requestFocusInWindow();
          break;
        }
      }
      return;
    }
    // Only a trailing '/' is trimmed because the path is already system independent, so "/p/src/"
    // and "/p/src" share one recent entry.
    RecentsManager.getInstance(getProject()).registerRecentEntry(getRecentDirectoriesKey(), StringUtil.trimEnd(getDirectoryPath(), '/'));
    Model model = getDeclarationInfoModel();
    // The model passed in was filled with the current target by the doValidateAll call at the top
    // of this method.
    invokeRefactoring(getRefactoringProcessor(model));
    FileDocumentManager.getInstance().saveAllDocuments();
  }

  @NotNull
  protected List<JComponent> getComponentsToValidate() {
    // The list order is also the focus priority used by doAction.
    return Arrays.asList(getComboBoxEditor(myDirectoryComboBox), myFileTextField, myPackageTextField);
  }

  protected Model getDeclarationInfoModel() {
    return myDeclarationSelectionPanel.getTable().getDeclarationInfoModel();
  }

  @NotNull
  protected abstract BaseRefactoringProcessor getRefactoringProcessor(@NotNull Model model);

  @NotNull
  protected @SystemIndependent String getDirectoryPath() {
    // Reads the editor's item rather than the selected item so that a path typed but never picked
    // is used.
    return PathUtil.toSystemIndependentName((String)myDirectoryComboBox.getEditor().getItem());
  }

  @NotNull
  private String getFileName() {
    return myFileTextField.getFileName();
  }

  @NotNull
  private String getPackageName() {
    return myPackageTextField.getText();
  }

  @NotNull
  @Override
  protected JComponent createCenterPanel() {
    Box box = JBBox.createVerticalBox();
    List<GoDeclarationInfo> infos = getDeclarationInfos();
    myDeclarationSelectionPanel = new GoDeclarationSelectionPanel<>(infos, createDeclarationInfoModel(infos));
    // The default listener ignores changes; subclasses override getMemberInfoChangeListener to
    // react when rows are checked or unchecked.
    myDeclarationSelectionPanel.getTable().addMemberInfoChangeListener(getMemberInfoChangeListener());
    box.add(myDeclarationSelectionPanel);
    box.add(Box.createVerticalStrut(10));

    // Order matters: the file field reads getDirectoryPath while being built, and the package
    // field reads both the directory and the file name.
    myDirectoryComboBox = createDirectoryComboBox();
    myFileTextField = createFileTextField();
    myPackageTextField = createPackageTextField();
    PanelGridBuilder builder = UI.PanelFactory.grid();
    builder.add(UI.PanelFactory.panel(myDirectoryComboBox).withLabel(RefactoringBundle.message("move.files.to.directory.label")));
    builder.add(UI.PanelFactory.panel(myFileTextField).withLabel(GoBundle.message("go.refactoring.file.label")));
    builder.add(UI.PanelFactory.panel(myPackageTextField).withLabel(RefactoringBundle.message("move.classes.destination.package.prompt")));
    JPanel panel = builder.createPanel();
    //noinspection SuspiciousNameCombination
    Dimension preferredSize = panel.getPreferredSize();
    // Width may grow but height is fixed to the preferred height, so the vertical box does not
    // stretch the form.
    panel.setMaximumSize(new Dimension(Integer.MAX_VALUE, preferredSize.height));
    box.add(panel);
    return box;
  }

  @NotNull
  protected MemberInfoChangeListener<GoNamedElement, GoDeclarationInfo> getMemberInfoChangeListener() {
    return e -> {};
  }

  @NotNull
  protected abstract List<GoDeclarationInfo> getDeclarationInfos();

  @NotNull
  protected abstract Model createDeclarationInfoModel(@NotNull List<GoDeclarationInfo> infos);

  @NonNls
  @NotNull
  private String getRecentDirectoriesKey() {
    // Each refactoring id gets its own list of recent directories.
    return getRefactoringId() + ".RECENT_KEY";
  }

  @NotNull
  private ComboBox<String> createDirectoryComboBox() {
    // Insertion order puts recent entries first, and a source directory already among them is not
    // repeated.
    Set<String> directories = new LinkedHashSet<>();
    List<String> recentEntries = RecentsManager.getInstance(getProject()).getRecentEntries(getRecentDirectoriesKey());
    if (recentEntries != null) {
      directories.addAll(recentEntries);
    }
    // Declarations with no containing file are skipped; every other one adds the path of its
    // file's directory.
    StreamEx.of(myDeclarations).map(PsiElement::getContainingFile).nonNull().map(PsiFile::getContainingDirectory)
            .map(PsiDirectory::getVirtualFile)
            .map(VirtualFile::getPath)
            .forEach(directories::add);

    ComboBox<String> comboBox = new ComboBox<>(new CollectionComboBoxModel<>(new ArrayList<>(directories)), 300);
    comboBox.setEditable(true);
    comboBox.setRenderer(SimpleListCellRenderer.create((label, value, index) -> {
      label.setIcon(GoIcons.DIRECTORY);
      label.setText(value);
    }));
    // A new item keeps the typed file name (null) but points its completion at the new directory,
    // then recomputes the package.
    comboBox.addItemListener(e -> {
      updateFileTextField(null);
      updatePackageTextField();
    });
    initButtonAndCompletion(comboBox);
    return comboBox;
  }

  private void initButtonAndCompletion(@NotNull ComboBox<String> comboBox) {
    FileChooserDescriptor fileOrFolderDescriptor = FileChooserDescriptorFactory
      .createSingleFileOrFolderDescriptor(GoFileType.INSTANCE)
      .withTitle(GoBundle.message("go.refactoring.file.chooser.dialog.title"));
    comboBox.initBrowsableEditor(
      new BrowseFolderRunnable<>(getProject(), fileOrFolderDescriptor, comboBox, new TextComponentAccessor<ComboBox<String>>() {
        @Override
        public String getText(ComboBox<String> component) {
          return (String)component.getEditor().getItem();
        }

        @Override
        public void setText(ComboBox<String> component, @NotNull String text) {
          // Picking a Go file such as "/p/src/util.go" puts "/p/src" in the editor and "util" in
          // the file field; a folder is put in unchanged.
          String fileName = PathUtil.getFileName(text);
          if (fileName.endsWith(".go")) {
            String path = PathUtil.getParentPath(text);
            component.getEditor().setItem(path);
            updateFileTextField(FileUtil.getNameWithoutExtension(fileName));
          }
          else {
            component.getEditor().setItem(text);
          }
          // Runs after the file field is updated, so a chosen Go file's own package can become the
          // only suggestion.
          updatePackageTextField();
        }
      }), getDisposable());

    FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor();
    JTextField field = getComboBoxEditor(comboBox);
    // The editor field completes folder paths only, while the browse button also accepts Go files.
    FileChooserFactory.getInstance().installFileCompletion(field, descriptor, false, null);
    // Rechecks the directory on each document change and starts showing results once the field
    // loses focus.
    new ComponentValidator(getDisposable()).withValidator(() -> validateDirectory(getDirectoryPath()))
                                           .installOn(field)
                                           .andRegisterOnDocumentListener(field)
                                           .andStartOnFocusLost();
  }

  @VisibleForTesting
  @Contract("null -> null; !null -> !null")
  @Nullable
  public JTextField getComboBoxEditor(@Nullable ComboBox<String> comboBox) {
    // Assumes the combo's editor component is a JTextField.
    return comboBox != null ? (JTextField)comboBox.getEditor().getEditorComponent() : null;
  }

  @Nullable
  protected ValidationInfo validateDirectory(String directoryPath) {
    // A path that resolves to no directory passes here; only an existing directory that is not
    // writable is rejected.
    if (StringUtil.isEmpty(directoryPath)) return null;
    PsiDirectory directory = findDirectory(directoryPath);
    if (directory != null && !directory.isWritable()) {
      return new ValidationInfo(GoBundle.message("go.refactoring.non.writable.directory.validation.message"), myDirectoryComboBox);
    }
    return null;
  }

  @NotNull
  private GoFileTextFieldWithAutocompletion createFileTextField() {
    // The lambda lets the file field list Go file names of whatever directory it is pointed at
    // later.
    return new GoFileTextFieldWithAutocompletion(myProject,
                                                 findDirectory(getDirectoryPath()),
                                                 directory -> getFilesInDirectory(directory)).installComponentValidator(getDisposable());
  }

  @NotNull
  private TextFieldWithAutoCompletion<String> createPackageTextField() {
    List<String> packages = getPackagesInDirectory();
    // getOnlyItem yields null unless the list has exactly one entry, so with several candidate
    // packages the field starts empty.
    String text = ContainerUtil.getOnlyItem(packages);
    TextFieldWithAutoCompletion<String> field = TextFieldWithAutoCompletion.create(getProject(), packages, GoIcons.PACKAGE, true, text);
    new ComponentValidator(getDisposable())
      .withValidator(() -> validatePackage(getDirectoryPath(), getFileName(), getPackageName())).installOn(field)
      .andRegisterOnDocumentListener(field)
      .andStartOnFocusLost();

    return field;
  }

  @Nullable
  protected ValidationInfo validatePackage(String directoryPath, String fileName, String packageName) {
    if (StringUtil.isEmpty(packageName)) return null;
    // The name must be a valid Go identifier before the target file is consulted.
    if (!GoNamesValidator.INSTANCE.isIdentifier(packageName, null)) {
      return new ValidationInfo(GoBundle.message("go.refactoring.incorrect.package.name.validation.message"), myPackageTextField);
    }
    PsiDirectory directory = findDirectory(directoryPath);
    if (directory != null) {
      // If the target file already exists it must declare the same package; a file name that does
      // not exist yet passes.
      PsiFile file = directory.findFile(fileName + ".go");
      if (file instanceof GoFile && !packageName.equals(((GoFile)file).getPackageName())) {
        return new ValidationInfo(GoBundle.message("go.refactoring.different.package.name.validation.message"),
                                  myPackageTextField);
      }
    }
    return null;
  }

  private void updatePackageTextField() {
    List<String> packages = getPackagesInDirectory();
    String packageName = ContainerUtil.getOnlyItem(packages);
    // When the candidates are ambiguous or absent the user's text is kept and only the completion
    // variants change.
    if (packageName != null) {
      myPackageTextField.setText(packageName);
    }
    myPackageTextField.setVariants(packages);
  }

  @NotNull
  private List<String> getPackagesInDirectory() {
    String directoryPath = getDirectoryPath();
    PsiDirectory directory = findDirectory(directoryPath);
    if (directory != null) {
      // An existing target file with a package clause decides the package alone; otherwise every
      // package found in the directory is offered.
      PsiFile file = directory.findFile(getFileName() + ".go");
      if (file instanceof GoFile) {
        String packageName = ((GoFile)file).getPackageName();
        if (packageName != null) {
          return Collections.singletonList(packageName);
        }
      }
      return new ArrayList<>(GoPackageUtil.getAllPackagesInDirectory(directory, null, false));
    }
    // For a directory that does not exist yet, the only suggestion is derived from its last path
    // segment by sanitizePackageName.
    return Collections.singletonList(GoPsiImplUtil.sanitizePackageName(PathUtil.getFileName(directoryPath)));
  }

  private void updateFileTextField(@Nullable String fileName) {
    if (fileName != null) {
      // A null name keeps the current text; the directory is always refreshed and becomes null
      // when the path resolves to nothing.
      myFileTextField.setText(fileName);
    }
    myFileTextField.setDirectory(findDirectory(getDirectoryPath()));
  }

  @SuppressWarnings("SSBasedInspection")
  @VisibleForTesting
  public List<String> getFilesInDirectory(@NotNull PsiDirectory directory) {
    // Non-Go files are skipped and extensions dropped, so "main.go" and "util.go" give "main" and
    // "util".
    return StreamEx.of(directory.getFiles())
      .select(GoFile.class)
      .map(PsiFileImpl::getName)
      .map(FileUtil::getNameWithoutExtension)
      .toList();
  }

  @Nullable
  protected PsiDirectory findDirectory(@Nullable String directoryPath) {
    if (directoryPath != null) {
      // Looked up through the file system for myProtocol, so tests can resolve paths outside the
      // local disk.
      VirtualFile virtualFile = VirtualFileManager.getInstance().getFileSystem(myProtocol).findFileByPath(directoryPath);
      if (virtualFile != null) {
        return PsiManager.getInstance(getProject()).findDirectory(virtualFile);
      }
    }
    return null;
  }

  @TestOnly
  @NotNull
  public List<ValidationInfo> validateAllInTests() {
    // Exposes validation to tests without showing the dialog.
    return doValidateAll();
  }

  @TestOnly
  public ComboBox<String> getDirectoryComboBox() {
    return myDirectoryComboBox;
  }

  @TestOnly
  public GoFileTextFieldWithAutocompletion getFileTextField() {
    return myFileTextField;
  }

  @TestOnly
  public TextFieldWithAutoCompletion<String> getPackageTextField() {
    return myPackageTextField;
  }

  @Nullable
  @Override
  protected String getDimensionServiceKey() {
    // Keying stored size and position by class name gives each concrete dialog its own remembered
    // bounds.
    return getClass().getName();
  }
}
