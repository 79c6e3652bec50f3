package unnamed

/** The icon an IconSource supplies beside its Drawable. */
interface IconData
