/*
 * Declares the Sum aggregation over one Integer or Float column, along with its listing and
 * documentation metadata. Its result type follows the column rather than the declared AnyType.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object SumFunction : AggregationFunctionDeclaration() {
  override val name = "Sum"
  override val retType: ExpressionType = AnyType
  /**
   * Built on first access, without locking.
   */
  override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
    argsListAndCheck(arrayOf(argument("column", setOf(PrimitiveType.Integer, PrimitiveType.Float), "A column to calculate the sum for")))
  }
  override val description = "Gets the sum of all values in the column"
  override val documentationUrl = "/data-transformation/formulas/aggregate-functions/sum"

  /**
   * An Integer column infers Integer, and an empty list falls back to Float.
   */
  override fun inferReturnType(params: List<ExpressionType>): ExpressionType {
    return params.getOrNull(0) ?: PrimitiveType.Float
  }
}
