/*
 * A two-operand expression node whose source span runs from the left operand's start to the right
 * operand's stop.
 */
package ai.garrovio.expressions.language.main

import ai.garrovio.types.graph.expression.language.BinaryOperationKind

data class BinaryOperation(val left: GarrovioExpression, val right: GarrovioExpression, val kind: BinaryOperationKind) : GarrovioExpression {
    override val startIndex: Int = left.startIndex
    override val stopIndex: Int = right.stopIndex
}
