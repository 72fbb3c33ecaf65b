/*
 * Declares the CountIf aggregation, which takes one column of any type and an optional Boolean
 * condition that filters the counted values. Its result type is a fixed Integer, with no inference
 * from the arguments.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.isMissingLambda
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object CountIfFunction : AggregationFunctionDeclaration() {
    override val name: String = "CountIf"
    override val retType: ExpressionType = PrimitiveType.Integer
    override val arguments: List<FunctionArgument> by lazy {
        // Built lazily; the condition comes second and gets its fallback from isMissingLambda()
        // when omitted, and the column, typed AnyType, accepts any type.
        argsListAndCheck(
            argument(
                "column",
                AnyType,
                "A column to count values"
            ),
            argument(
                "[condition]",
                PrimitiveType.Boolean,
                "[optional]\u00A0- Condition to filter values in the column",
                isMissingLambda()
            )
        )
    }
    override val description: String = "Counts values in the column filtered by the condition"

    override val documentationUrl: String = "/data-transformation/formulas/aggregate-functions/countif"
}
