/*
 * Flags Go files whose imports the user edited by hand, such as typing inside an import
 * declaration, pasting an import statement into the import area, or undoing an import
 * optimization. The flag is kept as user data on the PSI file. Each document change is classified
 * in a non-blocking read action on one sequential background executor, coalesced per document, and
 * the flag is set on success. optimizeUnusedManualImports later gathers flagged open files, clears
 * their flags and runs the import optimizer on each inside a write command, waiting up to ten
 * seconds. Closing a file clears its flag, and everything is gated by a registry key plus the
 * optimize-on-the-fly setting.
 */
package com.selradex.codeInsight.imports;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportDeclaration;
import com.selradex.psi.GoImportList;
import com.intellij.codeInsight.actions.OptimizeImportsProcessor;
import com.intellij.idea.ActionsBundle;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorBundle;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.concurrency.SequentialTaskExecutor;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.concurrency.annotations.RequiresReadLock;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoManualImportDetector implements DocumentListener, FileEditorManagerListener {
  private static final Logger LOG = Logger.getInstance(GoManualImportDetector.class);
  private static final int OPTIMIZE_IMPORTS_TIMEOUT_SECONDS = 10;
  private static final Key<Boolean> GO_HAS_MANUAL_IMPORT = Key.create("GO_HAS_MANUAL_IMPORT");
  /**
   * One shared sequential executor runs classification and flag-clearing tasks one after another,
   * in submission order.
   */
  private static final @NotNull ExecutorService myExecutor = SequentialTaskExecutor.createSequentialApplicationPoolExecutor("GoManualImportDetector sequential pool");
  /**
   * Without MULTILINE, "^" anchors to the start of the fragment only. "import \"fmt\"" and "import
   * (" match, while "  import" with leading spaces and "imports" do not.
   */
  private static final Pattern IMPORT_PATTERN = Pattern.compile("^import([ (])");

  private static boolean isEnabled(@NotNull Project project) {
    if (project.isDefault() || project.isDisposed()) {
      return false;
    }

    // Both switches must be on. hasManualImport also checks them, so turning either off hides
    // existing flags without clearing them.
    return Registry.is("go.manual.import.detector.enabled") && GoImportsSettings.getInstance(project).isOptimizeImportsOnTheFly();
  }

  public static void optimizeUnusedManualImports(@NotNull Project project) {
    if (!isEnabled(project)) {
      return;
    }

    PsiDocumentManager psiDocumentManager = PsiDocumentManager.getInstance(project);
    VirtualFile[] openFiles = FileEditorManager.getInstance(project).getOpenFiles();
    // Keeps only open files that have a document, resolve to a GoFile and carry the flag.
    List<@NotNull GoFile> filesWithManualImports = ContainerUtil.mapNotNull(openFiles, virtualFile -> {
      Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
      GoFile file = document != null ? ObjectUtils.tryCast(psiDocumentManager.getPsiFile(document), GoFile.class) : null;
      return file != null && hasManualImport(file) ? file : null;
    });

    // Sized to the file count; each write action counts down in a finally block, so a throwing
    // optimizer still releases the wait.
    CountDownLatch processed = new CountDownLatch(filesWithManualImports.size());
    for (GoFile file : filesWithManualImports) {
      // The flag is cleared before optimizing, so the file stays unflagged even if optimization
      // fails.
      resetManualImport(file);

      // The command uses the optimizer's command name, which CommandType matches when building the
      // undo description, so undoing this command flags the file again.
      WriteCommandAction.runWriteCommandAction(project, OptimizeImportsProcessor.getCommandName(), null, () -> {
        try {
          new GoImportOptimizer().processFile(file).run();
        }
        finally {
          processed.countDown();
        }
      }, file);
    }

    try {
      // On timeout the method simply returns; the warning is logged only when the waiting thread
      // is interrupted.
      processed.await(OPTIMIZE_IMPORTS_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }
    catch (InterruptedException e) {
      LOG.warn("Imports optimization takes longer than " + OPTIMIZE_IMPORTS_TIMEOUT_SECONDS + " seconds, " +
               "number of files: " + filesWithManualImports.size());
    }
  }

  public static boolean hasManualImport(@NotNull PsiFile file) {
    // A cleared flag reads as null, which counts as false.
    return isEnabled(file.getProject()) && Boolean.TRUE.equals(file.getUserData(GO_HAS_MANUAL_IMPORT));
  }

  public static void resetManualImport(@NotNull PsiFile file) {
    file.putUserData(GO_HAS_MANUAL_IMPORT, null);
  }

  private static void setHasManualImport(@NotNull PsiFile file) {
    file.putUserData(GO_HAS_MANUAL_IMPORT, true);
  }

  @Override
  public void documentChanged(@NotNull DocumentEvent event) {
    // Only typing, paste and undo-of-optimize commands continue. Changes outside a command, or
    // under any other command name, are ignored.
    CommandType commandType = CommandType.of(CommandProcessor.getInstance().getCurrentCommandName());
    if (commandType == null) {
      return;
    }

    Document document = event.getDocument();
    VirtualFile file = FileDocumentManager.getInstance().getFile(document);
    // In-memory LightVirtualFile documents are skipped.
    if (file == null || file instanceof LightVirtualFile) {
      return;
    }

    ReadAction
      .nonBlocking(() -> {
        // The event carries no project, so it is looked up from the file.
        Project project = ProjectLocator.getInstance().guessProjectForFile(file);
        return project != null && isEnabled(project) ? documentChanged(event, project, commandType) : null;
      })
      .coalesceBy(this, document)
      .expireWhen(() -> !file.isValid())
      .submit(myExecutor)
      .onSuccess(goFile -> {
        // A null result means "not manual"; it leaves any existing flag untouched rather than
        // clearing it.
        if (goFile != null) {
          setHasManualImport(goFile);
        }
      });
  }

  @RequiresReadLock
  @RequiresBackgroundThread
  private static @Nullable GoFile documentChanged(@NotNull DocumentEvent event,
                                                  @NotNull Project project,
                                                  @NotNull CommandType commandType) {
    ThreadingAssertions.assertBackgroundThread();

    GoFile file = ObjectUtils.tryCast(PsiDocumentManager.getInstance(project).getPsiFile(event.getDocument()), GoFile.class);
    if (file == null) {
      return null;
    }

    if (commandType == CommandType.UNDO_OPTIMIZE_IMPORT) {
      // an undo can break imports -> mark them as manual imports to opt imports again
      return file;
    }

    boolean isTyping = commandType == CommandType.TYPING;
    boolean isPaste = commandType == CommandType.PASTE;
    if (isTyping || isPaste) {
      GoImportList importList = file.getImportList();
      List<GoImportDeclaration> imports = importList != null ? importList.getImportDeclarationList() : null;
      // A file without an import list is never flagged by typing or pasting.
      if (imports == null) {
        return null;
      }

      // check 1:
      // a modification inside an existing single or grouped import declaration is considered as manual
      int eventOffset = event.getOffset();
      // process stops and returns false when the predicate fails, that is, when some declaration's
      // range contains the offset. TextRange.contains excludes the end, so for a declaration at
      // [10, 25), offset 10 counts and offset 25 does not.
      if (!ContainerUtil.process(imports, it -> !it.getTextRange().contains(eventOffset))) {
        return file;
      }

      // check 2:
      // pasting of an import statement right into the import area is considered as manual
      if (isPaste) {
        PsiElement firstNonImport = PsiTreeUtil.skipWhitespacesAndCommentsForward(importList);
        // The import area ends where the first element after the import list begins, skipping
        // whitespace and comments. For example, with the list ending at 40, a comment, and a
        // function starting at 60, a paste at offset 50 still counts.
        int importAreaUpperBound = firstNonImport != null ? firstNonImport.getTextRange().getStartOffset() : file.getTextLength();
        if (eventOffset < importAreaUpperBound) {
          CharSequence fragment = event.getNewFragment();
          if (IMPORT_PATTERN.matcher(fragment).find()) {
            return file;
          }
        }
      }
    }

    // Typing outside the declarations, or pasting something other than an import, leaves the file
    // unflagged.
    return null;
  }

  @Override
  public void fileClosed(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
    // Clearing goes through the same sequential executor as classification, coalesced per closed
    // file.
    ReadAction
      .nonBlocking(() -> {
        Document document = FileDocumentManager.getInstance().getDocument(file);
        return document != null ? PsiDocumentManager.getInstance(source.getProject()).getPsiFile(document) : null;
      })
      .coalesceBy(this, file)
      .expireWhen(() -> source.getProject().isDisposed() || !file.isValid())
      .submit(myExecutor)
      .onSuccess(psiFile -> {
        if (psiFile != null) {
          resetManualImport(psiFile);
        }
      });
  }

  /**
   * Classifies the current command by comparing its name with the IDE's localized bundle messages,
   * so matching follows the UI language.
   */
  private enum CommandType {
    TYPING,
    PASTE,
    UNDO_OPTIMIZE_IMPORT;

    static @Nullable CommandType of(@Nullable String commandName) {
      if (EditorBundle.message("typing.in.editor.command.name").equals(commandName)) {
        return TYPING;
      }
      else if (EditorBundle.message("paste.command.name").equals(commandName)) {
        return PASTE;
      }
      else if (ActionsBundle.message("action.undo.description", OptimizeImportsProcessor.getCommandName()).equals(commandName)) {
        return UNDO_OPTIMIZE_IMPORT;
      }

      return null;
    }
  }
}
