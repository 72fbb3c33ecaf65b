/*
 * Declares the MaxIf aggregation, which finds the largest value in a column limited to
 * typesForMathAggregations, filtered by an optional Boolean condition. Its result type is inferred
 * from the column alone.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.isMissingLambda
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object MaxIfFunction : AggregationFunctionDeclaration() {
    override val name: String = "MaxIf"
    override val retType: ExpressionType = AnyType // Updated to input type or Float in inferReturnType
    /**
     * Built lazily; the condition is second and gets its fallback from isMissingLambda() when
     * absent, so a call with only the column is accepted.
     */
    override val arguments: List<FunctionArgument> by lazy {
        argsListAndCheck(
            argument(
                "column",
                typesForMathAggregations,
                "A column to calculate the maximum value for"
            ),
            argument(
                "[condition]",
                PrimitiveType.Boolean,
                "[optional]\u00A0- Condition to filter values in the column",
                isMissingLambda()
            ),
        )
    }
    override val description: String = "Gets the maximum value in the column filtered by the condition"

    override val documentationUrl: String = "/data-transformation/formulas/aggregate-functions/maxif"

    /**
     * Reads only index 0, so the condition's type never affects the result: [Integer, Boolean]
     * gives Integer, [Float] gives Float, and an empty list gives Float.
     */
    override fun inferReturnType(params: List<ExpressionType>): ExpressionType {
        return params.getOrNull(0) ?: PrimitiveType.Float
    }
}
