package com.intellij.ide.license;

/** Gives the address of a product's page. */
public interface UrlProvider {
}
