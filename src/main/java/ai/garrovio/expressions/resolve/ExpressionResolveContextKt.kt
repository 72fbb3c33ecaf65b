package ai.garrovio.expressions.resolve

import ai.garrovio.expressions.functions.FunctionDeclarationProvider
import ai.garrovio.expressions.functions.user.UserFunctionSignature
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.toFieldType
import ai.garrovio.types.graph.field.CompiledField
import ai.garrovio.types.identifiers.NodeId

/**
 * Creates a child of this context that always inherits its flow settings and, by default, its
 * function provider. Row numbers and required aggregation are off unless asked for.
 */
fun ResolveContext.exprResolveContext(
    exprType: ExpressionType,
    functionDeclarationProvider: FunctionDeclarationProvider = this.functionDeclarationProvider,
    canHaveRowNum: Boolean = false,
    shouldHaveAggregation: Boolean = false,
    additionalFieldsToResolve: AdditionalFields? = null
) = ExpressionResolveContext(
    parentContext = this,
    expectedType = exprType,
    functionDeclarationProvider = functionDeclarationProvider,
    flowSettings = flowSettings,
    canHaveRowNum = canHaveRowNum,
    shouldHaveAggregation = shouldHaveAggregation,
    additionalFieldsToResolve = additionalFieldsToResolve
)

/**
 * The body is checked against the declared return type, or AnyType when none is declared.
 * Parameters resolve by name under an empty node id.
 */
fun ResolveContext.userFunctionBodyResolveContext(
    userFunction: UserFunctionSignature,
    functionDeclarationProvider: FunctionDeclarationProvider = this.functionDeclarationProvider
): ExpressionResolveContext {
    return exprResolveContext(
        exprType = userFunction.returnType ?: AnyType,
        functionDeclarationProvider = functionDeclarationProvider,
        additionalFieldsToResolve = AdditionalFields(
            nodeId = NodeId.empty,
            // Parameters without a single known type are kept with a null field
            fields = userFunction.valueParameters.associate {
                // A parameter whose typeSet holds two types gets a null field, so its name
                // resolves through the parent instead.
                val compiledField = it.typeSet.singleOrNull()?.toFieldType()?.let { fieldType ->
                    CompiledField(
                        name = it.name,
                        type = fieldType
                    )
                }
                // If names repeat, the last parameter wins.
                it.name to compiledField
            }
        )
    )
}
