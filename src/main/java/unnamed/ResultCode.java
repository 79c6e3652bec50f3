/*
 * Contract for an integer result code with a description; withCode returns a ResultCode for
 * another code.
 */
package unnamed;

public interface ResultCode {
    public int code();
    
    public ResultCode withCode(int code);

    public String description();
}
