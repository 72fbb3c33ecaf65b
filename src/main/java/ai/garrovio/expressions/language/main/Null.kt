/*
 * Constant node whose value is always null.
 */
package ai.garrovio.expressions.language.main

/**
 * Not a data class, so two separate Null instances compare unequal.
 */
class Null(
    override val startIndex: Int = -1,
    override val stopIndex: Int = -1
) : ConstExpression {
    override val value: Any?
        get() = null

    override fun toString(): String {
        return "Null"
    }

    companion object {
        /**
         * Shared instance carrying the default -1 positions.
         */
        val empty = Null()
    }
}
