/*
 * Declares the Max aggregation, which takes one column whose type is in typesForMathAggregations
 * and returns a value of that same type.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object MaxFunction : AggregationFunctionDeclaration() {
    override val name: String = "Max"
    override val retType: ExpressionType = AnyType // Updated to input type or Float in inferReturnType
    override val arguments: List<FunctionArgument> by lazy {
        argsListAndCheck(
            argument(
                "column",
                typesForMathAggregations,
                "A column to calculate the maximum value for"
            )
        )
    }
    override val description: String = "Gets the maximum value in the column"

    override val documentationUrl: String = "/data-transformation/formulas/aggregate-functions/max"

    /**
     * Passes the column type through unchanged, so [Integer] gives Integer rather than the
     * widening AvgIf does; an empty list falls back to Float.
     */
    override fun inferReturnType(params: List<ExpressionType>): ExpressionType {
        return params.getOrNull(0) ?: PrimitiveType.Float
    }
}
