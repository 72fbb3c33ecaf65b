/*
 * Declares VarianceIf, the Variance aggregation with an optional Boolean condition that filters
 * the column. It keeps Float as the declared result type and has no inferReturnType override.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.isMissingLambda
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object VarianceIfFunction : AggregationFunctionDeclaration() {
  override val name = "VarianceIf"
  override val retType: ExpressionType = PrimitiveType.Float
  override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
    argsListAndCheck(
      arrayOf(
        argument("column", setOf(PrimitiveType.Float, PrimitiveType.Integer), "A column to calculate the variance for"),
        argument("[condition]", PrimitiveType.Boolean, "[optional]\u00a0- Condition to filter values in the column", isMissingLambda())
      )
    )
  }
  override val description = "Gets the variance of non-empty values in the column filtered by the condition"
  override val documentationUrl = "/data-transformation/formulas/aggregate-functions/varianceif"
}
