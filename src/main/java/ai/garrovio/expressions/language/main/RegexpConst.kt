/*
 * Regular-expression constant node storing its text as a String.
 */
package ai.garrovio.expressions.language.main

/**
 * Unlike the other constant nodes here, both positions must be given.
 */
data class RegexpConst(
    override val value: String,
    override val startIndex: Int,
    override val stopIndex: Int
) : ConstExpression {

    override fun toString(): String {
        return "RegexpConst(value=$value, startIndex=$startIndex, stopIndex=$stopIndex)"
    }
}
