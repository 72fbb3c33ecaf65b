/*
 * Checks a parsed JSON path against a tree of field types and works out the type the path yields,
 * reporting mismatches as highlighters and optionally recording candidate properties per path node
 * for completion. The entry points checkJsonPath and resolveJsonPath unwrap a MainRoot and hand
 * the inner path to matchesTypeStructure. That method dispatches on the node kind and recurses
 * into each nextSubscript with the type reached so far. Two root types travel through the
 * recursion: the global root, fixed for the whole call, and the local root, which is reset to the
 * element or property type at each step so that LocalRoot refers to it. Recursive descent runs
 * through findProperty and findPropertySearch, while steps that yield collections merge element
 * types with commonType.
 */
package ai.garrovio.expressions.parser.domain.json

import ai.garrovio.core.highlighter.ArrayExpected
import ai.garrovio.core.highlighter.ArrayFormationError
import ai.garrovio.core.highlighter.ArrayOrObjectExpected
import ai.garrovio.core.highlighter.Highlighter
import ai.garrovio.core.highlighter.NodeHighlighters
import ai.garrovio.core.highlighter.ObjectExpected
import ai.garrovio.core.highlighter.WrongSubJsonType
import ai.garrovio.core.highlighter.WrongValueType
import ai.garrovio.expressions.type.utils.ExpressionTypeUtils
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.FieldElement
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.SemanticType
import ai.garrovio.types.graph.expression.language.And
import ai.garrovio.types.graph.expression.language.Or
import ai.garrovio.types.graph.field.IGarrovioField
import ai.garrovio.types.identifiers.pointers.PathIdentity
import ai.garrovio.types.identifiers.pointers.emptyIdentity
import ai.garrovio.types.serialization.jsonpath.Access
import ai.garrovio.types.serialization.jsonpath.AllProperties
import ai.garrovio.types.serialization.jsonpath.ArrayElement
import ai.garrovio.types.serialization.jsonpath.ArrayFiltered
import ai.garrovio.types.serialization.jsonpath.ArraySlice
import ai.garrovio.types.serialization.jsonpath.ArraySubset
import ai.garrovio.types.serialization.jsonpath.ArrayWhole
import ai.garrovio.types.serialization.jsonpath.BooleanValue
import ai.garrovio.types.serialization.jsonpath.IntValue
import ai.garrovio.types.serialization.jsonpath.JsonBinaryOperation
import ai.garrovio.types.serialization.jsonpath.JsonBooleanExpression
import ai.garrovio.types.serialization.jsonpath.JsonExpression
import ai.garrovio.types.serialization.jsonpath.JsonPath
import ai.garrovio.types.serialization.jsonpath.JsonUnaryOperation
import ai.garrovio.types.serialization.jsonpath.JsonValue
import ai.garrovio.types.serialization.jsonpath.LocalRoot
import ai.garrovio.types.serialization.jsonpath.MainRoot
import ai.garrovio.types.serialization.jsonpath.OneFieldByJson
import ai.garrovio.types.serialization.jsonpath.OneProperty
import ai.garrovio.types.serialization.jsonpath.Recursive
import ai.garrovio.types.serialization.jsonpath.Root
import ai.garrovio.types.serialization.jsonpath.SomeFieldsByJson
import ai.garrovio.types.serialization.jsonpath.StringValue

/**
 * Without nodeHighlighters every reported error is dropped; with them, every error from one
 * resolver is filed under the same identity, whichever path node caused it.
 */
class JsonPathResolver(
    private val nodeHighlighters: NodeHighlighters? = null,
    private val identity: PathIdentity = emptyIdentity
) {

    private companion object {
        /**
         * The single failure value returned by every branch that rejects a path: matchesStructure
         * false, resultType String, arrayResult false.
         */
        private val nullResult = JsonMatchResult(false, PrimitiveType.String, false)
        /**
         * Returned by resolveJsonPath when there is nothing to walk, so callers get an empty
         * completion map and a failed match.
         */
        private val emptyResult = JsonPathResolved(emptyMap(), nullResult)
    }

    private fun appendHighlighter(error: Highlighter) {
        nodeHighlighters?.addHighlighter(identity, error)
    }

    /**
     * The success value; arrayResult is set only by steps that yield a collection: wildcards,
     * whole arrays, subsets, slices, filters, key lists and recursive descent.
     */
    private fun matched(
        resultType: FieldType,
        arrayResult: Boolean = false
    ): JsonMatchResult =
        JsonMatchResult(
            matchesStructure = true,
            resultType = resultType,
            arrayResult = arrayResult
        )

    /**
     * Allocates the accumulator and starts the depth-first search at tree, so results come back in
     * the order fields are visited.
     */
    private fun findProperty(
        propertyName: String,
        tree: FieldType,
        nextSubscript: JsonPath?,
        globalRootType: FieldType,
        completions: MutableMap<JsonPath, List<PropertyFound>>?,
    ): List<PropertyFound> {
        val res = mutableListOf<PropertyFound>()
        findPropertySearch(propertyName, nextSubscript, globalRootType, completions, res, tree)
        return res
    }

    /**
     * Folds field types pairwise through calculateCommonType, starting with the first field's
     * type, which is therefore combined with itself first. For types A, B, C it computes
     * calc(A,A), then calc(that,B), then calc(that,C). An empty list yields String. A null at any
     * step reports ArrayFormationError naming the field that broke the fold and the type
     * accumulated so far, then returns null.
     */
    private fun commonType(
        fields: List<IGarrovioField>,
        reportErrors: Boolean
    ): FieldType? {
        if (fields.isEmpty()) {
            return PrimitiveType.String
        } else {
            var commonType: FieldType = fields.first().type
            for (field in fields) {
                val calculated = ExpressionTypeUtils.calculateCommonType(commonType, field.type)
                if (calculated == null) {
                    if (reportErrors) appendHighlighter(ArrayFormationError(field.name, field.type, commonType))
                    return null
                } else {
                    commonType = calculated
                }
            }
            return commonType
        }
    }

    /**
     * With no next subscript the properties come back unchanged and flagged correct. Otherwise the
     * subscript is matched against each property's type, used as both navigated type and local
     * root. Each field is rebuilt with the resulting type. Every field is still mapped when some
     * fail; failed ones carry nullResult's String type and clear the flag.
     */
    private fun matchProperties(
        properties: List<IGarrovioField>,
        nextSubscript: JsonPath?,
        globalRootType: FieldType,
        completions: MutableMap<JsonPath, List<PropertyFound>>?,
    ): Pair<Boolean, List<IGarrovioField>> {
        if (nextSubscript == null) {
            return true to properties
        } else {
            var allCorrect = true
            val res = properties.map { field ->
                val type = field.type
                val result = matchesTypeStructure(
                    nextSubscript,
                    type,
                    globalRootType,
                    type,
                    completions = completions,
                )
                if (!result.matchesStructure) {
                    allCorrect = false
                }
                FieldElement(field.name, result.resultType, field.format)
            }
            return allCorrect to res
        }
    }

    /**
     * For expression nodes, type is the type the node must be convertible to. For Access nodes, it
     * is the type being navigated. Returns matched or nullResult, and appends highlighters only
     * where reportErrors is set.
     */
    private fun matchesTypeStructure(
        path: JsonPath,
        type: FieldType,
        globalRootType: FieldType,
        localRootType: FieldType,
        reportErrors: Boolean = true,
        completions: MutableMap<JsonPath, List<PropertyFound>>? = null,
    ): JsonMatchResult = when (path) {
        is JsonBooleanExpression -> when (path) {
            is JsonUnaryOperation -> {
                // The operand is always checked as Boolean; its result is passed through only when
                // the surrounding context also expects Boolean.
                val res = matchesTypeStructure(
                    path.operand,
                    PrimitiveType.Boolean,
                    globalRootType,
                    localRootType,
                    completions = completions,
                )
                if (type == PrimitiveType.Boolean) {
                    res
                } else {
                    nullResult
                }
            }

            is JsonBinaryOperation -> {
                // And and Or take Boolean operands. For comparisons, a literal side fixes the
                // operand type; for example, a path compared with an IntValue must convert to
                // Integer. When both sides are literals, the left one wins.
                val operandType = when (path.kind) {
                    is And, is Or -> PrimitiveType.Boolean
                    else -> {
                        val left = path.left
                        val right = path.right
                        when {
                            left is JsonValue -> left.type()
                            right is JsonValue -> right.type()
                            else -> PrimitiveType.String // neither side is a literal: every value converts to String
                        }
                    }
                }
                // Both operands are checked before the context type, so problems inside the
                // operands are still reported when the context does not expect Boolean.
                val leftResult = matchesTypeStructure(path.left, operandType, globalRootType, localRootType, completions = completions)
                val rightResult = matchesTypeStructure(path.right, operandType, globalRootType, localRootType, completions = completions)
                // The result type is Boolean whatever the operand type was.
                if (type == PrimitiveType.Boolean) {
                    if (leftResult.matchesStructure && rightResult.matchesStructure) {
                        matched(PrimitiveType.Boolean)
                    } else {
                        nullResult
                    }
                } else {
                    nullResult
                }
            }
        }

        is JsonExpression -> when (path) {
            is Root -> when (val subscript = path.subscript) {
                // A bare root with no subscript is compared against localRootType, whatever kind
                // of root it is.
                null -> {
                    if (ExpressionTypeUtils.isConvertibleTo(localRootType, type)) {
                        matched(type)
                    } else {
                        if (reportErrors) appendHighlighter(
                            WrongSubJsonType(
                                localRootType,
                                type
                            )
                        )
                        nullResult
                    }
                }

                else -> {
                    // With a subscript, LocalRoot continues from the local root and any other root
                    // restarts from the global root. The chosen type becomes both the navigated
                    // type and the new local root.
                    val newLocal = when (path) {
                        is LocalRoot -> localRootType
                        else -> globalRootType
                    }
                    val subResult = matchesTypeStructure(
                        subscript,
                        newLocal,
                        globalRootType,
                        newLocal,
                        completions = completions,
                    )
                    // On success the expected type is returned rather than the subresult's type.
                    // WrongSubJsonType is added only when the structure matched but the type did
                    // not convert, since structural failures were reported further down.
                    if (subResult.matchesStructure && ExpressionTypeUtils.isConvertibleTo(subResult.resultType, type)) {
                        matched(type)
                    } else {
                        if (subResult.matchesStructure && reportErrors) appendHighlighter(
                            WrongSubJsonType(
                                subResult.resultType,
                                type
                            )
                        )
                        nullResult
                    }
                }
            }

            is JsonValue -> when (path) {
                is IntValue -> if (ExpressionTypeUtils.isConvertibleTo(
                        PrimitiveType.Integer,
                        type
                    )
                ) {
                    // A literal matches when its own primitive type converts to the expected type,
                    // and the expected type becomes the result.
                    matched(type)
                } else {
                    if (reportErrors) appendHighlighter(
                        WrongValueType(
                            PrimitiveType.Integer,
                            type
                        )
                    )
                    nullResult
                }

                is StringValue -> if (ExpressionTypeUtils.isConvertibleTo(
                        PrimitiveType.String,
                        type
                    )
                ) {
                    matched(type)
                } else {
                    if (reportErrors) appendHighlighter(
                        WrongValueType(
                            PrimitiveType.String,
                            type
                        )
                    )
                    nullResult
                }

                is BooleanValue -> if (ExpressionTypeUtils.isConvertibleTo(
                        PrimitiveType.Boolean,
                        type
                    )
                ) {
                    matched(type)
                } else {
                    if (reportErrors) appendHighlighter(
                        WrongValueType(
                            PrimitiveType.Boolean,
                            type
                        )
                    )
                    nullResult
                }

                else -> nullResult
            }
        }

        is Access -> when (val cur = path.operation) {
            is Recursive -> when (val value = cur.value) {
                is OneProperty -> {
                    // result is array!
                    val found = findProperty(
                        value.name,
                        type,
                        path.nextSubscript,
                        globalRootType,
                        completions,
                    )
                    // Every matching property found anywhere below the current type is recorded as
                    // a completion under this node.
                    completions?.put(path, found)
                    // Each found property contributes its type after the rest of the path, because
                    // findProperty has already consumed the next subscript and nothing below
                    // recurses further.
                    val fields = found.map { pf ->
                        FieldElement(
                            name = pf.name,
                            type = pf.typeAfterNextSubscript,
                            format = pf.format,
                        )
                    }
                    // With zero matches, commonType gives String, so the result is an ArrayType of
                    // String and still counts as matched. A failed fold rejects the whole path.
                    val elementType = commonType(fields, reportErrors) ?: return nullResult
                    matched(ArrayType.create(elementType), arrayResult = true)
                }
                else -> nullResult
            }
            is OneProperty -> when (type) {
                is ObjectType -> {
                    // Only the first field with the requested name is used when names repeat.
                    val fields = type.fields
                    val property = fields.firstOrNull { it.name == cur.name }
                    if (property == null) {
                        // For a missing property, every field of the object is offered as a
                        // completion. No highlighter is added here.
                        completions?.put(path, fields.map {
                            PropertyFound.create(it, type)
                        })
                        nullResult
                    } else {
                        val nextSubscript = path.nextSubscript
                        // The rest of the path is matched with the property's type as both
                        // navigated type and local root. Without a rest, the property's own type
                        // is the result.
                        val res = nextSubscript?.let {
                            matchesTypeStructure(
                                it,
                                property.type,
                                globalRootType,
                                property.type,
                                reportErrors,
                                completions = completions,
                            )
                        } ?: matched(property.type)
                        // Recorded even when the rest of the path failed; in that case the
                        // completion carries nullResult's String type.
                        completions?.put(path, listOf(PropertyFound.create(property, type, res.resultType)))
                        res
                    }
                }

                else -> {
                    if (reportErrors) appendHighlighter(
                        ObjectExpected(type)
                    )
                    nullResult
                }
            }

            is AllProperties -> when (type) {
                is ObjectType -> {
                    // Completions are recorded before matching so that they exist even if the
                    // wildcard fails. The later put replaces them with entries that carry the
                    // merged type.
                    completions?.put(path, type.fields.map { PropertyFound.create(it, type) })
                    val (allCorrect, matchedProperties) = matchProperties(type.fields.asList(), path.nextSubscript, globalRootType, completions = completions)
                    // A single property failing the rest of the path rejects the whole wildcard,
                    // with no merging attempted.
                    if (!allCorrect) {
                        nullResult
                    } else {
                        val resultType = commonType(matchedProperties, reportErrors) ?: return nullResult
                        completions?.put(path, type.fields.map { PropertyFound.create(it, type, resultType) })
                        matched(ArrayType.create(resultType), arrayResult = true)
                    }
                }
                else -> {
                    if (reportErrors) appendHighlighter(
                        ObjectExpected(type)
                    )
                    nullResult
                }
            }

            is ArrayWhole, is ArraySubset, is ArraySlice -> when (type) {
                is ArrayType -> {
                    // An array with no known element type is rejected without a highlighter.
                    val elementType = type.elementType ?: return nullResult
                    // These steps keep the array shape. A rest of path is applied to the element
                    // type and its result is rewrapped in ArrayType; otherwise the original array
                    // type is returned. Index and slice bounds are not examined.
                    path.nextSubscript?.let { nextSubscript ->
                        val res = matchesTypeStructure(
                            nextSubscript,
                            elementType,
                            globalRootType,
                            elementType,
                            completions = completions,
                        )
                        if (res.matchesStructure) matched(ArrayType.create(res.resultType), arrayResult = true) else nullResult
                    } ?: matched(type, arrayResult = true)
                }
                else -> {
                    if (reportErrors) appendHighlighter(
                        ArrayExpected(type)
                    )
                    nullResult
                }
            }

            is ArrayElement -> when (type) {
                is ArrayType -> {
                    val elementType = type.elementType ?: return nullResult
                    // A single element unwraps the array: the result is not flagged as an array,
                    // and a rest of path yields its own result directly.
                    when (val nextSubscript = path.nextSubscript) {
                        null -> matched(elementType)
                        else -> matchesTypeStructure(
                            nextSubscript,
                            elementType,
                            globalRootType,
                            elementType,
                            completions = completions,
                        )
                    }
                }
                else -> {
                    if (reportErrors) appendHighlighter(
                        ArrayExpected(type)
                    )
                    nullResult
                }
            }

            is ArrayFiltered -> when (type) {
                is ArrayType -> {
                    val elementType = type.elementType ?: return nullResult
                    // The filter condition must be Boolean and is checked with the element type as
                    // local root, so local references inside it address each element while the
                    // global root stays unchanged.
                    val condition = matchesTypeStructure(
                        cur.value,
                        PrimitiveType.Boolean,
                        globalRootType,
                        elementType,
                        completions = completions,
                    )
                    if (!condition.matchesStructure) {
                        nullResult
                    } else {
                        // After the condition passes, the result follows the same rewrapping rule
                        // as whole arrays and slices.
                        path.nextSubscript?.let { nextSubscript ->
                            val res = matchesTypeStructure(
                                nextSubscript,
                                elementType,
                                globalRootType,
                                elementType,
                                completions = completions,
                            )
                            if (res.matchesStructure) matched(ArrayType.create(res.resultType), arrayResult = true) else nullResult
                        } ?: matched(type, arrayResult = true)
                    }
                }

                else -> {
                    if (reportErrors) appendHighlighter(
                        ArrayExpected(type)
                    )
                    nullResult
                }
            }

            is SomeFieldsByJson -> when (type) {
                is ObjectType -> {
                    // Each key expression must produce String, checked with the object itself as
                    // local root.
                    val exprs = cur.value.map {
                        matchesTypeStructure(
                            it,
                            PrimitiveType.String,
                            globalRootType,
                            type,
                            completions = completions
                        )
                    }
                    if (!exprs.all { it.matchesStructure }) {
                        nullResult
                    } else {
                        nullResult // must be one field if expression suits
                    }
                }

                is ArrayType -> {
                    // For arrays, each index expression must produce Integer, with the array
                    // itself, not its element, as local root.
                    val exprs = cur.value.map {
                        matchesTypeStructure(
                            it,
                            PrimitiveType.Integer,
                            globalRootType,
                            type,
                            completions = completions
                        )
                    }
                    if (!exprs.all { it.matchesStructure }) {
                        nullResult
                    } else {
                        // Once all indices match, the result follows the same rewrapping rule as
                        // whole arrays and slices.
                        val elementType = type.elementType ?: return nullResult
                        path.nextSubscript?.let { nextSubscript ->
                            val res = matchesTypeStructure(
                                nextSubscript,
                                elementType,
                                globalRootType,
                                elementType,
                                completions = completions,
                            )
                            if (res.matchesStructure) matched(ArrayType.create(res.resultType), arrayResult = true) else nullResult
                        } ?: matched(type, arrayResult = true)
                    }
                }

                else -> {
                    if (reportErrors) appendHighlighter(
                        ArrayOrObjectExpected(type)
                    )
                    nullResult
                }
            }

            is OneFieldByJson -> when (type) {
                is ObjectType -> {
                    // A single key expression over an object must produce String, with the object
                    // as local root.
                    val expr = matchesTypeStructure(
                        cur.value,
                        PrimitiveType.String,
                        globalRootType,
                        type,
                        completions = completions
                    )
                    if (!expr.matchesStructure) {
                        nullResult
                    } else {
                        nullResult // must be one field if expression suits
                    }
                }

                is ArrayType -> {
                    // Over an array, the index expression must produce Integer. After that the
                    // step behaves like ArrayElement and yields a single element type.
                    val expr = matchesTypeStructure(
                        cur.value,
                        PrimitiveType.Integer,
                        globalRootType,
                        type,
                        completions = completions
                    )
                    if (!expr.matchesStructure) {
                        nullResult
                    } else {
                        val elementType = type.elementType ?: return nullResult
                        when (val nextSubscript = path.nextSubscript) {
                            null -> matched(elementType)
                            else -> matchesTypeStructure(
                                nextSubscript,
                                elementType,
                                globalRootType,
                                elementType,
                                completions = completions,
                            )
                        }
                    }
                }

                else -> {
                    if (reportErrors) appendHighlighter(
                        ArrayOrObjectExpected(type)
                    )
                    nullResult
                }
            }
        }

        else -> nullResult
    }

    /**
     * Always collects completions into a fresh map and returns it together with the match result.
     * A path that is not a MainRoot, or a MainRoot with no value, gives emptyResult.
     */
    internal fun resolveJsonPath(jsonPath: JsonPath, rootObjectType: FieldType): JsonPathResolved {
        if (jsonPath !is MainRoot) return emptyResult
        val exprTypes = mutableMapOf<JsonPath, List<PropertyFound>>()
        val path = jsonPath.value ?: return emptyResult
        val res = matchesTypeStructure(
            path,
            rootObjectType,
            rootObjectType,
            rootObjectType,
            completions = exprTypes,
        )
        return JsonPathResolved(exprTypes, res)
    }

    /**
     * Collects no completions. A path that is not a MainRoot fails without a highlighter. An empty
     * ObjectType root accepts any path without walking it, and a MainRoot with no value matches
     * the root type itself.
     */
    fun checkJsonPath(jsonPath: JsonPath, rootObjectType: FieldType, reportErrors: Boolean = true): JsonMatchResult {
        if (jsonPath !is MainRoot) return nullResult
        if (rootObjectType is ObjectType && rootObjectType.isEmpty()) {
            return matched(rootObjectType)
        }
        val path = jsonPath.value ?: return matched(rootObjectType)
        return matchesTypeStructure(path, rootObjectType, rootObjectType, rootObjectType, reportErrors)
    }

    // Walks the whole type tree and collects every property named [propertyName]
    // whose type also matches the following subscript.
    private fun findPropertySearch(
        propertyName: String,
        nextSubscript: JsonPath?,
        globalRootType: FieldType,
        completions: MutableMap<JsonPath, List<PropertyFound>>?,
        res: MutableList<PropertyFound>,
        tree: FieldType,
    ) {
        // A matched field's rest of path is checked with reportErrors false, so rejected
        // candidates are skipped silently. Arrays are searched through their element type and
        // SemanticType through its underlying primitive; other types end the search.
        when (tree) {
            is ObjectType -> {
                tree.fields.forEach { field ->
                    val type = field.type
                    if (field.name == propertyName) {
                        val result = nextSubscript?.let {
                            // Completions are passed down, so entries from a candidate's rest of
                            // path are recorded even when that candidate is rejected.
                            matchesTypeStructure(it, type, globalRootType, type, false, completions = completions)
                        } ?: matched(type)
                        if (result.matchesStructure) {
                            res.add(PropertyFound.create(field, tree, result.resultType))
                        }
                    }
                    // The search descends into every field, including matched ones, so nested
                    // fields of the same name are found too. For example, with fields a and name,
                    // where a holds its own name, the results are a's name first and then the
                    // top-level name.
                    findPropertySearch(propertyName, nextSubscript, globalRootType, completions, res, type)
                }
            }
            is ArrayType -> tree.elementType?.let {
                findPropertySearch(propertyName, nextSubscript, globalRootType, completions, res, it)
            }
            is SemanticType -> findPropertySearch(
                propertyName,
                nextSubscript,
                globalRootType,
                completions,
                res,
                tree.underlyingPrimitive
            )
            else -> Unit
        }
    }
}
