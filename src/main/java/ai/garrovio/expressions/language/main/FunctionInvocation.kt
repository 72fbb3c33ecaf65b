/*
 * Call expression node: a NamedExpression naming the function plus its argument expressions, with
 * a source span derived from both.
 */
package ai.garrovio.expressions.language.main

data class FunctionInvocation(val name: NamedExpression, val argumentExpressions: List<GarrovioExpression>) :
    GarrovioExpression {

    val functionName: String = name.name

    override val startIndex: Int = name.startIndex

    /**
     * With no arguments, a name at offset 0 and length 3 has stopIndex 2, giving 4; otherwise this
     * is the last argument's stopIndex plus one.
     */
    override val stopIndex: Int = argumentExpressions.lastOrNull()?.let { it.stopIndex + 1 } ?: (name.stopIndex + 2)

    override fun toString(): String {
        return "FunctionInvocation(functionName='$functionName', argumentExpressions=$argumentExpressions)"
    }

}
