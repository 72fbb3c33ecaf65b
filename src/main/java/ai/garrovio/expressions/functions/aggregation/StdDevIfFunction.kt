/*
 * Declares StdDevIf, the StdDev aggregation with an optional Boolean condition that filters the
 * column's values; it returns Float.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.isMissingLambda
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object StdDevIfFunction : AggregationFunctionDeclaration() {
  override val name = "StdDevIf"

  /**
   * Held lazily without locking, so the list and its argsListAndCheck call run on first access
   * rather than when the object is initialized.
   */
  override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
    argsListAndCheck(
      argument(
        name = "column",
        type = setOf(PrimitiveType.Float, PrimitiveType.Integer),
        description = "A column to calculate the standard deviation for",
      ),
      argument(
        name = "[condition]",
        type = PrimitiveType.Boolean,
        description = "[optional]\u00A0- Condition to filter values in the column",
        isMissingLambda(),
      ),
    )
  }

  /**
   * Float for both Integer and Float columns, since this object has no inferReturnType override.
   */
  override val retType: ExpressionType = PrimitiveType.Float

  override val description: String =
    "Gets the standard deviation in the column filtered by the condition"

  override val documentationUrl: String =
    "/data-transformation/formulas/aggregate-functions/stddevif"
}
