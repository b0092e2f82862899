package com.selradex;

import com.selradex.stubs.GoFileStub;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.tree.IStubFileElementType;

import org.jetbrains.annotations.NotNull;

/** The element type of a Go file's root node; its stubs are built from the light tree. */
public final class GoFileElementType extends IStubFileElementType<GoFileStub> {
  public static final GoFileElementType INSTANCE = new GoFileElementType();
  /** Raise it whenever a Go stub's serialized layout changes, so older stored stubs are rebuilt. */
  public static final int VERSION = 1;

  private GoFileElementType() {
    super("GO_FILE", GoLanguage.INSTANCE);
  }

  @Override
  public int getStubVersion() {
    return VERSION;
  }

  @NotNull
  @Override
  public StubBuilder getBuilder() {
    return new GoLightStubBuilder();
  }

  @NotNull
  @Override
  public String getExternalId() {
    return "go.FILE";
  }

  @NotNull
  @Override
  public GoFileStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) {
    return new GoFileStub(null);
  }
}
