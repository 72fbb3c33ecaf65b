/*
 * Declares the ArrayToJson formula function as a singleton. It has one argument of any type,
 * ArrayType.nullArray as its declared return type, and the system-function flag set. The argument
 * list is built on first read and passed through argsListAndCheck.
 */
package ai.garrovio.expressions.functions.convert

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.ExpressionType

object ArrayToJsonFunction : FunctionDeclaration() {

    override val name = "ArrayToJson"
    override val retType: ExpressionType = ArrayType.nullArray

    override val arguments by lazy(LazyThreadSafetyMode.NONE) {

        argsListAndCheck(
            arrayOf(
                argument(
                    name = "array",
                    type = AnyType,
                    description = "TBD"
                ),
            )
        )
    }

    override val description: String = """Converting 'array' to json array"""

    override val isSystemFunction = true

}
