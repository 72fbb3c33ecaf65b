/*
 * Declares FindMatchOfString, shaped like FindMatchOfRegexp except that its search argument is a
 * PrimitiveType.String rather than a Regexp semantic type, so a caller passes literal text. The
 * result is a single String, and the name, description and documentation path are constants.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object FindMatchOfStringFunction : FunctionDeclaration() {
    override val name = "FindMatchOfString"
    override val retType: ExpressionType = PrimitiveType.String
    /**
     * The list is built on first read without locking. isCaseSensitive defaults to true and index
     * defaults to zero, and both follow the two required text arguments.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "Any text value to search in"),
            argument("search", PrimitiveType.String, "Text to search for"),
            argument("[isCaseSensitive]", PrimitiveType.Boolean, "[optional:\u00A0true\u00A0by default]\u00A0- Set false if search should be case insensitive", PrimitiveDefaultArgumentTypedValue.fromBool(true)),
            argument("[index]", PrimitiveType.Integer, "[optional:\u00A0O\u00A0by default]", PrimitiveDefaultArgumentTypedValue.fromInt(0))
        )
    }
    override val description: String = "Finds for “index”-th match of string pattern in a string value"
    override val documentationUrl = "/data-transformation/formulas/string-functions/findmatchofstring"
}
