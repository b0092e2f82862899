package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

/** An element that may carry a qualifier, as "fmt" in "fmt.Println". */
public interface GoQualifierOwner extends GoCompositeElement {
  @Nullable
  GoQualifier getQualifier();
}
