package com.seltemex.gamesdk.model.params;

/** Stand-in for the aggregator SDK's user: the login plug-in fills it, the game reads it. */
public class TMUserInfo {
    private String userId;
    private String userName;
    private String token;
    private String account;
    private String gameId;
    private String gameName;
    private String gameToken;
    private String tele;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getGameId() { return gameId; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public String getGameName() { return gameName; }
    public void setGameName(String gameName) { this.gameName = gameName; }
    public String getGameToken() { return gameToken; }
    public void setGameToken(String gameToken) { this.gameToken = gameToken; }
    public String getTele() { return tele; }
    public void setTele(String tele) { this.tele = tele; }
}
