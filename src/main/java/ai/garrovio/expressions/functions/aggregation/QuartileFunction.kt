/*
 * Declares Quartile, which takes a numeric column and an Integer quartile number and gives the
 * value at that quartile, typed like the column.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object QuartileFunction : AggregationFunctionDeclaration() {
  override val name = "Quartile"

  override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
    // The quartile number is typed Integer, unlike Percentile's Float fraction; its 0 to 4 range
    // is stated only in the description.
    argsListAndCheck(
      argument(
        name = "column",
        type = setOf(PrimitiveType.Integer, PrimitiveType.Float),
        description = "A column to get the quartile for",
      ),
      argument(
        name = "quartile_number",
        type = PrimitiveType.Integer,
        description =
          "The number of quartile. The quartile must be a value from 0 to 4, " +
            "where 1 represents the lower quartile, and 3 - the upper",
      ),
    )
  }

  override val retType: ExpressionType = AnyType

  override val description: String = "Gets the value at a given quartile of the numeric column"

  override val documentationUrl =
    "/data-transformation/formulas/aggregate-functions/quartile"

  /**
   * Falls back to retType, which is AnyType, when no arguments are given, whereas Percentile falls
   * back to Float; [Float, Integer] yields Float.
   */
  override fun inferReturnType(params: List<ExpressionType>) = params.getOrNull(0) ?: retType
}
