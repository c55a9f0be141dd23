/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.zalvevio.api.base.util;

class DeltaCollectionsClosure
{
}
