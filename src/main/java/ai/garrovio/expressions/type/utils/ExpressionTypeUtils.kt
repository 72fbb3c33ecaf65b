/*
 * Decides how expression types relate: the common type of two values, the result type of a
 * conditional, the type of two values combined, field lookup, supertype chains and convertibility.
 * Two tables are filled once in the init block and are only read afterwards. The three calculate
 * functions first reduce semantic types to their underlying primitive. They then recurse into
 * array element types and decide primitive pairs by fixed rules or by the combination table.
 * Convertibility checks layer the directed convertible set on top of the strict, lossless rules.
 */
package ai.garrovio.expressions.type.utils

import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.FieldElement
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.NoType
import ai.garrovio.types.graph.expression.NullType
import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.SemanticType
import ai.garrovio.types.graph.expression.toFieldType

object ExpressionTypeUtils {
    /**
     * Keyed by ordered pair but filled in both orders, so argument order never matters; for
     * example (Integer, Float) and (Float, Integer) both give Float.
     */
    private val combinationType = mutableMapOf<Pair<PrimitiveType, PrimitiveType>, PrimitiveType>()

    /**
     * Directed pairs: Integer to Float is present but Float to Integer is not. Boolean and Integer
     * are the only pair listed both ways.
     */
    private val convertible = mutableSetOf<Pair<ExpressionType, ExpressionType>>()

    /**
     * Read only by canBeUnitedWith, which lets these three types unite with String.
     */
    private val dateTimeTypes = setOf(PrimitiveType.Date, PrimitiveType.Time, PrimitiveType.DateTime)

    init {
        // put returns the previous value, so registering a pair twice fails with
        // IllegalStateException when the object initialises. A call with first equal to second
        // also fails, because its second put finds the first.
        fun conversion(first: PrimitiveType, second: PrimitiveType, result: PrimitiveType) {
            check(combinationType.put(first to second, result) == null) { "Duplicate type entry: $first:$second" }
            check(combinationType.put(second to first, result) == null) { "Duplicate type entry: $second:$first" }
        }
        conversion(PrimitiveType.Boolean, PrimitiveType.Integer, PrimitiveType.Integer)
        conversion(PrimitiveType.Boolean, PrimitiveType.Float, PrimitiveType.Float)
        conversion(PrimitiveType.Integer, PrimitiveType.Float, PrimitiveType.Float)
        // Date and Time have no entries, so combining them with String reaches the String default
        // of calculateCombinationType anyway.
        conversion(PrimitiveType.String, PrimitiveType.Integer, PrimitiveType.String)
        conversion(PrimitiveType.String, PrimitiveType.Float, PrimitiveType.String)
        conversion(PrimitiveType.String, PrimitiveType.Boolean, PrimitiveType.String)
        conversion(PrimitiveType.String, PrimitiveType.DateTime, PrimitiveType.String)

        convertible.add(PrimitiveType.Boolean to PrimitiveType.Integer)
        convertible.add(PrimitiveType.Boolean to PrimitiveType.Float)
        convertible.add(PrimitiveType.Boolean to PrimitiveType.String)
        convertible.add(PrimitiveType.Integer to PrimitiveType.Boolean)
        convertible.add(PrimitiveType.Integer to PrimitiveType.Float)
        convertible.add(PrimitiveType.Integer to PrimitiveType.String)
        convertible.add(PrimitiveType.Float to PrimitiveType.String)
        convertible.add(PrimitiveType.DateTime to PrimitiveType.Date)
        convertible.add(PrimitiveType.DateTime to PrimitiveType.Time)
        convertible.add(EnumType.DateValueOption to EnumType.DateTimeValueOption)
        convertible.add(EnumType.TimeValueOption to EnumType.DateTimeValueOption)
    }

    /**
     * [calculateCommonType] method returns the least acceptable type among 2 defined types
     *
     * @param firstType  [FieldType]
     * @param secondType [FieldType]
     * @return common type [FieldType]
     */
    fun calculateCommonType(firstType: FieldType?, secondType: FieldType?): FieldType? {
        // A null side means no type is known, so the other side wins. Two nulls give null.
        if (firstType == null) return secondType
        if (secondType == null) return firstType
        if (firstType == secondType) return firstType
        // Both sides are unwrapped and the check is re-run, so a semantic type over Integer paired
        // with Float yields Float.
        if (firstType is SemanticType || secondType is SemanticType) return calculateCommonType(
            (firstType as? SemanticType)?.underlyingPrimitive ?: firstType,
            (secondType as? SemanticType)?.underlyingPrimitive ?: secondType
        )

        // If the element types have no common type, the arrays have none either.
        if (firstType is ArrayType && secondType is ArrayType) {
            val commonType = calculateCommonType(
                firstType.elementType,
                secondType.elementType,
            ) ?: return null
            return ArrayType.create(commonType)
        } else if (firstType is ObjectType && secondType is ObjectType) {
            // Fields are paired by position after sorting both lists by name. The first field
            // supplies name and format, and the first non-null description is kept.
            if (firstType.fields.size != secondType.fields.size) return null
            val unitedFields = firstType.fields
                .sortedBy { it.name }
                .zip(secondType.fields.sortedBy { it.name })
                .map { (firstField, secondField) ->
                    val commonType = calculateCommonType(firstField.type, secondField.type) ?: return null
                    val description = firstField.description ?: secondField.description
                    FieldElement(
                        name = firstField.name,
                        type = commonType,
                        format = firstField.format,
                        description = description,
                    )
                }

            return ObjectType(unitedFields.toTypedArray())
        } else if (firstType is PrimitiveType && secondType is PrimitiveType) {
            // String absorbs every other primitive, so Date with String gives String. Otherwise
            // only numeric widening and Date with DateTime are accepted. Pairs such as Date with
            // Time fall through to null.
            if (firstType == PrimitiveType.String || secondType == PrimitiveType.String) {
                return PrimitiveType.String
            }
            if ((firstType == PrimitiveType.Integer) && (secondType == PrimitiveType.Float)) {
                return PrimitiveType.Float
            }
            if ((firstType == PrimitiveType.Float) && (secondType == PrimitiveType.Integer)) {
                return PrimitiveType.Float
            }
            if ((firstType == PrimitiveType.Boolean) && (secondType == PrimitiveType.Float)) {
                return PrimitiveType.Float
            }
            if ((firstType == PrimitiveType.Float) && (secondType == PrimitiveType.Boolean)) {
                return PrimitiveType.Float
            }
            if ((firstType == PrimitiveType.Integer) && (secondType == PrimitiveType.Boolean)) {
                return PrimitiveType.Integer
            }
            if ((firstType == PrimitiveType.Boolean) && (secondType == PrimitiveType.Integer)) {
                return PrimitiveType.Integer
            }
            if ((firstType == PrimitiveType.DateTime) && (secondType == PrimitiveType.Date)) {
                return PrimitiveType.DateTime
            }
            if ((firstType == PrimitiveType.Date) && (secondType == PrimitiveType.DateTime)) {
                return PrimitiveType.DateTime
            }
        }
        // Reached for mixed kinds such as an array with an object, and for unlisted primitive
        // pairs.
        return null
    }

    /**
     * [calculateIfResultType] calculates the result [ExpressionType] of two branches of the conditional expression.
     *
     * @param thenBranchType [ExpressionType]
     * @param elseBranchType [ExpressionType]
     * @return common type [ExpressionType]
     */
    fun calculateIfResultType(thenBranchType: ExpressionType, elseBranchType: ExpressionType): ExpressionType {
        // A null branch takes the other branch's type. This is checked before NoType, so Null
        // paired with NoType returns NoType.
        if (thenBranchType == NullType) return elseBranchType
        if (elseBranchType == NullType) return thenBranchType
        if (thenBranchType == NoType || elseBranchType == NoType) return NoType
        if (thenBranchType == elseBranchType) return thenBranchType
        if (thenBranchType is SemanticType || elseBranchType is SemanticType) return calculateIfResultType(
            (thenBranchType as? SemanticType)?.underlyingPrimitive ?: thenBranchType,
            (elseBranchType as? SemanticType)?.underlyingPrimitive ?: elseBranchType
        )

        if (thenBranchType is ArrayType && elseBranchType is ArrayType) {
            // A missing element type is treated as NoType before recursing.
            val elemType1 = thenBranchType.elementType ?: NoType
            val elemType2 = elseBranchType.elementType ?: NoType
            return ArrayType.create(calculateIfResultType(elemType1, elemType2).toFieldType())
        } else if (thenBranchType is ObjectType && elseBranchType is ObjectType) {
            // Objects of different shape are not merged field by field as in calculateCommonType;
            // the result is always the empty object type.
            return ObjectType.empty
        } else if (thenBranchType is PrimitiveType && elseBranchType is PrimitiveType) {
            // Only Integer with Float widens here. Boolean with Integer falls to String, whereas
            // calculateCommonType gives Integer.
            if ((thenBranchType == PrimitiveType.Integer) && (elseBranchType == PrimitiveType.Float)) {
                return PrimitiveType.Float
            }
            if ((thenBranchType == PrimitiveType.Float) && (elseBranchType == PrimitiveType.Integer)) {
                return PrimitiveType.Float
            }
        }
        return PrimitiveType.String // most primitive type is string
    }

    /**
     * [calculateCombinationType] calculates the [ExpressionType] resulting from combining values of two types.
     *
     * @param firstType [ExpressionType]
     * @param secondType [ExpressionType]
     * @return common type [ExpressionType]
     */
    fun calculateCombinationType(firstType: ExpressionType, secondType: ExpressionType): ExpressionType {
        if (firstType == NoType || secondType == NoType) return NoType
        if (firstType == secondType) return firstType
        if (firstType is SemanticType || secondType is SemanticType) return calculateCombinationType(
            (firstType as? SemanticType)?.underlyingPrimitive ?: firstType,
            (secondType as? SemanticType)?.underlyingPrimitive ?: secondType
        )

        if (firstType is ArrayType && secondType is ArrayType) {
            val elemType1 = firstType.elementType ?: NoType
            val elemType2 = secondType.elementType ?: NoType
            return ArrayType.create(calculateCombinationType(elemType1, elemType2).toFieldType())
        } else if (firstType is ObjectType && secondType is ObjectType) {
            return ObjectType.empty
        } else if (firstType is PrimitiveType && secondType is PrimitiveType) {
            // Table lookup. A miss falls to String, so Date with DateTime combines to String even
            // though calculateCommonType gives DateTime.
            combinationType[firstType to secondType]?.let { return it }
        }
        return PrimitiveType.String
    }

    /**
     * @param objectType [ExpressionType]
     * @param fieldName [String]
     * @return [ExpressionType]
     */
    fun getTypeFromObject(objectType: ExpressionType, fieldName: String): ExpressionType = when (objectType) {
        is ObjectType -> objectType.fieldByName(fieldName)?.type ?: NoType
        else -> NoType
    }

    /**
     * @return [List] of [ExpressionType]
     */
    fun ExpressionType.supertypes(visited: Set<ExpressionType> = setOf(this)): List<ExpressionType> {
        // Non-primitive, non-array types have only themselves as supertype, and an array with no
        // element type has none. A type already on the path is skipped, so Boolean and Integer,
        // which convert both ways, end.
        return when (this@supertypes) {
            is PrimitiveType -> convertible.filter { it.first == this@supertypes && it.second !in visited }
                .flatMap { (_, to) ->
                    listOf(to) + to.supertypes(visited + to)
                }

            is ArrayType -> elementType?.supertypes()?.filterIsInstance<FieldType>()?.map(::ArrayType).orEmpty()

            else -> listOf(this)
        }
    }

    /**
     * @param type [ExpressionType] of the target
     * @return comparison result
     *
     * This function works as [ExpressionType.isConvertibleTo] but restricts conversions in the case when some information is lost in the process
     */
    fun ExpressionType.isStrictlyConvertibleTo(type: ExpressionType?): Boolean {
        // The order of checks matters. Equality runs before the null check, and NoType is rejected
        // before AnyType is accepted. A null source converts to every target except null and
        // NoType.
        if (this == type) return true
        if (type == null) return false
        if (this == NoType || type == NoType) return false
        if (this is AnyType) return false
        if (type is AnyType) return true
        if (this is NullType) return true
        if (type is NullType) return false
        // Enums and String convert in both directions.
        if (this is EnumType && type == PrimitiveType.String) return true
        if (this == PrimitiveType.String && type is EnumType) return true
        // Elements use the lenient isConvertibleTo, so an Integer array strictly converts to a
        // Float array. An unknown element type on either side is accepted.
        if (this is ArrayType && type is ArrayType) {
            val targetElementType = type.elementType
            val selfElementType = this.elementType
            return if (targetElementType == null || selfElementType == null) true
            else selfElementType.isConvertibleTo(targetElementType)
        }
        if (this is ObjectType && type is ObjectType) {
            // An object with no fields on either side matches anything. Otherwise each target
            // field must exist in the source with a convertible type, and extra source fields are
            // allowed: {a: Integer, b: String} converts to {a: Float}.
            if (this.fields.isEmpty() || type.fields.isEmpty()) return true
            val thisFieldMap = this.fields.associateBy(FieldElement::name)
            val thatFieldMap = type.fields.associateBy(FieldElement::name)
            for ((name, thatField) in thatFieldMap) {
                val thisField = thisFieldMap[name]
                if (thisField == null || !thisField.type.isConvertibleTo(thatField.type)) return false
            }
            return true
        }

        // Semantic types compare by underlying primitive, so a semantic type over Integer and
        // Integer convert both ways. Integer to Float is still false at this step.
        val thisUnderlying = this.underlyingPrimitiveIfApplicable()
        val typeUnderlying = type.underlyingPrimitiveIfApplicable()

        return thisUnderlying == typeUnderlying
    }

    private fun ExpressionType.underlyingPrimitiveIfApplicable(): ExpressionType? {
        return if (this is SemanticType) this.underlyingPrimitive else this
    }

    /**
     * @param type [ExpressionType] of the target
     * @return comparison result
     */
    fun ExpressionType.isConvertibleTo(type: ExpressionType?): Boolean = this == type ||
            this.isStrictlyConvertibleTo(type) ||
            convertible.contains(this to type)

    /**
     * The extension compiles to a static method with the same two parameters, so a distinct JVM
     * name is needed to avoid a signature clash.
     */
    @JvmName("isConvertibleToFn") fun isConvertibleTo(from: ExpressionType, to: ExpressionType?): Boolean = from.isConvertibleTo(to)

    /**
     * @param type [FieldType] of the target
     * @return comparison result
     */
    fun FieldType.canBeUnitedWith(type: FieldType): Boolean = this.isConvertibleTo(type) ||
            (type == PrimitiveType.String && (this in dateTimeTypes))
}
