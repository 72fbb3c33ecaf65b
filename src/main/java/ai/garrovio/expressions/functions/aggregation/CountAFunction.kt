/*
 * Declares the CountA aggregation, which counts non-missing values in one column of any type and
 * always has an Integer result.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object CountAFunction : AggregationFunctionDeclaration() {
    override val name: String = "CountA"
    override val retType: ExpressionType = PrimitiveType.Integer
    /**
     * Built lazily on first access; AnyType puts no type restriction on the column, and there is
     * no condition argument.
     */
    override val arguments: List<FunctionArgument> by lazy {
        argsListAndCheck(
            argument(
                "column",
                AnyType,
                "A column to count non-missing values for"
            )
        )
    }
    override val description: String = "Counts non-missing values in the column"

    override val documentationUrl: String = "/data-transformation/formulas/aggregate-functions/counta"
}
