/*
 * Holds one unique object that is told apart from any other value only by identity.
 */
package flowinternal

object Symbols {
    @JvmField
    val NULL_VALUE = Any()
}
