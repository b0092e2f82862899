package com.intellij.ide.licensing;

/** Checks one licence request against a licence: true when it is granted; throws when it is refused for a reason. */
@FunctionalInterface
public interface LicenseChecker {
  boolean check(Object request);
}
