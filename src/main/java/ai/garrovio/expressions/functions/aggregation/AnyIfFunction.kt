/*
 * Declares AnyIf, the Any aggregation with a second, optional Boolean condition limiting which
 * rows the value may come from.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.isMissingLambda
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object AnyIfFunction : AggregationFunctionDeclaration() {
    override val name: String = "AnyIf"
    override val retType: ExpressionType = AnyType
    override val arguments: List<FunctionArgument> by lazy {
        // The condition argument gets isMissingLambda() as an extra argument, and its bracketed
        // name and description label it optional.
        argsListAndCheck(
            argument("column", AnyType, "A column to get a random value from"),
            argument("[condition]",
              PrimitiveType.Boolean,
              "[optional]\u00a0- Condition to filter values in the column",
              isMissingLambda())
        )
    }
    override val description =
        "Returns some value of the expression from the group filtered by the condition. The result is non-deterministic."

    override val documentationUrl = "/data-transformation/formulas/aggregate-functions/any"

    /**
     * Only the column's type decides the result; the condition type plays no part, and AnyType is
     * used when no types are given.
     */
    override fun inferReturnType(params: List<ExpressionType>): ExpressionType = params.getOrNull(0) ?: AnyType
}
