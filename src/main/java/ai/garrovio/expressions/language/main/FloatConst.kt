/*
 * A float literal whose data-class equality also compares its positions.
 */
package ai.garrovio.expressions.language.main

data class FloatConst(override val value: Double, override val startIndex: Int = -1, override val stopIndex: Int = -1) : ConstExpression {
    override fun toString(): String = "FloatConst(value=$value)"
}
