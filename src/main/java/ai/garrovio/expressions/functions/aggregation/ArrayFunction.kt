/*
 * Declares the Array aggregation, which collects a column's values into an array.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.PrimitiveType

object ArrayFunction : AggregationFunctionDeclaration() {
    override val name = "Array"
    override val retType: ExpressionType = AnyType
    override val arguments: List<FunctionArgument> by lazy {
        argsListAndCheck(
            argument("column", AnyType, "A column to create an array from")
        )
    }
    override val description = "Creates an array from the values in the column"
    override val documentationUrl = "/data-transformation/formulas/aggregate-functions/array"

    /**
     * The declared retType is AnyType, and the concrete type comes from here: a FieldType column
     * of type T yields an array of T, while a missing or non-field argument type yields an array
     * of PrimitiveType.default.
     */
    override fun inferReturnType(params: List<ExpressionType>): ExpressionType = ArrayType.create(params.getOrNull(0) as? FieldType ?: PrimitiveType.default)
}
