/*
 * Carries the game channel reply, whose data bundles two objects in the nested holder: a GameLogin
 * and a GameChannel. Either can be read on its own once set.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.GameChannel;
import com.pelnemex.sdk.http.bean.GameLogin;

public class GetGameChannelResponse extends TimeBasicResponse {
	private GetGameChannelResponseData data ;

	public GetGameChannelResponseData getData() {
		return data;
	}

	public void setData(GetGameChannelResponseData data) {
		this.data = data;
	}

	/**
	 * Plain holder for the two payload objects; each getter returns null until its setter runs.
	 */
	public static class GetGameChannelResponseData{
		private GameLogin gameLogin;
		private GameChannel gameChannel;

		public GameLogin getGameLogin() {
			return gameLogin;
		}

		public void setGameLogin(GameLogin gameLogin) {
			this.gameLogin = gameLogin;
		}

		public GameChannel getGameChannel() {
			return gameChannel;
		}

		public void setGameChannel(GameChannel gameChannel) {
			this.gameChannel = gameChannel;
		}
	}
}
