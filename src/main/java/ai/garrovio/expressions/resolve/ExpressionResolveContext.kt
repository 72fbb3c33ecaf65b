/*
 * Compiles expression text against an expected type, layering optional extra named fields over a
 * parent resolve context. Name lookups check the extra fields before the parent, and table-field
 * listings append them after the parent's own. compileExpression parses the text and runs
 * AllTypesResolver into a private highlighter container. It then copies those highlights to the
 * caller, adds type-conversion and aggregation errors, and builds a DeclaredValueExpression. The
 * two extension functions build such a context from any ResolveContext, and the user-function one
 * turns value parameters into the extra fields.
 */
package ai.garrovio.expressions.resolve

import ai.garrovio.core.highlighter.AggregationExpected
import ai.garrovio.core.highlighter.EmptyInvalidExpression
import ai.garrovio.core.highlighter.ExpressionIsNotConvertibleToError
import ai.garrovio.core.highlighter.InvalidExpression
import ai.garrovio.core.highlighter.NodeHighlighters
import ai.garrovio.expressions.declared.DeclaredValueExpression
import ai.garrovio.expressions.functions.FunctionDeclarationProvider
import ai.garrovio.expressions.functions.aggregation.AggregationFunctionDeclaration
import ai.garrovio.expressions.functions.user.UserFunctionSignature
import ai.garrovio.expressions.language.main.Empty
import ai.garrovio.expressions.language.main.ReferenceName
import ai.garrovio.expressions.language.main.TypedGarrovioExpression
import ai.garrovio.expressions.parser.domain.parsed.ExpressionParsed
import ai.garrovio.expressions.parser.domain.parsed.factory.ExpressionParsedFactory
import ai.garrovio.expressions.resolve.result.ResolveItem
import ai.garrovio.expressions.resolve.result.ResolveResult
import ai.garrovio.expressions.resolve.result.ResolveStatus
import ai.garrovio.expressions.resolve.result.SingleItemResolveResult
import ai.garrovio.expressions.resolve.result.toResolveItem
import ai.garrovio.expressions.type.AllTypesResolver
import ai.garrovio.expressions.type.utils.ExpressionTypeUtils
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.toFieldType
import ai.garrovio.types.graph.field.CompiledField
import ai.garrovio.types.graph.field.TableField
import ai.garrovio.types.graph.settings.flow.FlowSettings
import ai.garrovio.types.identifiers.HashedIdBuilder
import ai.garrovio.types.identifiers.NodeId
import ai.garrovio.types.identifiers.pointers.PathIdentity
import ai.garrovio.types.identifiers.pointers.emptyIdentity

/**
 * Child context holding the expected type and the optional extra fields; members not overridden
 * here come from ResolveContextWithParent.
 */
class ExpressionResolveContext(
    override val parentContext: ResolveContext,
    val expectedType: ExpressionType,
    override val functionDeclarationProvider: FunctionDeclarationProvider,
    override val flowSettings: FlowSettings,
    override val canHaveRowNum: Boolean = false,
    override val shouldHaveAggregation: Boolean = false,
    private val additionalFieldsToResolve: AdditionalFields?
) : ResolveContextWithParent {

    /**
     * Any AdditionalFields instance makes this false, even one whose map is empty or holds only
     * null entries.
     */
    override val emptyProvidedFields: Boolean
        get() = additionalFieldsToResolve == null && super.emptyProvidedFields

    // Additional fields are exposed as table fields of their own node, after the parent's ones
    override val availableTableFields: Sequence<ResolveItem<TableField>>
        get() = if (additionalFieldsToResolve == null) {
            parentContext.availableTableFields
        } else {
            // Null entries are dropped, so parameters with no single known type never appear in
            // the listing.
            val additionalFields = additionalFieldsToResolve.fields.values.asSequence().filterNotNull().map { compiledField ->
                TableField(additionalFieldsToResolve.nodeId, compiledField).toResolveItem()
            }
            parentContext.availableTableFields + additionalFields
        }

    override fun resolveName(name: String): ResolveResult<CompiledField> {
        // Extra fields shadow parent names, but a key mapped to null behaves like a missing key
        // and falls through to the parent.
        val field = additionalFieldsToResolve?.fields?.get(key = name)
        return if (field != null) {
            SingleItemResolveResult(status = ResolveStatus.OK, resolvedTo = field.toResolveItem())
        } else {
            parentContext.resolveName(name)
        }
    }

    fun compileExpression(
        expression: String,
        nodeHighlighters: NodeHighlighters? = null,
        identity: PathIdentity = emptyIdentity,
        allowSystemFunction: Boolean = false,
        allowEmpty: Boolean = false
    ): DeclaredValueExpression {
        // Parsing with this context lets names resolve through the extra fields first and then the
        // parent.
        val (parsedExpr, _, parsingErrors) = ExpressionParsedFactory.parse(
            expression = expression,
            resolveContext = this,
            functionDeclarationProvider = functionDeclarationProvider,
            exprType = expectedType
        )
        val queryExpression = if (parsedExpr == Empty) {
            // Non-empty text that parses to Empty is an InvalidExpression. Empty text is
            // EmptyInvalidExpression unless allowEmpty is set, so "" with allowEmpty=true yields
            // DeclaredValueExpression.empty with no highlight.
            val error = if (expression.isNotEmpty()) InvalidExpression("$expression not parsed") else if (allowEmpty == false) EmptyInvalidExpression else null
            error?.let { nodeHighlighters?.addHighlighter(identity = identity, error = it) }
            DeclaredValueExpression.empty
        } else {
            // A fresh container means hasErrors below reflects only this resolution, not
            // highlights already held by the caller's container.
            val highlighterContainer = NodeHighlighters()
            val resolver = AllTypesResolver(
                functionDeclarationProvider = functionDeclarationProvider,
                resolveContext = this,
                nodeHighlighters = highlighterContainer,
                identity = identity
            )
            val resolvedAll = resolver.resolveAll(parsedExpr, allowSystemFunction = allowSystemFunction)
            nodeHighlighters?.addHighlighters(highlighterContainer)

            // The conversion error spans the whole text, from 0 to its length. It is added only
            // when the caller passed a container and never goes into highlighterContainer, so it
            // does not clear parsedExpression.
            if (resolvedAll.type != null && ExpressionTypeUtils.isConvertibleTo(resolvedAll.type, expectedType) == false && nodeHighlighters != null) {
                nodeHighlighters.addHighlighter(
                    identity = identity,
                    error = ExpressionIsNotConvertibleToError(
                        expression = expression,
                        actual = resolvedAll.type,
                        expected = expectedType,
                        startPos = 0,
                        endPos = expression.length
                    )
                )
            }
            // A function the provider cannot find counts as non-aggregation here, yet counts as
            // pure below.
            val containsAggregationFunction = resolvedAll.functionsUsed.any { functionDeclarationProvider.getFunction(it.functionName) is AggregationFunctionDeclaration }

            if (shouldHaveAggregation && containsAggregationFunction == false && nodeHighlighters != null) {
                nodeHighlighters.addHighlighter(
                    identity = identity,
                    error = AggregationExpected(expression)
                )
            }

            // Unknown functions default to pure, and an expression that uses no functions is pure
            // because all on an empty list is true.
            val isPurePropagated = resolvedAll.functionsUsed.all { functionDeclarationProvider.getFunction(it.functionName)?.isPure ?: true }
            val dependsOnNames = resolvedAll.dependsOn.map { it.name }.toMutableList()
            // A bare reference name is added to the resolver's dependencies, so it always lists
            // itself as one.
            if (parsedExpr is ReferenceName) {
                dependsOnNames.add(parsedExpr.name)
            }
            // parsedExpression is null whenever the resolver reported errors. type is the resolved
            // type only when AnyType was expected; otherwise it is the expected type even if
            // resolution disagreed.
            val queryExpression_ = DeclaredValueExpression(
                rawExpression = expression,
                parsedExpression = if (highlighterContainer.hasErrors()) null else TypedGarrovioExpression(parsedExpr, resolvedAll.exprTypes),
                type = if (expectedType == AnyType) resolvedAll.type else expectedType,
                isPure = isPurePropagated,
                hasRowNum = resolvedAll.hasRowNum,
                dependsOn = dependsOnNames,
            )
            queryExpression_
        }
        // Parsing errors are reported last, on both the empty and the resolved branch.
        parsingErrors.forEach { error ->
            nodeHighlighters?.addHighlighter(identity = identity, error = error)
        }
        return queryExpression
    }

    override fun reparse(expression: String): ExpressionParsed {
        return ExpressionParsedFactory.create(
            expression, this, functionDeclarationProvider, exprType = expectedType
        )
    }

    /**
     * The expected type and the extra fields' hashCode (0 when absent) are mixed into the parent's
     * hash, so contexts differing in either get distinct ids.
     */
    override fun appendHash(builder: HashedIdBuilder) {
        super.appendHash(builder)
        builder.appendHash(expectedType)
        builder.appendHash(additionalFieldsToResolve?.hashCode() ?: 0)
    }

}

/**
 * The provider defaults to the receiver's, while flowSettings is always taken from the receiver.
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

fun ResolveContext.userFunctionBodyResolveContext(
    userFunction: UserFunctionSignature,
    functionDeclarationProvider: FunctionDeclarationProvider = this.functionDeclarationProvider
): ExpressionResolveContext {
    // A missing return type becomes AnyType, so the compiled body keeps whatever type it resolves
    // to. Parameters become extra fields under NodeId.empty.
    return exprResolveContext(
        exprType = userFunction.returnType ?: AnyType,
        functionDeclarationProvider = functionDeclarationProvider,
        additionalFieldsToResolve = AdditionalFields(
            nodeId = NodeId.empty,
            // Parameters without a single known type are kept with a null field
            fields = userFunction.valueParameters.associate {
                // A field is built only when typeSet has exactly one element that toFieldType
                // converts; a two-type set gives null. With duplicate parameter names, associate
                // keeps the last one.
                val compiledField = it.typeSet.singleOrNull()?.toFieldType()?.let { fieldType ->
                    CompiledField(
                        name = it.name,
                        type = fieldType
                    )
                }
                it.name to compiledField
            }
        )
    )
}
