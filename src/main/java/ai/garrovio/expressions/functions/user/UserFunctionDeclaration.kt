/*
 * Exposes a UserFunction as a FunctionDeclaration so calls to it can be checked and typed like
 * other functions. Name, return type and arguments are read from the signature on every access,
 * and a missing return type is reported as NoType. checkParamTypes validates a call's parameters
 * by count and type in one of three branches: no arguments, a trailing vararg, or fixed arguments
 * with optional defaults. It returns the first error as a Highlighter. inferReturnType asks the
 * signature for the concrete return type.
 */
package ai.garrovio.expressions.functions.user

import ai.garrovio.core.highlighter.FunctionArgumentCountDoesntMatchError
import ai.garrovio.core.highlighter.Highlighter
import ai.garrovio.core.highlighter.TooLittleVarargParams
import ai.garrovio.core.highlighter.TooManyVarargParams
import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.FunctionParam
import ai.garrovio.expressions.functions.VarargFunctionArgument
import ai.garrovio.expressions.type.utils.ExpressionTypeUtils
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.NoType
import ai.garrovio.types.graph.expression.TypeParameter

class UserFunctionDeclaration(
    val function: UserFunction,
    override val isPure: Boolean = true,
) : FunctionDeclaration() {
    override val name: String
        get() = function.signature.name
    override val retType: ExpressionType
        get() = function.signature.returnType ?: NoType
    override val arguments: List<FunctionArgument>
        get() = function.signature.valueParameters
    override val description: String = "TBD"
    override val documentationUrl: String = "/data-transformation/formulas/custom-functions"

    /**
     * Checks the number and the types of the given parameters against the declared arguments.
     * Return a non-null Highlighter on error. A null return type indicates that the input is valid.
     */
    override fun checkParamTypes(params: List<FunctionParam>): Highlighter? {
        // If no arguments are expected, exactly no parameters should be passed.
        if (arguments.isEmpty()) {
            // With no declared arguments, any parameter is an error, highlighted from the first
            // parameter's start to the last one's stop.
            return if (params.isEmpty()) {
                null
            } else {
                FunctionArgumentCountDoesntMatchError(
                    name,
                    params.first().expr.startIndex,
                    params.last().expr.stopIndex,
                )
            }
        }
        // Position used to mark a missing parameter, as the span from here to one past it. With no
        // parameters it is -1, which gives the span -1 to 0.
        val afterLastParam = if (params.isEmpty()) -1 else params.last().expr.stopIndex
        // Vararg checks
        val last = arguments.last()
        if (last is VarargFunctionArgument) {
            // All arguments except the vararg are required, so three declared arguments with a
            // trailing vararg need at least two parameters.
            if (params.size < arguments.size - 1) {
                return FunctionArgumentCountDoesntMatchError(
                    name,
                    afterLastParam,
                    afterLastParam + 1,
                )
            }
            // Check non-vararg args
            for (i in 0..<arguments.size - 1) {
                val arg = arguments[i]
                val param = params[i]
                // A type-parameter argument accepts any parameter type; otherwise the parameter
                // must convert to one type in the set.
                if (!arg.typeSet.any {
                        it is TypeParameter || ExpressionTypeUtils.isConvertibleTo(
                            param.type,
                            it,
                        )
                    }) {
                    return argumentTypeError(
                        params[i],
                        i,
                        arguments[i].typeSet,
                    )
                }
            }
            // Check vararg args
            var idx = arguments.size - 1
            var varargParams = 0
            while (idx < params.size) {
                varargParams += 1
                val (expr, type) = params[idx]
                // A maxAmount of -1 means no upper bound. With one fixed argument, maxAmount 2 and
                // four parameters, the third vararg value at index 3 fails and is highlighted from
                // there to the end.
                if (last.maxAmount != -1 && varargParams > last.maxAmount) {
                    return TooManyVarargParams(
                        last.name,
                        expr.startIndex,
                        params.last().expr.stopIndex,
                    )
                }
                if (!last.typeSet.any { it is TypeParameter || ExpressionTypeUtils.isConvertibleTo(type, it) }) {
                    return argumentTypeError(
                        params[idx],
                        idx,
                        last.typeSet,
                    )
                }
                idx += 1
            }
            // A minAmount of -1 means no lower bound; with no vararg values this runs as well.
            if (last.minAmount != -1 && varargParams < last.minAmount) {
                return TooLittleVarargParams(
                    last.name,
                    afterLastParam,
                    afterLastParam + 1,
                )
            }
            return null
        }
        // No vararg checks
        val numOptional = arguments.count { it.defaultValue != null }
        // Optional arguments are counted wherever they sit, so four arguments with one default
        // need at least three parameters.
        if (params.size < arguments.size - numOptional) {
            return FunctionArgumentCountDoesntMatchError(name, afterLastParam, afterLastParam + 1)
        }
        if (params.size > arguments.size) {
            // Surplus parameters are highlighted from the first one past the declared arguments to
            // the last.
            return FunctionArgumentCountDoesntMatchError(
                name,
                params[arguments.size].expr.startIndex,
                params.last().expr.stopIndex,
            )
        }
        // Only the given parameters are type-checked, and omitted trailing arguments with defaults
        // are skipped.
        for (i in params.indices) {
            if (!arguments[i].typeSet.any { it is TypeParameter || ExpressionTypeUtils.isConvertibleTo(params[i].type, it) }) {
                return argumentTypeError(params[i], i, arguments[i].typeSet)
            }
        }
        return null
    }

    /**
     * A null from the signature's inference becomes NoType.
     */
    override fun inferReturnType(params: List<ExpressionType>): ExpressionType =
        function.signature.inferActualReturnType(params) ?: NoType
}
