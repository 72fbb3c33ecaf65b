/*
 * Declares the CountUnique aggregation, which counts the distinct values of one column of any type
 * and always has an Integer result.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object CountUniqueFunction : AggregationFunctionDeclaration() {
    override val name: String = "CountUnique"
    override val retType: ExpressionType = PrimitiveType.Integer
    /**
     * Built lazily on first access; the single AnyType argument is the whole signature, with no
     * condition.
     */
    override val arguments: List<FunctionArgument> by lazy {
        argsListAndCheck(
            argument(
                "column",
                AnyType,
                "A column to count unique values for"
            )
        )
    }
    override val description: String = "Counts unique values in the column"

    override val documentationUrl: String = "/data-transformation/formulas/aggregate-functions/countunique"
}
