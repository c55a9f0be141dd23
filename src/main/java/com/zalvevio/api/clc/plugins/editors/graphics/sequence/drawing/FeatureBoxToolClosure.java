/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.drawing;

class FeatureBoxToolClosure
{
}
