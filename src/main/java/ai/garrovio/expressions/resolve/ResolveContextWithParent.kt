/*
 * Supplies default behaviour for a resolve context nested inside another: every property and
 * lookup shown here forwards to parentContext, so an implementation overrides only what it adds
 * and inherits the rest through the chain of parents. The hash combines the parent's own hash
 * contribution with this context's settings, so a child's identity depends on its whole ancestry.
 */
package ai.garrovio.expressions.resolve

import ai.garrovio.expressions.resolve.result.ResolveItem
import ai.garrovio.expressions.resolve.result.ResolveResult
import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.graph.field.CompiledField
import ai.garrovio.types.graph.field.TableField
import ai.garrovio.types.identifiers.DeclaredNodeReference
import ai.garrovio.types.identifiers.FlowConnection
import ai.garrovio.types.identifiers.HashedIdBuilder
import ai.garrovio.types.identifiers.NodeId
import ai.garrovio.types.identifiers.ProvidesHashedId

interface ResolveContextWithParent : ResolveContext {
    val parentContext: ResolveContext

    override val targetType: ObjectType? get() = parentContext.targetType

    override val flowConnection: FlowConnection? get() = parentContext.flowConnection

    override val emptyProvidedFields: Boolean get() = parentContext.emptyProvidedFields

    override fun resolveNodeReference(nodeId: NodeId): DeclaredNodeReference? =
        parentContext.resolveNodeReference(nodeId)

    override fun resolveNodeProvidedFields(nodeId: NodeId): List<CompiledField> =
        parentContext.resolveNodeProvidedFields(nodeId)

    override fun resolveName(name: String): ResolveResult<CompiledField> =
        parentContext.resolveName(name)

    override val availableTableFields: Sequence<ResolveItem<TableField>>
        get() = parentContext.availableTableFields

    override fun appendHash(builder: HashedIdBuilder) {
        // The parent is hashed first, and this cast throws ClassCastException if the parent does
        // not implement ProvidesHashedId.
        builder.appendHash(parentContext as ProvidesHashedId)
        // targetType may be null, so the nullable cast is used here.
        builder.appendHash(targetType as ProvidesHashedId?)
        builder.appendHash(functionDeclarationProvider as ProvidesHashedId)
        builder.appendHash(flowSettings as ProvidesHashedId)
        builder.appendHash(canHaveRowNum)
        builder.appendHash(shouldHaveAggregation)
    }
}
