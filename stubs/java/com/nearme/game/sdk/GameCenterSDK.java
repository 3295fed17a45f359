// Stand-in for the OPPO (nearme) game-center SDK, outside code that cannot be had here: the game
// came from the game center when its intent says fromPackage "com.nearme.gamecenter"; the forum
// url answers at once; launching starts the game center's main intent.
package com.nearme.game.sdk;

import android.content.Context;
import android.content.Intent;

public class GameCenterSDK {

	public interface GetForumUrlCallback<T> {
		void onSuccess(T url);

		void onFailure(String msg);
	}

	private static final GameCenterSDK instance = new GameCenterSDK();

	public static GameCenterSDK getInstance() {
		return instance;
	}

	public boolean isFromGameCenter(Context context, Intent intent) {
		return intent != null && "com.nearme.gamecenter".equals(intent.getStringExtra("fromPackage"));
	}

	public void doGetForumUrl(GetForumUrlCallback<String> callback) {
		callback.onSuccess("https://gamecenter.example/forum");
	}

	public void launchGameCenter(Context context) {
		Intent intent = new Intent("com.nearme.gamecenter.action.MAIN");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
