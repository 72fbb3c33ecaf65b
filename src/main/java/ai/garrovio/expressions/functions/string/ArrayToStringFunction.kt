/*
 * Declares the ArrayToString formula function as a singleton signature: an array input, a string
 * delimiter and a string result. The base class's argsListAndCheck assembles the argument list,
 * and it is built only when arguments is first read.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object ArrayToStringFunction : FunctionDeclaration() {

    override val name = "ArrayToString"
    override val description = "Converts each 'array' element to its text representation, and concatenates those separated by the 'delimiter'"

    /**
     * lazy with LazyThreadSafetyMode.NONE computes the list on first access without locking. Every
     * later read returns that same list.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument(name = "array", type = ArrayType.nullArray, description = "An array to convert into a string"),
            argument(
                name = "delimiter",
                type = PrimitiveType.String,
                description = "Text delimiter to separate array elements",
                default = PrimitiveDefaultArgumentTypedValue.fromString()
            )
        )
    }

    override val retType: ExpressionType = PrimitiveType.String
}
