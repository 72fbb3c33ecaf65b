/*
 * Declares the Mode aggregation, which accepts a column of any type and reports that column's type
 * as its result.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType

object ModeFunction : AggregationFunctionDeclaration() {
  override val name = "Mode"

  override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
    argsListAndCheck(
      argument("column", AnyType, "A column to get the mode value for")
    )
  }

  override val retType: ExpressionType = AnyType

  override val description = "Gets the most common value in the column"

  override val documentationUrl = "/data-transformation/formulas/aggregate-functions/mode"

  /**
   * For a Boolean column this returns Boolean; with no parameters it returns AnyType.
   */
  override fun inferReturnType(params: List<ExpressionType>) = params.getOrNull(0) ?: retType
}
