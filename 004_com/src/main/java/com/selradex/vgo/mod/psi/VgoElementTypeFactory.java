/*
 * Maps stub element type names to single shared instances for the module, go version and toolchain
 * directives. VgoFile looks up child stubs by these same constants, so the factory must return
 * these objects and not new ones.
 */
package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.psi.stub.type.VgoGoVersionDirectiveStubElementType;
import com.selradex.vgo.mod.psi.stub.type.VgoModuleDirectiveStubElementType;
import com.selradex.vgo.mod.psi.stub.type.VgoToolchainDirectiveStubElementType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubBase;

import org.jetbrains.annotations.NotNull;

public final class VgoElementTypeFactory {
  private VgoElementTypeFactory() {}

  /**
   * The interface fields are implicitly public static final, so each stub type is created once,
   * when the interface is first initialized.
   */
  interface StubTypes {
    VgoModuleDirectiveStubElementType MODULE_DIRECTIVE = new VgoModuleDirectiveStubElementType("MODULE_DIRECTIVE");
    VgoGoVersionDirectiveStubElementType GO_VERSION_DIRECTIVE = new VgoGoVersionDirectiveStubElementType("GO_VERSION_DIRECTIVE");
    VgoToolchainDirectiveStubElementType TOOLCHAIN_DIRECTIVE = new VgoToolchainDirectiveStubElementType("TOOLCHAIN_DIRECTIVE");
  }

  /**
   * Matching is exact and case-sensitive. For example, "MODULE_DIRECTIVE" returns
   * StubTypes.MODULE_DIRECTIVE.
   */
  public static IStubElementType<? extends StubBase<? extends PsiElement>, ? extends PsiElement> stubFactory(@NotNull String name) {
    if ("MODULE_DIRECTIVE".equals(name)) {
      return StubTypes.MODULE_DIRECTIVE;
    }
    if ("GO_VERSION_DIRECTIVE".equals(name)) {
      return StubTypes.GO_VERSION_DIRECTIVE;
    }
    if ("TOOLCHAIN_DIRECTIVE".equals(name)) {
      return StubTypes.TOOLCHAIN_DIRECTIVE;
    }
    // Any name other than the three listed ends here with an exception.
    throw new RuntimeException("Unknown element type: " + name);
  }
}
