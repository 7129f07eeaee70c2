/*
 * Holds one ClipContent, reached through the public compat field.
 */
package viewcompat

class ClipContentInfo(@JvmField val compat: ClipContent)
