/*
 * Declares the Variance aggregation over one Integer or Float column. Unlike the Sum functions, it
 * does not override inferReturnType, and its declared result type is Float.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object VarianceFunction : AggregationFunctionDeclaration() {
  override val name = "Variance"
  /**
   * Float even for an Integer column, since a variance is generally fractional.
   */
  override val retType: ExpressionType = PrimitiveType.Float
  override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
    argsListAndCheck(arrayOf(argument("column", setOf(PrimitiveType.Float, PrimitiveType.Integer), "A column to calculate the variance for")))
  }
  override val description = "Gets the variance of non-empty values in the column"
  override val documentationUrl = "/data-transformation/formulas/aggregate-functions/variance"
}
