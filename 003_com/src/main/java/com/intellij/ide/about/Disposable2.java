package com.intellij.ide.about;

import com.intellij.openapi.Disposable;

/** A subscription to a licence dialog's model; disposing it ends the listening. */
public interface Disposable2 extends Disposable {
}
