/*
 * A mutable box around one value of any type; null is allowed.
 */
package holder

class ValueHolder(@JvmField var value: Any?)
