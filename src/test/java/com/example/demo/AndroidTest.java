/*
 * Checks the /app endpoints end to end on top of ApiTest. Setup logs in as admin and creates one
 * staff member, one client with a year-long contract, two products with one device each, and an
 * inspection and a maintenance service for that staff member. It then swaps in a fresh session, so
 * every /app call runs without a login.
 */
package com.example.demo;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class AndroidTest extends ApiTest {

    /**
     * Ids made in setup and reused by the tests: the staff member, the contract and the first
     * product.
     */
    private long sid;
    private long oid;
    private long pid;

    @Before
    public void aContractWithDevicesAndServices() throws Exception {
        // Setup uses /web paths, which Shiro lets through only after login.
        loginAdmin();
        sid = addStaff("张三", "13900000001", "staff");
        // The helper gives the contract the number N- plus its name, which servicedetails returns
        // later.
        oid = addContract(addClient("王五", "13700000001", "中南公司"), sid, "空调合同", now() + 365 * DAY);
        pid = addProduct("M1", "空调", "格力");
        addDevice(oid, pid, "A-1");
        addDevice(oid, addProduct("M2", "电梯", "奥的斯"), "A-2");
        // Year-month 2030-05 with day 3 later shows as expect_time 2030-05-03 00:00:00.
        call("/web/service/inspection/addInspection", "oid", oid, "sid", sid, "YM", "2030-05", "day", "3");
        // No day is given here; the matching fault later reports 2030-06-01 00:00:00.
        call("/web/service/maintenance/addMaintenance", "oid", oid, "sid", sid, "YM", "2030-06");
        session = new MockHttpSession();
    }

    @Test
    public void workListsShowTheServicesOfTheStaff() throws Exception {
        // service() returns the newest seid of a type: 0 is the inspection and 1 the maintenance.
        long inspection = service(oid, 0);
        long maintenance = service(oid, 1);
        JsonNode completing = call("/app/work/completing", "userid", sid);
        assertEquals(2, completing.at("/result/totalCount").asInt());
        // The maintenance, created later, is at index 0 and the inspection at index 1.
        assertEquals("维修服务", completing.at("/result/listData/0/service_type").asText());
        assertEquals("2030-05-03 00:00:00", completing.at("/result/listData/1/expect_time").asText());
        assertEquals("中南公司", completing.at("/result/listData/1/company").asText());
        // An empty completed list comes back as a success message, not an error.
        assertEquals("没有数据", call("/app/work/completed", "userid", sid).get("successMsg").asText());

        // Setting jieduan to 3 in the table moves the inspection from the completing list to the
        // completed one.
        jdbc.update("UPDATE t_service SET jieduan = 3 WHERE seid = ?", inspection);
        assertEquals(inspection, call("/app/work/completed", "userid", sid).at("/result/listData/0/seid").asLong());
        assertEquals(1, call("/app/work/completing", "userid", sid).at("/result/totalCount").asInt());
        assertEquals("提交参数有误", call("/app/work/completed").get("errorMsg").asText());

        JsonNode details = call("/app/work/servicedetails", "seid", maintenance).get("result");
        assertEquals("王五", details.get("name").asText());
        assertEquals("N-空调合同", details.get("number").asText());
        // Both contract devices are listed, with A-2 at index 1 carrying its product's
        // manufacturer.
        assertEquals(2, details.get("equipment").size());
        assertEquals("A-2", details.at("/equipment/1/code").asText());
        assertEquals("奥的斯", details.at("/equipment/1/manufacturer").asText());
        assertEquals("没有此数据", call("/app/work/servicedetails", "seid", 999).get("errorMsg").asText());
    }

    @Test
    public void productsDevicesAndFaultsAreShown() throws Exception {
        assertEquals(2, call("/app/work/productlist").at("/result/totalCount").asInt());
        assertEquals("格力", call("/app/work/productdetails", "pid", pid).at("/result/manufacturer").asText());
        assertEquals("没有此产品", call("/app/work/productdetails", "pid", 999).get("errorMsg").asText());
        JsonNode devices = call("/app/work/devicelist");
        assertEquals(2, devices.at("/result/totalCount").asInt());
        // A-2, added after A-1, comes first, and each row carries its product's model.
        assertEquals("A-1", devices.at("/result/listData/1/code").asText());
        assertEquals("M1", devices.at("/result/listData/1/model").asText());
        // Nine more devices, A-3 to A-11, go straight into the table, raising the count to 11.
        for (int i = 3; i <= 11; i++) {
            jdbc.update("INSERT INTO t_equipment (pid, code) VALUES (?, ?)", pid, "A-" + i);
        }
        JsonNode newest = call("/app/work/devicelist");
        assertEquals(11, newest.at("/result/totalCount").asInt());
        assertEquals("A-11", newest.at("/result/listData/0/code").asText());

        // Taken from the earlier answer, where index 1 was A-1, because the inserts shift
        // positions.
        long eid = devices.at("/result/listData/1/eid").asLong();
        // faultlist answers with a plain array, one fault for each service on the device: the
        // inspection first, then the maintenance.
        JsonNode faults = call("/app/work/faultlist", "eid", eid).get("result");
        assertEquals(2, faults.size());
        assertEquals("巡检服务", faults.at("/0/service_type").asText());
        assertEquals("2030-05-03 00:00:00", faults.at("/0/time").asText());
        assertEquals("维修服务", faults.at("/1/service_type").asText());
        assertEquals("没有此设备", call("/app/work/faultlist", "eid", 999).get("errorMsg").asText());

        long fid = faults.at("/1/fid").asLong();
        // Description and solution are filled in through JDBC so that faultdetails has them to
        // return.
        jdbc.update("UPDATE t_fault SET fault_des = '漏水', solution = '换管' WHERE fid = ?", fid);
        JsonNode fault = call("/app/work/faultdetails", "fid", fid).get("result");
        assertEquals("A-1", fault.get("code").asText());
        assertEquals("空调", fault.get("categories").asText());
        assertEquals("2030-06-01 00:00:00", fault.get("time").asText());
        assertEquals("漏水", fault.get("fault_des").asText());
        assertEquals("换管", fault.get("solution").asText());
    }

    @Test
    public void staffChangeThePasswordAndReadTheirMessages() throws Exception {
        // Without oldpassword, the change is refused as if the old password were wrong.
        assertEquals("原密码错误", call("/app/personal/change", "userid", sid, "password", "new1").get("errorMsg").asText());
        // addStaff set the password to pw plus the phone number.
        assertEquals("修改成功", call("/app/personal/change", "userid", sid, "oldpassword", "pw13900000001", "password", "new1").get("successMsg").asText());
        // A web login with the new password shows that the change was stored; it also replaces the
        // session.
        assertEquals("success", login("13900000001", "new1").get("status").asText());
        session = new MockHttpSession();
        assertEquals("没有此用户信息", call("/app/personal/change", "userid", 999, "password", "x").get("errorMsg").asText());

        // Both services of the staff member appear with the client's name and phone.
        JsonNode news = call("/app/news/newslist", "userid", sid);
        assertEquals(2, news.at("/result/totalCount").asInt());
        assertEquals("王五", news.at("/result/listData/0/name").asText());
        assertEquals("13700000001", news.at("/result/listData/0/phone").asText());
        // Index 1 is the inspection, so its details carry the expected day.
        long seid = news.at("/result/listData/1/seid").asLong();
        JsonNode details = call("/app/news/details", "seid", seid).get("result");
        assertEquals("2030-05-03 00:00:00", details.get("expect_time").asText());
        assertEquals("中南公司", details.get("company").asText());
        assertEquals(2, details.get("equipment").size());
        assertEquals("没有此用户", call("/app/news/newslist", "userid", 999).get("errorMsg").asText());
    }
}
