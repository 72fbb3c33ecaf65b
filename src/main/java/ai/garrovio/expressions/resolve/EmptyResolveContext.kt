/*
 * Implements a ResolveContext that resolves nothing: every name yields the shared unresolved
 * result, node references are null and provided fields empty. Only the given flow settings are
 * kept; it offers no functions, allows row numbers, and reports no target type, flow connection or
 * aggregation.
 */
package ai.garrovio.expressions.resolve

import ai.garrovio.expressions.functions.FunctionDeclarationProvider
import ai.garrovio.expressions.functions.emptyFunctionDeclarationProvider
import ai.garrovio.expressions.resolve.result.ResolveResult
import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.graph.field.CompiledField
import ai.garrovio.types.graph.settings.flow.FlowSettings
import ai.garrovio.types.identifiers.DeclaredNodeReference
import ai.garrovio.types.identifiers.FlowConnection
import ai.garrovio.types.identifiers.HashedIdBuilder
import ai.garrovio.types.identifiers.NodeId

class EmptyResolveContext(
    override val flowSettings: FlowSettings,
) : ResolveContext {
    override val functionDeclarationProvider: FunctionDeclarationProvider = emptyFunctionDeclarationProvider
    override val canHaveRowNum: Boolean = true
    /**
     * Private setters and no assignments in this class keep these three at false or null for the
     * instance's lifetime.
     */
    override var shouldHaveAggregation: Boolean = false
        private set
    override var targetType: ObjectType? = null
        private set
    override var flowConnection: FlowConnection? = null
        private set
    override val emptyProvidedFields: Boolean = true

    override fun resolveName(name: String): ResolveResult<CompiledField> =
        ResolveResult.unresolvedCompiledField

    override fun resolveNodeReference(nodeId: NodeId): DeclaredNodeReference? = null
    override fun resolveNodeProvidedFields(nodeId: NodeId): List<CompiledField> = emptyList()

    override fun appendHash(builder: HashedIdBuilder) {
        // Appends only a fixed constant, so every instance adds the same hash whatever its flow
        // settings.
        builder.appendHash(117)
    }
}
