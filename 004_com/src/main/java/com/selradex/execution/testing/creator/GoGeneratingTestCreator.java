/*
 * Generates Go test functions for the functions a subclass picks from the editor context, either
 * by running the external gotests tool or by building tests inside the IDE. createTest picks the
 * path from a registry flag. The tool path saves all documents, runs gotests with -w, collects
 * names from its "Generated " output lines and, on success, opens the first one in the sibling
 * _test.go file. The in-IDE path runs one write command that finds or recreates the test file,
 * lets GoTestGenerator add tests, and then opens the first test or shows a warning. Both paths
 * share a navigation helper that refreshes the directory before looking up the test file.
 */
package com.selradex.execution.testing.creator;

import com.selradex.GoNotifications;
import com.selradex.actions.tool.GoDownloadableFileAction;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.i18n.GoBundle;
import com.selradex.index.GoImportPathToAliasIndexKt;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoExecutor;
import com.selradex.util.GoUtil;
import com.intellij.codeInsight.hint.HintManager;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.testFramework.TestModeFlags;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoGeneratingTestCreator extends GoTestCreator {
  /**
   * Read only in unit test mode through TestModeFlags, where a set value replaces the import-based
   * testify detection.
   */
  public static final Key<Boolean> USE_TESTIFY_ASSERT = Key.create("GO_USE_TESTIFY_ASSERT");

  @Override
  public void createTest(Project project, @Nullable Editor editor, PsiFile file) {
    // The registry key defaults to false, so in-IDE generation runs unless the flag is turned on;
    // the cast below assumes a GoFile, which isAvailable checks.
    if (Registry.is("go.testing.creator.use.gotest", false)) {
      createTestUsingGotest(project, editor, file);
    }
    else {
      generateTests(project, file, getFunctions(editor, (GoFile)file));
    }
  }

  @Override
  public boolean isAvailable(Project project, @Nullable Editor editor, PsiFile file) {
    // Functions are chosen from the editor, so with no editor there is nothing to generate.
    if (editor == null) return false;
    GoFile goFile = ObjectUtils.tryCast(file, GoFile.class);
    return goFile != null && isAvailable(editor, goFile);
  }

  private boolean isAvailable(Editor editor, GoFile file) {
    // The action is offered only when the subclass finds at least one function for the current
    // editor state.
    return !getFunctions(editor, file).isEmpty();
  }

  private void createTestUsingGotest(Project project, @Nullable Editor editor, PsiFile file) {
    Module module = GoUtil.module(file);
    VirtualFile executable = GoSdkUtil.findExecutableInGoPath("gotests", project, module);
    // Without the tool, a download notification is shown and nothing is generated.
    if (executable == null || !executable.exists()) {
      GoDownloadableFileAction.showDownloadToolNotification(project, module, "Gotests", "gotests", "github.com/cweill/gotests");
      return;
    }
    
    // The tool reads files from disk, so unsaved editor changes must be written first or it would
    // see stale code.
    FileDocumentManager.getInstance().saveAllDocuments();
    // Filled by the output listener while the process runs and read in the completion callback, in
    // the order the tool printed the names.
    List<String> generatedFunctions = new ArrayList<>();
    GoExecutor.in(project, module)
      .withPresentableName(GoBundle.message("go.test.creator.gotests.generation.name"))
      .withExePath(executable.getPath())
      .withParameters("-w")
      .withParameters(getExtraParameters(editor, file))
      .withParameters(getTargetFile(file))
      .showGoEnvVariables(false)
      .withPtyEnabled(false)
      .withProcessListener(new ProcessListener() {
        @Override
        public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
          @NonNls String GENERATED = "Generated ";
          // A chunk "Generated TestFoo\n" contributes "TestFoo" after the prefix is cut and
          // whitespace trimmed; other output is ignored.
          if (event.getText().startsWith(GENERATED)) {
            generatedFunctions.add(StringUtil.trimStart(event.getText(), GENERATED).trim());
          }
        }
      })
      .executeWithProgress(true, true, result -> {
        // Only a successful run leads to navigation or the no-tests hint; other statuses get no
        // further handling here.
        if (result.status == GoExecutor.ExecutionResult.Status.SUCCEEDED) {
          String firstGeneratedFunctionName = ContainerUtil.getFirstItem(generatedFunctions);
          if (firstGeneratedFunctionName != null) {
            navigateToGeneratedFunction(file, firstGeneratedFunctionName);
          }
          else {
            HintManager.getInstance().showInformationHint(editor, GoBundle.message("go.test.creator.gotests.no.tests.generated"));
          }
        }
      });
  }

  private static void navigateToGeneratedFunction(@NotNull PsiFile file, @NotNull String generatedFunctionName) {
    VirtualFile virtualFile = file.getVirtualFile();
    if (virtualFile != null) {
      // The test file is expected next to the source, for example "server.go" leads to
      // "server_test.go".
      navigateToGeneratedFunction(file.getContainingDirectory(), virtualFile.getNameWithoutExtension() + "_test.go", generatedFunctionName);
    }
  }

  private static void navigateToGeneratedFunction(@Nullable PsiDirectory dir, @NotNull String testFileName, @NotNull String generatedFunctionName) {
    if (dir == null) return;
    Project project = dir.getProject();
    if (project.isDisposed()) return;
    VirtualFile parent = dir.getVirtualFile();
    // Marking the directory dirty and refreshing it asynchronously lets a file just written on
    // disk show up in the VFS before findChild runs.
    VfsUtil.markDirty(false, true, parent);
    parent.refresh(true, false, () -> {
      VirtualFile child = parent.findChild(testFileName);
      PsiFile testFile = child != null ? PsiManager.getInstance(project).findFile(child) : null;
      if (testFile instanceof GoFile) {
        PsiDocumentManager psiDocumentManager = PsiDocumentManager.getInstance(project);
        Document document = PsiDocumentManager.getInstance(project).getDocument(testFile);
        if (document != null) {
          // Waiting for the committed document makes the PSI match the file text before the
          // function is searched by name.
          psiDocumentManager.performForCommittedDocument(document, () -> {
            GoFunctionDeclaration function = ContainerUtil.getFirstItem(((GoFile)testFile).getFunctions(generatedFunctionName));
            ApplicationManager.getApplication().invokeLater(() -> {
              // If no function with that name is found, the test file itself is opened instead.
              Navigatable navigatable = (Navigatable)Objects.<PsiNamedElement>requireNonNullElse(function, testFile);
              navigatable.navigate(true);
            });
          });
        }
      }
    });
  }

  /**
   * Default target is the source file's own path; subclasses can override it to point gotests
   * elsewhere.
   */
  protected @NotNull String getTargetFile(@NotNull PsiFile file) {
    return file.getVirtualFile().getPath();
  }

  /**
   * Default asks gotests for tests of all functions; subclasses can supply narrower arguments
   * based on the editor.
   */
  protected String @NotNull [] getExtraParameters(@NotNull Editor editor, @NotNull PsiFile file) {
    return new String[]{"-all"};
  }

  /**
   * An empty result makes the action unavailable and makes in-IDE generation stop without doing
   * anything.
   */
  protected abstract List<GoFunctionOrMethodDeclaration> getFunctions(@NotNull Editor editor, @NotNull GoFile file);

  private static void generateTests(Project project, PsiFile file, List<GoFunctionOrMethodDeclaration> functions) {
    PsiDirectory dir = file.getParent();
    String packageName = file instanceof GoFile ? ((GoFile)file).getPackageName() : null;
    if (functions.isEmpty() || dir == null || packageName == null) return;
    // Tests for a test file go into that same file; for "foo.go" they go into "foo_test.go".
    String testFileName = GoTestFinder.isTestFile(file) ? file.getName() : file.getVirtualFile().getNameWithoutExtension() + "_test.go";
    // Computed before the write command starts, so the index query runs outside it.
    boolean useTestifyAssert = isUseTestifyAssert(file);
    generateTests(project, dir, testFileName, packageName, functions, useTestifyAssert);
  }

  private static boolean isUseTestifyAssert(PsiFile file) {
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      Boolean flag = TestModeFlags.get(USE_TESTIFY_ASSERT);
      if (flag != null) {
        return flag; 
      }
    }
    // Outside the test-mode override, testify style is chosen only when the package's test scope
    // already imports the testify assert package at least once.
    GoFile goFile = ObjectUtils.tryCast(file, GoFile.class);
    GoPackage pkg = goFile != null ? GoPackage.of(goFile) : null;
    if (pkg == null) return false;
    GlobalSearchScope pkgScope = new GoUtil.TestsScope(pkg.getScope());
    return GoImportPathToAliasIndexKt.getImportPathUsageCount(pkgScope, "github.com/stretchr/testify/assert") > 0;
  }

  private static void generateTests(@NotNull Project project, @NotNull PsiDirectory dir, @NotNull String testFileName,
                                    @NotNull String testPackageName, @NotNull List<GoFunctionOrMethodDeclaration> functions,
                                    boolean useTestifyAssert) {
    try {
      // The result is the name of the first generated test, or null when none was produced.
      String firstFunctionName = generate(project, dir, testFileName, testPackageName, functions, useTestifyAssert);
      if (firstFunctionName == null) {
        showWarning(project, GoBundle.message("go.test.creator.gotests.no.tests.generated"));
      }
      else {
        navigateToGeneratedFunction(dir, testFileName, firstFunctionName);
      }
    }
    catch (GoTestGenerator.TestGenerationException e) {
      showWarning(project, e.getMessage());
    }
  }

  private static @Nullable String generate(@NotNull Project project,
                                           @NotNull PsiDirectory dir,
                                           @NotNull String testFileName,
                                           @NotNull String testPackageName,
                                           @NotNull List<GoFunctionOrMethodDeclaration> functions,
                                           boolean useTestifyAssert) {
    // Finding or creating the file and inserting all tests happen in one write command, so they
    // form a single undoable change.
    return WriteCommandAction.writeCommandAction(project).compute(() -> {
      GoFile testFile = findOrCreateTestFile(project, dir, testFileName, testPackageName);
      if (testFile == null) {
        // A file that can't be created is turned into the same exception the generator uses, so
        // the caller reports it the same way.
        throw new GoTestGenerator.TestGenerationException(GoBundle.message("go.test.creator.gotests.failed.to.create.test.file", testFileName));
      }
      GoTestGenerator generator = new GoTestGenerator(testFile);
      generator.setUseTestifyAssert(useTestifyAssert);
      List<GoFunctionDeclaration> tests = generator.generateTests(functions);
      GoFunctionDeclaration first = ContainerUtil.getFirstItem(tests);
      // Only the first test's name is returned, because navigation opens just one function.
      return first != null ? first.getName() : null;
    });
  }

  private static void showWarning(@NotNull Project project, @NotNull @NlsContexts.NotificationContent String message) {
    String title = GoBundle.message("go.test.creator.gotests.generation.failed.notification.title");
    GoNotifications.getGeneralGroup().createNotification(title, message, NotificationType.WARNING).notify(project);
  }

  private static @Nullable GoFile findOrCreateTestFile(@NotNull Project project,
                                                      @NotNull PsiDirectory dir,
                                                      @NotNull String testFileName,
                                                      @NotNull String testPackageName) {
    // A file with that name that is not a GoFile is treated as absent.
    GoFile testFile = ObjectUtils.tryCast(dir.findFile(testFileName), GoFile.class);
    if (testFile == null) {
      testFile = GoRefactoringUtil.createFile(dir, testFileName, testPackageName, project);
    }
    else if (testFile.getImportList() == null) {
      testFile.delete();
      testFile = GoRefactoringUtil.createFile(dir, testFileName, testPackageName, project);
    }
    return testFile;
  }

  static boolean canGenerateTest(@Nullable GoFunctionOrMethodDeclaration function) {
    // Rejects null, blank and nameless declarations as well as main and init functions.
    return function != null && !function.isBlank() && function.getName() != null && !GoPsiUtil.isMainOrInitFunction(function);
  }
}
