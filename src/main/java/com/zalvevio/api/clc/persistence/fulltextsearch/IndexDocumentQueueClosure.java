/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zalvevio.api.clc.persistence.fulltextsearch;

class IndexDocumentQueueClosure {
}
