/*
 * Checks that Parse fills each U8 object from JSON, and what happens when an expected key is
 * absent. The fixture strings use single-quoted JSON. They are shared with UnityActivityTest,
 * which passes them to the activity's pay and submitExtraData.
 */
package com.dallelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.u8.sdk.PayParams;
import com.u8.sdk.ShareParams;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.verify.UToken;

import org.junit.Test;

public class ParseTest {
    /**
     * roleLevel is a string here, while PAY gives it as a number; dataType 4 is the value
     * UnityActivityTest expects to be forwarded.
     */
    static final String GAME_DATA = "{'dataType':4,'roleID':'r1','roleName':'Ann','roleLevel':'7','serverID':1,"
            + "'serverName':'s1','moneyNum':0,'createTime':0}";
    static final String PAY = "{'productId':'p1','productName':'Gems','productDesc':'60 gems','price':99,'buyNum':1,"
            + "'coinNum':60,'serverId':'1','serverName':'s1','roleId':'r1','roleName':'Ann','roleLevel':7,'vip':'0',"
            + "'orderID':'o1','extension':''}";
    static final String SHARE = "{'title':'t','titleUrl':'tu','sourceName':'sn','sourceUrl':'su','content':'c',"
            + "'imgUrl':'i','notifyIcon':1,'notifyIconText':'n','comment':'cm','url':'u'}";

    @Test
    public void eachCallFillsItsObject() {
        UToken token = Parse.parseAuthResult("{'userID':5,'sdkUserID':'s5','username':'u5','sdkUserName':'su5',"
                + "'token':'tk','extension':''}");
        assertTrue(token.isSuc());
        assertEquals(5, token.getUserID());
        assertEquals("su5", token.getSdkUsername());
        UserExtraData data = Parse.parseGameData(GAME_DATA);
        assertEquals(4, data.getDataType());
        assertEquals("7", data.getRoleLevel());
        PayParams pay = Parse.parsePayParams(PAY);
        assertEquals(99, pay.getPrice());
        assertEquals("o1", pay.getOrderID());
        assertEquals("u", Parse.parseShareParams(SHARE).getUrl());
    }

    @Test
    public void aMissingKeyStopsThereAndKeepsWhatWasRead() {
        // A result that holds only userID is not a success.
        assertFalse(Parse.parseAuthResult("{'userID':5}").isSuc());
        UserExtraData data = Parse.parseGameData(GAME_DATA.replace("'roleLevel'", "'level'"));
        assertEquals("Ann", data.getRoleName());
        assertNull(data.getRoleLevel());
        PayParams pay = Parse.parsePayParams(PAY.replace("'vip'", "'v'"));
        assertEquals("r1", pay.getRoleId());
        assertNull(pay.getOrderID());
        ShareParams share = Parse.parseShareParams(SHARE.replace("'comment'", "'c2'"));
        assertEquals("t", share.getTitle());
        assertNull(share.getUrl());
    }
}
