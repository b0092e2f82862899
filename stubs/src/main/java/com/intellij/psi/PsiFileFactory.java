// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes PSI files from text, parsed by the parser definition of their language (in-memory files). */
public class PsiFileFactory {
  private final Project myProject;

  private PsiFileFactory(@NotNull Project project) {
    myProject = project;
  }

  /**
   * Returns a new factory on each call, while the platform keeps one per project as a service.
   */
  public static @NotNull PsiFileFactory getInstance(@NotNull Project project) {
    return new PsiFileFactory(project);
  }

  public @Nullable PsiFile createFileFromText(@NotNull String name, @NotNull Language language, @NotNull CharSequence text) {
    return createFileFromText(name, language, text, false, true);
  }

  /**
   * markAsCopy is ignored here, while the platform uses it to mark the new file's tree.
   */
  public @Nullable PsiFile createFileFromText(@NotNull String name, @NotNull Language language, @NotNull CharSequence text,
                                              boolean eventSystemEnabled, boolean markAsCopy) {
    LightVirtualFile file = new LightVirtualFile(name, language, text);
    return create(file, language, eventSystemEnabled);
  }

  /**
   * noSizeLimit is ignored here, whereas the platform then exempts the file from the code-insight
   * size limit.
   */
  public @Nullable PsiFile createFileFromText(@NotNull String name, @NotNull Language language, @NotNull CharSequence text,
                                              boolean eventSystemEnabled, boolean markAsCopy, boolean noSizeLimit) {
    return createFileFromText(name, language, text, eventSystemEnabled, markAsCopy);
  }

  public @NotNull PsiFile createFileFromText(@NotNull String name, @NotNull FileType fileType, @NotNull CharSequence text) {
    return createFileFromText(name, fileType, text, System.currentTimeMillis(), false);
  }

  public @NotNull PsiFile createFileFromText(@NotNull String name, @NotNull FileType fileType, @NotNull CharSequence text,
                                             long modificationStamp, boolean eventSystemEnabled) {
    return createFileFromText(name, fileType, text, modificationStamp, eventSystemEnabled, true);
  }

  public @NotNull PsiFile createFileFromText(@NotNull String name, @NotNull FileType fileType, @NotNull CharSequence text,
                                             long modificationStamp, boolean eventSystemEnabled, boolean markAsCopy) {
    LightVirtualFile file = new LightVirtualFile(name, fileType, text, modificationStamp);
    Language language = fileType instanceof LanguageFileType lft ? lft.getLanguage() : com.intellij.openapi.fileTypes.PlainTextLanguage.INSTANCE;
    if (fileType instanceof LanguageFileType lft) file.setLanguage(lft.getLanguage());
    PsiFile psi = create(file, language, eventSystemEnabled);
    if (psi == null) throw new IllegalStateException("no PSI for " + name + " of " + fileType);
    return psi;
  }

  /** A file named after the file type's default extension; text parsed by the file type's language. */
  public @NotNull PsiFile createFileFromText(@NotNull String name, @NotNull String text) {
    FileType type = com.intellij.openapi.fileTypes.FileTypeManager.getInstance().getFileTypeByFileName(name);
    return createFileFromText(name, type, text);
  }

  public @Nullable PsiFile createFileFromText(@NotNull Language language, @NotNull CharSequence text) {
    return createFileFromText("foo.bar", language, text);
  }

  /**
   * type and context are ignored: the text is parsed as a whole file and its first child is
   * returned, where the platform parses the text by the given type.
   */
  public @Nullable PsiElement createElementFromText(@Nullable String text, @NotNull Language language, @NotNull com.intellij.psi.tree.IElementType type, @Nullable PsiElement context) {
    if (text == null) return null;
    PsiFile file = createFileFromText("dummy", language, text);
    return file == null ? null : file.getFirstChild();
  }

  private PsiFile create(LightVirtualFile file, Language language, boolean eventSystemEnabled) {
    PsiManager manager = PsiManager.getInstance(myProject);
    SingleRootFileViewProvider provider = new SingleRootFileViewProvider(manager, file, eventSystemEnabled, language);
    if (manager instanceof com.intellij.psi.impl.PsiManagerImpl impl) impl.setViewProvider(file, provider);
    return provider.getPsi(language);
  }
}
