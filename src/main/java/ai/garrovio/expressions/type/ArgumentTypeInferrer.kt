package ai.garrovio.expressions.type

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.VarargFunctionArgument
import ai.garrovio.expressions.language.main.GarrovioExpression
import ai.garrovio.types.graph.expression.ExpressionType

/**
 * Infers types of function arguments
 */
class ArgumentTypeInferrer {

    /**
     * Types accumulate as a union per expression across calls and are never cleared.
     */
    val inferredTypeOf : MutableMap<GarrovioExpression, MutableSet<ExpressionType>> = mutableMapOf()

    fun inferExprType(expr : GarrovioExpression, type : ExpressionType) {
        inferredTypeOf.getOrPut(expr){ mutableSetOf()}.add(type)
    }

    /**
     * Infers the types of the function parameter based on the arguments types
     * @param params the parameters expression
     * @param args the function definition of arguments
     */
    fun inferArgTypes(params: List<GarrovioExpression>, args : List<FunctionArgument>) {
        // Nothing is recorded when either list is empty.
        if (args.isEmpty() || params.isEmpty()) return
        val lastArg = args.last()
        var i = 0
        // Parameters and declared arguments pair up by position, up to the shorter list.
        while (i < args.size && i < params.size) {
            inferredTypeOf.getOrPut(params[i]){ mutableSetOf()}.addAll(args[i].typeSet)
            ++i
        }

        // Extra parameters beyond the declared arguments only get types when the last argument is
        // vararg.
        if (lastArg !is VarargFunctionArgument) return
        while (i < params.size) {
            // With declared (a, vararg b) and four parameters, the last two both take b's types.
            inferredTypeOf.getOrPut(params[i]){ mutableSetOf()}.addAll(lastArg.typeSet)
            ++i
        }
    }

}
