// Stand-in for the UC game SDK (outside code that cannot be had here): named parameters.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
