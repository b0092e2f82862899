package com.intellij.ide.remote;

/** Where a licence's registration is kept. */
public interface AssetStore {
}
