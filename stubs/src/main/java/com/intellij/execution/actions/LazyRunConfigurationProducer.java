// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.actions;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;

/** Makes a run configuration of its factory from a context, when the context fits. */
public abstract class LazyRunConfigurationProducer<T extends RunConfiguration> {
  public abstract ConfigurationFactory getConfigurationFactory();

  protected abstract boolean setupConfigurationFromContext(T configuration, ConfigurationContext context, Ref<PsiElement> sourceElement);

  public abstract boolean isConfigurationFromContext(T configuration, ConfigurationContext context);

  /** A new configuration of the factory set up from the context, or null where the context does not fit. */
  @SuppressWarnings("unchecked")
  public ConfigurationFromContext createConfigurationFromContext(ConfigurationContext context) {
    ConfigurationFactory factory = getConfigurationFactory();
    T configuration = (T)factory.createTemplateConfiguration(context.getProject());
    Ref<PsiElement> source = new Ref<>(context.getPsiLocation());
    if (!setupConfigurationFromContext(configuration, context, source)) return null;
    return new ConfigurationFromContext(configuration, source.get());
  }
}
