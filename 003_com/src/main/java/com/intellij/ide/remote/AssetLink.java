package com.intellij.ide.remote;

/** A licence request that goes through a link to an assigned licence. */
public interface AssetLink {
}
