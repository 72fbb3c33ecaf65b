/*
 * Declares the signature of the string function Replace: a text, a search text, a replacement and
 * two optional Boolean flags go in, a String comes out, plus a description and documentation path.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object ReplaceStringFunction : FunctionDeclaration() {
    /**
     * The exposed name is Replace, not the object name ReplaceStringFunction.
     */
    override val name = "Replace"

    /**
     * Both trailing flags default to true through PrimitiveDefaultArgumentTypedValue.fromBool and
     * sit fourth and fifth, the same positions they hold in ReplaceRegexp.
     */
    override val arguments by lazy(LazyThreadSafetyMode.NONE) { argsListAndCheck(
        argument("string", PrimitiveType.String, "A text value to search in"),
        argument("search", PrimitiveType.String, "Text to search for"),
        argument("replaceWith", PrimitiveType.String, "Text to replace with"),
        argument("[isCaseSensitive]", PrimitiveType.Boolean, "[optional:\u00A0true\u00A0by default]\u00A0- Set false if search should be case insensitive", PrimitiveDefaultArgumentTypedValue.fromBool(true)),
        argument("[allMatches]", PrimitiveType.Boolean,  "[optional:\u00A0true\u00A0by default]\u00A0- Set false if only the first match should be replaced", PrimitiveDefaultArgumentTypedValue.fromBool(true))
    ) }


    override val retType: ExpressionType = PrimitiveType.String

    override val description = "Finds the specified substring(s) and replaces it with the new text"

    override val documentationUrl = "/data-transformation/formulas/string-functions/replace"
}
