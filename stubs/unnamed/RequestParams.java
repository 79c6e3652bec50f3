// Stand-in for the Baidu pass SDK's request parameters (the SDK is not served here); holds none.
package unnamed;

public class RequestParams {
}
