/*
 * Pins how ExpressionTypeUtils converts, combines and ranks expression types. isConvertibleTo
 * allows conversions that may lose values, isStrictlyConvertibleTo only those keeping every value,
 * across primitive, semantic, enum, special, array and object types.
 */
package ai.garrovio.expressions.type.utils

import ai.garrovio.expressions.type.utils.ExpressionTypeUtils.isConvertibleTo
import ai.garrovio.expressions.type.utils.ExpressionTypeUtils.isStrictlyConvertibleTo
import ai.garrovio.expressions.type.utils.ExpressionTypeUtils.supertypes
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.FieldElement
import ai.garrovio.types.graph.expression.NoType
import ai.garrovio.types.graph.expression.NullType
import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.SemanticType
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class ExpressionTypeUtilsTest {
    private val abObject = ObjectType(arrayOf(FieldElement("a", PrimitiveType.Integer), FieldElement("b", PrimitiveType.String)))
    private val aFloatObject = ObjectType(FieldElement("a", PrimitiveType.Float))

    @Test
    fun `conversions are one way and only strict ones keep every value`() {
        // Integer reaches Float only loosely and never returns; DateTime narrows to Date but not
        // back.
        assertTrue(PrimitiveType.Integer.isConvertibleTo(PrimitiveType.Float))
        assertFalse(PrimitiveType.Integer.isStrictlyConvertibleTo(PrimitiveType.Float))
        assertFalse(PrimitiveType.Float.isConvertibleTo(PrimitiveType.Integer))
        assertFalse(PrimitiveType.String.isConvertibleTo(PrimitiveType.Integer))
        assertTrue(PrimitiveType.DateTime.isConvertibleTo(PrimitiveType.Date))
        assertFalse(PrimitiveType.Date.isConvertibleTo(PrimitiveType.DateTime))
        // Regexp is strictly a String, and String is strictly convertible to an enum such as
        // SideOption.
        assertTrue(SemanticType.Regexp.isStrictlyConvertibleTo(PrimitiveType.String))
        assertTrue(PrimitiveType.String.isStrictlyConvertibleTo(EnumType.SideOption))
        assertTrue(EnumType.DateValueOption.isConvertibleTo(EnumType.DateTimeValueOption))
        assertFalse(EnumType.DateTimeValueOption.isConvertibleTo(EnumType.DateValueOption))
    }

    @Test
    fun `special, array and object types`() {
        // NullType converts to Date, while NoType does not even reach AnyType.
        assertTrue(NullType.isConvertibleTo(PrimitiveType.Date))
        assertFalse(NoType.isConvertibleTo(AnyType))
        assertTrue(PrimitiveType.Date.isConvertibleTo(AnyType))
        assertFalse(AnyType.isConvertibleTo(PrimitiveType.Date))
        // An Integer array converts strictly to a Float array even though Integer to Float alone
        // is not strict.
        assertTrue(ArrayType(PrimitiveType.Integer).isStrictlyConvertibleTo(ArrayType(PrimitiveType.Float)))
        assertFalse(ArrayType(PrimitiveType.Float).isConvertibleTo(ArrayType(PrimitiveType.Integer)))
        assertTrue(ArrayType(PrimitiveType.Float).isConvertibleTo(ArrayType.nullArray))
        // abObject drops b and widens a from Integer to Float; the reverse lacks b.
        assertTrue(abObject.isConvertibleTo(aFloatObject))
        assertFalse(aFloatObject.isConvertibleTo(abObject))
        assertTrue(aFloatObject.isConvertibleTo(ObjectType.empty))
    }

    @Test
    fun `combination types of operands`() {
        val combine = ExpressionTypeUtils::calculateCombinationType
        assertEquals(PrimitiveType.Float, combine(PrimitiveType.Integer, PrimitiveType.Float))
        // Boolean with Integer rises to Integer, and Date with Time or Regexp with Float falls
        // back to String.
        assertEquals(PrimitiveType.Integer, combine(PrimitiveType.Boolean, PrimitiveType.Integer))
        assertEquals(PrimitiveType.String, combine(PrimitiveType.Date, PrimitiveType.Time))
        assertEquals(PrimitiveType.String, combine(SemanticType.Regexp, PrimitiveType.Float))
        assertEquals(NoType, combine(NoType, PrimitiveType.Integer))
        assertEquals(ArrayType(PrimitiveType.Float), combine(ArrayType(PrimitiveType.Integer), ArrayType(PrimitiveType.Float)))
        // Objects with differing fields combine to the empty object, not a merge.
        assertEquals(ObjectType.empty, combine(abObject, aFloatObject))
    }

    @Test
    fun `supertypes follow conversions both ways without looping`() {
        // Integer's supertypes include Boolean, which reaches Integer again, so the walk meets a
        // cycle yet ends, excluding the start type; arrays take the same set element by element.
        assertEquals(setOf(PrimitiveType.Boolean, PrimitiveType.Float, PrimitiveType.String), PrimitiveType.Integer.supertypes().toSet())
        assertEquals(
            setOf(ArrayType(PrimitiveType.Integer), ArrayType(PrimitiveType.Float), ArrayType(PrimitiveType.String)),
            ArrayType(PrimitiveType.Boolean).supertypes().toSet(),
        )
    }
}
