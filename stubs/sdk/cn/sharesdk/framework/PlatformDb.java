// Stand-in for the ShareSDK framework: the signed-in user's account data of a platform.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;

    void put(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
