/*
 * Reports errors in Go composite literals (struct, map, and array or slice values) while visiting
 * the PSI tree. Both visit methods send each literal value to process, which finds the literal's
 * type, unwraps it, skips C types and hands it to CompositeLiteralValueChecker. That checker
 * either reports an invalid literal type or picks a struct, map, or array/slice checker based on
 * the underlying type with its instantiation removed. Each checker walks the value's elements and
 * registers problems in one shared GoProblemsHolder. Value and key type checks all go through the
 * base class's processExpressionTypeCompatibility, and array bounds errors can offer a quick fix
 * that rewrites the array length.
 */
package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionProblemUtil;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldName;
import com.selradex.psi.GoKey;
import com.selradex.psi.GoLiteral;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoValue;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.fake.GoFieldNameBasedFakeExpression;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedElement;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedType;
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult;
import com.selradex.psi.impl.typesCompatibility.GoTypesNotCompatible;
import com.selradex.quickfix.GoNavigateToQuickFix;
import com.selradex.util.GoUtil;
import com.selradex.util.Value;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class GoInvalidCompositeLiteralInspection extends GoVisitor {
    /**
     * Receives every problem found; each checker created below is given this same holder.
     */
    @NotNull private final GoProblemsHolder myHolder;

    public GoInvalidCompositeLiteralInspection(@NotNull GoProblemsHolder holder) {
        myHolder = holder;
    }

    @Override
    public void visitCompositeLit(@NotNull GoCompositeLit o) {
        // The default visitor dispatch runs before this literal's own checks.
        super.visitCompositeLit(o);

        GoLiteralValue value = o.getLiteralValue();

        // A composite literal without a braced value, as in incomplete code, has nothing to check.
        if (value == null) {
            return;
        }

        // The substitution context lets type lookups resolve generic type parameters in the
        // enclosing scope.
        process(value, GoReferenceBase.getSubstitutionContextOrSelf(value));
    }

    @Override
    public void visitLiteralValue(@NotNull GoLiteralValue o) {
        super.visitLiteralValue(o);

        // A nested value whose type is elided, such as the inner braces of [][]int{{1, 2}}, has no
        // GoCompositeLit parent and is checked here. Values directly under a GoCompositeLit are
        // left to visitCompositeLit, so each value is processed once.
        if (!(o.getParent() instanceof GoCompositeLit)) {
            process(o, GoReferenceBase.getSubstitutionContextOrSelf(o));
        }
    }

    private void process(@Nullable GoLiteralValue o, @Nullable PsiElement context) {
        GoType type = GoPsiImplUtil.getLiteralType(o);

        // If no literal type can be determined, nothing is reported.
        if (type == null) {
            return;
        }

        // The second argument tells the unwrapping whether the type was written explicitly on a
        // composite literal or inferred for a nested value.
        GoType unwrappedType = GoPsiImplUtil.unwrapLiteralType(type, o.getParent() instanceof GoCompositeLit, context);

        // Literals of cgo C types are not checked.
        if (GoTypeUtil.isCType(unwrappedType, context)) return;

        new CompositeLiteralValueChecker(myHolder, o, type, unwrappedType, context).check();
    }

    /**
     * Shared state and type-check logic for one literal value; each subclass implements check for
     * one kind of underlying type.
     */
    private abstract static class LiteralValueChecker {
        @NotNull final GoLiteralValue myValue;
        /**
         * Non-null element keys in source order; empty for arrays and slices, whose keys are
         * indexes handled separately.
         */
        @NotNull final @Unmodifiable List<GoKey> myKeyList;
        /**
         * The type that may carry a generic instantiation; it is applied to expected element types
         * before assignability checks.
         */
        @NotNull final GoType myOriginalType;
        final GoProblemsHolder myHolder;

        private LiteralValueChecker(@NotNull GoProblemsHolder holder,
                                    @NotNull GoLiteralValue value,
                                    @NotNull GoType type,
                                    @NotNull GoType originalType) {
            myValue = value;
            // getKeyList reads myValue, so myValue must be assigned first or the constructor would
            // throw.
            myKeyList = getKeyList(type);
            myHolder = holder;
            myOriginalType = originalType;
        }

        abstract void check();

        void checkElements(Consumer<GoElement> checkingConsumer) {
            // Runs the consumer once per element in source order.
            myValue.getElementList().forEach(checkingConsumer);
        }

        @NotNull
        private @Unmodifiable List<GoKey> getKeyList(@NotNull GoType type) {
            if (type instanceof GoArrayOrSliceType) {
                // Array and slice keys are indexes, so they are not gathered as keys here.
                return ContainerUtil.emptyList();
            }
            // Elements written without a key are dropped, so this list can be shorter than the
            // element list.
            return ContainerUtil.skipNulls(ContainerUtil.map(myValue.getElementList(), (item) -> item.getKey()));
        }

        void processExpressionTypeCompatibility(@NotNull GoExpression expr, @Nullable GoType type) {
            // Reports any problem on the expression itself.
            processExpressionTypeCompatibility(expr, type, expr);
        }

        /**
         * Returns false only after registering an incompatibility. An unknown expected type counts
         * as compatible, which lets callers stop later checks only when a real error was reported.
         */
        @Contract("_, null, _ -> true")
        boolean processExpressionTypeCompatibility(@NotNull GoExpression expr,
                                                   @Nullable GoType type,
                                                   @NotNull PsiElement originalElement) {
            if (type == null) return true;

            // Substitutes the literal's type arguments into the expected type, so a field declared
            // with a type parameter is checked against the actual argument.
            if (myOriginalType instanceof GoInstantiatedType) {
                type = type.withInstantiation((GoInstantiatedElement)myOriginalType);
            }

            GoTypeCheckResult result = GoTypeUtil.checkAssignable(type, expr, false);

            if (result instanceof GoTypesNotCompatible) {
                GoInspectionMessage message = GoTypeCheckingUtil.commonErrorDescription(expr, type, result);

                // The problem is anchored on originalElement, such as a whole map key, while the
                // message describes the expression and expected type.
                GoTypeCheckingUtil.registerProblem(myHolder, originalElement, expr, message, type, result);
                return false;
            }

            return true;
        }
    }

    /**
     * Rejects types that cannot form composite literals, then delegates to a checker specific to
     * the underlying type.
     */
    private static final class CompositeLiteralValueChecker extends LiteralValueChecker {
        @NotNull private final GoType myType;
        @Nullable private final GoType myUnwrappedType;
        @Nullable private final PsiElement myContext;

        private CompositeLiteralValueChecker(@NotNull GoProblemsHolder holder,
                                             @NotNull GoLiteralValue value,
                                             @NotNull GoType type,
                                             @Nullable GoType unwrappedType,
                                             @Nullable PsiElement context) {
            // The written type is used both to build the key list and as the original type that
            // carries any instantiation.
            super(holder, value, type, type);
            myType = type;
            myUnwrappedType = unwrappedType;
            myContext = context;
        }

        @Override
        void check() {
            // For example, a literal of a basic type like int{} is invalid. The report goes on the
            // enclosing composite element when there is one, so it covers the type and the braces.
            if (!GoPsiImplUtil.isValidLiteralType(myUnwrappedType)) {
                PsiElement parent = myValue.getParent();

                myHolder
                  .registerProblem(parent instanceof GoCompositeElement ? parent : myValue, GoInspectionProblemUtil
                    .message("go.inspection.problem.invalid.composite.literal.type", myType.getPresentationText()));
            }
            else {
                LiteralValueChecker checker = getChecker(myUnwrappedType);
                // A valid type that is not a struct, map, array or slice gets no further checks.
                if (checker != null) {
                    checker.check();
                }
            }
        }

        @Nullable
        private LiteralValueChecker getChecker(@Nullable GoType type) {
            // Removing the instantiation exposes the underlying struct, map or array type, while
            // the wrapped type is passed on so element types can still be substituted.
            GoType unwrappedType = GoPsiImplUtil.unwrapInstantiation(type);

            if (unwrappedType instanceof GoStructType) {
                return new StructLiteralValueChecker(myHolder, myValue, (GoStructType)unwrappedType, type);
            }
            if (unwrappedType instanceof GoMapType) {
                return new MapLiteralValueChecker(myHolder, myValue, (GoMapType)unwrappedType, type, myContext);
            }
            if (unwrappedType instanceof GoArrayOrSliceType) {
                return new ArrayOrSliceLiteralValueChecker(myHolder, myValue, (GoArrayOrSliceType)unwrappedType, type);
            }
            return null;
        }
    }

    /**
     * Checks that every map element has a key, that keys and values fit the map's key and value
     * types, and that constant keys are not repeated.
     */
    private static final class MapLiteralValueChecker extends LiteralValueChecker {
        @NotNull private final GoMapType myType;
        @Nullable private final PsiElement myContext;

        private MapLiteralValueChecker(@NotNull GoProblemsHolder holder,
                                       @NotNull GoLiteralValue value,
                                       @NotNull GoMapType type,
                                       @NotNull GoType originalType,
                                       @Nullable PsiElement context) {
            super(holder, value, type, originalType);
            myType = type;
            myContext = context;
        }

        /**
         * Checks one element: the key first, then the value against the map's value type.
         */
        void checkElement(@NotNull GoElement e, @NotNull MultiMap<Value<?>, GoKey> keyExpressions) {
            GoKey key = e.getKey();

            if (key == null) {
                // Each element of a map literal needs a key.
                myHolder.registerProblem((e), GoInspectionProblemUtil.message("go.inspection.problem.missing.key.in.map.literal"));
                return;
            }

            checkKeyInMap(key, keyExpressions);
            // Values without an expression are not type-checked here.
            GoExpression valueExpr = ObjectUtils.doIfNotNull(e.getValue(), (item) -> item.getExpression());
            if (valueExpr != null) {
                processExpressionTypeCompatibility(valueExpr, myType.getValueType());
            }
        }

        @Override
        void check() {
            // The first pass indexes every constant key by its computed value, so the second pass
            // finds duplicates in either order. For map[int]string{1: "a", 1: "b"}, both keys are
            // filed under 1, and each key is reported against the other.
            MultiMap<Value<?>, GoKey> keyExpressions = MultiMap.create();

            for (GoKey key : myKeyList) {
                GoExpression expression = getKeyExpression(key);
                // Non-constant keys cannot be compared and are never reported as duplicates.
                if (expression != null && expression.isConstant()) {
                    Value<?> value = expression.getValue();
                    if (value != null) {
                        keyExpressions.putValue(value, key);
                    }
                }
            }

            checkElements(element -> checkElement(element, keyExpressions));
        }

        private void checkKeyInMap(@NotNull GoKey currentKey, @NotNull MultiMap<Value<?>, GoKey> keyExpressions) {
            GoExpression currentExpression = getKeyExpression(currentKey);
            if (currentExpression == null) return;

            GoType mapKeyType = myType.getKeyType();
            // A key that does not fit the key type is reported once and skipped for the duplicate
            // search.
            if (!processExpressionTypeCompatibility(currentExpression, mapKeyType, currentKey)) return;

            if (currentExpression.isConstant()) {
                Value<?> value = currentExpression.getValue();

                for (GoKey key : keyExpressions.get(value)) {
                    // A key's own entry in the map is skipped.
                    if (key == currentKey) {
                        continue;
                    }

                    GoExpression expression = getKeyExpression(key);
                    // Equal values count as duplicates only when the two key expressions also have
                    // identical types.
                    if (expression != null && GoTypeUtil.identical(expression.getGoType(null), currentExpression.getGoType(null), true, myContext)) {
                        GoNavigateToQuickFix fix = new GoNavigateToQuickFix(key, GoBundle.message("go.terms.duplicate"));
                        myHolder.registerProblem(
                          currentKey,
                          GoInspectionProblemUtil.message("go.inspection.problem.duplicate.key.in.map.literal",
                                                          value),
                          fix);
                        // Only one duplicate report is made per key, even when several other keys
                        // match.
                        break;
                    }
                }
            }
        }

        /**
         * A bare identifier key is parsed as a field name; wrapping it in a fake expression lets a
         * constant such as k in {k: 1} be evaluated and type-checked like any other key.
         */
        @Nullable
        private static GoExpression getKeyExpression(@NotNull GoKey key) {
            GoExpression expression = key.getExpression();
            if (expression != null) {
                return expression;
            }

            GoFieldName fieldName = key.getFieldName();
            return fieldName != null ? new GoFieldNameBasedFakeExpression(fieldName) : null;
        }
    }

    /**
     * Checks struct literals in one of two modes: all elements keyed by field name, or all
     * positional.
     */
    private static final class StructLiteralValueChecker extends LiteralValueChecker {
        @NotNull private final GoStructType myType;

        private StructLiteralValueChecker(@NotNull GoProblemsHolder holder,
                                          @NotNull GoLiteralValue value,
                                          @NotNull GoStructType type,
                                          @NotNull GoType originalType) {
            super(holder, value, type, originalType);
            myType = type;
        }

        @Override
        void check() {
            List<GoElement> elements = myValue.getElementList();
            // An empty literal like S{} has nothing to check.
            if (elements.isEmpty()) {
                return;
            }

            // If any element has a key, keyed mode applies and every unkeyed element is reported
            // as a mixture; otherwise elements are matched to fields by position.
            if (ContainerUtil.exists(elements, (item) -> item.getKey() != null)) {
                // Maps each field name to all keys that use it, for duplicate detection.
                MultiMap<String, GoKey> keys = MultiMap.create();
                for (GoKey key : myKeyList) {
                    GoFieldName fieldName = key != null ? key.getFieldName() : null;
                    String name = fieldName != null ? fieldName.getText() : null;

                    if (name != null) {
                        keys.putValue(name, key);
                    }
                }

                checkElements((element) -> checkElementIfKeyExpected(element, keys));
            }
            else {
                checkElementsIfKeysUnexpected();
            }
        }

        /**
         * Pairs fields with elements in order and stops at the shorter list, then reports any
         * count mismatch once on the whole value. For a three-field struct, S{1, 2} checks two
         * fields and then reports too few values.
         */
        private void checkElementsIfKeysUnexpected() {
            List<GoNamedElement> fields = myType.getFieldDefinitions();
            List<GoElement> elements = myValue.getElementList();

            // Whether the struct's file is directly accessible from the literal's file decides if
            // unexported fields may be set.
            boolean isStructFromCurrentPackage =
              GoUtil.isDirectlyAccessible(myType.getContainingFile(), myValue.getContainingFile());

            Iterator<GoElement> iterator = elements.iterator();

            for (GoNamedElement field : fields) {
                if (!iterator.hasNext()) break;
                checkField(iterator.next(), field, isStructFromCurrentPackage);
            }

            if (fields.size() != elements.size()) {
                myHolder.registerProblem(
                  myValue,
                  fields.size() > elements.size() ? GoInspectionProblemUtil.message("go.inspection.problem.too.few.values") :
                  GoInspectionProblemUtil.message("go.inspection.problem.too.many.values"));
            }
        }

        private void checkField(@NotNull GoElement element, @NotNull GoNamedElement field, boolean isStructFromCurrentPackage) {
            // Blank fields, and unexported fields outside their package, are reported and not
            // type-checked.
            if (!GoInspectionUtil.canAccessField(field, isStructFromCurrentPackage)) {
                myHolder.registerProblem(
                  element,
                  field.isBlank() ? GoInspectionProblemUtil.message("go.inspection.problem.cannot.assign.value.to.blank.field") :
                  GoInspectionProblemUtil.message("go.inspection.problem.cannot.assign.value.to.unexported.field",
                                                  GoInspectionProblemUtil.code(Objects.requireNonNull(field.getName()))));
                return;
            }

            GoExpression valueExpr = ObjectUtils.doIfNotNull(element.getValue(), (item) -> item.getExpression());

            // A positional element without a value expression is reported instead of type-checked.
            if (valueExpr == null) {
                myHolder.registerProblem(element, GoInspectionProblemUtil.message("go.inspection.problem.missing.type.in.composite.literal"));
                return;
            }

            processExpressionTypeCompatibility(valueExpr, field.getGoType(null));
        }

        /**
         * Key checks run first; the value is checked only when the key is a field name, because
         * the field's type comes from resolving that name.
         */
        private void checkElementIfKeyExpected(@NotNull GoElement e, @NotNull MultiMap<String, GoKey> keys) {
            checkKey(e, keys);
            GoKey key = e.getKey();
            GoFieldName fieldName = key != null ? key.getFieldName() : null;

            if (fieldName != null) {
                checkValue(e, fieldName);
            }
        }

        private void checkKey(@NotNull GoElement e, @NotNull MultiMap<String, GoKey> keys) {
            GoKey key = e.getKey();

            if (key == null) {
                // An unkeyed element in a literal that otherwise uses keys.
                myHolder.registerProblem(e, GoInspectionProblemUtil.message("go.inspection.problem.mixture.of.field"));
                return;
            }

            GoFieldName fieldName = key.getFieldName();
            if (fieldName == null) {
                // The key is an expression rather than a field name, as in S{1 + 1: x}.
                myHolder.registerProblem(key, GoInspectionProblemUtil.message("go.inspection.problem.invalid.field.name"));
                return;
            }

            checkDuplicates(e, fieldName, keys);
        }

        /**
         * keys holds every key written with this name. Any key other than the element's own is a
         * duplicate, so in S{A: 1, A: 2} both elements are reported.
         */
        private void checkDuplicates(@NotNull GoElement e,
                                     @NotNull GoFieldName fieldName,
                                     @NotNull MultiMap<String, GoKey> keys) {
            String name = fieldName.getText();
            // Empty names are not checked for duplicates.
            if (name == null || name.isEmpty()) {
                return;
            }

            for (GoKey key : keys.get(name)) {
                if (key != e.getKey()) {
                    GoNavigateToQuickFix fix = new GoNavigateToQuickFix(key, GoBundle.message("go.terms.duplicate"));
                    myHolder.registerProblem(e, GoInspectionProblemUtil.message("go.inspection.problem.duplicate.field",
                                                                                GoInspectionProblemUtil.code(name)),
                                             fix);
                    break;
                }
            }
        }

        private void checkValue(@NotNull GoElement e, @NotNull GoFieldName fieldName) {
            GoValue value = e.getValue();
            if (value == null) {
                return;
            }

            GoExpression valueExpr = value.getExpression();
            if (valueExpr == null) {
                myHolder.registerProblem(value, GoInspectionProblemUtil.message("go.inspection.problem.missing.expression"));
                return;
            }

            // If the field name does not resolve to something with a type, the value's type is not
            // checked.
            GoTypeOwner resolve = ObjectUtils.tryCast(fieldName.resolve(), GoTypeOwner.class);
            if (resolve == null) {
                return;
            }

            processExpressionTypeCompatibility(valueExpr, resolve.getGoType(null));
        }
    }

    /**
     * Checks array and slice literals: the indexes from keys and positions, then each value
     * against the element type.
     */
    private static final class ArrayOrSliceLiteralValueChecker extends LiteralValueChecker {
        @NotNull private final GoArrayOrSliceType myType;

        private ArrayOrSliceLiteralValueChecker(@NotNull GoProblemsHolder holder,
                                                @NotNull GoLiteralValue value,
                                                @NotNull GoArrayOrSliceType type,
                                                @NotNull GoType originalType) {
            super(holder, value, type, originalType);
            myType = type;
        }

        @Override
        void check() {
            // Index problems are reported before value types are checked.
            checkIndexesInKeys();
            checkElements(this::checkValue);
        }

        /**
         * Following Go's rule, an unkeyed element takes the previous index plus one, and a keyed
         * element jumps to its constant index. For [2]int{a, b, c}, the indexes are 0, 1 and 2,
         * index ends at 3, c is out of bounds, and 3 is offered as the new size.
         */
        private void checkIndexesInKeys() {
            // A negative length turns off the bounds check.
            int len = myType.getLength();
            long index = 0;
            LongList indices = new LongArrayList();
            for (GoElement element : myValue.getElementList()) {
                // A key without an integer value keeps the running index; checkIndexInKey reports
                // that key separately.
                index = getUpdatedIndexFromKey(element, index);
                indices.add(index);
                index += 1;
            }

            // The first element at an index claims it, and later elements with the same index are
            // reported as duplicates.
            LongSet visited = new LongOpenHashSet();
            for (int i = 0; i < indices.size(); i++) {
                // Position i matches indices because both come from the same element list in the
                // same order.
                GoElement element = myValue.getElementList().get(i);

                GoKey key = element.getKey();
                if (key != null) {
                    checkIndexInKey(key);
                }

                // The last value of index, one past the final element's index, is passed as the
                // size for the quick fix.
                checkIndexForBoundsAndDuplicates(element, visited, len, indices.getLong(i), index);
            }
        }

        void checkValue(@NotNull GoElement e) {
            GoType innerType = myType.getType();
            GoExpression valueExpr = ObjectUtils.doIfNotNull(e.getValue(), (item) -> item.getExpression());

            // Values without an expression are not type-checked here.
            if (valueExpr == null) {
                return;
            }

            processExpressionTypeCompatibility(valueExpr, innerType);
        }

        private static long getUpdatedIndexFromKey(@NotNull GoElement element, long index) {
            GoKey key = element.getKey();

            if (key == null) {
                // An unkeyed element keeps the running index.
                return index;
            }

            Value<?> keyValue = key.getValue();
            Long integer = keyValue != null ? keyValue.getInteger() : null;

            return integer != null ? integer : index;
        }

        /**
         * Makes two separate checks, which can both fire: the key's value must be an integer, and
         * the key must be a constant.
         */
        private void checkIndexInKey(@NotNull GoKey elementKey) {
            Value<?> keyValue = elementKey.getValue();

            if (keyValue != null) {
                Long integer = keyValue.getInteger();

                if (integer == null) {
                    String valueText = keyValue.toString();
                    // If the value has no text form, a general message is used without the value.
                    GoInspectionMessage message = valueText != null ?
                                                  GoInspectionProblemUtil.message("go.inspection.problem.cannot.convert.known.value.to.type",
                                                                                  GoInspectionProblemUtil.code(valueText),
                                                                                  GoInspectionProblemUtil.code("int")) :
                                                  GoInspectionProblemUtil.message("go.inspection.problem.cannot.convert.value.to.type",
                                                                                  GoInspectionProblemUtil.code("int"));

                    myHolder.registerProblem(elementKey, message);
                }
            }

            GoFieldName name = elementKey.getFieldName();
            PsiElement resolve = name != null ? name.resolve() : null;
            GoExpression keyExpression = elementKey.getExpression();

            // Since && binds tighter than ||, the error fires either when a field-name key
            // resolves to something other than a constant, or when an expression key is not
            // constant.
            if (resolve != null && !(resolve instanceof GoConstDefinition) ||
                keyExpression != null && !GoExpressionUtil.isConstant(keyExpression)) {
                myHolder.registerProblem(
                  elementKey,
                  GoInspectionProblemUtil.message("go.inspection.problem.index.must.be.a.non.negative.integer.constant",
                                                  elementKey.getText()));
            }
        }

        private void checkIndexForBoundsAndDuplicates(@NotNull GoElement element,
                                                      @NotNull LongSet visited,
                                                      long length,
                                                      long index,
                                                      long requiredArraySize) {

            // Only the first matching case is reported. Negative and out-of-bounds indexes never
            // enter visited, so they cannot also be reported as duplicates.
            if (index < 0) {
                myHolder.registerProblem(ObjectUtils.notNull(element.getKey(), element),
                                         GoInspectionProblemUtil.message("go.inspection.problem.negative.index", index));
            }
            else if (length >= 0 && index >= length) {
                myHolder.registerProblem(ObjectUtils.notNull(element.getKey(), element),
                                         GoInspectionProblemUtil.message("go.inspection.problem.index.out.of.bounds", String.valueOf(index)),
                                         getChangeArrayQuickFix(requiredArraySize));
            }
            else if (!visited.add(index)) {
                myHolder.registerProblem(ObjectUtils.notNull(element.getKey(), element),
                                         GoInspectionProblemUtil.message("go.inspection.problem.duplicate.index", index));
            }
        }

        @NotNull
        private LocalQuickFix @Nullable [] getChangeArrayQuickFix(long requiredArraySize) {
            // The fix is offered only when the length is written as a literal, because the fix
            // replaces that expression; otherwise no fix is given.
            return myType.getExpression() instanceof GoLiteral ?
                   GoInspectionProblemUtil.fixes(new GoChangeArraySizeQuickFix(myType, requiredArraySize)) :
                   null;
        }

        /**
         * Replaces the array's length expression with a new size. The base class holds the array
         * type element and passes it back as startElement when the fix runs.
         */
        private static class GoChangeArraySizeQuickFix extends LocalQuickFixOnPsiElement {
            private final long myNewSize;

            protected GoChangeArraySizeQuickFix(@NotNull GoArrayOrSliceType typeToUpdate, long size) {
                super(typeToUpdate);
                myNewSize = size;
            }

            @Override
            public @NotNull String getText() {
                return GoBundle.message("go.fix.change.array.size.to", myNewSize);
            }

            @Override
            public @NotNull String getFamilyName() {
                return GoBundle.message("go.fix.change.array.size.to.family.name");
            }

            @Override
            public void invoke(@NotNull Project project,
                               @NotNull PsiFile psiFile,
                               @NotNull PsiElement startElement,
                               @NotNull PsiElement endElement) {
                GoArrayOrSliceType typeToUpdate = ObjectUtils.tryCast(startElement, GoArrayOrSliceType.class);
                // The element may have changed since the problem was found, so the fix applies
                // only to an array type that still has a length expression.
                if (typeToUpdate == null || !typeToUpdate.isArray() || typeToUpdate.getExpression() == null) {
                    return;
                }

                GoExpression expression = typeToUpdate.getExpression();

                // Replaces the length with the new size written as a numeral, so in the trace
                // above [2]int becomes [3]int.
                expression.replace(GoElementFactory.createExpression(typeToUpdate.getProject(), String.valueOf(myNewSize)));
            }
        }
    }
}
