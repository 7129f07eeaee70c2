/*
 * Inherits all NodeProviderLegacy behaviour unchanged and passes the same wrapper up to it.
 */
package accessibility

import app.compat.TypedWrapper

class NodeProviderApi26(wrapper: TypedWrapper) : NodeProviderLegacy(wrapper)
