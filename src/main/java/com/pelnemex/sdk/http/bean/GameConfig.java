/*
 * Aggregates four configuration sections into one object: a CDN URL response, the login type
 * settings, contract URLs and the per-game login switches. It has direct getters and setters only.
 * Each section stays null until it is set.
 */
package com.pelnemex.sdk.http.bean;

public class GameConfig {

    /**
     * Typed as GetCdnUrlResponseData, so the CDN section has the same shape as that response's
     * data.
     */
    private GetCdnUrlResponseData configDcdnUrl;
    private ConfigLoginType configLoginType;
    private ContractUrl contractUrl;
    private GameLogin gameLogin;

    public GetCdnUrlResponseData getConfigDcdnUrl() {
        return configDcdnUrl;
    }

    public void setConfigDcdnUrl(GetCdnUrlResponseData configDcdnUrl) {
        this.configDcdnUrl = configDcdnUrl;
    }

    public ConfigLoginType getConfigLoginType() {
        return configLoginType;
    }

    public void setConfigLoginType(ConfigLoginType configLoginType) {
        this.configLoginType = configLoginType;
    }

    public ContractUrl getContractUrl() {
        return contractUrl;
    }

    public void setContractUrl(ContractUrl contractUrl) {
        this.contractUrl = contractUrl;
    }

    public GameLogin getGameLogin() {
        return gameLogin;
    }

    public void setGameLogin(GameLogin gameLogin) {
        this.gameLogin = gameLogin;
    }
}
