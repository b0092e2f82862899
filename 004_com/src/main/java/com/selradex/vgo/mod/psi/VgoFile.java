/*
 * Root PSI element of a file in the language. It exposes the module name, go version and
 * toolchain, and each is read from the stub tree when one is present, otherwise from the first
 * matching PSI child. Each result is cached on the file with the file itself as dependency, so an
 * edit invalidates it.
 */
package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.VgoFileType;
import com.selradex.vgo.mod.VgoLanguage;
import com.selradex.vgo.mod.psi.stub.VgoFileStub;
import com.selradex.vgo.mod.psi.stub.VgoGoVersionDirectiveStub;
import com.selradex.vgo.mod.psi.stub.VgoModuleDirectiveStub;
import com.selradex.vgo.mod.psi.stub.VgoToolchainDirectiveStub;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoFile extends PsiFileBase {
  public VgoFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, VgoLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return VgoFileType.INSTANCE;
  }

  @Override
  @Nullable
  public VgoFileStub getStub() {
    // Narrows the base stub to VgoFileStub so the getters below can search its child stubs.
    return (VgoFileStub)super.getStub();
  }

  @Nullable
  public String getModuleName() {
    // The cached value depends on this file, so it is recomputed after the file changes.
    return CachedValuesManager.getCachedValue(this, () -> {
      VgoFileStub stub = getStub();
      // A stub is present when the file is backed by its stub tree rather than a parsed tree.
      // Reading the stub avoids building the AST.
      if (stub != null) {
        // Looks up by the shared MODULE_DIRECTIVE instance. Without a module directive the lookup
        // gives null, and the result is then null.
        VgoModuleDirectiveStub goModuleStub = stub.findChildStubByType(VgoElementTypeFactory.StubTypes.MODULE_DIRECTIVE);
        return CachedValueProvider.Result.create(goModuleStub != null ? goModuleStub.getName() : null, this);
      }
      else {
        // findChildByClass takes the first direct child of that class, so only a top-level module
        // directive counts.
        VgoModuleDirective module = findChildByClass(VgoModuleDirective.class);
        return CachedValueProvider.Result.create(module != null ? module.getName() : null, this);
      }
    });
  }

  @Nullable
  public String getGoVersion() {
    return CachedValuesManager.getCachedValue(this, () -> {
      VgoFileStub stub = getStub();
      if (stub != null) {
        // With no go directive, null is cached as the result.
        VgoGoVersionDirectiveStub goVersionStub = stub.findChildStubByType(VgoElementTypeFactory.StubTypes.GO_VERSION_DIRECTIVE);
        return CachedValueProvider.Result.create(goVersionStub != null ? goVersionStub.getGoVersion() : null, this);
      }
      else {
        VgoGoVersionDirective goVersion = findChildByClass(VgoGoVersionDirective.class);
        return CachedValueProvider.Result.create(goVersion != null ? goVersion.getVersion() : null, this);
      }
    });
  }

  @Nullable
  public String getToolchain() {
    return CachedValuesManager.getCachedValue(this, () -> {
      VgoFileStub stub = getStub();
      if (stub != null) {
        // The variable goVersionStub holds the toolchain stub here.
        VgoToolchainDirectiveStub goVersionStub = stub.findChildStubByType(VgoElementTypeFactory.StubTypes.TOOLCHAIN_DIRECTIVE);
        return CachedValueProvider.Result.create(goVersionStub != null ? goVersionStub.getToolchainVersion() : null, this);
      }
      else {
        VgoToolchainDirective toolchain = findChildByClass(VgoToolchainDirective.class);
        // The text comes from the directive's getVersion, so this path and the stub path above
        // have to yield the same string for one file.
        return CachedValueProvider.Result.create(toolchain != null ? toolchain.getVersion() : null, this);
      }
    });
  }
}
