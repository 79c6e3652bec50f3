package unnamed;

/** A popup that can be shown and cancelled. */
public abstract class PopupBase {
    public abstract void show();

    public abstract void cancel();
}
