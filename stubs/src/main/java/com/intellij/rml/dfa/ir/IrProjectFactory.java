// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir;

import com.intellij.rml.dfa.AnalysisOptions;
import com.intellij.rml.dfa.ir.ast.IrComparisonCondition;
import com.intellij.rml.dfa.ir.ast.IrCondition;
import com.intellij.rml.dfa.ir.ast.IrConstantCondition;
import com.intellij.rml.dfa.ir.ast.IrEqualityKind;
import com.intellij.rml.dfa.ir.ast.IrFunctionDecl;
import com.intellij.rml.dfa.ir.ast.IrRequirementStmt;
import com.intellij.rml.dfa.ir.ast.IrTopLevelDecl;
import com.intellij.rml.dfa.ir.ast.IrUnsupportedCondition;
import com.intellij.rml.dfa.ir.cfg.IrCFGBlock;
import com.intellij.rml.dfa.ir.cfg.IrCfg;
import com.intellij.rml.dfa.ir.cfg.IrConditionalJump;
import com.intellij.rml.dfa.ir.cfg.IrJump;
import com.intellij.rml.dfa.ir.cfg.IrUnconditionalJump;
import com.intellij.rml.dfa.utils.RMLOptions;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The engine's IR transformation stages, plain: the only one done is the one the options ask by name,
 * addBranchRequirements, which starts each branch of a conditional jump with a requirement that its
 * condition holds (or fails, on the false branch). Otherwise a declaration comes back as it went in.
 */
public class IrProjectFactory {
  private static final IrProjectFactory INSTANCE = new IrProjectFactory();

  public static IrProjectFactory getInstance() { return INSTANCE; }

  public IrTopLevelDecl performTransformations(IrTopLevelDecl decl, RMLOptions options) {
    if (!(decl instanceof IrFunctionDecl function) || !Boolean.TRUE.equals(options.get(AnalysisOptions.INSTANCE.getAddBranchRequirements()))) {
      return decl;
    }
    IrCfg body = function.getBody();
    Set<IrCFGBlock> blocks = new LinkedHashSet<>(body.getBlocks());
    Map<IrCFGBlock, IrJump> jumps = new LinkedHashMap<>(body.getJumps());
    for (Map.Entry<IrCFGBlock, IrJump> entry : body.getJumps().entrySet()) {
      if (!(entry.getValue() instanceof IrConditionalJump jump)) continue;
      IrCondition condition = jump.getCondition();
      IrCFGBlock onTrue = requirementBlock(condition, jump.getTrueBlock(), blocks, jumps);
      IrCFGBlock onFalse = requirementBlock(negate(condition), jump.getFalseBlock(), blocks, jumps);
      jumps.put(entry.getKey(), new IrConditionalJump(condition, onTrue, onFalse));
    }
    IrFunctionDecl result = new IrFunctionDecl(function.getName(), function.getParameters(), function.getResults(),
                                               function.isStatic(), function.isConstructor(),
                                               new IrCfg(blocks, jumps, body.getEntry(), body.getExit()), function.getLocation());
    function.copyUserDataTo(result);
    return result;
  }

  private static IrCFGBlock requirementBlock(IrCondition condition, IrCFGBlock target, Set<IrCFGBlock> blocks, Map<IrCFGBlock, IrJump> jumps) {
    IrCFGBlock block = IrCFGBlock.create();
    block.getInstructions().add(new IrRequirementStmt(condition, condition.getLocation()));
    blocks.add(block);
    jumps.put(block, new IrUnconditionalJump(target));
    return block;
  }

  private static IrCondition negate(IrCondition condition) {
    if (condition instanceof IrConstantCondition c) return new IrConstantCondition(!c.getValue(), c.getLocation());
    if (condition instanceof IrComparisonCondition c) {
      IrEqualityKind kind = switch (c.getKind()) {
        case EQ -> IrEqualityKind.NEQ;
        case NEQ -> IrEqualityKind.EQ;
        case LT -> IrEqualityKind.GTEQ;
        case GTEQ -> IrEqualityKind.LT;
        case GT -> IrEqualityKind.LTEQ;
        case LTEQ -> IrEqualityKind.GT;
      };
      return new IrComparisonCondition(c.getLeft(), c.getRight(), kind, c.getLocation());
    }
    return new IrUnsupportedCondition(condition.getLocation());
  }
}
