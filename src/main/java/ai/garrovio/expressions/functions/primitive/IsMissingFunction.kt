/*
 * Declares IsMissing, a one-argument check with a fixed Boolean retType that does not override
 * inferReturnType, leaving result typing to the base class.
 */
package ai.garrovio.expressions.functions.primitive

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object IsMissingFunction : FunctionDeclaration() {

  override val name: String get() = "IsMissing"

  override val retType: ExpressionType get() = PrimitiveType.Boolean

  /**
   * The single argument is declared as AnyType, so no particular expression type is asked of it.
   */
  override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
    argsListAndCheck(
        arrayOf(
            argument("value", AnyType, "A value to check")
        )
    )
  }

  override val description: String
    get() = "Check if a value is empty or NULL"

  override val documentationUrl: String
    get() = "/data-transformation/formulas/misc-functions/ismissing"

}
