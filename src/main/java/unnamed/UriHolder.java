package unnamed;

/** Something that stands for a uri; UriValue is the form that holds one. */
public interface UriHolder {
    abstract class UriValueBase implements UriHolder {
    }
}
