/*
 * Holds facts read from a Go file's header as an immutable value compared by its fields: the
 * package name, build flags, build constraint, whether it imports C, and whether it is generated.
 * of() reads them straight from a GoFile. For other PSI files of the Go file type, it parses the
 * in-memory text when the document has unsaved changes, caching the result on the PSI file.
 * Otherwise it reads the stored gist computed from the file on disk. Files that are not Go files
 * yield null.
 */
package com.selradex.psi.properties;

import com.selradex.GoFileType;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.psi.GoFile;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contains various file properties like build tags and similar.
 */
public class GoFileProperties {
  @Nullable public final String packageName;
  @Nullable public final String buildFlags;
  @Nullable public final String goBuildConstraint;
  public final boolean hasCImport;
  public final boolean isGenerated;

  public GoFileProperties(@Nullable String packageName,
                          @Nullable String buildFlags,
                          @Nullable String goBuildConstraint,
                          boolean hasCImport,
                          boolean isGenerated) {
    this.packageName = packageName;
    this.buildFlags = buildFlags;
    this.goBuildConstraint = goBuildConstraint;
    this.hasCImport = hasCImport;
    this.isGenerated = isGenerated;
  }

  /**
   * @return Package name for a file without _test suffix for test packages
   */
  @Deprecated
  public String getCanonicalPackageName(@NotNull VirtualFile file) {
    // Example: package foo_test in a test file gives foo, while foo in a non-test file stays foo;
    // a null or empty name is returned unchanged.
    return StringUtil.isNotEmpty(packageName) && GoTestFinder.isTestFile(file) ? StringUtil.trimEnd(packageName, "_test") : packageName;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Because this compares exact classes, an instance of a subclass never equals a base instance.
    if (o == null || getClass() != o.getClass()) return false;

    GoFileProperties that = (GoFileProperties)o;

    return hasCImport == that.hasCImport &&
           isGenerated == that.isGenerated &&
           Objects.equals(packageName, that.packageName) &&
           Objects.equals(buildFlags, that.buildFlags) &&
           Objects.equals(goBuildConstraint, that.goBuildConstraint);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, which keeps the equals and hashCode
    // contract.
    return Objects.hash(packageName, buildFlags, goBuildConstraint, hasCImport, isGenerated);
  }

  /**
   * Fast way to calculate properties for the file.
   *
   * @param file file (native or non-native go file)
   * @return properties of specified file or null if it isn't a go file at all
   */
  @Nullable
  public static GoFileProperties of(@Nullable PsiFile file) {
    return file instanceof GoFile ? ((GoFile)file).getFileProperties() : calcFileProperties(file);
  }

  @Nullable
  private static GoFileProperties calcFileProperties(@Nullable PsiFile file) {
    // A null file or a file of another type has no Go properties.
    if (file == null || file.getFileType() != GoFileType.INSTANCE) return null;

    VirtualFile virtualFile = file.getViewProvider().getVirtualFile();

    // An unsaved document differs from the disk contents the gist is computed from, so its text is
    // parsed directly and cached until the PSI file changes.
    if (FileDocumentManager.getInstance().isFileModified(virtualFile)) {
      return CachedValuesManager.getCachedValue(file, () -> {
        GoFileProperties properties = new GoFilePropertiesParser().parse(file.getText());
        return CachedValueProvider.Result.create(properties, file);
      });
    }
    else {
      return GoFilePropertiesGist.getInstance().getGist().getFileData(file.getProject(), virtualFile);
    }
  }
}
