/*
 * String constant node whose positions default to -1.
 */
package ai.garrovio.expressions.language.main

data class StringConst(
    override val value: String,
    override val startIndex: Int = -1,
    override val stopIndex: Int = -1
) : ConstExpression {

    /**
     * Omits positions, so nodes differing only in span print alike.
     */
    override fun toString(): String {
        return "StringConst(value=$value)"
    }
}
