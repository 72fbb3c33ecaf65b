/*
 * Declares FindMatchesOfRegexp, which returns ArrayType.stringArray instead of one String. It has
 * no index argument and takes only the text, a Regexp-typed pattern and a case flag. The argument
 * list is created lazily by argsListAndCheck, and the other members are fixed values.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.SemanticType

object FindMatchesOfRegexpFunction : FunctionDeclaration() {
    override val name = "FindMatchesOfRegexp"
    override val retType: ExpressionType = ArrayType.stringArray
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "A text value to search in"),
            argument("search", SemanticType.Regexp, "A regular expression to find to"),
            argument("[isCaseSensitive]", PrimitiveType.Boolean, "[optional:\u00A0true\u00A0by default]\u00A0- Set false if search should be case insensitive", PrimitiveDefaultArgumentTypedValue.fromBool(true))
        )
    }
    override val description: String = "Finds all matches of regular expression pattern in a string value"
    override val documentationUrl = "/data-transformation/formulas/string-functions/findmatchesofregexp"
}
