// Plain stand-in for the JPush push service SDK (a host service, not rebuilt): only the members
// this app calls.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
