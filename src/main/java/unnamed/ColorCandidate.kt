package unnamed

import com.google.android.material.color.utilities.Hct

/** A colour that seed extraction weighs others against: its ARGB value and its HCT form. */
class ColorCandidate(val argb: Int, val hct: Hct)
