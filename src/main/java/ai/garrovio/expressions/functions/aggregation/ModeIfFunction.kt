/*
 * Declares ModeIf, the Mode aggregation with an optional Boolean condition as its second argument;
 * any column type is accepted, and that type becomes the result type.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.isMissingLambda
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object ModeIfFunction : AggregationFunctionDeclaration() {
  override val name = "ModeIf"

  /**
   * Evaluated once, on first access, with no thread synchronization; the column stays first
   * because inferReturnType reads index 0.
   */
  override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
    argsListAndCheck(
      argument(name = "column", type = AnyType, description = "A column to get the mode value for"),
      argument(
        name = "[condition]",
        type = PrimitiveType.Boolean,
        description = "[optional]\u00A0- Condition to filter values in the column",
        isMissingLambda(),
      ),
    )
  }

  override val retType: ExpressionType = AnyType

  override val description = "Gets the most common value in the column filtered by the condition"

  override val documentationUrl = "/data-transformation/formulas/aggregate-functions/modeif"

  /**
   * Only the first type is used, so the condition's Boolean type never affects the result; an
   * empty list gives AnyType.
   */
  override fun inferReturnType(params: List<ExpressionType>) = params.getOrNull(0) ?: retType
}
