/*
 * Holds one module dependency (import path, versions, directory, optional replacement and update
 * candidate) and answers queries with any replacement taken into account. When a replacement is
 * present, getDirPath, getVersion and getRoot defer to it, while getOriginalVersion and
 * fillOutEntityBuilder read only this instance's own fields. The root directory is resolved lazily
 * from the directory path and cached, then looked up again once the cached file is no longer
 * valid. equals and hashCode cover the import path, version, Go version, directory and
 * replacement, but not the indirect flag, update, versions list or notices.
 */
package com.selradex.vgo.project;

import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntityBuilder;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.platform.workspace.storage.url.VirtualFileUrl;
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager;
import com.intellij.util.ObjectUtils;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoDependencyImpl implements VgoDependency {
  @NotNull @NlsSafe private final String myImportPath;
  @Nullable private final String myVersion;
  @Nullable private final String myGoVersion;
  @Nullable private final String myDirPath;
  @Nullable private final VgoDependencyImpl myReplace;
  @Nullable private final Boolean myIndirect;

  /**
   * Filled lazily by getRootInner; volatile so a file resolved on one thread is visible to readers
   * on others.
   */
  @Nullable private volatile VirtualFile myRoot;

  private final @Nullable VgoDependencyImpl myUpdate;
  private final @Nullable List<String> myVersions;
  private final @Nullable String myDeprecationNotice;
  private final @Nullable String myRetractionNotice;

  public VgoDependencyImpl(@NotNull String importPath,
                            @Nullable String version,
                            @Nullable String goVersion,
                            @Nullable String dirPath,
                            @Nullable VgoDependencyImpl replace,
                            @Nullable Boolean indirect,
                            @Nullable VgoDependencyImpl update,
                            @Nullable List<String> versions,
                            @Nullable String deprecationNotice,
                            @Nullable String retractionNotice) {
    myImportPath = importPath;
    myVersion = version;
    myGoVersion = goVersion;
    myDirPath = dirPath;
    myReplace = replace;
    myIndirect = indirect;

    myUpdate = update;
    myVersions = versions;
    myDeprecationNotice = deprecationNotice;
    myRetractionNotice = retractionNotice;
  }

  @Nullable
  public String getDirPath() {
    // Recursive, so a chain of replacements yields the innermost directory, and a replacement with
    // no directory yields null even when this dependency has one.
    return (myReplace != null) ? myReplace.getDirPath() : myDirPath;
  }

  @Override
  public @NotNull String getImportPath() {
    return myImportPath;
  }

  public boolean isIndirect() {
    // A null flag means the indirect status is unknown, and it is reported as direct.
    return myIndirect != null && myIndirect;
  }

  public @Nullable String getDeprecationNotice() {
    return myDeprecationNotice;
  }

  public @Nullable String getRetractionNotice() {
    return myRetractionNotice;
  }

  public @Nullable List<String> getVersions() {
    return myVersions;
  }

  public @Nullable String getUpdateCandidateVersion() {
    // Reads the update's own version field directly, ignoring any replacement the update may
    // carry.
    return ObjectUtils.doIfNotNull(myUpdate, it -> it.myVersion);
  }

  @Override
  @NotNull
  public String getVersion() {
    // The replacement's version never comes back null, but it may be empty; for example, a
    // replacement with only a directory and no version falls through to this dependency's own
    // version.
    if (myReplace != null) {
      String replaced = myReplace.getVersion();
      if (StringUtil.isNotEmpty(replaced)) return replaced;
    }
    return StringUtil.notNullize(myVersion);
  }

  public @NotNull String getOriginalVersion() {
    return StringUtil.notNullize(myVersion);
  }
  
  @Override
  @Nullable
  public String getGoVersion() {
    return myGoVersion;
  }

  @Override
  @Nullable
  public VirtualFile getRoot() {
    // Unlike getDirPath, this goes only one level deep, because getRootInner on the replacement
    // reads that replacement's own directory and not a further replacement.
    return (myReplace != null) ? myReplace.getRootInner() : getRootInner();
  }

  @Nullable
  private VirtualFile getRootInner() {
    if (StringUtil.isEmpty(myDirPath)) return null;

    VirtualFile root = myRoot;
    // A cached file that has been deleted or otherwise invalidated is dropped and looked up again.
    if (root != null && root.isValid()) return root;

    // In unit test mode the directory path may be a full URL with a scheme, which must go through
    // VirtualFileManager because the local file system only accepts plain paths.
    if (ApplicationManager.getApplication().isUnitTestMode() && myDirPath.contains("://")) {
      return myRoot = VirtualFileManager.getInstance().findFileByUrl(myDirPath);
    }
    // A null lookup result is stored too, so the next call retries the lookup.
    return myRoot = LocalFileSystem.getInstance().findFileByPath(myDirPath);
  }

  @Nullable
  public VgoDependencyImpl getReplace() {
    return myReplace;
  }
  
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof VgoDependencyImpl)) return false;

    VgoDependencyImpl that = (VgoDependencyImpl)o;
    return myImportPath.equals(that.myImportPath) &&
           Objects.equals(myVersion, that.myVersion) &&
           Objects.equals(myGoVersion, that.myGoVersion) &&
           Objects.equals(myDirPath, that.myDirPath) &&
           Objects.equals(myReplace, that.myReplace);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myImportPath, myVersion, myGoVersion, myDirPath, myReplace);
  }

  @Override
  public String toString() {
    return myImportPath + "@" + myVersion + " (" + myDirPath + ")";
  }

  public void fillOutEntityBuilder(@NotNull VgoDependencyEntityBuilder builder,
                                   @NotNull VirtualFileUrlManager urlManager) {
    // Null fields are skipped, leaving whatever values the builder already holds for them.
    VirtualFileUrl root = myDirPath != null ? dirPathToVirtualFileUrl(myDirPath, urlManager) : null;

    if (myVersion != null) {
      builder.setVersion(myVersion);
    }
    if (myGoVersion != null) {
      builder.setGoVersion(myGoVersion);
    }
    if (root != null) {
      builder.setRoot(root);
    }
    if (myIndirect != null) {
      builder.setIndirect(myIndirect);
    }
  }

  private static @NotNull VirtualFileUrl dirPathToVirtualFileUrl(@NotNull String dirPath, @NotNull VirtualFileUrlManager urlManager) {
    // A string containing "://" is taken to be a URL already, and plain paths are converted to
    // URLs first.
    return dirPath.contains("://") ? urlManager.getOrCreateFromUrl(dirPath) : urlManager.getOrCreateFromUrl(VfsUtilCore.pathToUrl(dirPath));
  }
}
