/*
 * Declares If, which takes a Boolean condition and two branch values and infers its result type
 * from the two branches only, so the condition's type plays no part.
 */
package ai.garrovio.expressions.functions.primitive

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.type.utils.ExpressionTypeUtils
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object IfFunction : FunctionDeclaration() {

  override val name: String get() = "If"

  override val retType: ExpressionType get() = AnyType

  override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
    argsListAndCheck(
        arrayOf(
            argument("condition", PrimitiveType.Boolean, "An expression that outputs true or false"),
            argument("ifTrue", AnyType, "A value to output if the condition is true"),
            argument("ifFalse", AnyType, "A value to output if the condition is false")
        )
    )
  }

  override val description: String
    get() = "Get a value conditionally (single condition)"

  override val documentationUrl: String
    get() = "/data-transformation/formulas/misc-functions/if"

  override fun inferReturnType(params: List<ExpressionType>): ExpressionType {
    // A missing second argument leaves AnyType, the declared return type, as the true-branch type.
    val ifTrue = params.getOrNull(1) ?: retType
    // A missing third argument reuses the ifTrue type, so with params [Boolean, T] the call
    // becomes calculateIfResultType(T, T).
    return ExpressionTypeUtils.calculateIfResultType(ifTrue, (params.getOrNull(2) ?: ifTrue))
  }

}
