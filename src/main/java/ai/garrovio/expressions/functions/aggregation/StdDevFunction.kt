/*
 * Declares StdDev, which takes one Integer or Float column and declares a Float result.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object StdDevFunction : AggregationFunctionDeclaration() {
  override val name = "StdDev"

  override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
    argsListAndCheck(
      argument(
        name = "column",
        type = setOf(PrimitiveType.Float, PrimitiveType.Integer),
        description = "A column to calculate the standard deviation for",
      ),
    )
  }

  /**
   * Fixed at Float whatever the column type; unlike Min or Quartile, there is no inferReturnType
   * override to tie the result to the argument.
   */
  override val retType: ExpressionType = PrimitiveType.Float

  override val description: String = "Gets the standard deviation in the column"

  override val documentationUrl: String = "/data-transformation/formulas/aggregate-functions/stddev"
}
