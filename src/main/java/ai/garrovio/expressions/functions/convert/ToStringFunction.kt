/*
 * Declares the ToString formula function, whose result is String, and adds format checking on top
 * of the base strict check. checkParamTypes runs the strict check first. Only then, and only if a
 * format parameter is present, does it pick the allowed format types from the type of the value
 * being converted. requireFormat compares the format's type with that set and reports a mismatch
 * at argument position 1.
 */
package ai.garrovio.expressions.functions.convert

import ai.garrovio.core.highlighter.Highlighter
import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.FunctionParam
import ai.garrovio.expressions.functions.NullDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object ToStringFunction : FunctionDeclaration() {
    override val name: String
        get() = "ToString"
    override val description: String
        get() = "Converts value to the string type"
    override val documentationUrl: String
        get() = "/data-transformation/formulas/conversion-functions/tostring"

    override val retType: ExpressionType = PrimitiveType.String
    /**
     * format is declared here with String as its type and a null default. The date, time, datetime
     * and float cases in checkParamTypes each list an enum type that is also allowed there.
     */
    override val arguments: List<FunctionArgument> by lazy {
        argsListAndCheck(
            argument(
                "value", AnyType, "A value to convert into a string"
            ),
            argument(
                "format",
                setOf(PrimitiveType.String),
                "Format of the value",
                NullDefaultArgumentTypedValue(PrimitiveType.String)
            ),
            argument(
                "[replaceInvalidWith]",
                retType,
                "[optional:\u00A0null\u00A0by default] - invalid values will be replaced with this parameter",
                NullDefaultArgumentTypedValue(retType)
            )
        )
    }

    override fun checkParamTypes(params: List<FunctionParam>): Highlighter? {
        val simpleCheck = checkParamTypesStrict(params)
        // An error from the strict check is returned as is. The format rules below therefore run
        // only on parameters that already pass it.
        if (simpleCheck != null) return simpleCheck

        // With no second parameter there is no format to check and no error, and an empty list
        // also stops here.
        val formatArg = params.getOrNull(1) ?: return null
        // For example, a Float value with a DecimalSeparator format passes, while the same value
        // with a DateFormatOption format is reported. Value types not listed below, such as
        // Integer, accept any format that passed the strict check.
        val fromType = params.firstOrNull()?.type

        // The allowed format types depend on the type of the value being converted
        return when {
            (fromType == PrimitiveType.Date) -> requireFormat(formatArg, setOf(PrimitiveType.String, EnumType.DateFormatOption))
            (fromType == PrimitiveType.Time) -> requireFormat(formatArg, setOf(PrimitiveType.String, EnumType.TimeFormatOption))
            (fromType == PrimitiveType.DateTime) -> requireFormat(formatArg, setOf(PrimitiveType.String, EnumType.DateTimeFormatOption))
            (fromType == PrimitiveType.Float) -> requireFormat(formatArg, setOf(PrimitiveType.String, EnumType.DecimalSeparator))
            else -> null
        }
    }

    /**
     * Position 1 is the index of format in the argument list, so the error points at that
     * argument.
     */
    private fun requireFormat(formatArg: FunctionParam, possibleTypes: Set<ExpressionType>):
            Highlighter? = when (formatArg.type) {
        in possibleTypes -> null
        else -> argumentTypeError(formatArg, 1, possibleTypes)
    }
}
