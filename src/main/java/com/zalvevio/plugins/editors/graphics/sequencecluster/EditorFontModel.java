/*
 * Font model that keeps no font of its own and mirrors the editor's text layout font. getFont and
 * getProperties both read that font through the enclosing view model provider's editor on every
 * call, so a font change made in the editor shows up here on the next call. The single exposed
 * property carries that font under a name fixed once in the static initialiser. Any change to a
 * property is answered with a rescale.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.graphics.EffectOfChange;
import com.zalvevio.api.clc.gui.binding.DefaultProperty;
import com.zalvevio.api.clc.gui.binding.Properties;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.font.AbstractFontModel;

import java.awt.Font;

class EditorFontModel extends AbstractFontModel {
   
   final ReadsNode.ViewModelProvider outer;
   
   private static final String fontPropertyName;
   
   // the property name is stored XOR-encoded with a rotating five-step key
   static  {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      while (index < length) {
         int key;
         switch (index % 5) {
         case 0:
            key = 16;
            break;
         case 1:
            key = 87;
            break;
         case 2:
            key = 21;
            break;
         case 3:
            key = 120;
            break;
         default:
            key = 16;
            break;
         }
         chars[index] = (char)(chars[index] ^ key);
         index++;
      }
      fontPropertyName = new String(chars).intern();
   }
   
   
   EditorFontModel(ReadsNode.ViewModelProvider outer) {
      this.outer = outer;
   }
   
   
   public Font getFont() {
      return this.outer.outer.editor.getTextLayoutModel().getFont();
   }
   
   
   public Properties getProperties() {
      // A new property set is built on each call, with the current font as its value.
      return Properties.create(new DefaultProperty<>(fontPropertyName, Font.class, this.outer.outer.editor.getTextLayoutModel().getFont()));
   }
   
   
   /**
    * The property argument is ignored, so every change yields RESCALE.
    */
   public EffectOfChange getEffectOfChange(Property<?> property) {
      return EffectOfChange.RESCALE;
   }
   
}
