/*
 * A placeholder expression whose companion is itself an instance without a position.
 */
package ai.garrovio.expressions.language.main

open class Empty(override val startIndex: Int = -1, override val stopIndex: Int = -1)
    : GarrovioExpression {
    override fun toString(): String = "Empty"

    companion object : Empty()
}
