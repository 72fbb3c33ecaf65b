/*
 * Declares the signature and help text of the string function RemoveWhitespaces: one String
 * argument, a String result, a description and a relative documentation path.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object RemoveWhitespacesFunction : FunctionDeclaration() {
    override val name = "RemoveWhitespaces"

    /**
     * Built lazily on first read with no locking, like the other argument lists in these
     * declarations.
     */
    override val arguments by lazy(LazyThreadSafetyMode.NONE) { argsListAndCheck(
        argument("string", PrimitiveType.String, "A text value")
    ) }


    override val retType: ExpressionType = PrimitiveType.String

    override val description = "Removes all whitespaces from an input string"

    override val documentationUrl = "/data-transformation/formulas/string-functions/removewhitespaces"
}
