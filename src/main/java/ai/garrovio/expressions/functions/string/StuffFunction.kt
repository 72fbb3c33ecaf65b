/*
 * Declares the Stuff formula function as a singleton FunctionDeclaration: a String-returning
 * signature taking the source text, an integer start index, an integer length and a replacement
 * text, plus a description and documentation path.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object StuffFunction : FunctionDeclaration() {
    override val name: String = "Stuff"
    override val retType: ExpressionType = PrimitiveType.String
    /**
     * Computed on first access with no locking; of the four arguments only replaceWith is given a
     * default value, taken from PrimitiveDefaultArgumentTypedValue.fromString() called without an
     * argument.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "A text value to replace in"),
            argument("startIndex", PrimitiveType.Integer, "Start index"),
            argument("length", PrimitiveType.Integer, "Length of the replaced part"),
            argument("replaceWith", PrimitiveType.String, "A text to replace with", PrimitiveDefaultArgumentTypedValue.fromString())
        )
    }

    override val description: String = "Replaces a substring that starts at the start index and has the specified length with the replacement string"
    override val documentationUrl: String = "/data-transformation/formulas/string-functions/stuff"
}
