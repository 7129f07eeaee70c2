/*
 * An empty settings type with no state and no members.
 */
package connection

class ConnectionSettings
