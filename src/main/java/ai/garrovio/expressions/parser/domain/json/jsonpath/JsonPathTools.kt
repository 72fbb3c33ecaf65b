/*
 * Derives field names and types from JSON paths by walking each path step against a FieldType tree
 * of objects and arrays. jsonType returns the field a path lands on.
 * generateFieldDeclarationByJsonPath goes through lastProperty, which runs propertyAccessed on
 * each step, and recursiveProperty for recursive steps, so that each step's resulting type becomes
 * the input type of the next step. firstArray searches an object type level by level for a nested
 * array and reports its name, path and element type. Path or step kinds that are not handled yield
 * null or PropertyInfo.emptyPropertyInfo instead of throwing.
 */
package ai.garrovio.expressions.parser.domain.json.jsonpath

import ai.garrovio.expressions.parser.domain.json.PropertyInfo
import ai.garrovio.expressions.type.utils.ExpressionTypeUtils
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.FieldElement
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.field.IGarrovioField
import ai.garrovio.types.serialization.jsonpath.Access
import ai.garrovio.types.serialization.jsonpath.AccessedFields
import ai.garrovio.types.serialization.jsonpath.AllProperties
import ai.garrovio.types.serialization.jsonpath.ArrayElement
import ai.garrovio.types.serialization.jsonpath.ArrayFiltered
import ai.garrovio.types.serialization.jsonpath.ArraySlice
import ai.garrovio.types.serialization.jsonpath.ArraySubset
import ai.garrovio.types.serialization.jsonpath.ArrayWhole
import ai.garrovio.types.serialization.jsonpath.EmptyPath
import ai.garrovio.types.serialization.jsonpath.JsonPath
import ai.garrovio.types.serialization.jsonpath.JsonPathHolder
import ai.garrovio.types.serialization.jsonpath.MainRoot
import ai.garrovio.types.serialization.jsonpath.OneProperty
import ai.garrovio.types.serialization.jsonpath.Recursive

import io.github.oshai.kotlinlogging.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * Follows the path step by step, passing the type reached so far into the next call, and returns
 * null when a property is absent or a step kind is not handled.
 */
fun jsonType(type: FieldType, currentName: String, path: JsonPath): IGarrovioField? {
    return when(path) {
        is MainRoot -> {
            val subscript = path.subscript
            if (subscript == null) {
                FieldElement(currentName, type)
            } else jsonType(type, currentName, subscript)
        }
        is Access -> {
            val access = path.operation
            val nextSubscript = path.nextSubscript
            when(access) {
                is OneProperty -> {
                    val propertyType = (type as? ObjectType)?.fields?.firstOrNull { it.name == access.name }
                    // A missing property returns null, whatever remains of the path; a found
                    // property with no further steps is returned as the field itself.
                    if(propertyType != null && nextSubscript != null) {
                        jsonType(propertyType.type, propertyType.name, nextSubscript)
                    } else propertyType
                }
                is ArrayElement -> {
                    val arrayElementType = (type as? ArrayType)?.elementType
                    // Array steps keep the enclosing name. When the element type is unknown, the
                    // rest of the path is dropped and the default primitive type is used.
                    if(arrayElementType != null && nextSubscript != null) {
                        jsonType(arrayElementType, currentName, nextSubscript)
                    } else FieldElement(currentName, arrayElementType ?: PrimitiveType.default)
                }
                else -> {
                    logger.error { "${access::class.simpleName} was not implemented" }
                    null
                }
            }
        }
        else -> {
            logger.error { "${path::class.simpleName} was not implemented" }
            null
        }
    }
}

/**
 * Pairs a field with the branch it was found in, so a match can rebuild its full path.
 */
private data class BranchProperty(
    val field: IGarrovioField,
    val branch: JsonBranch,
)

private data class JsonBranch(
    val path: String,
    val type: ObjectType
)

// Prefers the first array of objects; falls back to the first array of any kind
fun firstArray(objectType: ObjectType): ArrayFound? {
    val rootBranches = listOf(JsonBranch("$", objectType))
    /**
     * Example: for {a: {items: [object]}, tags: [string]}, the first pass skips tags because its
     * elements are not objects, then finds $.a.items one level down. The second pass runs only if
     * no array of objects exists anywhere.
     */
    return firstArray(rootBranches) { type -> type.elementType is ObjectType } ?: firstArray(rootBranches)
}

private fun firstArray(
    branches: List<JsonBranch>,
    additionalCondition: (ArrayType) -> Boolean = { true }
): ArrayFound? {
    if (branches.isEmpty()) {
        return null
    }
    // Searches breadth-first: every field at the current depth is checked before any nested object
    // is entered, so shallower arrays win over deeper ones.
    val allProperties: List<BranchProperty> = branches
        .flatMap { branch -> branch.type.fields.map { BranchProperty(it, branch) } }
    val arrayProperty = allProperties.firstOrNull {
        val type = it.field.type
        type is ArrayType && additionalCondition(type)
    }
    if (arrayProperty != null) {
        val field = arrayProperty.field
        val name = field.name
        return ArrayFound(
            name
            , JsonPathHolder("${arrayProperty.branch.path}.$name")
            , (field.type as ArrayType).elementType
        )
    }
    // Only object-typed fields are descended into. Arrays that fail the condition are not searched
    // inside. Recursion ends when a level contains no objects.
    val nextBranches = allProperties
        .filter { it.field.type is ObjectType }
        .map { JsonBranch("${it.branch.path}.${it.field.name}", it.field.type as ObjectType) }
    return firstArray(nextBranches, additionalCondition)
}

data class ArrayFound(
    val colName: String,
    val arrayPath: JsonPathHolder,
    val elementType: FieldType?
)

/**
 * Tries the step before the recursive operator on the current type first. Otherwise it unwraps
 * arrays, or retries the whole recursive step on each object field in declaration order, returning
 * the first match found depth-first.
 */
private fun recursiveProperty(json: Recursive, type: FieldType?): PropertyInfo {
    val res = propertyAccessed(json.subscriptParent, type)
    if (res.type != null) {
        return res
    }
    if (type is ArrayType) {
        return recursiveProperty(json, type.elementType)
    }
    if (type is ObjectType) {
        type.fields.forEach { t ->
            val r = propertyAccessed(json, t.type)
            if (r.type != null) {
                return r
            }
        }
    }
    return PropertyInfo.emptyPropertyInfo
}

private fun propertyAccessed(accessed: AccessedFields, type: FieldType?): PropertyInfo {
    return when(accessed) {
        is Recursive -> recursiveProperty(accessed, type)
        is AllProperties -> {
            // Merges all field types into one common type, which is then wrapped as an array.
            // Example: fields of Int and Long become an array of their common type, if
            // calculateCommonType finds one. Otherwise the later field's type replaces it. A first
            // field with a null type keeps the result null.
            val propertyType = (if (type is ObjectType) {
                val fields = type.fields
                fields.fold(fields.firstOrNull()?.type) { acc, t ->
                    acc?.run { ExpressionTypeUtils.calculateCommonType(this, t.type) ?: t.type }
                }
            } else null)?.let { ArrayType.create(it) }
            PropertyInfo(null, ".*", propertyType)
        }
        is OneProperty -> {
            val propertyType: FieldType? = when (type) {
                is ObjectType -> {
                    type.fieldByName(accessed.name)?.type
                }
                is ArrayType -> {
                    (type.elementType as? ObjectType)?.fieldByName(accessed.name)?.type?.let(ArrayType::create)
                }
                else -> null
            }
            PropertyInfo(accessed.name, "", propertyType)
        }
        is ArrayElement -> {
            PropertyInfo(null, "[${accessed.value}]", (type as? ArrayType)?.elementType)
        }
        is ArraySubset -> {
            // Subset, slice and whole-array steps keep an array type, using an untyped array when
            // the input is not an array.
            PropertyInfo(null, "", (type as? ArrayType) ?: ArrayType(null))
        }
        is ArraySlice -> {
            PropertyInfo(null, "", (type as? ArrayType) ?: ArrayType(null))
        }
        is ArrayWhole -> {
            PropertyInfo(null, "", (type as? ArrayType) ?: ArrayType(null))
        }
        is ArrayFiltered -> {
            PropertyInfo(null, "", (type as? ArrayType))
        }
        else -> PropertyInfo.emptyPropertyInfo
    }
}

private fun lastProperty(jsonPath: JsonPath?, type: FieldType?): PropertyInfo {
    if (jsonPath == EmptyPath || jsonPath == null) {
        return PropertyInfo.emptyPropertyInfo
    }
    if (jsonPath is MainRoot) {
        return jsonPath.subscript?.let { lastProperty(it, type) } ?: PropertyInfo(null, "", type)
    }
    if (jsonPath is Access) {
        // The next step is evaluated against the type this step produced, so types flow forward
        // along the path.
        val curResult: PropertyInfo = propertyAccessed(jsonPath.operation, type)
        val nextResult: PropertyInfo = lastProperty(jsonPath.nextSubscript, curResult.type)
        // For a whole-array step the result must stay an array: the inner array type is used if
        // there is one, else this step's array, else the inner type is wrapped in an array.
        if (jsonPath.operation is ArrayWhole) {
            val currentType: ArrayType = nextResult.type as? ArrayType
                ?: curResult.type as? ArrayType
                ?: ArrayType(nextResult.type ?: curResult.type)
            return curResult.copy(
                nextResult.lastPropertyName ?: curResult.lastPropertyName,
                curResult.suffix + nextResult.suffix,
                currentType
            )
        }
        // An unnamed following step only adds its suffix and, if known, its type to this step. A
        // named one replaces this step's result entirely.
        return if (nextResult.name == null) {
            curResult.copy(suffix = curResult.suffix + nextResult.suffix, type = nextResult.type ?: curResult.type)
        } else {
            nextResult
        }
    }

    return PropertyInfo.emptyPropertyInfo
}

fun generateFieldDeclarationByJsonPath(
    jsonPathExpression: JsonPath?,
    columnName: String,
    colType: FieldType?
): Pair<String, FieldType> {
    // With no path, the column keeps its own name and type, and a null type falls back to the
    // default primitive type.
    if (jsonPathExpression == null) {
        return columnName to (colType ?: PrimitiveType.default)
    }
    val lastProperty: PropertyInfo = lastProperty(jsonPathExpression, colType)
    return (lastProperty.name ?: columnName) to (lastProperty.type ?: PrimitiveType.default)
}
