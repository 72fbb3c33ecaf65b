/*
 * Integer constant node holding a nullable Long; positions default to -1.
 */
package ai.garrovio.expressions.language.main

data class IntConst(
    override val value: Long?,
    override val startIndex: Int = -1,
    override val stopIndex: Int = -1
) : ConstExpression {

    override fun toString(): String {
        return "IntConst(value=$value)"
    }
}
