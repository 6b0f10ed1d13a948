/*
 * Lazily created shared holder for one ChannelUser; every getChannelUser call returns that same
 * mutable object.
 */
package com.fenvoria.sdkadapter.jiuyou.data;

import com.fenvoria.entity.ChannelUser;

public class AccountData {


    private static AccountData instance;

    public static AccountData getInstance() {
        if (instance == null) {
            instance = new AccountData();
        }
        return instance;
    }

    private ChannelUser channelUser=new ChannelUser();

    public ChannelUser getChannelUser() {
        return channelUser;
    }
}
