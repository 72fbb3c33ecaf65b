/*
 * Declares the CountMatches formula function as a singleton signature that counts occurrences of a
 * literal search string. It takes a string, a search string and an optional case-sensitivity flag,
 * and it returns an Integer. The arguments are assembled lazily by argsListAndCheck when first
 * read.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object CountMatchesStringFunction : FunctionDeclaration() {

    override val name = "CountMatches"
    override val description = "Finds and counts all string matches"
    override val documentationUrl = "/data-transformation/formulas/string-functions/countmatches"

    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "A text value to search in"),
            argument("search", PrimitiveType.String, "A text value to search for"),
            argument(
                "[isCaseSensitive]",
                PrimitiveType.Boolean,
                "[optional:\u00A0true\u00A0by default]\u00A0- Set false if search should be case insensitive",
                PrimitiveDefaultArgumentTypedValue.fromBool(true)
            )
        )
    }

    override val retType: ExpressionType = PrimitiveType.Integer
}
