/*
 * Holds the process-wide factory that gives out SeqDbTools for SwissProt and GenBank. On class
 * load, the static block builds a concrete subclass by reflection, using a class name produced by
 * decode. If that fails, the stack trace is printed and the instance stays null until setInstance
 * installs one. getInstance returns whatever is installed at that moment.
 */
package com.zalvevio.api.clc.search;

public abstract class SeqDbToolsFactory {

  private static SeqDbToolsFactory instance;

  static {
    SeqDbToolsFactory tmp = null;
    try {
      // Class.newInstance needs an accessible no-argument constructor. A loaded class that is not
      // a SeqDbToolsFactory fails the cast with ClassCastException, which these catches do not
      // handle.
      tmp = (SeqDbToolsFactory) Class.forName(decode("")).newInstance();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    instance = tmp;
  }

  /**
   * Reverses the XOR encoding applied to the stored class name.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key cycles by position with period five; for example, index 7 gives 7 % 5 = 2 and key
      // 6. Because XOR is its own inverse, the same loop undoes the encoding.
      switch (i % 5) {
        case 0:
          key = 37;
          break;
        case 1:
          key = 40;
          break;
        case 2:
          key = 6;
          break;
        case 3:
          key = 40;
          break;
        default:
          key = 79;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public static SeqDbToolsFactory getInstance() {
    return instance;
  }

  /** Installs the implementation, as the program's start does. */
  public static void setInstance(SeqDbToolsFactory factory) {
    instance = factory;
  }

  public abstract SeqDbTools getSwissProtTools();

  public abstract SeqDbTools getGenBankTools();

}
