/*
 * Expression node applying a unary operator kind to a single operand, spanning from startIndex to
 * the operand's end.
 */
package ai.garrovio.expressions.language.main

import ai.garrovio.types.graph.expression.language.UnaryOperationKind

data class UnaryOperation(
    val operand: GarrovioExpression,
    val kind: UnaryOperationKind,
    override val startIndex: Int = -1
): GarrovioExpression {

    /**
     * Derived from the operand rather than passed in, so it stays out of the data class's equals
     * and copy.
     */
    override val stopIndex: Int = operand.stopIndex

    override fun toString(): String = "UnaryOperation(operand=$operand, kind=$kind)"
}
