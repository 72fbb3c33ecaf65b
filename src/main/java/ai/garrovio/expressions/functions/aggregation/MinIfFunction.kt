/*
 * Declares MinIf as a singleton, a Min variant whose second argument is an optional Boolean
 * condition; the result type is taken from the column argument.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.isMissingLambda
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object MinIfFunction : AggregationFunctionDeclaration() {
  override val name = "MinIf"

  /**
   * Built on first read without thread locking; the column entry must stay first because
   * inferReturnType reads index 0.
   */
  override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
    argsListAndCheck(
      argument(
        name = "column",
        type = typesForMathAggregations,
        description = "A column to calculate the minimum value for",
      ),
      argument(
        name = "[condition]",
        type = PrimitiveType.Boolean,
        description = "[optional]\u00A0- Condition to filter values in the column",
        isMissingLambda(),
      ),
    )
  }

  override val retType: ExpressionType = AnyType

  override val description: String = "Gets the minimum value in the column filtered by the condition"

  override val documentationUrl: String = "/data-transformation/formulas/aggregate-functions/minif"

  /**
   * Unlike Min, an empty parameter list yields retType, which is AnyType, rather than Float; with
   * [Float, Boolean] the result is Float.
   */
  override fun inferReturnType(params: List<ExpressionType>) = params.getOrNull(0) ?: retType
}
