/*
 * Wraps a constant default value for an optional function argument, pairing the raw value with its
 * PrimitiveType. The constructor is private, so instances come only from the companion factories,
 * and each factory pairs the value with a matching type. That pairing is what lets
 * toGarrovioExpression cast v without checks. Zero, true, false and the no-argument empty string
 * are shared single instances.
 */
package ai.garrovio.expressions.functions

import ai.garrovio.expressions.language.main.BooleanConst
import ai.garrovio.expressions.language.main.FloatConst
import ai.garrovio.expressions.language.main.IntConst
import ai.garrovio.expressions.language.main.GarrovioExpression
import ai.garrovio.expressions.language.main.StringConst
import ai.garrovio.types.graph.expression.PrimitiveType

/*
 * This is class for default values for optional function arguments i.e. some expressions that are
 * predefined constants.
 * */
class PrimitiveDefaultArgumentTypedValue private constructor(
    val v: Any,
    override val type: PrimitiveType
) : DefaultArgumentTypedValue {

    /**
     * Builds a constant expression from v alone; e.g. fromInt(7) yields IntConst(7) and
     * fromBool(true) yields the shared BooleanConst.emptyTrue, while any other type falls back to
     * a string constant of v.
     */
    override fun toGarrovioExpression(requiredArgsOfFunctionInvocation: List<GarrovioExpression>): GarrovioExpression {

        return when (type) {
            PrimitiveType.String -> StringConst(v as String)
            PrimitiveType.Integer -> IntConst(v as Long)
            PrimitiveType.Float -> FloatConst(v as Double)
            PrimitiveType.Boolean -> if (v as Boolean) BooleanConst.emptyTrue else BooleanConst.emptyFalse
            else -> StringConst(v.toString())
        }
    }

    /**
     * Single-quotes strings, so fromString("a") prints 'a' while fromInt(5) prints 5.
     */
    override fun toString(): String = when (v) {
        is String -> "'$v'"
        else -> "$v"
    }

    companion object {
        private val zeroValue = PrimitiveDefaultArgumentTypedValue(0L, PrimitiveType.Integer)

        /**
         * A zero returns the shared zeroValue rather than a new instance.
         */
        fun fromInt(v: Long): PrimitiveDefaultArgumentTypedValue {
            if (v == 0L) {
                return zeroValue
            }
            return PrimitiveDefaultArgumentTypedValue(v, PrimitiveType.Integer)
        }

        private val emptyString = PrimitiveDefaultArgumentTypedValue("", PrimitiveType.String)

        fun fromString(v: String = ""): PrimitiveDefaultArgumentTypedValue {
            return PrimitiveDefaultArgumentTypedValue(v, PrimitiveType.String)
        }

        // The no-argument call reuses the shared empty string value
        fun fromString(): PrimitiveDefaultArgumentTypedValue = emptyString

        private val trueValue = PrimitiveDefaultArgumentTypedValue(true, PrimitiveType.Boolean)
        private val falseValue = PrimitiveDefaultArgumentTypedValue(false, PrimitiveType.Boolean)

        fun fromBool(v: Boolean): PrimitiveDefaultArgumentTypedValue =
            if (v) {
                trueValue
            } else {
                falseValue
            }
    }
}
