// Stand-in for the host platform: only what this project calls.
package com.intellij.application.options.editor;

import com.intellij.openapi.options.UnnamedConfigurable;

/** A section of the code folding settings page. */
public interface CodeFoldingOptionsProvider extends UnnamedConfigurable {
}
