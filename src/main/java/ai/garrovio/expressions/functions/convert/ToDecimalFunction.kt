/*
 * Declares the ToDecimal formula function, whose declared return type is PrimitiveType.Float. It
 * takes a value of any type and an optional DecimalSeparator enum that defaults to its PERIOD
 * entry. It also takes an optional fallback for invalid values that may be a Float or a String and
 * defaults to a null typed as Float. Parameter types are checked through checkParamTypesStrict.
 */
package ai.garrovio.expressions.functions.convert

import ai.garrovio.core.highlighter.Highlighter
import ai.garrovio.expressions.functions.EnumDefaultArgumentTypedValue
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.FunctionParam
import ai.garrovio.expressions.functions.NullDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object ToDecimalFunction : FunctionDeclaration() {

    override val name = "ToDecimal"
    /**
     * This is reused below as one of the two types replaceInvalidWith accepts and as the type of
     * its null default. Changing it changes both.
     */
    override val retType: ExpressionType = PrimitiveType.Float

    override val arguments by lazy(LazyThreadSafetyMode.NONE) {

        // Built on first read without synchronization. The separator default names the PERIOD
        // entry of DecimalSeparator by a string, not by a direct reference to the enum entry.
        argsListAndCheck(
            arrayOf(
                argument(
                    name = "value",
                    type = AnyType,
                    description = "A value to convert into decimal"
                ),
                argument(
                    name = "[decimalSeparator]",
                    type = EnumType.DecimalSeparator,
                    description = "[optional:\u00a0period\u00a0by default] - Enum ‘DecimalSeparator’ with the corresponding decimal separator of the value",
                    default = EnumDefaultArgumentTypedValue("PERIOD", EnumType.DecimalSeparator)
                ),
                argument(
                    name = "[replaceInvalidWith]",
                    type = setOf(retType, PrimitiveType.String),
                    description = "[optional:\u00a0null\u00a0by default] - invalid values will be replaced with this parameter",
                    default = NullDefaultArgumentTypedValue(retType)
                )
            )
        )
    }

    override fun checkParamTypes(params: List<FunctionParam>): Highlighter? {
        return checkParamTypesStrict(params)
    }

    override val description: String = """Converts value to decimal type"""
    override val documentationUrl = "/data-transformation/formulas/conversion-functions/todecimal"

}
