package ai.garrovio.expressions.parser.domain.json.jsonpath

import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.graph.field.IGarrovioField

/**
 * Both classes are file-private, so only this file can use them.
 */
private data class BranchProperty(val field: IGarrovioField, val branch: JsonBranch)

private data class JsonBranch (val path: String, val type: ObjectType)
