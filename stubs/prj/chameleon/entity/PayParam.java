// Stand-in for the channel framework's pay request (the host program that loads this SDK).
// Money is in whole yuan.
package prj.chameleon.entity;

public class PayParam {
    public String orderId;
    public int realPayMoney;
    public String notifyUrl;
    public String productID;
    public String productName;
    public int productCount;
    public String payInfo;
    public String roleId;
    public String roleName;
    public String serverId;

    public String getOrderId() {
        return orderId;
    }

    public int getRealPayMoney() {
        return realPayMoney;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductCount() {
        return productCount;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }
}
