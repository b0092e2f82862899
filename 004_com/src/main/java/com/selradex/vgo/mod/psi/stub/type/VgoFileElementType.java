/*
 * Defines the root stub element type for VGO files. It builds the file-level stub when a stub tree
 * is made and recreates it when stubs are loaded, and it names the stub format version and the
 * external id.
 */
package com.selradex.vgo.mod.psi.stub.type;

import com.selradex.vgo.mod.VgoLanguage;
import com.selradex.vgo.mod.psi.VgoFile;
import com.selradex.vgo.mod.psi.stub.VgoFileStub;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.stubs.DefaultStubBuilder;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.tree.IStubFileElementType;

import org.jetbrains.annotations.NotNull;

public final class VgoFileElementType extends IStubFileElementType<VgoFileStub> {
  public static final VgoFileElementType INSTANCE = new VgoFileElementType();
  public static final int VERSION = 3;

  public VgoFileElementType() {
    super("VGO_FILE", VgoLanguage.INSTANCE);
  }

  @Override
  public int getStubVersion() {
    // The platform compares this number with the one stored beside cached stubs, so raise it
    // whenever the stub layout of this language changes and old caches are rebuilt.
    return VERSION;
  }

  @NotNull
  @Override
  public StubBuilder getBuilder() {
    return new DefaultStubBuilder() {
      @Override
      protected @NotNull StubElement createStubForFile(@NotNull PsiFile file) {
        // A file that is not a VgoFile gets the default file stub.
        return file instanceof VgoFile ? new VgoFileStub((VgoFile)file) : super.createStubForFile(file);
      }
    };
  }

  @Override
  public @NotNull VgoFileStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) {
    // Nothing is read from the stream, so the file stub carries no data of its own and is
    // recreated without a PSI file.
    return new VgoFileStub(null);
  }

  @Override
  public @NotNull String getExternalId() {
    return "vgo.FILE";
  }

  @Override
  public void indexStub(@NotNull VgoFileStub stub, @NotNull IndexSink sink) {
  }
}
