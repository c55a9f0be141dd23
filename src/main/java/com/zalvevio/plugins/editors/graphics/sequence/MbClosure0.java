/*
 * An empty package-private class with no members or behaviour.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

class MbClosure0 {}
