package com.selradex.stubs;

import com.selradex.GoFileElementType;
import com.selradex.psi.GoFile;
import com.intellij.psi.stubs.PsiFileStubImpl;
import com.intellij.psi.tree.IStubFileElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The root stub of a Go file. */
public class GoFileStub extends PsiFileStubImpl<GoFile> {
  private final String myPackageName;

  public GoFileStub(@Nullable GoFile file) {
    super(file);
    myPackageName = file != null ? file.getPackageName() : null;
  }

  /** The name of the file's package clause; null without one. */
  @Nullable
  public String getPackageName() {
    return myPackageName;
  }

  @NotNull
  @Override
  public IStubFileElementType<?> getType() {
    return GoFileElementType.INSTANCE;
  }
}
