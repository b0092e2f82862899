package com.selradex.refactor.inline.function

import com.intellij.psi.PsiReference
import com.intellij.usageView.UsageInfo
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function object that wraps a PsiReference in a UsageInfo. It is typed as a reference to
 * UsageInfo's one-argument constructor.
 */
private object GoInlineFunctionProcessorFindUsages2 : FunctionReferenceImpl(1, UsageInfo::class.java, "<init>",
                                                                            "<init>(Lcom/intellij/psi/PsiReference;)V",
                                                                            0),
                                                      Function1<PsiReference, Any?> {
  override fun invoke(reference: PsiReference): UsageInfo = UsageInfo(reference)
}
