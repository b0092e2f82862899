package com.selradex.psi.impl.typesCompatibility

/**
* When ranging over a type parameter P pose as representing a type whose type set exists of the types T0, T1, ... Tn, all Ti must have an identical underlying type A.
* */
class GoRangeExpressionWithoutCoreType : GoTypesNotCompatible()
