/*
 * Defines how expressions look up names, nodes, node-provided fields and functions while they
 * compile. Implementations supply the lookups and flags, and default members derive compiled
 * fields from availableTableFields. That sequence is empty unless overridden, so getCompiledField
 * returns null by default.
 */
package ai.garrovio.expressions.resolve

import ai.garrovio.expressions.functions.FunctionDeclarationProvider
import ai.garrovio.expressions.parser.domain.parsed.Parsed
import ai.garrovio.expressions.resolve.result.ResolveItem
import ai.garrovio.expressions.resolve.result.ResolveResult
import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.graph.field.CompiledField
import ai.garrovio.types.graph.field.TableField
import ai.garrovio.types.graph.settings.flow.FlowSettings
import ai.garrovio.types.identifiers.DeclaredNodeReference
import ai.garrovio.types.identifiers.FlowConnection
import ai.garrovio.types.identifiers.NodeId
import ai.garrovio.types.identifiers.ProvidesHashedId

interface ResolveContext : ProvidesHashedId {
    val functionDeclarationProvider: FunctionDeclarationProvider

    val canHaveRowNum: Boolean

    val shouldHaveAggregation: Boolean

    val targetType: ObjectType?

    val flowSettings: FlowSettings
    val flowConnection: FlowConnection?

    fun resolveName(name: String): ResolveResult<CompiledField>

    fun resolveNodeReference(nodeId: NodeId): DeclaredNodeReference?

    val emptyProvidedFields: Boolean

    fun resolveNodeProvidedFields(nodeId: NodeId): List<CompiledField>

    val availableTableFields: Sequence<ResolveItem<TableField>>
        get() = emptySequence()

    val availableCompiledFields: Sequence<CompiledField>
        get() = availableTableFields.map { resolved -> resolved.target.field }

    /**
     * The null default means the context offers no reparsing.
     */
    fun reparse(expression: String): Parsed? = null

    /**
     * This is a linear scan where the first match wins. ExpressionResolveContext lists parent
     * fields before its extra ones, so a parent field wins here, unlike in its resolveName.
     */
    fun getCompiledField(name: String): CompiledField? {
        return availableCompiledFields.firstOrNull { it.name == name }
    }

}
