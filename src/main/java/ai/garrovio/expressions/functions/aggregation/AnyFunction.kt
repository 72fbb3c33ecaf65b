/*
 * Declares the Any aggregation, which takes one column of any type and returns some value from the
 * group.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType

object AnyFunction : AggregationFunctionDeclaration() {
    override val name: String = "Any"
    override val retType: ExpressionType = AnyType
    override val arguments: List<FunctionArgument> by lazy {
        argsListAndCheck(argument("column", AnyType, "A column to get a random value from"))
    }
    override val description =
        "Returns some value of the expression from the group. The result is non-deterministic."

    override val documentationUrl = "/data-transformation/formulas/aggregate-functions/any"

    /**
     * The result has the type of the column argument, e.g. an Integer column gives Integer; with
     * no argument types it falls back to AnyType.
     */
    override fun inferReturnType(params: List<ExpressionType>): ExpressionType = params.getOrNull(0) ?: AnyType
}
