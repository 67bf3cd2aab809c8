/*
 * Exercises the WeChat mini program endpoints. login2 swaps a login code for an openid and binds
 * it, stored as unionid in t_password, to the customer with the given phone, creating that
 * customer if none exists. The login, complaint, maintenance and get/confirm calls then identify
 * the customer by that openid alone. A customer's status reads frozen until a contract ending in
 * the future exists, and complaints are refused until then. Service rows are told apart by
 * service_type: 1 for repairs, 2 for complaints and 0 for inspections, as the queries and
 * service(oid, type) lookups show.
 */
package com.example.demo;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Needs the jscode2session stand-in of stubs/ on port 18080. */
public class WeixinTest extends ApiTest {

    /**
     * Signs a customer in through login2 and returns the openid from the reply.
     */
    private String signIn(String code, String phone, String name) throws Exception {
        return call("/wxapp/login2", "code", code, "phone", phone, "name", name).at("/result/openid").asText();
    }

    /**
     * Finds the cid of the customer with this phone.
     */
    private long customer(String phone) {
        return id("SELECT cid FROM t_customer WHERE phone = ?", phone);
    }

    @Test
    public void customersSignInWithTheirCodeAndAreActiveWithAContractInForce() throws Exception {
        // The first sign-in creates the customer, as the count of 1 below confirms. It reports
        // frozen because no contract exists yet.
        JsonNode first = call("/wxapp/login2", "code", "code-1", "phone", "13600000001", "name", "孙七");
        assertEquals("success", first.get("status").asText());
        assertEquals("frozen", first.at("/result/status").asText());
        String openid = first.at("/result/openid").asText();
        long cid = customer("13600000001");
        assertEquals(openid, jdbc.queryForObject("SELECT unionid FROM t_password WHERE userid = ?", String.class, cid));
        // The same code yields the same openid, so signing in again is accepted and returns it.
        assertEquals(openid, signIn("code-1", "13600000001", "孙七"));
        // The name sent at sign-in does not work as a password for the web login.
        assertEquals("密码不正确", login("13600000001", "孙七").get("errorMsg").asText());

        // A different code yields a different openid, which is refused for an already bound phone.
        // No second customer is created and the stored unionid is unchanged.
        assertEquals("登录失败，此客户已绑定其他微信", call("/wxapp/login2", "code", "code-2", "phone", "13600000001", "name", "孙七").get("errorMsg").asText());
        assertEquals(1, id("SELECT COUNT(*) FROM t_customer"));
        assertEquals(openid, jdbc.queryForObject("SELECT unionid FROM t_password WHERE userid = ?", String.class, cid));
        assertEquals("手机号不正确", call("/wxapp/login2", "code", "c", "phone", "12345", "name", "孙七").get("errorMsg").asText());
        // Leaving out phone and name is reported as missing parameters.
        assertEquals("没有传递必要参数", call("/wxapp/login2", "code", "c").get("errorMsg").asText());

        // login takes only the openid and reports the same frozen status.
        assertEquals("frozen", call("/wxapp/login", "openid", openid).at("/result/status").asText());
        assertEquals("没有此客户信息", call("/wxapp/login", "openid", "nobody").get("errorMsg").asText());
        loginAdmin();
        // A client created by the admin, with no openid yet, is bound on its first login2.
        addClient("吴九", "13600000009", "西部公司");
        String bound = signIn("code-9", "13600000009", "吴九");
        assertEquals(bound, jdbc.queryForObject("SELECT unionid FROM t_password WHERE userid = ?", String.class, customer("13600000009")));
        // Editing the company and adding a contract that ends a year from now should make the
        // first customer active and show the new company.
        call("/web/client/modifyClients", "cid", cid, "company", "东方公司");
        addContract(cid, 1, "空调合同", now() + 365 * DAY);
        // A fresh session drops the admin sign-in, so the following WeChat calls start from an
        // empty session.
        session = new MockHttpSession();
        JsonNode active = call("/wxapp/login", "openid", openid);
        assertEquals("active", active.at("/result/status").asText());
        assertEquals("东方公司", active.at("/result/company").asText());
        assertEquals("active", call("/wxapp/login2", "code", "code-1", "phone", "13600000001", "name", "孙七").at("/result/status").asText());
    }

    @Test
    public void customersInForceSendComplaintsAndRepairRequests() throws Exception {
        // Both customers sign in before any contract exists, so the first complaint below is
        // refused.
        String openid = signIn("code-1", "13600000001", "孙七");
        String expired = signIn("code-2", "13600000002", "周八");
        assertEquals("此客户不在保", call("/wxapp/complaint", "openid", openid, "complaint", "太慢").get("errorMsg").asText());
        loginAdmin();
        long oid = addContract(customer("13600000001"), 1, "空调合同", now() + 365 * DAY);
        // This contract ended a day ago, so its customer stays out of cover and its device B-1
        // cannot be repaired.
        addContract(customer("13600000002"), 1, "过期合同", now() - DAY);
        long pid = addProduct("M1", "空调", "格力");
        addDevice(oid, pid, "A-1");
        long eid = addDevice(oid, pid, "A-2");
        addDevice(id("SELECT oid FROM t_order WHERE name = '过期合同'"), pid, "B-1");
        session = new MockHttpSession();

        assertEquals("提交成功", call("/wxapp/complaint", "openid", openid, "complaint", "太慢").get("successMsg").asText());
        // The complaint becomes a service row of type 2 at jieduan 0 for the contract, with its
        // text in t_complaint.
        assertEquals("太慢", jdbc.queryForObject("SELECT c.info FROM t_complaint c JOIN t_service s ON s.seid = c.seid "
                + "WHERE s.oid = ? AND s.service_type = 2 AND s.jieduan = 0", String.class, oid));
        assertEquals("此客户不在保", call("/wxapp/complaint", "openid", expired, "complaint", "太慢").get("errorMsg").asText());
        assertEquals("没有此客户信息", call("/wxapp/complaint", "openid", "nobody", "complaint", "太慢").get("errorMsg").asText());
        // A complaint of 513 characters is rejected.
        assertEquals("提交参数有误", call("/wxapp/complaint", "openid", openid, "complaint", new String(new char[513])).get("errorMsg").asText());

        // A-2 belongs to the contract in force and B-1 to the expired one, so one device is
        // accepted and one is counted as failed. The fault is stored per device under the repair's
        // service row.
        JsonNode repair = call("/wxapp/maintenance", "openid", openid, "info", "漏水", "eids", "A-2,B-1");
        assertEquals("报修成功", repair.get("successMsg").asText());
        assertEquals(1, repair.at("/result/successNum").asInt());
        assertEquals(1, repair.at("/result/falNum").asInt());
        long seid = service(oid, 1);
        assertEquals("漏水", jdbc.queryForObject("SELECT f.fault_des FROM t_fault f JOIN t_maintenance m ON m.mid = f.rid "
                + "WHERE m.seid = ? AND f.servicetype = 1 AND f.eid = ?", String.class, seid, eid));
        // When no code matches, the reply is an error with every code counted as failed, and no
        // second repair service row is made.
        JsonNode unknown = call("/wxapp/maintenance", "openid", openid, "info", "漏水", "eids", "X-8,X-9");
        assertEquals("报修失败", unknown.get("errorMsg").asText());
        assertEquals(2, unknown.at("/result/falNum").asInt());
        assertEquals(1, id("SELECT COUNT(*) FROM t_service WHERE service_type = 1"));
        // Without eids, no device is reported as accepted.
        assertEquals(0, call("/wxapp/maintenance", "openid", openid, "info", "漏水").at("/result/successNum").asInt());
    }

    @Test
    public void customersSeeAndConfirmTheirOwnRepairsAndInspections() throws Exception {
        String openid = signIn("code-1", "13600000001", "孙七");
        // The second customer also gets a contract in force below, so later refusals come from not
        // owning the record, not from being out of cover.
        String stranger = signIn("code-2", "13600000002", "周八");
        loginAdmin();
        long sid = addStaff("张三", "13900000001", "staff");
        long oid = addContract(customer("13600000001"), sid, "空调合同", now() + 365 * DAY);
        addContract(customer("13600000002"), sid, "电梯合同", now() + 365 * DAY);
        addDevice(oid, addProduct("M1", "空调", "格力"), "A-1");
        // An inspection for YM 2030-05 and day 3 is later listed with the timestamp 2030-05-03
        // 00:00:00.
        call("/web/service/inspection/addInspection", "oid", oid, "sid", sid, "YM", "2030-05", "day", "3");
        session = new MockHttpSession();
        call("/wxapp/maintenance", "openid", openid, "info", "漏水", "eids", "A-1");
        long repair = service(oid, 1);
        long inspection = service(oid, 0);

        JsonNode repairs = call("/wxapp/getMaintenance", "openid", openid);
        assertEquals(1, repairs.at("/result/totalCount").asInt());
        // The mid field of each listed repair carries the service row's seid.
        assertEquals(repair, repairs.at("/result/listData/0/mid").asLong());
        // A new repair reads 未受理 until it is confirmed.
        assertEquals("未受理", repairs.at("/result/listData/0/status").asText());
        JsonNode table = call("/wxapp/getMaintenanceTable", "openid", openid, "seid", repair).get("result");
        assertEquals("空调合同", table.get("order_name").asText());
        assertEquals("A-1", table.at("/equipment/0/code").asText());
        assertEquals("格力", table.at("/equipment/0/facturer").asText());
        assertEquals("漏水", table.at("/equipment/0/fault").asText());
        // Another customer's openid can neither read nor confirm this repair.
        assertEquals("没有此数据", call("/wxapp/getMaintenanceTable", "openid", stranger, "seid", repair).get("errorMsg").asText());
        assertEquals("没有此记录", call("/wxapp/confirmMaintenance", "openid", stranger, "seid", repair).get("errorMsg").asText());
        assertEquals("反馈成功", call("/wxapp/confirmMaintenance", "openid", openid, "seid", repair).get("successMsg").asText());
        // Confirming sets the repair's jieduan to 3, which the list then shows as 已完成.
        assertEquals(3, id("SELECT jieduan FROM t_service WHERE seid = ?", repair));
        assertEquals("已完成", call("/wxapp/getMaintenance", "openid", openid).at("/result/listData/0/status").asText());

        JsonNode inspections = call("/wxapp/getInspection", "openid", openid);
        assertEquals(inspection, inspections.at("/result/listData/0/mid").asLong());
        assertEquals("2030-05-03 00:00:00", inspections.at("/result/listData/0/timestamp").asText());
        JsonNode sheet = call("/wxapp/getInspectionTable", "openid", openid, "seid", inspection).get("result");
        assertEquals("张三", sheet.get("staff_name").asText());
        // The inspection sheet names the staff member on the contract and reads 受理中 before
        // confirmation.
        assertEquals("受理中", sheet.get("repair_status").asText());
        assertEquals("A-1", sheet.at("/equipment/0/code").asText());
        // A repair's seid is not accepted as an inspection.
        assertEquals("没有此数据", call("/wxapp/getInspectionTable", "openid", openid, "seid", repair).get("errorMsg").asText());
        // Here an empty result is an error, unlike the staff search, which reports 没有数据 as a
        // success message.
        assertEquals("没有数据", call("/wxapp/getInspection", "openid", stranger).get("errorMsg").asText());
        assertEquals("巡检确认成功", call("/wxapp/confirmInspection", "openid", openid, "seid", inspection).get("successMsg").asText());
        assertEquals("已完成", call("/wxapp/getInspection", "openid", openid).at("/result/listData/0/status").asText());
    }
}
