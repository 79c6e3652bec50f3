/*
 * Abstract base for an OAuth callback interface that adds no members of its own.
 */
package unnamed;

import com.baidu.oauth.sdkbqt.callback.OauthCallback;

public abstract class OauthCallbackBase implements OauthCallback {}
