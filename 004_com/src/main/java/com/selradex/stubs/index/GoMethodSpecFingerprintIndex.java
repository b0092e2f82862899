package com.selradex.stubs.index;

import com.selradex.psi.GoMethodSpec;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.Processor;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/** Interface methods by name and parameter count. */
public class GoMethodSpecFingerprintIndex extends StringStubIndexExtension<GoMethodSpec> {
  public static final StubIndexKey<String, GoMethodSpec> KEY = StubIndexKey.createIndexKey("go.method.spec.fingerprint");

  @NotNull
  @Override
  public StubIndexKey<String, GoMethodSpec> getKey() {
    return KEY;
  }

  /** Runs the processor on the interface method specs of the fingerprint ("Read/1": name and parameter count) until it returns false. */
  public static boolean process(@NotNull String fingerprint, @NotNull Project project, @NotNull GlobalSearchScope scope,
                                @NotNull Processor<? super GoMethodSpec> processor) {
    return StubIndex.getInstance().processElements(KEY, fingerprint, project, scope, null, GoMethodSpec.class, processor);
  }
}
