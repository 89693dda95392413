// Stand-in for the Polyv VOD SDK's advertisement description (com.easefun.polyvsdk.vo.PolyvADMatterVO).
package com.easefun.polyvsdk.vo;

public class PolyvADMatterVO {
    private String addrUrl;

    /** Address opened when the advertisement is tapped. */
    public String getAddrUrl() {
        return addrUrl;
    }
}
