/*
 * Declares SumProduct over two numeric columns that accept the same types, with a result type
 * derived from both argument types.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object SumProductFunction : AggregationFunctionDeclaration() {
  override val name = "SumProduct"
  override val retType: ExpressionType = AnyType
  /**
   * Shared by both arguments so they accept the same Integer and Float types.
   */
  private val types = setOf(PrimitiveType.Integer, PrimitiveType.Float)
  override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
    argsListAndCheck(
      arrayOf(
        argument("column1", types, "The first column to multiply and then add on"),
        argument("column2", types, "The second column to multiply and then add on"),
      )
    )
  }
  override val description = "Gets the sum of the products of the two columns"
  override val documentationUrl = "/data-transformation/formulas/aggregate-functions/sumproduct"

  /**
   * Checks every argument, not just the first. For example, [Integer, Integer] gives Integer,
   * [Float, Integer] gives Float, and an empty list gives Float.
   */
  override fun inferReturnType(params: List<ExpressionType>): ExpressionType {
    // A Float in either column makes the products fractional, so Integer times Float infers Float.
    return if (PrimitiveType.Float in params) PrimitiveType.Float else params.getOrNull(0) ?: PrimitiveType.Float
  }
}
