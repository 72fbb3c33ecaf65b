/*
 * Declares the Median aggregation, which takes one column whose type is in
 * typesForMathAggregations and returns a value of the column's type.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType

object MedianFunction : AggregationFunctionDeclaration() {
    override val name: String = "Median"
    override val retType: ExpressionType = AnyType // Updated to input type in inferReturnType
    override val arguments: List<FunctionArgument> by lazy {
        argsListAndCheck(
            argument(
                "column",
                typesForMathAggregations,
                "A column to calculate the median value for"
            )
        )
    }
    override val description: String = "Gets the median value in the column"

    override val documentationUrl: String = "/data-transformation/formulas/aggregate-functions/median"

    /**
     * An Integer column stays Integer here; with an empty list the result falls back to retType,
     * which is AnyType, not the Float fallback that Max uses.
     */
    override fun inferReturnType(params: List<ExpressionType>): ExpressionType {
        return params.getOrNull(0) ?: retType
    }
}
