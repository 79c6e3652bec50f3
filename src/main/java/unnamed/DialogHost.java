package unnamed;

/** The owner of a JavaScript dialog that JsResultConfirmListener answers; no member of it is called. */
public interface DialogHost {
}
