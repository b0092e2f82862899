/*
 * Builds, stores and indexes stubs for Go type declarations, from either PSI or the lighter AST.
 * Both createStub paths collect the same facts: name, visibility, deprecation, the referenced type
 * name, the name behind a single pointer, embedded struct field names and whether the spec is an
 * alias. serialize and deserialize must keep one field order for these facts. indexStub then
 * publishes the referenced names to the alias index and the embedded names to the inheritance
 * index.
 */
package com.selradex.stubs.types;

import com.selradex.GoTypes;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeSpecImpl;
import com.selradex.stubs.GoLightASTUtil;
import com.selradex.stubs.GoTokenSets;
import com.selradex.stubs.GoTypeSpecStub;
import com.selradex.stubs.index.GoTypeAliasIndex;
import com.selradex.stubs.index.GoTypeSpecInheritanceIndex;
import com.selradex.stubs.index.GoTypesIndex;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LightTreeUtil;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.ArrayFactory;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.io.StringRef;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeSpecStubElementType extends GoNamedStubElementType<GoTypeSpecStub, GoTypeSpec> {
  private static final GoTypeSpec[] EMPTY_ARRAY = new GoTypeSpec[0];
  /**
   * Hands out one shared empty array when the count is 0, so an empty result does not allocate a
   * new array.
   */
  public static final ArrayFactory<GoTypeSpec> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new GoTypeSpec[count];

  public GoTypeSpecStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoTypeSpec createPsi(@NotNull GoTypeSpecStub stub) {
    return new GoTypeSpecImpl(stub, this);
  }

  @Override
  public void serialize(@NotNull GoTypeSpecStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // The superclass writes its part first, and deserialize reads that part back before the fields
    // written here.
    super.serialize(stub, dataStream);
    dataStream.writeName(stub.getSpecTypeName());
    dataStream.writeName(stub.getSinglePointerSpecTypeName());
    // The embedded field names travel as one comma-joined string, and deserialize splits them on
    // the same separator.
    dataStream.writeUTFFast(StringUtil.join(stub.getAnonymousFields(), ","));
    dataStream.writeBoolean(stub.isTypeAlias());
  }

  @NotNull
  @Override
  public GoTypeSpecStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // Reads must follow serialize's write order exactly. The name and two booleans read first line
    // up with the name, public and deprecated arguments used by createStub.
    return new GoTypeSpecStub(parentStub, this, dataStream.readNameString(), dataStream.readBoolean(), dataStream.readBoolean(),
                              dataStream.readNameString(), dataStream.readNameString(),
                              StringUtil.split(dataStream.readUTFFast(), ","), dataStream.readBoolean());
  }

  @NotNull
  @Override
  protected Collection<StubIndexKey<String, ? extends GoNamedElement>> getExtraIndexKeys() {
    return Collections.singletonList(GoTypesIndex.KEY);
  }

  @Override
  protected boolean shouldCreateStubInsideConsumableBlocks(ASTNode node) {
    // Returning true keeps type specs stubbed even in the blocks this hook covers, so those
    // declarations still reach the indexes.
    return true;
  }

  @Override
  public void indexStub(@NotNull GoTypeSpecStub stub, @NotNull IndexSink sink) {
    super.indexStub(stub, sink);
    String name = stub.getSpecTypeName();
    // Specs whose type is not a type reference have no name here and are not added to the alias
    // index. For example, `type A B` is recorded under "B".
    if (StringUtil.isNotEmpty(name)) {
      sink.occurrence(GoTypeAliasIndex.KEY, name);
    }
    // Pointer names are indexed only for aliases, with a leading star. For example, `type A = *B`
    // is recorded under "*B".
    if (stub.isTypeAlias()) {
      String singlePointerSpecTypeName = stub.getSinglePointerSpecTypeName();
      if (StringUtil.isNotEmpty(singlePointerSpecTypeName)) {
        sink.occurrence(GoTypeAliasIndex.KEY, "*" + singlePointerSpecTypeName);
      }
    }
    // Each embedded field name becomes an inheritance key. For example, `struct { Base }` records
    // "Base" for this spec.
    for (StringRef anonFieldName : stub.getAnonymousFields()) {
      sink.occurrence(GoTypeSpecInheritanceIndex.KEY, anonFieldName.getString());
    }
  }

  @NotNull
  @Override
  public GoTypeSpecStub createStub(@NotNull GoTypeSpec psi, StubElement<? extends PsiElement> parentStub) {
    // The PSI path must give the same values as the lighter-AST overload below, because either one
    // may build the stub for the same declaration.
    return new GoTypeSpecStub(parentStub, this, psi.getName(), psi.isPublic(), psi.isDeprecated(), getSpecTypeName(psi),
                              getSinglePointerSpecTypeName(psi), getAnonymousFields(psi), psi.isTypeAlias());
  }

  @NotNull
  @Override
  public GoTypeSpecStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    String name = getName(tree, node);
    // Visibility is worked out from the name alone, since no PSI exists on this path.
    return new GoTypeSpecStub(parentStub, this, name, isPublic(name, parentStub), GoLightASTUtil.isDeprecated(tree, node, parentStub),
                              getSpecTypeName(tree, node), getSinglePointerSpecTypeName(tree, node), getAnonymousFields(tree, node),
                              isTypeAlias(tree, node));
  }

  @Nullable
  @Override
  protected String getName(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
    return GoLightASTUtil.getChildText(tree, getSpecTypeNode(tree, node), GoTypes.IDENTIFIER);
  }

  @NotNull
  private static LighterASTNode getSpecTypeNode(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
    // requiredChildOfType does not return null, so every caller here can use the SPEC_TYPE node
    // without a null check.
    LighterASTNode specType = LightTreeUtil.requiredChildOfType(tree, node, GoTypes.SPEC_TYPE);
    return specType;
  }

  private static boolean isTypeAlias(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
    LighterASTNode specType = getSpecTypeNode(tree, node);
    // An alias is recognised by an `=` token directly under the spec type, as in `type A = B`. A
    // plain definition `type A B` has no such token.
    return LightTreeUtil.firstChildOfType(tree, specType, GoTypes.ASSIGN) != null;
  }

  @NotNull
  private static List<String> getAnonymousFields(@NotNull GoTypeSpec spec) {
    GoType type = spec.getSpecType().getType();
    // Only a struct written directly as the spec's type contributes names. Anything else gives an
    // empty list.
    if (!(type instanceof GoStructType)) return Collections.emptyList();

    // Embedded definitions with no name are dropped by the notNull filter.
    return JBIterable.from(GoPsiImplUtil.getAnonymousFieldDefinitions((GoStructType)type))
      .map(definition -> definition.getName())
      .filter(Conditions.notNull())
      .toList();
  }

  @NotNull
  private static List<String> getAnonymousFields(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
    LighterASTNode specType = getSpecTypeNode(tree, node);
    // Only the first type child is examined, matching the single type that the PSI path reads
    // through getSpecType().getType().
    LighterASTNode type = LightTreeUtil.firstChildOfType(tree, specType, GoTokenSets.TYPES_SET);
    if (type != null && type.getTokenType() == GoTypes.STRUCT_TYPE) {
      // The list is created only when the first named embedded field is found. Otherwise the
      // shared empty list is returned.
      List<String> anonymousFields = null;

      List<LighterASTNode> fieldDecls = LightTreeUtil.getChildrenOfType(tree, type, GoTypes.FIELD_DECLARATION);
      for (int i = 0; i < fieldDecls.size(); i++) {
        LighterASTNode fieldDecl = fieldDecls.get(i);
        LighterASTNode anonymousField = LightTreeUtil.firstChildOfType(tree, fieldDecl, GoTypes.ANONYMOUS_FIELD_DEFINITION);
        if (anonymousField != null) {
          // Names are found with the same lookup that the anonymous-field stub type uses, so both
          // stub kinds agree on the name.
          String name = GoAnonymousFieldDefinitionStubElementType.findName(tree, anonymousField);
          if (name != null) {
            if (anonymousFields == null) anonymousFields = new ArrayList<>();
            anonymousFields.add(name);
          }
        }
      }
      return anonymousFields == null ? Collections.emptyList() : anonymousFields;
    }
    return Collections.emptyList();
  }

  @Nullable
  private static String getSpecTypeName(@NotNull GoTypeSpec typeSpec) {
    GoType type = typeSpec.getSpecType().getType();
    GoTypeReferenceExpression referenceExpression = type != null ? type.getTypeReferenceExpression() : null;
    // Gives the identifier of the type reference, without any qualifier, so `type A pkg.B` yields
    // "B".
    return referenceExpression != null ? referenceExpression.getIdentifier().getText() : null;
  }

  @Nullable
  private static String getSpecTypeName(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
    LighterASTNode specType = getSpecTypeNode(tree, node);
    LighterASTNode type = LightTreeUtil.firstChildOfType(tree, specType, GoTokenSets.TYPES_SET);
    if (type == null) {
      return null;
    }
    // Looks only one level down, so the name is found only when the reference is a direct child of
    // the spec's type node.
    LighterASTNode ref = LightTreeUtil.firstChildOfType(tree, type, GoTypes.TYPE_REFERENCE_EXPRESSION);
    return ref != null ? GoLightASTUtil.getChildText(tree, ref, GoTypes.IDENTIFIER) : null;
  }

  @Nullable
  private static String getSinglePointerSpecTypeName(@NotNull GoTypeSpec typeSpec) {
    GoType type = typeSpec.getSpecType().getType();
    // Unwraps exactly one pointer level. For `type A = *B` the base is B, and any non-pointer type
    // yields null.
    GoType baseType = type instanceof GoPointerType ? ((GoPointerType)type).getType() : null;
    GoTypeReferenceExpression referenceExpression = baseType != null ? baseType.getTypeReferenceExpression() : null;
    return referenceExpression != null ? referenceExpression.getIdentifier().getText() : null;
  }

  @Nullable
  private static String getSinglePointerSpecTypeName(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
    LighterASTNode specType = getSpecTypeNode(tree, node);
    LighterASTNode type = LightTreeUtil.firstChildOfType(tree, specType, GoTokenSets.TYPES_SET);
    if (type == null) {
      return null;
    }
    // Non-pointer types return null here, which mirrors the instanceof GoPointerType check in the
    // PSI overload.
    LighterASTNode unwrappedPointerType = GoLightASTUtil.unwrapPointer(tree, type);
    if (unwrappedPointerType == null) {
      return null;
    }
    LighterASTNode ref = LightTreeUtil.firstChildOfType(tree, unwrappedPointerType, GoTypes.TYPE_REFERENCE_EXPRESSION);
    return GoLightASTUtil.getChildText(tree, ref, GoTypes.IDENTIFIER);
  }
}
