/*
 * Per-position flag array plus the name of the provider that set it, acting as a permission
 * controller that denies residue insertion and deletion. It persists itself through
 * SequenceDisableAnnotationValue: writeReplace copies both fields into a new value object, and
 * restoreState copies them back into an instance built with the no-argument constructor.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.misc;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.SequenceDisableAnnotationValue;

import java.io.ObjectStreamException;

/**
 * Stores annotations of positions where a specific action is not allowed.
 */
public class SequenceDisableAnnotation implements PermissionController, Replaceable {
  /**
   * Indexed by sequence position. The array passed in is stored by reference, not copied, so later
   * changes by the caller show through.
   */
  private boolean[] isEnabled;
  private String infoProviderName;

  public static final String DISABLE_KEY = decode("");

  /**
   * Both fields stay null until restoreState runs, so isEnabled would throw a NullPointerException
   * before then.
   */
  public SequenceDisableAnnotation() {
    // For use deserialization
  }

  public SequenceDisableAnnotation(final boolean[] isEnabled, final String infoProviderName) {
    this.isEnabled = isEnabled;
    this.infoProviderName = infoProviderName;
  }

  // Reverses the XOR encoding of a stored string.
  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 86;
          break;
        case 1:
          key = 100;
          break;
        case 2:
          key = 112;
          break;
        case 3:
          key = 78;
          break;
        default:
          key = 1;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public boolean isEnabled(final int position) {
    // No bounds check is made: a position outside the array throws ArrayIndexOutOfBoundsException.
    return this.isEnabled[position];
  }

  public String getInfoProviderName() {
    return this.infoProviderName;
  }

  /**
   * Insert and delete of residues are denied whatever the object or position; the notify, warn and
   * reserved sets are all empty.
   */
  public Permissions getDeniedPermissions(final ClcObject object, final Object position) {
    return Permissions.SEQUENCE_INSERT_DELETE_RESIDUES;
  }

  public Permissions getNotifyPermissions(final ClcObject object, final Object position) {
    return Permissions.NO_PERMISSIONS;
  }

  public Permissions getWarnPermissions(final ClcObject object, final Object position) {
    return Permissions.NO_PERMISSIONS;
  }

  public Permissions getReservedPermissions(final ClcObject object, final Object position) {
    return Permissions.NO_PERMISSIONS;
  }

  public String getReason() {
    return null;
  }

  /**
   * The value object receives the same array reference and provider name, not copies.
   */
  public Object writeReplace() throws ObjectStreamException {
    final SequenceDisableAnnotationValue value = new SequenceDisableAnnotationValue();
    value.isEnabled = this.isEnabled;
    value.infoProviderName = this.infoProviderName;
    return value;
  }

  /**
   * Anything other than a SequenceDisableAnnotationValue causes a ClassCastException here.
   */
  public void restoreState(final Object valueObject) throws ObjectStreamException {
    final SequenceDisableAnnotationValue value = (SequenceDisableAnnotationValue) valueObject;
    this.isEnabled = value.isEnabled;
    this.infoProviderName = value.infoProviderName;
  }
}
