/*
 * Translates one Go function or method declaration into an IR function declaration for dataflow
 * analysis. `translate` builds a control flow graph from the PSI and checks its shape. It then
 * turns every instruction into a jump, conditional for two-way branches and unconditional
 * otherwise, and gives the jumps to `IrCfgMapper`. One `GoPsiMapper` is created per `translate`
 * call and shared by the instruction translator and the condition translation; what it collects is
 * attached to the result. `translateAndPerformTransformStages` adds the default IR transformations
 * on top of `translate`.
 */
package com.selradex.dfa.translator

import com.selradex.controlflow.instructions.GoBranchInstructionBase
import com.selradex.controlflow.instructions.GoCaseBranchInstruction
import com.selradex.controlflow.instructions.GoExpressionInstruction
import com.selradex.controlflow.instructions.GoInstruction
import com.selradex.controlflow.instructions.GoRangeClauseInstruction
import com.selradex.dfa.GoDfaConfig
import com.selradex.dfa.GoDfaInternalException
import com.selradex.dfa.GoDfaMode
import com.selradex.dfa.getDefaultOptions
import com.selradex.psi.GoExpression
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.intellij.codeInsight.controlflow.ControlFlow
import com.intellij.codeInsight.controlflow.Instruction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.rml.dfa.ir.IrEnvironment
import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.IrProjectFactory
import com.intellij.rml.dfa.ir.ast.IrCondition
import com.intellij.rml.dfa.ir.ast.IrEqualityKind
import com.intellij.rml.dfa.ir.ast.IrFunctionDecl
import com.intellij.rml.dfa.ir.ast.IrParameterDecl
import com.intellij.rml.dfa.ir.ast.IrUnsupportedCondition
import com.intellij.rml.dfa.ir.ast.IrVarID
import com.intellij.rml.dfa.ir.cfg.IrBoolExprGraph
import com.intellij.rml.dfa.ir.cfg.IrBoolExprTranslator
import com.intellij.rml.dfa.ir.cfg.IrCFGBlock
import com.intellij.rml.dfa.ir.cfg.IrCfg
import com.intellij.rml.dfa.ir.cfg.IrCfgMapper
import com.intellij.rml.dfa.ir.cfg.IrCfgRegionBuilder
import com.intellij.rml.dfa.ir.cfg.IrConditionalJump

/**
 * `invalidateInterfaceAssignments` is only forwarded to each `GoInstructionTranslator` that
 * `translate` creates.
 */
class GoFunctionPsiToIrTranslator(private val config: GoDfaConfig, private val invalidateInterfaceAssignments: Boolean = true) {
  companion object {
    /**
     * These are user-data keys; in this class only `UNCONTROLLED_VARS_KEY` is written, on the
     * declaration that `translate` returns.
     */
    val DEREFERENCE_KIND: Key<GoDereferenceKind> = Key.create("DEREFERENCE_KIND")
    val ASSIGNMENT_KIND: Key<GoAssignmentKind> = Key.create("ASSIGNMENT_KIND")
    val PSI_ELEMENT_KEY: Key<PsiElement> = Key.create("PSI_ELEMENT_KEY")
    val PSI_ELEMENT_CLASS_KEY: Key<Class<PsiElement>> = Key.create("ORIGIN_OBJECT_KEY")
    val UNCONTROLLED_VARS_KEY: Key<List<IrVarID>> = Key.create("UNCONTROLLED_VARS_KEY")

    val LOG = Logger.getInstance(GoFunctionPsiToIrTranslator::class.java)

    /**
     * The synthetic enter and exit instructions map to an empty region, so they add no IR. Every
     * other instruction must be a `GoInstruction`, otherwise an internal exception is thrown.
     */
    internal fun instructionToCfg(enterInst: Instruction,
                                  exitInst: Instruction,
                                  instructionTranslator: GoInstructionTranslator,
                                  inst: Instruction): IrCfg =
      if (inst == enterInst || inst == exitInst) {
        IrCfgRegionBuilder.createEmpty()
      }
      else {
        if (inst !is GoInstruction) {
          throw GoDfaInternalException("$inst expected to be ${GoInstruction::class}")
        }
        instructionTranslator.translate(inst)
      }

  }

  /**
   * Returns null whenever `translate` does. The `require` fails with `IllegalArgumentException` if
   * the transformations yield something other than a function declaration.
   */
  fun translateAndPerformTransformStages(input: GoFunctionOrMethodDeclaration): IrFunctionDecl? {
    val irDecl = translate(input) ?: return null
    val options = getDefaultOptions(config)
    val processedIrDecl = IrProjectFactory.getInstance().performTransformations(irDecl, options)
    require(processedIrDecl is IrFunctionDecl)
    return processedIrDecl
  }

  fun translate(input: GoFunctionOrMethodDeclaration): IrFunctionDecl? {
    val psiMapper = GoPsiMapper(config)
    val instructionTranslator = GoInstructionTranslator(config, psiMapper, invalidateInterfaceAssignments)

    // Functions with syntax errors are skipped before any control flow is built.
    if (PsiTreeUtil.hasErrorElements(input)) return null

    val controlFlow = GoDfaControlFlowBuilder(config.mode, config.addDebugStateInstruction).getControlFlow(input)
    val instructions = controlFlow.instructions
    // `first()` throws if the control flow has no instructions at all.
    val enterInst = instructions.first()
    val exitInst = instructions.last()

    // Enter and exit must carry no PSI element, because they act only as graph boundaries.
    if (!(enterInst.element == null && exitInst.element == null)) {
      throw GoDfaInternalException("Elements of the first and the last control flow instructions are expected to be null ")
    }

    // A structurally broken graph is not an internal error; it only makes this function
    // untranslatable.
    if (!isValidControlFlow(controlFlow, enterInst, exitInst)) {
      LOG.debug("Invalid control flow of function ${input.name}")
      return null
    }

    // Instructions with more than one successor must be two-way branches; anything else aborts the translation
    val conditionInstructions = buildMap<Instruction, ConditionBranch> {
      for (inst in instructions) {
        val outgoingCount = inst.allSucc().size
        if (outgoingCount <= 1) continue
        if (outgoingCount != 2) {
          LOG.debug("Expected 2 outgoing condition instruction, but got $outgoingCount")
          return null
        }
        val outgoingInsts = inst.allSucc()

        if (inst !is GoExpressionInstruction && inst !is GoRangeClauseInstruction) {
          LOG.debug("Instruction $inst is terminator, expected ${GoExpressionInstruction::class.java} or ${GoRangeClauseInstruction::class.java}")
          return null
        }

        // Branches are recognised by `isTrue` on `GoBranchInstructionBase`. If both successors are
        // true branches, or neither is a branch instruction, one side stays null and the
        // translation aborts.
        val trueBranch = outgoingInsts.firstOrNull { it is GoBranchInstructionBase && it.isTrue }
        val falseBranch = outgoingInsts.firstOrNull { it is GoBranchInstructionBase && !it.isTrue }

        if (trueBranch == null) {
          LOG.debug("There is no true branch of the conditional node $inst")
          return null
        }
        if (falseBranch == null) {
          LOG.debug("There is no false branch of the conditional node $inst")
          return null
        }

        require(inst is GoInstruction)
        put(inst, ConditionBranch(trueBranch, falseBranch))
      }
    }

    // This covers instructions with zero or one successor, including exit, which gets no jump
    // entry because it has no successors.
    val unconditionalInstructions = instructions.filter { !conditionInstructions.containsKey(it) }

    val jumps = mutableMapOf<Instruction, IrCfgMapper.Jump>().apply {
      for (fromInst in unconditionalInstructions) {
        // These instructions have at most one successor, so this assignment never overwrites an
        // earlier one.
        for (toInst in fromInst.allSucc()) {
          this[fromInst] = IrCfgMapper.UnconditionalJump(toInst)
        }
      }

      for ((inst, branches) in conditionInstructions) {
        inst as GoInstruction
        val (trueBranch, falseBranch) = branches

        val conditionCfg = if (inst is GoExpressionInstruction) {
          // In a switch case, the instruction's PSI is the case expression, and the switch
          // expression comes from whichever branch is the case branch.
          if (trueBranch is GoCaseBranchInstruction || falseBranch is GoCaseBranchInstruction) {
            val switchExpr = if (trueBranch is GoCaseBranchInstruction) trueBranch.condition
            else falseBranch.let { require(it is GoCaseBranchInstruction); it.condition }
            val caseExpr = inst.psi as GoExpression

            // A null switch expression, accepted through the nullable cast, makes the case
            // expression translate as a standalone boolean condition.
            simplifySwitchCaseCondition(psiMapper.getLocation(inst.psi), switchExpr as GoExpression?, caseExpr, psiMapper)
          } else {
            simplifyCondition(inst.psi as GoExpression, psiMapper)
          }
        }
        else if (inst is GoRangeClauseInstruction) {
          // A range clause yields an unsupported condition, so the analysis treats both the loop
          // body and the exit as reachable.
          makeConditionalSubCfg(IrUnsupportedCondition(psiMapper.getLocation(inst.psi)))
        } else {
          continue
        }

        this[inst] = IrCfgMapper.ConditionalJump(trueBranch, falseBranch, conditionCfg)
      }
    }

    // Local mode declares no parameters. Global mode declares one `IrParameterDecl` per input
    // parameter, with its var ID and location and a null third argument.
    val parameters = when (config.mode) {
      GoDfaMode.Local -> emptyList()
      GoDfaMode.Global -> {
        val inputParameters = getInputParametersList(input)
        inputParameters.map { param -> IrParameterDecl(psiMapper.getVarID(param), psiMapper.getLocation(param), null) }
      }
    }
    // The mapper receives every instruction, the jump for each non-exit instruction, the enter and
    // exit boundaries, and a closure that builds the body of each instruction.
    val cfg = IrCfgMapper().map(
      instructions.toSet(),
      jumps, enterInst, exitInst, GoFunctionPsiToIrTranslatorTranslateCfgClosure(enterInst, exitInst, instructionTranslator)
    )

    // If no function ID is available, all the work done above is discarded and null is returned.
    val functionId = psiMapper.getFunctionId(input) ?: return null

    val functionDecl = IrFunctionDecl(
      functionId,
      parameters,
      emptyList(),
      false,
      false,
      cfg,
      input.getLocation(config)
    )

    // These mapper results are read only after the CFG mapping and condition translation have
    // finished using `psiMapper`.
    functionDecl.putUserData(Companion.UNCONTROLLED_VARS_KEY, psiMapper.uncontrolledVars)
    functionDecl.putUserData(IrEnvironment.EXTRA_LOCATIONS_MAP, psiMapper.extraLocations)

    return functionDecl
  }


  /**
   * The graph is valid when every instruction other than enter and exit has at least one
   * predecessor and one successor. A single instruction with no predecessors is enough to reject
   * the whole function.
   */
  private fun isValidControlFlow(controlFlow: ControlFlow, enter: Instruction, exit: Instruction): Boolean {
    val instructions = controlFlow.instructions
    for (inst in instructions) {
      if (inst != enter && inst != exit && (inst.allSucc().isEmpty() || inst.allPred().isEmpty())) {
        return false
      }
    }

    return true
  }

  private fun simplifyCondition(condition: GoExpression, psiMapper: GoPsiMapper): IrBoolExprGraph {
    // The trailing lambda passed to the translator is empty.
    return IrBoolExprTranslator().translate(condition, GoBoolExprProvider(config, psiMapper)) { }
  }

  private fun simplifySwitchCaseCondition(conditionLoc: IrLocation,
                                          switchExpr: GoExpression?,
                                          caseExpr: GoExpression,
                                          psiMapper: GoPsiMapper): IrBoolExprGraph {
    // With a switch expression, the condition is an equality comparison between the switch
    // expression and the case expression, built with a fresh region builder.
    switchExpr?.let {
      val condition = translateCoreCondition(
        it, caseExpr, IrEqualityKind.EQ, conditionLoc, psiMapper, IrCfgRegionBuilder(), config
      )
      return makeConditionalSubCfg(condition)
    }

    return simplifyCondition(caseExpr, psiMapper)
  }

  /**
   * This builds a minimal graph in which the condition block jumps to an empty true block or an
   * empty false block, which serve as the two exits.
   */
  private fun makeConditionalSubCfg(condition: IrCondition): IrBoolExprGraph {
    val conditionBlock = IrCFGBlock.create()
    val trueBlock = IrCFGBlock.create()
    val falseBlock = IrCFGBlock.create()

    return IrBoolExprGraph(
      setOf(conditionBlock, trueBlock, falseBlock),
      mapOf(conditionBlock to IrConditionalJump(condition, trueBlock, falseBlock)),
      conditionBlock, trueBlock, falseBlock
    )
  }

  private data class ConditionBranch(val trueBranch: Instruction, val falseBranch: Instruction)
}
