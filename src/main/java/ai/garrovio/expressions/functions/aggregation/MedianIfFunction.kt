/*
 * Declares the MedianIf aggregation, which takes the median of a column limited to
 * typesForMathAggregations, filtered by an optional Boolean condition. Its result type follows the
 * column.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.isMissingLambda
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object MedianIfFunction : AggregationFunctionDeclaration() {
    override val name: String = "MedianIf"
    override val retType: ExpressionType = AnyType // Updated to input type in inferReturnType
    /**
     * Built lazily; the second, Boolean argument may be left out, in which case its fallback comes
     * from isMissingLambda().
     */
    override val arguments: List<FunctionArgument> by lazy {
        argsListAndCheck(
            argument(
                "column",
                typesForMathAggregations,
                "A column to calculate the median value for"
            ),
            argument(
                "[condition]",
                PrimitiveType.Boolean,
                "[optional]\u00A0- Condition to filter values in the column",
                isMissingLambda()
            ),
        )
    }
    override val description: String = "Gets the median value in the column filtered by the condition"

    override val documentationUrl: String = "/data-transformation/formulas/aggregate-functions/medianif"

    /**
     * Only index 0 is used: [Float, Boolean] gives Float and [Integer] gives Integer, while an
     * empty list returns retType (AnyType) rather than Float.
     */
    override fun inferReturnType(params: List<ExpressionType>): ExpressionType {
        return params.getOrNull(0) ?: retType
    }
}
