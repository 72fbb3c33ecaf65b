/*
 * Declares the SumIf aggregation: a numeric column plus an optional Boolean filter, with the
 * result type inferred from the column.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.isMissingLambda
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object SumIfFunction : AggregationFunctionDeclaration() {
  override val name = "SumIf"
  override val retType: ExpressionType = AnyType
  /**
   * Order matters here. The column comes first, since inferReturnType reads index 0. The condition
   * comes second, carrying a bracketed name, an "[optional]" description and isMissingLambda.
   */
  override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
    argsListAndCheck(
      arrayOf(
        argument("column", setOf(PrimitiveType.Integer, PrimitiveType.Float), "A column to calculate the sum for"),
        argument("[condition]", PrimitiveType.Boolean, "[optional]\u00a0- Condition to filter values in the column", isMissingLambda())
      )
    )
  }
  override val description = "Gets the sum of all values in the column filtered by the condition"
  override val documentationUrl = "/data-transformation/formulas/aggregate-functions/sumif"

  /**
   * Unlike Sum, an empty list falls back to retType, which is AnyType, instead of Float.
   */
  override fun inferReturnType(params: List<ExpressionType>): ExpressionType {
    return params.getOrNull(0) ?: retType
  }
}
