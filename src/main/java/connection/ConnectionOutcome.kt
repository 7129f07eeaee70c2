/*
 * Carries a connection's error code; the tests treat 0 as success.
 */
package connection

class ConnectionOutcome(@JvmField val errorCode: Int)
