// Stand-in for the SwiftPass payment SDK's request (a billing service that can't be had here).
package com.switfpass.pay.bean;

import java.io.Serializable;

public class RequestMsg implements Serializable {
    private String tokenId;
    private String tradeType;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getTradeType() {
        return tradeType;
    }
}
