/*
 * Flags decoding calls from encoding/json, encoding/xml, encoding/gob and encoding/asn1 whose
 * output argument has an underlying type that is neither a pointer nor an interface. Each
 * descriptor maps to the zero-based position of its output argument. The visitor looks up that
 * position, resolves the argument's underlying type and registers a problem, adding a fix that
 * prepends an ampersand when the argument's address can be taken.
 */
package com.selradex.inspections.vet;

import com.selradex.inspections.core.GoCallableDescriptor;
import com.selradex.inspections.core.GoCallableDescriptorMap;
import com.selradex.inspections.core.GoFunctionDescriptor;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoMethodDescriptor;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.quickfix.GoReplaceExpressionQuickFix;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

/**
 * Reports calls to unmarshallers with non-pointer, non-interface expressions as output argument.
 */
public final class GoVetUnmarshalInspection extends GoInspectionBase {
  /**
   * Values are zero-based argument positions: Unmarshal functions take the data first, so the
   * target is at 1, while the decoder methods take the target at 0.
   */
  private static final GoCallableDescriptorMap<Integer> DESCRIPTORS_MAP = new GoCallableDescriptorMap<>(Map.ofEntries(
    Map.entry(GoFunctionDescriptor.of("encoding/json.Unmarshal"), 1),
    Map.entry(GoMethodDescriptor.of("(*encoding/json.Decoder).Decode"), 0),
    Map.entry(GoFunctionDescriptor.of("encoding/xml.Unmarshal"), 1),
    Map.entry(GoMethodDescriptor.of("(*encoding/xml.Decoder).Decode"), 0),
    Map.entry(GoMethodDescriptor.of("(*encoding/xml.Decoder).DecodeElement"), 0),
    Map.entry(GoMethodDescriptor.of("(*encoding/gob.Decoder).Decode"), 0),
    Map.entry(GoFunctionDescriptor.of("encoding/asn1.Unmarshal"), 1),
    Map.entry(GoFunctionDescriptor.of("encoding/asn1.UnmarshalWithParams"), 1)
  ));

  @Override
  protected @NotNull PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitCallExpr(@NotNull GoCallExpr call) {
        // Calling super keeps the default visiting of the call before the check.
        super.visitCallExpr(call);
        GoCallableDescriptor descriptor = DESCRIPTORS_MAP.find(call, true);
        if (descriptor == null) return;
        Integer index = DESCRIPTORS_MAP.get(descriptor);
        if (index == null) return;
        // The same context is used for resolving the underlying type and for the addressability
        // check below.
        PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(call);
        // A missing argument gives null, which leaves the type null and reports nothing.
        GoExpression outputArgument = GoPsiUtil.getByIndex(call.getArgumentList().getExpressionList(), index);
        GoType type = Optional.ofNullable(outputArgument).map(a -> a.getGoType(null)).map(t -> t.getUnderlyingType(context)).orElse(null);
        // Unresolvable types are skipped. Example: json.Unmarshal(data, v) with v a struct
        // variable is reported with a fix producing &v, while a non-addressable argument such as a
        // call result gets the problem without a fix.
        if (type != null && !(type instanceof GoPointerType) && !(type instanceof GoInterfaceType)) {
          GoInspectionMessage message = message("go.inspection.problem.unmarshal.argument.must.be.a.pointer");
          if (GoExpressionUtil.canTakeAddressOf(outputArgument, context)) {
            holder.registerProblem(outputArgument, message, GoReplaceExpressionQuickFix.prependAmpersandQuickFix(outputArgument));
          }
          else {
            holder.registerProblem(outputArgument, message);
          }
        }
      }
    };
  }
}
