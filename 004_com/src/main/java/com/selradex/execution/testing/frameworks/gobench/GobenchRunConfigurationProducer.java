package com.selradex.execution.testing.frameworks.gobench;

import com.selradex.execution.testing.GoTestRunConfigurationProducerBase;
import com.intellij.openapi.project.DumbAware;

/** Makes a benchmark configuration from a context: the benchmark the context is in, else the file's benchmarks. */
public final class GobenchRunConfigurationProducer extends GoTestRunConfigurationProducerBase implements DumbAware {
  public GobenchRunConfigurationProducer() {
    super(GobenchFramework.INSTANCE);
  }
}
