/*
 * Declares the ToInteger formula function as a singleton with a fixed Integer result type. The
 * argument list tells the checker what each position may hold. Parameter checking is left to the
 * base declaration's strict check, and no rules are added here.
 */
package ai.garrovio.expressions.functions.convert

import ai.garrovio.core.highlighter.Highlighter
import ai.garrovio.expressions.functions.EnumDefaultArgumentTypedValue
import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.FunctionParam
import ai.garrovio.expressions.functions.NullDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object ToIntegerFunction : FunctionDeclaration() {
    override val name: String
        get() = "ToInteger"
    override val description: String
        get() = "Converts value to the integer type"
    override val documentationUrl: String
        get() = "/data-transformation/formulas/conversion-functions/tointeger"

    override val retType: ExpressionType = PrimitiveType.Integer
    /**
     * Built once, on first read, using retType declared above. The positions are value (any type),
     * then decimalSeparator, which defaults to the PERIOD value of the DecimalSeparator enum. Last
     * is replaceInvalidWith, which accepts an Integer or a String and defaults to null typed as
     * Integer.
     */
    override val arguments: List<FunctionArgument> by lazy {
        argsListAndCheck(
            argument(
                "value", AnyType, "A value to convert into an integer"
            ),
            argument(
                "[decimalSeparator]",
                EnumType.DecimalSeparator,
                "[optional:\u00A0period\u00A0by default] - Enum ‘DecimalSeparator’ with the corresponding decimal separator of the value",
                EnumDefaultArgumentTypedValue("PERIOD", EnumType.DecimalSeparator)
            ),
            argument(
                "[replaceInvalidWith]",
                setOf(retType, PrimitiveType.String),
                "[optional:\u00A0null\u00A0by default] - invalid values will be replaced with this parameter",

                NullDefaultArgumentTypedValue(retType)
            )
        )
    }

    /**
     * No extra rules apply here: whatever the strict check returns is the result.
     */
    override fun checkParamTypes(params: List<FunctionParam>): Highlighter? = checkParamTypesStrict(params)
}
