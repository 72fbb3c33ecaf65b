/*
 * Declares the Min aggregation as a singleton: one numeric column argument, its help text and
 * link, and a return type that follows the column's type.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object MinFunction : AggregationFunctionDeclaration() {
  override val name = "Min"

  override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
    argsListAndCheck(
      argument("column", typesForMathAggregations, "A column to calculate the minimum value for")
    )
  }

  override val retType: ExpressionType = AnyType

  override val description: String = "Gets the minimum value in the column"

  override val documentationUrl: String = "/data-transformation/formulas/aggregate-functions/min"

  /**
   * Returns the first argument's type, so Min over an Integer column yields Integer; with an empty
   * list it falls back to Float.
   */
  override fun inferReturnType(params: List<ExpressionType>) = params.getOrNull(0) ?: PrimitiveType.Float
}
