/*
 * Declares the Count aggregation, which counts a column's values with an Integer result, using a
 * vararg where CountA uses a plain argument.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object CountFunction : AggregationFunctionDeclaration() {
    override val name: String = "Count"
    override val retType: ExpressionType = PrimitiveType.Integer
    override val arguments: List<FunctionArgument> by lazy {
        // A vararg capped by maxAmount = 1, so no more than one column can be passed; AnyType lets
        // any column type through.
        argsListAndCheck(
            vararg(
                "column",
                AnyType,
                "A column to count values",
                maxAmount = 1
            )
        )
    }
    override val description: String = "Counts all the values in the column"

    override val documentationUrl: String = "/data-transformation/formulas/aggregate-functions/count"
}
