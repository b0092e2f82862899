package com.selradex.stubs.index;

import com.selradex.psi.GoMethodDeclaration;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.Processor;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/** Methods by name and parameter count. */
public class GoMethodFingerprintIndex extends StringStubIndexExtension<GoMethodDeclaration> {
  public static final StubIndexKey<String, GoMethodDeclaration> KEY = StubIndexKey.createIndexKey("go.method.fingerprint");

  @NotNull
  @Override
  public StubIndexKey<String, GoMethodDeclaration> getKey() {
    return KEY;
  }

  /** Runs the processor on the method declarations of the fingerprint ("Read/1": name and parameter count) until it returns false. */
  public static boolean process(@NotNull String fingerprint, @NotNull Project project, @NotNull GlobalSearchScope scope,
                                @NotNull Processor<? super GoMethodDeclaration> processor) {
    return StubIndex.getInstance().processElements(KEY, fingerprint, project, scope, null, GoMethodDeclaration.class, processor);
  }
}
