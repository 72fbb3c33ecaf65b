/*
 * Lists the categories of things a name can resolve to, stored on each ResolveItem.
 */
package ai.garrovio.expressions.resolve.result

enum class ResolveItemKind {
    Unknown, ExternalSchema, ExternalTable,
    Field,
    Table,
    Param,
    Function,
    Value,
    Target,
    ObjectProperty,
    EnrichmentApiKey,
}
