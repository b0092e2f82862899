package com.selradex.vgo.mod.psi.stub;

import com.selradex.vgo.mod.psi.VgoFile;
import com.selradex.vgo.mod.psi.stub.type.VgoFileElementType;
import com.intellij.psi.stubs.PsiFileStubImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Root stub of a go.mod / go.work file; its children are the directive stubs.
 */
public class VgoFileStub extends PsiFileStubImpl<VgoFile> {
  public VgoFileStub(@Nullable VgoFile file) {
    super(file);
  }

  @Override
  public @NotNull VgoFileElementType getType() {
    return VgoFileElementType.INSTANCE;
  }
}
