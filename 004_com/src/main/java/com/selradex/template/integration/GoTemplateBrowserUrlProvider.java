/*
 * Lets the built-in web server open Go template files in a browser. Only requests whose file is Go
 * template PSI are accepted; building the URL is left to the base provider.
 */
package com.selradex.template.integration;

import com.selradex.template.psi.GoTemplateFile;
import com.intellij.ide.browsers.OpenInBrowserRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.builtInWebServer.BuiltInWebBrowserUrlProvider;

public final class GoTemplateBrowserUrlProvider extends BuiltInWebBrowserUrlProvider {
  @Override
  public boolean canHandleElement(@NotNull OpenInBrowserRequest request) {
    return request.getFile() instanceof GoTemplateFile;
  }
}
