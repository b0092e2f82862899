package com.intellij.ide.licensing;

/** Where a licensing session reports its problems to the user. */
public interface ServiceHost {
}
