/*
 * Checks whether an expression tree contains only literals.
 */
package ai.garrovio.expressions.language.main

class ConstExpressionHelpers {
    /**
     * The check recurses through binary and unary nodes, and any other node type makes the whole
     * tree non-constant.
     */
    fun isConstExpression(expr: GarrovioExpression): Boolean =
            when (expr) {
                is BinaryOperation -> isConstExpression(expr.left) && isConstExpression(expr.right)
                is UnaryOperation -> isConstExpression(expr.operand)
                is FloatConst, is IntConst, is BooleanConst, is StringConst, is RegexpConst, is Null -> true
                else -> false
            }

    /**
     * This returns a node only when it is itself a ConstExpression, so a constant BinaryOperation
     * such as 1 plus 2 yields null.
     */
    fun tryCalculateConstExpression(expr: GarrovioExpression): ConstExpression? =
            if (this.isConstExpression(expr)) expr as? ConstExpression else null
}
