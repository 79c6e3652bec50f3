/*
 * Maps three font names to integer identifiers sharing the 0x7f09 upper half.
 */
package com.galtaria.mfbyy;

public final class R$font {
  public static int genre_variable = 0x7f090000;
  
  public static int gflex_variable = 0x7f090001;
  
  public static int montserrat_bold = 0x7f090002;
  
  private R$font() {}
}
