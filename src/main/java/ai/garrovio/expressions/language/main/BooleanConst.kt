/*
 * A boolean constant that can only be built through the factories.
 */
package ai.garrovio.expressions.language.main

class BooleanConst private constructor(
    override val value: Boolean,
    override val startIndex: Int = -1,
    override val stopIndex: Int = -1
) : ConstExpression {
    companion object {
        /**
         * Shared instances carry -1 positions and stand for constants with no source location.
         */
        val emptyTrue: BooleanConst = trueValue()

        val emptyFalse: BooleanConst = falseValue()

        /**
         * Pass a start and stop index when the constant has a place in the source text.
         */
        fun trueValue(startIndex: Int = -1, stopIndex: Int = -1): BooleanConst {
            return BooleanConst(true, startIndex, stopIndex)
        }

        fun falseValue(startIndex: Int = -1, stopIndex: Int = -1): BooleanConst {
            return BooleanConst(false, startIndex, stopIndex)
        }
    }

    // Equality and hashing look only at the value, not at the position.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BooleanConst) return false
        return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()

    /**
     * Only the value is printed, so two constants at different positions print the same way.
     */
    override fun toString(): String = "BooleanConst(value=$value)"
}
