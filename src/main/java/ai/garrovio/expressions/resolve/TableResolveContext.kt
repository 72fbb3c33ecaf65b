/*
 * Resolves names against the fields that one table node provides, layered over a parent context.
 * Own fields are looked up through a name map. The field listings put this node's fields after the
 * parent's, unless the parent reports no provided fields, in which case only this node's fields
 * are listed. appendHash extends the parent's hash data with the alias and the fields.
 */
package ai.garrovio.expressions.resolve

import ai.garrovio.expressions.functions.FunctionDeclarationProvider
import ai.garrovio.expressions.resolve.result.ResolveItem
import ai.garrovio.expressions.resolve.result.ResolveResult
import ai.garrovio.expressions.resolve.result.ResolveStatus
import ai.garrovio.expressions.resolve.result.SingleItemResolveResult
import ai.garrovio.expressions.resolve.result.toResolveItem
import ai.garrovio.types.graph.field.CompiledField
import ai.garrovio.types.graph.field.TableField
import ai.garrovio.types.graph.settings.flow.FlowSettings
import ai.garrovio.types.identifiers.HashedIdBuilder
import ai.garrovio.types.identifiers.NodeId

class TableResolveContext(
    override val parentContext: ResolveContext,
    private val nodeId: NodeId,
    private val providedFields: List<CompiledField>,
    override val functionDeclarationProvider: FunctionDeclarationProvider,
    override val flowSettings: FlowSettings,
    override val canHaveRowNum: Boolean = false,
    private val tableAlias: String? = null,
) : ResolveContextWithParent {
    override var shouldHaveAggregation = false
        private set
    /**
     * super forwards to the parent, so this is true only when the parent has none and this list is
     * also empty; for example, a parent reporting true with fields [a] gives false.
     */
    override val emptyProvidedFields: Boolean =
        super.emptyProvidedFields && providedFields.isEmpty()

    /**
     * The map is built on the first lookup; if two fields share a name, the later one in the list
     * wins.
     */
    private val providedFieldsMap: Map<String, CompiledField> by lazy {
        providedFields.associateBy { it.name }
    }

    override val availableTableFields: Sequence<ResolveItem<TableField>>
        get() {
            // Each field is wrapped in a TableField that carries this node's id and alias.
            val nodeFields = providedFields.asSequence()
                .map { TableField(nodeId, it, tableAlias).toResolveItem() }

            return when {
                parentContext.emptyProvidedFields -> nodeFields
                else -> parentContext.availableTableFields + nodeFields
            }
        }

    override val availableCompiledFields: Sequence<CompiledField>
        get() = when {
            parentContext.emptyProvidedFields -> providedFields.asSequence()
            else -> parentContext.availableCompiledFields + providedFields.asSequence()
        }

    override fun getCompiledField(name: String): CompiledField? {
        return when {
            parentContext.emptyProvidedFields -> providedFieldsMap[name]
            else -> super.getCompiledField(name)
        }
    }

    /**
     * Only this node's fields are searched, so a name known only to the parent yields
     * unresolvedCompiledField here.
     */
    override fun resolveName(name: String): ResolveResult<CompiledField> {
        return providedFieldsMap[name]?.let {
            SingleItemResolveResult(ResolveStatus.OK, it.toResolveItem())
        } ?: ResolveResult.unresolvedCompiledField
    }

    override fun appendHash(builder: HashedIdBuilder) {
        super.appendHash(builder)

        builder.appendHash(tableAlias)
        // Fields are hashed in list order, so reordering them changes the hash.
        providedFields.forEach { builder.appendHash(it) }
    }
}
