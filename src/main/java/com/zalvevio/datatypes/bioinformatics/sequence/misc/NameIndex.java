/*
 * Immutable-style key pairing a name with an index, comparable by value so it can serve as a hash
 * map key.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.misc;

/**
 * Helper class that takes two values name and index and implements equals and hashCode methods.
 */
public class NameIndex {
  String name;
  int index;

  public NameIndex(final String name, final int index) {
    this.name = name;
    this.index = index;
  }

  @Override
  public String toString() {
    return this.name + "." + this.index;
  }

  @Override
  public boolean equals(final Object object) {
    // The exact-class check means an instance of a subclass never equals a plain NameIndex, even
    // with the same name and index.
    if (object == null || !object.getClass().equals(this.getClass()))
      return false;
    final NameIndex other = (NameIndex) object;
    return (this.name == null ? other.name == null : this.name.equals(other.name))
      && this.index == other.index;
  }

  @Override
  public int hashCode() {
    // The hash is the name's hash plus the index, or the index alone for a null name. For example,
    // a null name with index 3 hashes to 3, which matches equals because both fields take part.
    int hashCode = this.name == null ? this.index : this.name.hashCode() + this.index;
    return hashCode;
  }
}
