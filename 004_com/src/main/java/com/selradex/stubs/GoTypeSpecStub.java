package com.selradex.stubs;

import com.selradex.psi.GoTypeSpec;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub of a type spec: besides the name, the referenced type name of "type A B", the pointee
 * name of "type P *T", the embedded field names of a struct and whether it is an alias.
 */
public class GoTypeSpecStub extends GoNamedStub<GoTypeSpec> {
  private final String mySpecTypeName;
  private final String mySinglePointerSpecTypeName;
  private final List<StringRef> myAnonymousFields;
  private final boolean myIsTypeAlias;

  public GoTypeSpecStub(StubElement parent, IStubElementType elementType, @Nullable String name, boolean isPublic, boolean isDeprecated,
                        @Nullable String specTypeName, @Nullable String singlePointerSpecTypeName,
                        @NotNull List<String> anonymousFields, boolean isTypeAlias) {
    super(parent, elementType, name, isPublic, isDeprecated);
    mySpecTypeName = specTypeName;
    mySinglePointerSpecTypeName = singlePointerSpecTypeName;
    myAnonymousFields = new ArrayList<>(anonymousFields.size());
    for (String field : anonymousFields) myAnonymousFields.add(StringRef.fromString(field));
    myIsTypeAlias = isTypeAlias;
  }

  @Nullable
  public String getSpecTypeName() {
    return mySpecTypeName;
  }

  @Nullable
  public String getSinglePointerSpecTypeName() {
    return mySinglePointerSpecTypeName;
  }

  @NotNull
  public List<StringRef> getAnonymousFields() {
    return myAnonymousFields;
  }

  public boolean isTypeAlias() {
    return myIsTypeAlias;
  }
}
