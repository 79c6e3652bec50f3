package unnamed;

public abstract class ResumeTokens {
    /**
     * One shared instance, so every user compares against the same token object.
     */
    public static final Sentinel3 RESUME_TOKEN = new Sentinel3("RESUME_TOKEN");
}
