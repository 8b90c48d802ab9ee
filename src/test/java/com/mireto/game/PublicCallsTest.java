/*
 * Checks the engine-facing conversions without a back end: JSON text becomes a DSOrderBean with
 * its role or a HashMap of role fields, and an order becomes Channel's pext pair. The cases show
 * that parsing stops at a missing key, that unparseable numbers become 0, and that bad input still
 * yields an order with an empty role.
 */
package com.mireto.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.DSRoleBean;
import com.syvidex.msdk.api.sdk.Channel;
import com.syvidex.msdk.api.sdk.QOtherpayinfo;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's calls: DataTransform's two transforms and Channel.payOtherInfo. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    /**
     * Lenient JSON as org.json accepts it: unquoted keys, single quotes, and balance and roleLevel
     * given as strings that the transform must still turn into numbers.
     */
    private static final String PAY = "{cpId:'A1',productName:'金币',price:6.5,coinName:'元宝',ratio:10,cpExt:'ext',"
            + "serverId:'s1',serverName:'一区',balance:'12.5',roleId:'r1',roleName:'张三',roleLevel:'7'}";
    /**
     * Left without its closing brace so each test can append fields and the "}" itself.
     */
    private static final String SUBMIT = "{serverId:'s1',serverName:'一区',roleId:'r1',roleName:'张三',roleLevel:7,"
            + "partyName:'帮派',vipLevel:3,roleCTime:'1506407646'";

    @Test
    public void transformPayDataFillsOrderAndRole() {
        DSOrderBean order = DataTransform.transformPayData(PAY);
        assertEquals("A1", order.getCpOrderID());
        assertEquals("金币", order.getProductName());
        assertEquals(6.5f, order.getPrice(), 0f);
        assertEquals("元宝", order.getCoinName());
        assertEquals(10, order.getRatio());
        assertEquals("ext", order.getCpExt());
        DSRoleBean role = order.getRoleInfo();
        assertEquals("s1", role.getServerId());
        assertEquals("一区", role.getServerName());
        assertEquals(12.5f, role.getBalance(), 0f);
        assertEquals("r1", role.getRoleId());
        assertEquals("张三", role.getRoleName());
        assertEquals(7, role.getRoleLevel());
    }

    @Test
    public void transformPayDataStopsAtMissingKeyAndNeverThrows() {
        // Removing cpExt keeps ratio, which is read before it, but leaves cpExt and every role
        // field unset, though the role object itself exists.
        DSOrderBean partial = DataTransform.transformPayData(PAY.replace("cpExt:'ext',", ""));
        assertEquals(10, partial.getRatio());
        assertNull(partial.getCpExt());
        assertNull(partial.getRoleInfo().getServerId());

        // 'abc' for balance and 'x' for level fall back to 0 rather than failing.
        DSOrderBean odd = DataTransform.transformPayData(PAY.replace("'12.5'", "'abc'").replace("'7'", "'x'"));
        assertEquals(0f, odd.getRoleInfo().getBalance(), 0f);
        assertEquals(0, odd.getRoleInfo().getRoleLevel());

        // Both null and non-JSON text give an order with no fields set but with a role object
        // present.
        for (String bad : new String[] {null, "not json"}) {
            DSOrderBean empty = DataTransform.transformPayData(bad);
            assertNull(empty.getCpOrderID());
            assertNotNull(empty.getRoleInfo());
        }
    }

    @Test
    public void transformSubmitDataDefaultsAndStopsAtMissingKey() {
        // The input key roleUTime comes out as roleLevelMTime, and numbers such as roleLevel 7
        // come out as strings.
        HashMap<String, String> full = DataTransform.transformSubmitData(SUBMIT + ",balance:'50',roleUTime:'1506407999'}");
        assertEquals("7", full.get("roleLevel"));
        assertEquals("3", full.get("vipLevel"));
        assertEquals("50", full.get("balance"));
        assertEquals("1506407999", full.get("roleLevelMTime"));

        // Without balance and roleUTime, the defaults "0" and "-1" fill in: the eight given fields
        // plus these two make 10 entries.
        HashMap<String, String> defaults = DataTransform.transformSubmitData(SUBMIT + "}");
        assertEquals("0", defaults.get("balance"));
        assertEquals("-1", defaults.get("roleLevelMTime"));
        assertEquals(10, defaults.size());

        // Dropping partyName leaves both it and roleLevelMTime out of the map, while balance still
        // gets its "0" default.
        HashMap<String, String> partial = DataTransform.transformSubmitData(SUBMIT.replace("partyName:'帮派',", "") + "}");
        assertEquals("0", partial.get("balance"));
        assertFalse(partial.containsKey("partyName"));
        assertFalse(partial.containsKey("roleLevelMTime"));
    }

    @Test
    public void payOtherInfoBuildsPextJson() throws Exception {
        // With price 6 the pext JSON shows game_price as "6.00" with two decimals; ratio 10
        // becomes product_per_price and productName becomes product_id.
        DSOrderBean order = DataTransform.transformPayData(PAY.replace("6.5", "6"));
        QOtherpayinfo info = Channel.payOtherInfo(order);
        assertEquals("pext", info.getKey());
        JSONObject json = new JSONObject(info.getValue());
        assertEquals("6.00", json.getString("game_price"));
        assertEquals("一区", json.getString("game_area"));
        assertEquals("A1", json.getString("game_orderid"));
        assertEquals(10, json.getInt("product_per_price"));
        assertEquals("金币", json.getString("product_id"));
    }
}
