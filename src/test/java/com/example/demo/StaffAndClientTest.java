/*
 * Drives the staff and client admin endpoints end to end as the admin. It checks paged listing,
 * search filters, validation messages on add, and edits and deletes, both through the JSON replies
 * and by reading t_staff, t_customer and t_password directly. Each account is checked as a row in
 * its own table plus a t_password row keyed by the same id. Later steps in each method rely on the
 * rows earlier steps made, so their order matters.
 */
package com.example.demo;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

public class StaffAndClientTest extends ApiTest {

    @Test
    public void staffAreListedSearchedAddedModifiedAndDeleted() throws Exception {
        loginAdmin();
        long sid = addStaff("张三", "13900000001", "staff");
        addStaff("李四", "13900000002", "manager");

        JsonNode list = call("/web/staff/getStaffsList", "page_index", 1, "page_size", 2);
        // Two staff are added here, so a total of 3 means one staff row already exists. page_size
        // 2 then gives 2 rows on page 1 and the remaining 1 on page 2, and 李四, added last, is
        // expected first.
        assertEquals(3, list.at("/result/totalCount").asInt());
        assertEquals(2, list.at("/result/listData").size());
        assertEquals("李四", list.at("/result/listData/0/name").asText());
        assertEquals("manager", list.at("/result/listData/0/role").asText());
        assertEquals(1, call("/web/staff/getStaffsList", "page_index", 2, "page_size", 2).at("/result/listData").size());
        // The name filter matches part of a name: "张" finds 张三.
        assertEquals("张三", call("/web/staff/searchStaffs", "name", "张").at("/result/listData/0/name").asText());
        // The code searched is "C" followed by 李四's phone, and exactly one staff member should
        // match it.
        assertEquals(1, call("/web/staff/searchStaffs", "code", "C13900000002").at("/result/totalCount").asInt());
        // A ten-digit prefix shared by both phones matches nothing, so phone search does not match
        // partial numbers. An empty result comes back in successMsg, not errorMsg.
        assertEquals("没有数据", call("/web/staff/searchStaffs", "phone", "1390000000").get("successMsg").asText());

        assertEquals("员工添加失败，手机号不正确", call("/web/staff/addStaffs", "name", "a", "phone", "12345", "password", "p", "role", "r").get("errorMsg").asText());
        assertEquals("员工添加失败，手机号已经存在了", call("/web/staff/addStaffs", "name", "a", "phone", "13900000001", "password", "p", "role", "r").get("errorMsg").asText());
        // Only a name and an unused phone are sent, so the missing password and role trigger the
        // empty-field message.
        assertEquals("员工添加失败，密码，角色，姓名不能为空", call("/web/staff/addStaffs", "name", "a", "phone", "13900000009").get("errorMsg").asText());

        assertEquals("员工更新成功", call("/web/staff/modifyStaffs", "sid", sid, "phone", "13900000005", "role", "manager", "name", "张三丰").get("successMsg").asText());
        assertEquals("张三丰", jdbc.queryForObject("SELECT name FROM t_staff WHERE sid = ?", String.class, sid));
        // Logging in with the new phone and the password given at creation shows that the edit
        // moved the login name and role but kept the password.
        assertEquals("manager", login("13900000005", "pw13900000001").at("/result/role").asText());

        // Signs in as admin again after the staff login above, so the remaining calls run as
        // admin.
        loginAdmin();
        assertEquals("员工更新失败，没有此员工", call("/web/staff/modifyStaffs", "sid", 999, "name", "x").get("errorMsg").asText());
        assertEquals("删除员工成功", call("/web/staff/deleteStaffs", "sid", sid).get("successMsg").asText());
        assertEquals(0, id("SELECT COUNT(*) FROM t_password WHERE userid = ?", sid));
        // A second delete of the same sid is refused.
        assertEquals("用户id错误，没有此用户", call("/web/staff/deleteStaffs", "sid", sid).get("errorMsg").asText());
        assertEquals(1, call("/web/staff/compeleteStaffInfo", "queryStaffName", "李").at("/result/totalCount").asInt());
        long withoutPassword = addStaff("王二", "13900000007", "staff");
        // Removing only the password row leaves a staff member whose delete cannot complete.
        jdbc.update("DELETE FROM t_password WHERE userid = ?", withoutPassword);
        // Without a t_password row the delete fails, and the next check shows the t_staff row is
        // kept.
        assertEquals("删除用户错误！", call("/web/staff/deleteStaffs", "sid", withoutPassword).get("errorMsg").asText());
        assertEquals(1, id("SELECT COUNT(*) FROM t_staff WHERE sid = ?", withoutPassword));
        // The deleted staff member's changed phone no longer logs in.
        assertEquals("用户名不存在", login("13900000005", "pw13900000001").get("errorMsg").asText());
    }

    @Test
    public void clientsAreListedSearchedAddedModifiedAndDeleted() throws Exception {
        loginAdmin();
        long cid = addClient("王五", "13700000001", "中南公司");
        call("/web/client/addClients", "name", "赵六", "phone", "13700000002", "company", "华东公司", "address", "上海", "legalperson", "老赵");

        // With no paging arguments both clients come back, and 赵六, added last, is listed first.
        JsonNode list = call("/web/client/getClientsList");
        assertEquals(2, list.at("/result/totalCount").asInt());
        assertEquals("赵六", list.at("/result/listData/0/name").asText());
        // Address search matches part of the text: "上" finds 上海.
        assertEquals("赵六", call("/web/client/searchClients", "address", "上").at("/result/listData/0/name").asText());
        assertEquals(1, call("/web/client/searchClients", "legalperson", "老赵", "company", "华东").at("/result/totalCount").asInt());
        // Filters combine with AND: 王五 matches the name but not the company, and 赵六 the company
        // but not the name, so nothing is found.
        assertEquals("没有数据", call("/web/client/searchClients", "name", "王", "company", "华东").get("successMsg").asText());
        // Clients get login rows with the role customer.
        assertEquals("customer", jdbc.queryForObject("SELECT role FROM t_password WHERE userid = ?", String.class, cid));

        // Name and phone alone are enough to reach the duplicate-phone check.
        assertEquals("客户添加失败，手机号已经存在了", call("/web/client/addClients", "name", "x", "phone", "13700000001").get("errorMsg").asText());
        assertEquals("客户添加失败，手机号不正确", call("/web/client/addClients", "name", "x", "phone", "1").get("errorMsg").asText());

        assertEquals("更新客户成功", call("/web/client/modifyClients", "cid", cid, "phone", "13700000009", "company", "中南集团").get("successMsg").asText());
        // Changing a client's phone also changes their login name in t_password.
        assertEquals("13700000009", jdbc.queryForObject("SELECT username FROM t_password WHERE userid = ?", String.class, cid));
        assertEquals("13700000009", call("/web/client/compeleteClientInfo", "queryClientName", "王").at("/result/listData/0/phone").asText());
        // cid 1 is expected not to name any client in this test's data.
        assertEquals("客户更新失败，没有此客户", call("/web/client/modifyClients", "cid", 1).get("errorMsg").asText());

        // Deleting a client removes both its t_customer and its t_password row, and a repeat
        // delete is refused.
        assertEquals("删除客户成功", call("/web/client/deleteClients", "cid", cid).get("successMsg").asText());
        assertEquals(0, id("SELECT COUNT(*) FROM t_customer WHERE cid = ?", cid));
        assertEquals(0, id("SELECT COUNT(*) FROM t_password WHERE userid = ?", cid));
        assertEquals("客户删除失败，没有此客户", call("/web/client/deleteClients", "cid", cid).get("errorMsg").asText());
        // The client added through addClients cannot log in using its name as the password.
        assertEquals("密码不正确", login("13700000002", "赵六").get("errorMsg").asText());
        // The admin login still works after the client edits and deletes.
        assertEquals("success", login(ADMIN, "admin123").get("status").asText());
    }
}
