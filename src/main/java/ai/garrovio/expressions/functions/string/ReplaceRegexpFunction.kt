/*
 * Declares the signature of the string function ReplaceRegexp: a text, a pattern, a replacement
 * and two optional Boolean flags go in, a String comes out, plus a description and documentation
 * path.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.SemanticType

object ReplaceRegexpFunction : FunctionDeclaration() {
    override val name = "ReplaceRegexp"

    /**
     * searchRegexp is typed SemanticType.Regexp, whereas Replace types its search text as
     * PrimitiveType.String. isCaseSensitive and allMatches each default to true via
     * PrimitiveDefaultArgumentTypedValue.fromBool, so, by their descriptions, a three-argument
     * call searches case-sensitively and replaces every match.
     */
    override val arguments by lazy(LazyThreadSafetyMode.NONE) { argsListAndCheck(
        argument("string", PrimitiveType.String, "A text value to search in"),
        argument("searchRegexp", SemanticType.Regexp, "Regular expression to search for"),
        argument("replaceWith", PrimitiveType.String, "Text to replace with"),
        argument("[isCaseSensitive]", PrimitiveType.Boolean, "[optional:\u00A0true\u00A0by default]\u00A0- Set false if search should be case insensitive", PrimitiveDefaultArgumentTypedValue.fromBool(true)),
        argument("[allMatches]", PrimitiveType.Boolean, "[optional:\u00A0true\u00A0by default]\u00A0- Set false if only the first match should be replaced", PrimitiveDefaultArgumentTypedValue.fromBool(true))
    ) }


    override val retType: ExpressionType = PrimitiveType.String

    override val description = "Finds the specified regular expression pattern and replaces it with the new text"

    override val documentationUrl = "/data-transformation/formulas/string-functions/replaceregexp"
}
