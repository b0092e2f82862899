package com.selradex.inspections.tag;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A struct tag parsed on its own (GoTagUtil makes one from a tag's raw string). */
public final class GoTagFile extends PsiFileBase {
  public GoTagFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, GoTagLanguage.INSTANCE);
  }

  public @NotNull List<GoTagEntry> getEntries() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoTagEntry.class);
  }

  @Override
  public @NotNull FileType getFileType() {
    // only ever made from text, never opened: no file type of its own
    return PlainTextFileType.INSTANCE;
  }
}
