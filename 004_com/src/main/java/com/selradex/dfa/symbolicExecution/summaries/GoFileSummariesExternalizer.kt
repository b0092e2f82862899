/*
 * Serializes a map of per-file function summaries to an IntelliJ DataOutput and rebuilds it from a
 * DataInput. The save and read paths mirror each other field by field, so read must consume
 * exactly what save wrote, in the same order. Each entry is stored as its id, then its return
 * tuples, then its parameter summaries. Polymorphic values (constants, dependencies, callable ids)
 * start with a tag byte. Enums are stored as one-byte ordinals, text ranges as start offset plus
 * length, and nullable strings through DataInputOutputUtil's nullable wrapper.
 */
package com.selradex.dfa.symbolicExecution.summaries

import com.selradex.dfa.symbolicExecution.common.GoParameterNilability
import com.selradex.dfa.symbolicExecution.summaries.id.GoCallableId
import com.selradex.dfa.symbolicExecution.summaries.id.GoDeferredCallableId
import com.selradex.dfa.symbolicExecution.summaries.id.GoPerFileFunctionSummaryId
import com.selradex.dfa.symbolicExecution.summaries.id.GoResolvedCallableId
import com.intellij.openapi.util.TextRange
import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.DataInputOutputUtil
import java.io.DataInput
import java.io.DataOutput
import kotlin.enums.EnumEntries

class GoFileSummariesExternalizer : DataExternalizer<Map<GoPerFileFunctionSummaryId, GoFunctionSignatureSummary>> {
  override fun save(out: DataOutput, value: Map<GoPerFileFunctionSummaryId, GoFunctionSignatureSummary>) {
    // writeSeq writes the element count followed by each element, and readSeq reads that count
    // back. A map with 2 entries is written as count 2 followed by two entry records.
    DataInputOutputUtil.writeSeq(out, value.entries) { (id, summary) ->
      writePerFileFunctionSummaryId(out, id)
      // Return values are a collection of tuples, and each tuple is a sequence of value summaries,
      // so the data is nested as a sequence of sequences.
      DataInputOutputUtil.writeSeq(out, summary.returnValues) { returnTuple ->
        DataInputOutputUtil.writeSeq(out, returnTuple) {
          writeValueSummary(out, it)
        }
      }
      writeFunctionParametersSummary(out, summary.parameters)
    }
  }

  override fun read(input: DataInput): Map<GoPerFileFunctionSummaryId, GoFunctionSignatureSummary> =
    DataInputOutputUtil.readSeq(input) {
      val id = readPerFileFunctionSummaryId(input)
      val returnTuples = DataInputOutputUtil.readSeq(input) {
        GoValueSummaryTuple(DataInputOutputUtil.readSeq(input) {
          readValueSummary(input)
        })
      }.toSet()
      id to GoFunctionSignatureSummary(returnTuples, readFunctionParametersSummary(input))
    }.toMap()

  private fun writeFunctionParametersSummary(out: DataOutput, parametersSummary: GoFunctionParametersSummary) {
    // Parameter nilability is keyed by parameter index. Each entry is written as an int index
    // followed by that parameter's summary.
    DataInputOutputUtil.writeSeq(out, parametersSummary.nilability.entries) { (pIdx, pSummary) ->
      out.writeInt(pIdx)
      writeParameterSummary(out, pSummary)
    }
  }

  private fun readFunctionParametersSummary(input: DataInput): GoFunctionParametersSummary {
    val parameters = DataInputOutputUtil.readSeq(input) {
      val pIdx = input.readInt()
      val pSummary = readParameterSummary(input)
      pIdx to pSummary
    }.toMap()
    return GoFunctionParametersSummary(parameters)
  }

  private fun writeParameterSummary(out: DataOutput, parameterSummary: GoParameterSummary) {
    // Only the nilability of the local part is written. On read, GoParameterLocal is rebuilt from
    // that single field.
    writeEnum(out, parameterSummary.local.nilability)
    DataInputOutputUtil.writeSeq(out, parameterSummary.dependencies) { dependency ->
      writeParameterDependency(out, dependency)
    }
  }

  private fun readParameterSummary(input: DataInput): GoParameterSummary {
    val nilability = readEnum(input, GoParameterNilability.entries)
    val dependencies = DataInputOutputUtil.readSeq(input) {
      readParameterDependency(input)
    }.toSet()
    return GoParameterSummary(GoParameterLocal(nilability), dependencies)
  }

  private fun writeParameterDependency(out: DataOutput, dependency: GoParameterDependency) {
    // A dependency is stored as the callee id followed by the argument index passed to it.
    writeCallableId(out, dependency.functionId)
    out.writeInt(dependency.argumentIdx)
  }

  private fun readParameterDependency(input: DataInput): GoParameterDependency {
    val idProducer = readCallableId(input)
    val argumentIdx = input.readInt()
    return GoParameterDependency(idProducer, argumentIdx)
  }

  internal fun writeValueSummary(out: DataOutput, valueSummary: GoValueSummary) {
    // Local constant values and dependencies are written as two separate counted sequences.
    // readValueSummary turns each one back into a set.
    DataInputOutputUtil.writeSeq(out, valueSummary.local) {
      writeConstantValue(out, it)
    }
    DataInputOutputUtil.writeSeq(out, valueSummary.dependencies) {
      writeValueSummaryDependency(out, it)
    }
  }

  internal fun readValueSummary(input: DataInput): GoValueSummary {
    val localValue = DataInputOutputUtil.readSeq(input) {
      readLocalValue(input)
    }
    val dependencies = DataInputOutputUtil.readSeq(input) {
      readValueSummaryDependency(input)
    }
    return GoValueSummary(localValue.toSet(), dependencies.toSet())
  }

  private fun writeConstantValue(out: DataOutput, value: GoConstantValue) {
    when (value) {
      is GoConstantValue.Nilness -> {
        // Tags 0 to 3 here must match the cases in readLocalValue. Nilness also writes its enum
        // ordinal after the tag. Unknown and Unsupported are objects, so the tag alone is enough.
        out.writeByte(0)
        writeEnum(out, value.value)
      }

      is GoConstantValue.Bool -> {
        out.writeByte(1)
        out.writeBoolean(value.value)
      }

      GoConstantValue.Unknown -> {
        out.writeByte(2)
      }

      GoConstantValue.Unsupported -> {
        out.writeByte(3)
      }
    }
  }

  private fun readLocalValue(input: DataInput): GoConstantValue {
    // A tag outside 0 to 3 means the stream was not written by writeConstantValue, and it throws
    // IllegalArgumentException.
    return when (input.readByte().toInt()) {
      0 -> {
        val nilness = readEnum(input, GoNilnessValue.entries)
        GoConstantValue.Nilness(nilness)
      }

      1 -> GoConstantValue.Bool(input.readBoolean())
      2 -> GoConstantValue.Unknown
      3 -> GoConstantValue.Unsupported
      else -> throw IllegalArgumentException("Unknown GoValue type")
    }
  }

  private fun writeValueSummaryDependency(out: DataOutput, dependency: GoDependencyValue) {
    when (dependency) {
      is GoDependencyValue.Parameter -> {
        out.writeByte(0)
        out.writeInt(dependency.index)
      }

      is GoDependencyValue.Call -> {
        out.writeByte(1)
        writeCallableId(out, dependency.id)
        writeTextRange(out, dependency.range)
        // Only the low 8 bits are written, and readByte reads them back as signed. The index
        // therefore survives unchanged only when it is between 0 and 127.
        out.writeByte(dependency.returnIndex.toInt())
        // Restrictions are read back as a list, so their order and any duplicates are kept.
        DataInputOutputUtil.writeSeq(out, dependency.returnValueRestrictions) {
          writeEnum(out, it)
        }
      }
    }
  }

  private fun readValueSummaryDependency(input: DataInput): GoDependencyValue {
    // The tag 0 or 1 selects the same branch that writeValueSummaryDependency wrote.
    return when (val type = input.readByte().toInt()) {
      0 -> {
        GoDependencyValue.Parameter(input.readInt())
      }

      1 -> {
        val idProducer = readCallableId(input)
        val range = readTextRange(input)
        val returnIndex = input.readByte().toInt()
        val returnValueRestrictions = DataInputOutputUtil.readSeq(input) {
          readEnum(input, GoValueRestriction.entries)
        }
        GoDependencyValue.Call(idProducer, range, returnIndex, returnValueRestrictions)
      }

      else -> throw IllegalArgumentException("Unknown dependency type $type")
    }
  }

  private fun writeCallableId(out: DataOutput, id: GoCallableId) {
    when (id) {
      is GoResolvedCallableId -> {
        out.writeByte(0)
        writeFunctionSummaryId(out, id)
      }

      is GoDeferredCallableId -> {
        out.writeByte(1)
        when (id) {
          is GoDeferredCallableId.Function -> {
            out.writeByte(0)
            out.writeUTF(id.name)
            // The qualifier may be null, so it goes through the nullable wrapper. The wrapper
            // stores a presence marker before the string.
            DataInputOutputUtil.writeNullable(out, id.qualifier) { out.writeUTF(it) }
            out.writeInt(id.cxtFileId)
          }

          is GoDeferredCallableId.Deferred -> {
            out.writeByte(1)
            // Two ranges plus a file id are stored for this variant instead of a name.
            writeTextRange(out, id.callRelativeRange)
            writeTextRange(out, id.enclosingDeclarationRange)
            out.writeInt(id.ctxFileId)
          }
        }
      }

      else -> {
        error("Unsupported callable id type: $id")
      }
    }
  }

  private fun readCallableId(input: DataInput): GoCallableId {
    return when (val type = input.readByte().toInt()) {
      0 -> readFunctionSummaryId(input)
      1 -> {
        // This inner tag is read only after outer tag 1. Unrecognized tags at either level raise
        // IllegalStateException through error.
        when (val deferredType = input.readByte().toInt()) {
          0 -> {
            val name = input.readUTF()
            val qualifier = DataInputOutputUtil.readNullable(input) { input.readUTF() }
            val cxtFileId = input.readInt()
            GoDeferredCallableId.Function(name, qualifier, cxtFileId)
          }

          1 -> {
            val callRelativeRange = readTextRange(input)
            val enclosingDeclarationRange = readTextRange(input)
            val ctxFileId = input.readInt()
            GoDeferredCallableId.Deferred(callRelativeRange, enclosingDeclarationRange, ctxFileId)
          }

          else -> error("Unknown deferred callable type: $deferredType")
        }
      }

      else -> error("Unknown callable type: $type")
    }
  }

  private fun writeFunctionSummaryId(out: DataOutput, id: GoResolvedCallableId) {
    // A resolved id is written as file id, function name, and nullable receiver type, which is the
    // order readFunctionSummaryId expects.
    out.writeInt(id.fileId)
    out.writeUTF(id.functionName)
    DataInputOutputUtil.writeNullable(out, id.functionReceiverType) { out.writeUTF(it) }
  }

  private fun readFunctionSummaryId(input: DataInput): GoResolvedCallableId {
    val fileId: Int = input.readInt()
    val functionName: String = input.readUTF()
    val functionReceiverType = DataInputOutputUtil.readNullable(input) { input.readUTF() }
    return GoResolvedCallableId(fileId, functionName, functionReceiverType)
  }

  private fun writePerFileFunctionSummaryId(out: DataOutput, id: GoPerFileFunctionSummaryId) {
    // A per-file id stores only a name and a nullable receiver type, with no file id.
    out.writeUTF(id.name)
    DataInputOutputUtil.writeNullable(out, id.receiverType) { out.writeUTF(it) }
  }

  private fun readPerFileFunctionSummaryId(input: DataInput): GoPerFileFunctionSummaryId {
    val name = input.readUTF()
    val receiverType = DataInputOutputUtil.readNullable(input) { input.readUTF() }
    return GoPerFileFunctionSummaryId(name, receiverType)
  }

  private fun <T : Enum<T>> writeEnum(out: DataOutput, value: T) {
    // Only the ordinal is stored, so reordering or inserting enum constants changes how previously
    // written data decodes. readEnum reads the byte as signed, so only ordinals 0 to 127
    // round-trip.
    out.writeByte(value.ordinal)
  }

  private fun <T : Enum<T>> readEnum(input: DataInput, entries: EnumEntries<T>): T {
    val ordinal = input.readByte()
    // An ordinal that does not exist in entries throws IndexOutOfBoundsException.
    return entries[ordinal.toInt()]
  }

  private fun writeTextRange(out: DataOutput, range: TextRange) {
    out.writeInt(range.startOffset)
    // The length is written, not the end offset. A range from 10 to 15 is stored as 10 and 5.
    out.writeInt(range.length)
  }

  private fun readTextRange(input: DataInput): TextRange {
    // Kotlin evaluates arguments left to right, so the start is read before the length.
    // TextRange.from(10, 5) rebuilds the range from 10 to 15.
    return TextRange.from(input.readInt(), input.readInt())
  }
}
