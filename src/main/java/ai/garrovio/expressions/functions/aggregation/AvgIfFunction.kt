/*
 * Declares the AvgIf aggregation, which takes a column whose type must be in
 * typesForMathAggregations and an optional Boolean condition, and derives its result type from the
 * column's type.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.isMissingLambda
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object AvgIfFunction : AggregationFunctionDeclaration() {
    override val name: String = "AvgIf"
    override val retType: ExpressionType = AnyType // Updated to input type or Float in inferReturnType
    override val arguments: List<FunctionArgument> by lazy {
        argsListAndCheck(
            argument(
                "column",
                typesForMathAggregations,
                "A column to calculate an average for"
            ),
            argument(
                "[condition]",
                PrimitiveType.Boolean,
                "[optional]\u00A0- Condition to filter values in the column",
                isMissingLambda()
            ),
        )
    }
    override val description: String = "Gets the average value in the column filtered by the condition"

    override val documentationUrl: String = "/data-transformation/formulas/aggregate-functions/avgif"

    /**
     * Only the column type at index 0 is read: [Integer, Boolean] gives Float so a fractional mean
     * fits, [Float] stays Float, and an empty list also yields Float.
     */
    override fun inferReturnType(params: List<ExpressionType>): ExpressionType {
        val columnType = params.getOrNull(0)
        return if (columnType == null || columnType == PrimitiveType.Integer) PrimitiveType.Float else columnType
    }
}
