package com.intellij.ide.G;

/** The product's plug-in node that the licensing session looks up by the product's name; read through reflective calls. */
public abstract class Z {
}
