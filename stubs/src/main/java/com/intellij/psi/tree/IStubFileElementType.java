// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.stubs.*;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;

/** The root type of a file that has stubs. */
public class IStubFileElementType<T extends PsiFileStub> extends IFileElementType implements StubSerializer<T> {
  public IStubFileElementType(Language language) {
    super(language);
  }

  public IStubFileElementType(@NonNls String debugName, Language language) {
    super(debugName, language);
  }

  public StubBuilder getBuilder() {
    return new DefaultStubBuilder();
  }

  public int getStubVersion() {
    return 0;
  }

  @Override
  public @NotNull String getExternalId() {
    // The platform's default is one shared id for all stub file types, but this stub builds a
    // separate id for each language from its ID.
    return getLanguage().getID() + ".FILE";
  }

  @Override
  public void serialize(@NotNull T stub, @NotNull StubOutputStream dataStream) throws IOException {
  }

  @Override
  @SuppressWarnings("unchecked")
  public @NotNull T deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return (T)new PsiFileStubImpl<>(null);
  }

  @Override
  public void indexStub(@NotNull T stub, @NotNull IndexSink sink) {
  }

  public boolean shouldBuildStubFor(VirtualFile file) {
    return true;
  }
}
