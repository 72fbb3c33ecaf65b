/*
 * Declares the Avg aggregation over a column whose types are limited to typesForMathAggregations.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object AvgFunction : AggregationFunctionDeclaration() {
    override val name: String = "Avg"
    override val retType: ExpressionType = AnyType
    override val arguments: List<FunctionArgument> by lazy {
        argsListAndCheck(
            argument("column", typesForMathAggregations, "A column to calculate an average for")
        )
    }
    override val description = "Gets the average value in the column"

    override val documentationUrl = "/data-transformation/formulas/aggregate-functions/avg"

    /**
     * An average of whole numbers can be fractional, so an Integer column, or no argument type at
     * all, gives Float; any other type passes through unchanged, e.g. a Float column stays Float.
     */
    override fun inferReturnType(params: List<ExpressionType>): ExpressionType = when (params.getOrNull(0)) {
        null, PrimitiveType.Integer -> PrimitiveType.Float
        else -> params[0]
    }
}
