// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.stubs;

import com.intellij.lang.Language;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** A stubbed node type that can also make its stub from the light tree. */
public abstract class ILightStubElementType<T extends StubElement<?>, P extends PsiElement> extends IStubElementType<T, P> {
  public ILightStubElementType(@NotNull String debugName, Language language) {
    super(debugName, language);
  }

  public abstract @NotNull T createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub);

  public boolean shouldCreateStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    return shouldCreateStub(com.intellij.lang.TreeBackedLighterAST.unwrap(node));
  }
}
