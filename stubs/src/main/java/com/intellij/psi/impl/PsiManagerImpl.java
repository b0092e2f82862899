// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.impl.file.PsiDirectoryImpl;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/** One per project: keeps a view provider per file, taking the file's new text when it changed. */
public class PsiManagerImpl extends PsiManagerEx {
  private static final Map<Project, PsiManagerImpl> ourInstances = new WeakHashMap<>();

  /** The view provider of an in-memory file, kept on the file (not in the manager, so it goes with the file). */
  public static final com.intellij.openapi.util.Key<FileViewProvider> LIGHT_FILE_PROVIDER = com.intellij.openapi.util.Key.create("PsiManagerImpl.lightFileProvider");

  private final Project myProject;
  private final Map<VirtualFile, FileViewProvider> myProviders = new ConcurrentHashMap<>();
  private final Map<VirtualFile, PsiDirectory> myDirectories = new ConcurrentHashMap<>();

  public PsiManagerImpl(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull PsiManagerImpl getInstanceImpl(@NotNull Project project) {
    synchronized (ourInstances) {
      return ourInstances.computeIfAbsent(project, PsiManagerImpl::new);
    }
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  /**
   * Each call gives a new manager that only makes a fresh view provider and records nothing; the
   * platform keeps one file manager per project, and that manager also caches the providers it
   * makes.
   */
  @Override
  public @NotNull com.intellij.psi.impl.file.impl.FileManager getFileManager() {
    return (file, eventSystemEnabled) -> new SingleRootFileViewProvider(this, file, eventSystemEnabled);
  }

  @Override
  public @Nullable PsiFile findFile(@NotNull VirtualFile file) {
    if (file.isDirectory()) return null;
    FileViewProvider provider = findViewProvider(file);
    return provider == null ? null : provider.getPsi(provider.getBaseLanguage());
  }

  @Override
  public @Nullable FileViewProvider findViewProvider(@NotNull VirtualFile file) {
    if (file.isDirectory() || !file.isValid()) {
      myProviders.remove(file);
      return null;
    }
    FileViewProvider provider = file instanceof LightVirtualFile ? file.getUserData(LIGHT_FILE_PROVIDER) : null;
    if (provider != null && provider.getManager() == this) {
      // Here the provider re-reads the file's text on each lookup; the platform does not sync on
      // lookup but keeps its providers current through document and file events.
      if (provider instanceof SingleRootFileViewProvider single) single.syncContents();
      return provider;
    }
    provider = myProviders.get(file);
    if (provider != null) {
      if (provider instanceof SingleRootFileViewProvider single) single.syncContents();
      return provider;
    }
    if (file instanceof LightVirtualFile) {
      FileViewProvider created = new SingleRootFileViewProvider(this, file, false);
      file.putUserData(LIGHT_FILE_PROVIDER, created);
      return created;
    }
    return myProviders.computeIfAbsent(file, f -> new SingleRootFileViewProvider(this, f, true));
  }

  /** Registers a view provider made elsewhere (e.g. for an in-memory file) as the one of its file. */
  public void setViewProvider(@NotNull VirtualFile file, @Nullable FileViewProvider provider) {
    if (file instanceof LightVirtualFile) file.putUserData(LIGHT_FILE_PROVIDER, provider);
    else if (provider == null) myProviders.remove(file);
    else myProviders.put(file, provider);
  }

  @Override
  public @Nullable PsiDirectory findDirectory(@NotNull VirtualFile file) {
    if (!file.isDirectory() || !file.isValid()) return null;
    return myDirectories.computeIfAbsent(file, f -> new PsiDirectoryImpl(this, f));
  }

  @Override
  public void reloadFromDisk(@NotNull PsiFile file) {
    VirtualFile vf = file.getViewProvider().getVirtualFile();
    com.intellij.openapi.editor.Document doc = com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getCachedDocument(vf);
    if (doc != null) com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().reloadFromDisk(doc);
    if (file.getViewProvider() instanceof SingleRootFileViewProvider single) single.syncContents();
  }

  @Override
  public void dropResolveCaches() {
    com.intellij.psi.util.PsiModificationTracker.SERVICE.incCounter();
  }

  @Override
  public void dropPsiCaches() {
    myProviders.clear();
    myDirectories.clear();
    com.intellij.psi.util.PsiModificationTracker.SERVICE.incCounter();
  }
}
