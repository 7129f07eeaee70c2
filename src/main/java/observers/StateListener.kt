/*
 * A marker type with no members; the tests keep its instances in a listener set.
 */
package observers

interface StateListener
