/*
 * Declares the FindMatchOfRegexp formula function as a single object. It has a String result, a
 * text input, a pattern typed as SemanticType.Regexp rather than a plain string, and two trailing
 * arguments that carry defaults. The list is built lazily by argsListAndCheck, and the other
 * members are constants.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.SemanticType

object FindMatchOfRegexpFunction : FunctionDeclaration() {
    override val name = "FindMatchOfRegexp"
    override val retType: ExpressionType = PrimitiveType.String
    /**
     * The two entries with defaults sit after the required ones. The case flag defaults to true
     * through fromBool, and the index defaults to zero through fromInt.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "Any text value to search in"),
            argument("searchRegexp", SemanticType.Regexp, "A regular expression to find to"),
            argument("[isCaseSensitive]", PrimitiveType.Boolean, "[optional:\u00A0true\u00A0by default]\u00A0- Set false if search should be case insensitive", PrimitiveDefaultArgumentTypedValue.fromBool(true)),
            argument("[index]", PrimitiveType.Integer, "[optional:\u00A00\u00A0by default]", PrimitiveDefaultArgumentTypedValue.fromInt(0))
        )
    }
    override val description: String = "Finds for “index”-th match of regular expression pattern in a string value"
    override val documentationUrl = "/data-transformation/formulas/string-functions/findmatchofregexp"
}
