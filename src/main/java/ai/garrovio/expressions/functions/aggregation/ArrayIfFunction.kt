/*
 * Declares ArrayIf, the Array aggregation with an optional Boolean condition that filters which
 * values enter the array.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.isMissingLambda
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.PrimitiveType

object ArrayIfFunction : AggregationFunctionDeclaration() {
    override val name = "ArrayIf"
    override val retType: ExpressionType = AnyType
    override val arguments: List<FunctionArgument> by lazy {
        // As in AnyIf, the condition is built with isMissingLambda() as the fourth argument to
        // argument.
        argsListAndCheck(
            argument("column", AnyType, "A column to create an array from"),
            argument("[condition]",
              PrimitiveType.Boolean,
              "[optional]\u00a0- Condition to filter values in the column",
              isMissingLambda())

        )
    }
    override val description = "Creates an array from the values in the column filtered by the condition"
    override val documentationUrl = "/data-transformation/formulas/aggregate-functions/arrayif"

    /**
     * Only the first argument type shapes the result: a FieldType T gives an array of T, and
     * anything else, including no arguments, gives an array of PrimitiveType.default; the
     * condition's type plays no part.
     */
    override fun inferReturnType(params: List<ExpressionType>): ExpressionType = ArrayType.create(params.getOrNull(0) as? FieldType ?: PrimitiveType.default)
}
