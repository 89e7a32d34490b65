package com.seltemex.gamesdk.model.params;

/** Stand-in for the aggregator SDK's order: the game fills it, the pay plug-in reads it. */
public class TMPayParams {
    private String username;
    private String amount;
    private String orderid;
    private String rolename;
    private String rolenid;
    private String gameServerId;
    private String gameServerName;
    private String productname;
    private String extra;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getOrderid() { return orderid; }
    public void setOrderid(String orderid) { this.orderid = orderid; }
    public String getRolename() { return rolename; }
    public void setRolename(String rolename) { this.rolename = rolename; }
    public String getRolenid() { return rolenid; }
    public void setRolenid(String rolenid) { this.rolenid = rolenid; }
    public String getGameServerId() { return gameServerId; }
    public void setGameServerId(String gameServerId) { this.gameServerId = gameServerId; }
    public String getGameServerName() { return gameServerName; }
    public void setGameServerName(String gameServerName) { this.gameServerName = gameServerName; }
    public String getProductname() { return productname; }
    public void setProductname(String productname) { this.productname = productname; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
}
