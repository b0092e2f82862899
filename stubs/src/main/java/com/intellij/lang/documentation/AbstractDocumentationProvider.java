// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.documentation;

/** A documentation provider that answers nothing unless a subclass overrides the question. */
public abstract class AbstractDocumentationProvider implements DocumentationProvider {
}
