package com.intellij.ide.remote;

/** A licence source that speaks for a host product (its code and version). */
public interface ProductPresenter extends ProductSource {
}
