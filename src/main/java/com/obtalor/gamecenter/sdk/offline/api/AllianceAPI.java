/*
 * Bridges alliance operations from Unity to the network layer without blocking the caller. Each
 * public method captures its arguments in an anonymous Executor whose doLogic makes one
 * AllianceNet call. execute runs that Executor on the shared ThreadPool and hands the returned
 * string to SingleAPI.sendMessageToUnity, addressed to the OnResult method of the Unity object
 * named by callbackObjectName. All methods share one AllianceNet, built on first use: an
 * AccAllianceNet when AccountUtils.is307OnLine() is true at that moment, and a plain AllianceNet
 * otherwise.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.acc.AccAllianceNet;
import com.obtalor.gamecenter.sdk.alliance.AllianceNet;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.gamecenter.sdk.support.AccountUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**<p>
 * 公会系统API
 *</p>
 * 
 */
public class AllianceAPI {
	/**
	 * Set once and never reset, so the branch taken on first use holds for the rest of the process
	 * even if is307OnLine() later changes.
	 */
	private static AllianceNet mAllianceNet;
	
	/**
	 * Called only from inside doLogic, so the instance is first built on a pool thread, not on the
	 * thread that called the public method.
	 */
	private static AllianceNet getAllianceNet() {
		if(mAllianceNet == null) {
			if(AccountUtils.is307OnLine()) {
				mAllianceNet = new AccAllianceNet();
			} else {
				mAllianceNet = new AllianceNet();
			}
		}
		return mAllianceNet;
	}
	
	/**
	 * 向Unity异步结果
	 */
	private static void sendMessageToUnity(String callbackObjectName,String message){
		// Every alliance result goes to the same Unity method, OnResult. A caller with several
		// requests in flight can tell the replies apart only by callback object name or by the
		// content of the string.
		SingleAPI.sendMessageToUnity(callbackObjectName,"OnResult",message);
	}
	
	/**
	 * A private nested type, not java.util.concurrent.Executor, which is not imported. doLogic
	 * returns the text that is sent to Unity.
	 */
	private interface Executor {
		public String doLogic();
	}
	
	/**
	 * Returns at once. The network call and the reply both happen later on a ThreadPool thread.
	 */
	private static void execute(final Executor executor,final String callbackObjectName) {
		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String str = executor.doLogic();
				// The string is forwarded as is, null included. If doLogic throws, this line is
				// not reached and no OnResult is sent for that request.
				sendMessageToUnity(callbackObjectName,str);
			}
		});
	}
	
	/**
	 * Like every wrapper below, this method takes final parameters so the anonymous Executor can
	 * capture them and read them later on the pool thread.
	 */
	public static void createAlliance(final String allianceName,final String allianceIconName,final int allianceFightLimitMin,
			final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().createAlliance(allianceName, allianceIconName, allianceFightLimitMin);
			}
		}, callbackObjectName);
	}
	
	public static void getAllAlliance(final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().getAllAlliance();
			}
		}, callbackObjectName);
	}
	
	public static void queryAllianceByName(final String allianceName,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().queryAllianceByName(allianceName);
			}
		}, callbackObjectName);
	}
	
	public static void queryAllianceById(final int  allianceId, final String callbackObjectName) {
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().queryAllianceById(allianceId);
			}
		}, callbackObjectName);
	}
	
	/**
	 * Unlike the other wrappers, this one parses its argument on the calling thread. param must be
	 * a JSON object whose top-level keys become the query map. For example, {"name":"A","level":3}
	 * gives name→A and level→3, both as strings.
	 */
	public static void queryAlliance(String param,final String callbackObjectName){
		final Map<String, String> pMap = new HashMap<String, String>();
		try
		{
			//解析json参数
			JSONObject allianceMap = new JSONObject(param);
			Iterator<String> allianceKeys=allianceMap.keys();
			while(allianceKeys.hasNext())
			{
				String key=allianceKeys.next();
				// optString turns every value into text, so numbers become their decimal form and
				// nested objects or arrays become their JSON text.
				pMap.put(key, allianceMap.optString(key));
			}

		}
		catch(Exception e){
			// Bad or null input is only logged. The map keeps whatever keys were added before the
			// failure, none if the JSONObject constructor threw, and the query below still runs.
			e.printStackTrace();
		}
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().queryAlliance(pMap);
			}
		}, callbackObjectName);
	}
	
	public static void getAllianceUsers(final int allianceId,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().getAllianceUsers(allianceId);
			}
		}, callbackObjectName);
	}
	
	/**
	 * The player's level and fight value go along with the int alliance id. The server side
	 * decides what they are checked against.
	 */
	public static void intentJoinAlliance(final int allianceId,final int uLevel,final int uFightValue,
			final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().intentJoinAlliance(allianceId, uLevel, uFightValue);
			}
		}, callbackObjectName);
	}
	
	public static void getIntentJoinAllianceDatas(final int allianceId,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().getIntentJoinAllianceDatas(allianceId);
			}
		}, callbackObjectName);
	}
	
	/**
	 * The member being acted on is a String uid, while the alliance is an int id.
	 * refuseJoinAlliance below takes the same pair without a fight value.
	 */
	public static void accessJoinAlliance(final int allianceId,final String accessUid,final int uFightValue,
			final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().accessJoinAlliance(allianceId, accessUid, uFightValue);
			}
		}, callbackObjectName);
	}
	
	public static void refuseJoinAlliance(final int allianceId,final String refuseUid,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().refuseJoinAlliance(allianceId, refuseUid);
			}
		}, callbackObjectName);
	}
	
	public static void leaveAlliance(final int allianceId,final String memberId,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().leaveAlliance(allianceId, memberId);
			}
		}, callbackObjectName);
	}
	
	public static void upgradeAlliance(final int allianceId,final int currLevel,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().upgradeAlliance(allianceId, currLevel);
			}
		}, callbackObjectName);
	}
	
	/**
	 * updateAllianceInfo sends an int value, while modifyAllianceInfo below sends a String. Both
	 * name the field to change with a string argument that is passed through unchecked.
	 */
	public static void updateAllianceInfo(final int allianceId,final String functionName,final int currentValue,
			final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().updateAllianceInfo(allianceId, functionName, currentValue);
			}
		}, callbackObjectName);
	}
	
	public static void modifyAllianceInfo(final int allianceId,final String modifyType,final String modifyString,
			final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().modifyAllianceInfo(allianceId, modifyType, modifyString);
			}
		}, callbackObjectName);
	}
	
	public static void uploadEnterGameStatus(final int allianceId,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().uploadEnterGameStatus(allianceId);
			}
		}, callbackObjectName);
	}
	
	public static void uploadExitGameStaus(final int allianceId,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().uploadExitGameStaus(allianceId);
			}
		}, callbackObjectName);
	}
	
	public static void getAllianceDynamicInfo(final int allianceId,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().getAllianceDynamicInfo(allianceId);
			}
		}, callbackObjectName);
	}
	
	/**
	 * type is an int code and userid a String. Both go straight to AllianceNet without checks
	 * here.
	 */
	public static void changeAlliancePosition(final int allianceId,final int type,final String userid,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().changeAlliancePosition(allianceId, type, userid);
			}
		}, callbackObjectName);
	}
	
	public static void intentAlliancePresident(final int allianceId,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().intentAlliancePresident(allianceId);
			}
		}, callbackObjectName);
	}
	
	public static void getIntentAlliancePresidentInfo(final int allianceId,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().getIntentAlliancePresidentInfo(allianceId);
			}
		}, callbackObjectName);
	}
	
	/**
	 * No user id is passed, so AllianceNet alone decides whose alliance is looked up.
	 */
	public static void queryUserAllianceId(final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().queryUserAllianceId();
			}
		}, callbackObjectName);
	}

	public static void queryAllianceRedPackInfo(final int allianceId,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().queryAllianceRedPackInfo(allianceId);
			}
		}, callbackObjectName);
	}
	
	/**
	 * time is passed as a String, not a number, together with the owner id.
	 */
	public static void uploadOpenAllianceRedPack(final int allianceId,final String ownerId,final String time,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().uploadOpenAllianceRedPack(allianceId, ownerId, time);
			}
		}, callbackObjectName);
	}
	
	public static void queryRoleInfo(final String userId,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().queryRoleInfo(userId);
			}
		}, callbackObjectName);
	}
	
	public static void getAllianceOnlineInfo(final int allianceId,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().getAllianceOnlineInfo(allianceId);
			}
		}, callbackObjectName);
	}
	
	public static void uploadLikeSomeoneEvent(final String userId,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().uploadLikeSomeoneEvent(userId);
			}
		}, callbackObjectName);
	}
	
	/**
	 * Overloaded with the method below, which omits type. Each one calls the AllianceNet overload
	 * with the same parameters.
	 */
	public static void addAllianceSystemMessage(final int allianceId,final String type,
			final String content,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().addAllianceSystemMessage(allianceId, type, content);
			}
		}, callbackObjectName);
	}
	
	public static void addAllianceSystemMessage(final int allianceId,final String content,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().addAllianceSystemMessage(allianceId, content);
			}
		}, callbackObjectName);
	}
	
	public static void getAllianceSystemMessages(final int allianceId,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().getAllianceSystemMessages(allianceId);
			}
		}, callbackObjectName);
	}
	
	public static void queryChatServerId(final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().queryChatServerId();
			}
		}, callbackObjectName);
	}
		
	
	/**
	 * The bless calls take String ids and content. blessList and blessBeenWs take only the
	 * callback.
	 */
	public static void blessPublish(final String bless_content,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().blessPublish(bless_content);
			}
		}, callbackObjectName);
	}
	
	public static void blessPray(final String bless_id,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().blessPray(bless_id);
			}
		}, callbackObjectName);
	}
	
	public static void blessList(final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().blessList();
			}
		}, callbackObjectName);
	}
	
	public static void blessBeenWs(final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().blessBeenWs();
			}
		}, callbackObjectName);
	}

	
	
	
	/**
	 * From here on, alliance and planet ids are Strings rather than the int allianceId used above,
	 * so callers pass them as text.
	 */
	public static void getPlanetList(final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().getPlanetList();
			}
		}, callbackObjectName);
	}
	
	
	public static void getPlanetWarRank(final String alliance_id,final String planet_id,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().getPlanetWarRank(alliance_id,planet_id);
			}
		}, callbackObjectName);
	}
	
	public static void getPlanetWarRivalInfo(final String alliance_id,final String planet_id,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().getPlanetWarRivalInfo(alliance_id,planet_id);
			}
		}, callbackObjectName);
	}

	/**
	 * max_count and is_win are also Strings, handed to AllianceNet without conversion.
	 */
	public static void setPlanetWarResult(final String planet_id,final String max_count,final String is_win,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().setPlanetWarResult(planet_id, max_count, is_win);
			}
		}, callbackObjectName);
	}
	
	/**
	 * The arguments go in the order type, planet_id, alliance_id, which differs from the
	 * alliance-first order of getPlanetWarRank and getPlanetWarRivalInfo.
	 */
	public static void fetchRankByType(final String type,final String planet_id,final String alliance_id,final String callbackObjectName){
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getAllianceNet().fetchRankByType(type,planet_id,alliance_id);
			}
		}, callbackObjectName);
	}
}
