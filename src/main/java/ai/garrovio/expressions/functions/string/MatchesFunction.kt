/*
 * Declares the signature of the Boolean-returning string function Matches: a text, a search text
 * and an optional case flag, plus its description and documentation path.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object MatchesFunction : FunctionDeclaration() {
    override val name = "Matches"

    override val arguments by lazy(LazyThreadSafetyMode.NONE) { argsListAndCheck(
        argument("string", PrimitiveType.String, "A text value to search in"),
        argument("search", PrimitiveType.String, "Text to search for"),
        argument("[isCaseSensitive]", PrimitiveType.Boolean, "[optional:\u00A0true\u00A0by default]\u00A0- Set false if search should be case insensitive", PrimitiveDefaultArgumentTypedValue.fromBool(true))
    ) }


    override val retType: ExpressionType = PrimitiveType.Boolean

    override val description = "Finds if a string matches the string pattern"

    override val documentationUrl = "/data-transformation/formulas/string-functions/matches"
}
