package com.zalvevio.api.free.datatypes.lazycontainer;

/**
 * Package-private empty class with no fields, constructors or methods.
 */
class PackedObjectClosure {
}
