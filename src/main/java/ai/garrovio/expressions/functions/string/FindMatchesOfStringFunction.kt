/*
 * Declares FindMatchesOfString, the literal-text counterpart of FindMatchesOfRegexp. Both the text
 * and the search argument are PrimitiveType.String, and the result is ArrayType.stringArray. The
 * name, description and documentation path are plain constants.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object FindMatchesOfStringFunction : FunctionDeclaration() {
    override val name = "FindMatchesOfString"
    override val retType: ExpressionType = ArrayType.stringArray
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        // The list is computed once, on first read, without locking. Only the trailing
        // isCaseSensitive entry has a default, true via fromBool, so string and search must always
        // be given.
        argsListAndCheck(
            argument("string", PrimitiveType.String, "Any text value to search in"),
            argument("search", PrimitiveType.String, "Text to search for"),
            argument("[isCaseSensitive]", PrimitiveType.Boolean, "[optional:\u00A0true\u00A0by default]\u00A0- Set false if search should be case insensitive", PrimitiveDefaultArgumentTypedValue.fromBool(true))
        )
    }
    override val description: String = "Finds all matches of string pattern in a string value"
    override val documentationUrl = "/data-transformation/formulas/string-functions/findmatchesofstring"
}
