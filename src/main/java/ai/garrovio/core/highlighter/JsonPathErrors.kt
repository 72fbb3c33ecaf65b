package ai.garrovio.core.highlighter

import ai.garrovio.types.graph.expression.FieldType

class ArrayFormationError(val fieldName: String, val fieldType: FieldType, val commonType: FieldType) :
    ErrorHighlighter("Field '$fieldName' of type $fieldType has no common type with $commonType in one array")

class WrongSubJsonType(val actual: FieldType, val expected: FieldType) :
    ErrorHighlighter("The path gives $actual, which is not convertible to $expected")

class WrongValueType(val actual: FieldType, val expected: FieldType) :
    ErrorHighlighter("A value of type $actual is not convertible to $expected")

class ObjectExpected(val actual: FieldType) : ErrorHighlighter("An object is expected, found $actual")

class ArrayExpected(val actual: FieldType) : ErrorHighlighter("An array is expected, found $actual")

class ArrayOrObjectExpected(val actual: FieldType) :
    ErrorHighlighter("An array or an object is expected, found $actual")
