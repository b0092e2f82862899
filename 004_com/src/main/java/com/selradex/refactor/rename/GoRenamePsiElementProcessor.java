package com.selradex.refactor.rename;

import com.intellij.refactoring.rename.RenamePsiElementProcessor;

/** The base of the Go rename processors: each takes part in renaming the Go elements it accepts. */
public abstract class GoRenamePsiElementProcessor extends RenamePsiElementProcessor {
}
