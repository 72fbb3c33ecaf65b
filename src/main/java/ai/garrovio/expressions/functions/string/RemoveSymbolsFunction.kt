/*
 * Declares the signature of the string function RemoveSymbols: a String input followed by any
 * number of String symbols, a String result, a description and a documentation path.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object RemoveSymbolsFunction : FunctionDeclaration() {
    override val name = "RemoveSymbols"

    /**
     * The symbols are declared with vararg instead of argument, as the final entry after the fixed
     * string argument.
     */
    override val arguments by lazy(LazyThreadSafetyMode.NONE) { argsListAndCheck(
        argument("string", PrimitiveType.String, "A text value"),
        vararg("toRemove...", PrimitiveType.String, "One or more symbols to remove")
    ) }


    override val retType: ExpressionType = PrimitiveType.String

    override val description = "Removes the specified characters from an input string"

    override val documentationUrl = "/data-transformation/formulas/string-functions/removesymbols"
}
