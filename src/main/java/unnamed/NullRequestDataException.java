/*
 * Unchecked exception that always carries the same fixed message about null request data.
 */
package unnamed;

/**
 * 描述：请求为null异常
 */
public final class NullRequestDataException extends RuntimeException{
    public NullRequestDataException(){
        super("The request's data is null.");
    }
}
