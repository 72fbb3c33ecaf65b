/*
 * Records edits to an ObjectValue without touching it: changedProps overlays replaced values and
 * deletedProps hides names. Reads check deletions first, then changes, then the base map, and
 * build merges these layers into a new ObjectValue.
 */
package ai.garrovio.expressions.graph.values

class ObjectValueBuilder(
    val baseElement: ObjectValue
) {
    private val changedProps = mutableMapOf<String, Value>()

    private val deletedProps = mutableSetOf<String>()

    fun getValue(propertyName: String): Value {
        if (deletedProps.contains(propertyName)) {
            error("Property '$propertyName' was deleted from object $baseElement")
        }
        return changedProps[propertyName]
            ?: baseElement.value[propertyName]
            ?: error("Property '$propertyName' not found in object $baseElement modified with $changedProps")
    }

    /**
     * True when the name is not deleted and exists in the changes or in the base map.
     */
    fun checkPropertyName(propertyName: String) =
        !deletedProps.contains(propertyName) && (changedProps.containsKey(propertyName) || baseElement.value.containsKey(
            propertyName
        ))

    fun setProperty(propertyName: String, value: Value) {
        val oldValue = baseElement.get(propertyName)
        // Compares by reference identity, so an equal but distinct Value still counts as a change.
        if (oldValue === value) {
            // Back to the original value: drop any earlier change
            changedProps.remove(propertyName)
            return
        }
        changedProps[propertyName] = value
    }

    fun deleteProperty(propertyName: String) {
        if (!this.checkPropertyName(propertyName)) {
            error("Property '$propertyName' not found in object $baseElement modified with $changedProps")
        }
        deletedProps.add(propertyName)
    }

    fun setPropertyByPathJs(path: Array<String>, value: Value) {
        setPropertyByPath(path.toList(), value)
    }

    fun setPropertyByPath(path: List<String>, value: Value) {
        if (path.isEmpty()) {
            error("Path cannot be empty!")
        }
        val propertyName = path.first()
        if (path.size == 1) {
            setProperty(propertyName, value)
            return
        }
        // Intermediate path segments must be objects; rebuild them with the nested change
        val objectValue = getValue(propertyName) as ObjectValue
        val newProperty = objectValue.modifyObjectValue {
            setPropertyByPath(path.drop(1), value)
        }
        // Stored directly, skipping setProperty's identity check; for path ["a","b","c"] the
        // recursion rebuilds a and b around the new c.
        changedProps[propertyName] = newProperty
    }

    fun build(): ObjectValue =
        if (changedProps.isEmpty() && deletedProps.isEmpty()) {
            this.baseElement
        } else {
            // Changes win over base entries with the same key, then deleted names are dropped:
            // base {a,b} with b changed and a deleted gives {b} holding the new b.
            ObjectValue((this.baseElement.value + this.changedProps).filterKeys { it !in deletedProps })
        }

}
