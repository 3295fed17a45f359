// Stand-in for the UC game SDK (outside code that cannot be had here): the game's event receiver, whose
// @Subscribe methods UCGameSdk calls.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
