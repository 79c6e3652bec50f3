package unnamed;

/**
 * Declares no members of its own, so it carries exactly what ApiListener declares.
 */
public interface ApiCallback extends ApiListener {
}
