package com.intellij.ide.remote;

/** The licensing connection of the product: where its licence comes from. */
public interface ConnectionInfo {
}
