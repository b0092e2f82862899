/*
 * Provides "New file" actions that create a fixed-name Go metadata file in the one directory the
 * user selected. A subclass supplies the file name and the code that writes the file. isAvailable
 * hides the action unless exactly one directory is selected and that directory does not already
 * hold a file of that name. invokeDialog skips any prompt and calls create directly. create writes
 * the file inside a write action, looks up its PSI file and returns it. A failed write returns an
 * empty array instead of raising an error.
 */
package com.selradex.vgo.mod.actions;

import com.selradex.util.GoUtil;
import com.intellij.ide.actions.CreateFileAction;
import com.intellij.ide.actions.NewFileActionWithCategory;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.io.IOException;
import java.util.function.Consumer;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

@ApiStatus.Internal
public abstract class VgoCreateFileActionBase extends CreateFileAction implements NewFileActionWithCategory {
  /**
   * Name of the file this action creates. It is used both for the "already exists" check in
   * isAvailable and as the name passed to create, which then ignores it.
   */
  protected abstract @NotNull String getFileName();

  /**
   * Writes the file into the given directory and returns it; any IOException it throws becomes an
   * empty create result.
   */
  protected abstract @NotNull VirtualFile tryToCreateVgoVirtualFile(@NotNull Module module,
                                                                    @NotNull VirtualFile contentRootVirtualFileDirectory,
                                                                    @Nullable PsiDirectory contentRootPsiDirectory) throws IOException;

  @Override
  public @NotNull String getCategory() {
    return "Go";
  }

  /**
   * Adds its own checks after the platform ones: the action stays hidden unless the selection
   * resolves to a single directory that does not already contain getFileName().
   */
  @Override
  protected boolean isAvailable(DataContext dataContext) {
    if (!super.isAvailable(dataContext)) return false;
    PsiElement[] elements = PlatformCoreDataKeys.PSI_ELEMENT_ARRAY.getData(dataContext);
    PsiDirectory directory = findDirectoryFrom(elements);
    return directory != null && directory.findFile(getFileName()) == null;
  }

  /**
   * There is no name to ask for, so the dialog is skipped and the created elements go straight to
   * the consumer.
   */
  @Override
  protected void invokeDialog(@NotNull Project project, @NotNull PsiDirectory directory,
                              @NotNull Consumer<? super PsiElement @NotNull []> elementsConsumer) {
    elementsConsumer.accept(create(getFileName(), directory));
  }

  /**
   * newName is not used, because the subclass decides the name. The write action is required
   * because file creation changes the virtual file system.
   */
  @Override
  protected PsiElement @NotNull [] create(@NotNull String newName, @NotNull PsiDirectory directory) {
    PsiFile file = WriteAction.compute(() -> createVgoFile(directory));
    return file != null ? new PsiElement[]{file} : PsiElement.EMPTY_ARRAY;
  }

  /**
   * Accepts only a selection of exactly one element that is a directory; for example, two selected
   * directories or one selected file both give null.
   */
  private static @Nullable PsiDirectory findDirectoryFrom(PsiElement @Nullable [] elements) {
    return elements != null && elements.length == 1 && elements[0] instanceof PsiDirectory
           ? (PsiDirectory)elements[0]
           : null;
  }

  /**
   * Swallows IOException so that a failed write reaches create as null and becomes
   * PsiElement.EMPTY_ARRAY.
   */
  private @Nullable PsiFile createVgoFile(@NotNull PsiDirectory directory) {
    try {
      return tryToCreateVgoFile(directory);
    }
    catch (IOException e) {
      return null;
    }
  }

  /**
   * With no module for the directory, nothing is written and null is returned. Otherwise the new
   * VirtualFile is mapped back to its PsiFile through the directory's manager.
   */
  private @Nullable PsiFile tryToCreateVgoFile(@NotNull PsiDirectory directory) throws IOException {
    Module module = GoUtil.module(directory);
    if (module == null) return null;
    VirtualFile goModFile = tryToCreateVgoVirtualFile(module, directory.getVirtualFile(), directory);
    return directory.getManager().findFile(goModFile);
  }

  /**
   * Exposes the protected isAvailable check to tests.
   */
  @TestOnly
  public boolean isAvailableTestAccessor(DataContext dataContext) {
    return isAvailable(dataContext);
  }
}
