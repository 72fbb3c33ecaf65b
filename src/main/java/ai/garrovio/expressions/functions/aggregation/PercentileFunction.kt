/*
 * Declares Percentile, which takes a numeric column and a Float fraction and gives the column
 * value at that fraction; the result type mirrors the column's type and defaults to Float.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object PercentileFunction : AggregationFunctionDeclaration() {
  override val name = "Percentile"

  override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
    // The 0.0 to 1 bound and the constant requirement appear only in the description text; this
    // object makes no check for them.
    argsListAndCheck(
      argument(
        name = "column",
        type = setOf(PrimitiveType.Integer, PrimitiveType.Float),
        description = "A column to get the percentile for",
      ),
      argument(
        name = "percentile",
        type = PrimitiveType.Float,
        description =
          "The percentile of the value to find. The percentile must be a constant between 0.0 and 1",
      ),
    )
  }

  override val retType: ExpressionType = AnyType

  override val description: String = "Gets the value at a given percentile of the numeric column"

  override val documentationUrl: String =
    "/data-transformation/formulas/aggregate-functions/percentile"

  /**
   * With [Integer, Float] the result is Integer, since only the column's type at index 0 is used.
   */
  override fun inferReturnType(params: List<ExpressionType>) = params.getOrNull(0) ?: PrimitiveType.Float
}
