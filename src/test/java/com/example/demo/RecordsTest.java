/*
 * Checks the login record, operation record, password and role endpoints. Sign-ins write login
 * records and the marked console calls write operation records. Both attribute the record by pid
 * to whoever is signed in, so the order of sign-ins decides which id each record carries. Counts
 * are checked through the endpoints and also straight from t_login, t_operate and t_password.
 */
package com.example.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import org.junit.Test;

public class RecordsTest extends ApiTest {

    @Test
    public void loginRecordsAreListedSearchedByStaffNameAndDeleted() throws Exception {
        loginAdmin();
        addClient("王五", "13700000001", "中南公司");
        long sid = addStaff("张三", "13900000001", "staff");
        // Three sign-ins are recorded: admin, then the new staff member, then admin again.
        login("13900000001", "pw13900000001");
        loginAdmin();

        JsonNode list = call("/web/loginInfo/getLoginList");
        assertEquals(3, list.at("/result/totalCount").asInt());
        JsonNode found = call("/web/loginInfo/searchLoginList", "username", "张");
        assertEquals(1, found.at("/result/totalCount").asInt());
        // The record's pid is the id of whoever signed in, and username resolves to that staff
        // name.
        assertEquals(sid, found.at("/result/listData/0/pid").asLong());
        assertEquals("张三", found.at("/result/listData/0/username").asText());
        assertEquals("没有数据", call("/web/loginInfo/searchLoginList", "username", "无此人").get("successMsg").asText());
        // pid 1, the admin account, signed in twice.
        assertEquals(2, call("/web/loginInfo/searchLoginList", "pid", 1).at("/result/totalCount").asInt());

        List<Long> lids = jdbc.queryForList("SELECT lid FROM t_login ORDER BY lid", Long.class);
        // Deletion takes a single lid or a comma-separated lidlist. Once both have run all three
        // rows are gone, so deleting again fails, and a call with neither id fails too.
        assertEquals("删除记录成功", call("/web/loginInfo/deleteLoginInfo", "lid", lids.get(0)).get("successMsg").asText());
        call("/web/loginInfo/deleteLoginInfo", "lidlist", lids.get(1) + "," + lids.get(2));
        assertEquals(0, id("SELECT COUNT(*) FROM t_login"));
        assertEquals("没有此记录，删除失败", call("/web/loginInfo/deleteLoginInfo", "lid", lids.get(0)).get("errorMsg").asText());
        assertEquals("记录删除失败，没有传递记录id", call("/web/loginInfo/deleteLoginInfo").get("errorMsg").asText());
    }

    @Test
    public void everyMarkedChangeWritesTheStaffIdAndItsWords() throws Exception {
        loginAdmin();
        long sid = addStaff("张三", "13900000001", "staff");
        // From here the staff member's session makes every call, so its operations carry that
        // staff member's sid.
        login("13900000001", "pw13900000001");
        long other = addStaff("李四", "13900000002", "staff");
        call("/web/staff/modifyStaffs", "sid", other, "email", "l@x.cn");
        call("/web/staff/deleteStaffs", "sid", other);
        long cid = addClient("王五", "13700000001", "中南公司");
        long oid = addContract(cid, sid, "合同甲", now() + 100 * DAY);
        call("/web/contract/modifyContract", "oid", oid, "remarks", "r");
        call("/web/service/inspection/addInspection", "oid", oid, "sid", sid, "YM", "2030-05");
        // The punch delete is logged as well, although this case adds no punch first.
        call("/web/performance/attendance/deletePunch", "rid", 1);

        List<String> words = jdbc.queryForList("SELECT info FROM t_operate WHERE pid = ? ORDER BY oid", String.class, sid);
        // Eight records appear in call order. The admin's earlier staff add is the only row with
        // pid 1, giving 9 in all.
        assertEquals("[添加员工, 修改员工, 删除员工, 添加客户, 添加合同, 修改合同, 添加巡检服务, 删除签到记录]", words.toString());
        assertEquals(1, id("SELECT COUNT(*) FROM t_operate WHERE pid = 1"));

        JsonNode mine = call("/web/operateInfo/searchOperateList", "username", "张三");
        assertEquals(8, mine.at("/result/totalCount").asInt());
        // The search lists the newest record first.
        assertEquals("张三", mine.at("/result/listData/0/username").asText());
        assertEquals("删除签到记录", mine.at("/result/listData/0/info").asText());
        assertEquals(9, call("/web/operateInfo/getOperateList").at("/result/totalCount").asInt());

        long first = id("SELECT MIN(oid) FROM t_operate");
        // Deleting an operation record writes a record of its own, so the count stays 9 - 1 + 1 =
        // 9.
        assertEquals("删除记录成功", call("/web/operateInfo/deleteOperateInfo", "oid", first).get("successMsg").asText());
        assertEquals("删除操作记录", jdbc.queryForObject("SELECT info FROM t_operate ORDER BY oid DESC LIMIT 1", String.class));
        assertEquals(9, id("SELECT COUNT(*) FROM t_operate"));
    }

    @Test
    public void passwordsAreChangedAndCheckedAndRolesChanged() throws Exception {
        loginAdmin();
        long sid = addStaff("张三", "13900000001", "staff");
        assertEquals("更新密码成功", call("/web/permiss/modifyPassword", "sid", sid, "password", "new1").get("successMsg").asText());
        // The stored password differs from the text sent, yet checkPassword still accepts that
        // text.
        assertNotEquals("new1", jdbc.queryForObject("SELECT password FROM t_password WHERE userid = ?", String.class, sid));
        assertEquals("密码校验成功", call("/web/permiss/checkPassword", "sid", sid, "password", "new1").get("successMsg").asText());
        assertEquals("密码校验失败,密码错误", call("/web/permiss/checkPassword", "sid", sid, "password", "old").get("errorMsg").asText());
        assertEquals("员工更新密码失败，没有此员工", call("/web/permiss/modifyPassword", "sid", 999, "password", "x").get("errorMsg").asText());
        // modifyRole finds the staff member by username, which is the phone number; an unknown
        // username fails.
        assertEquals("更新角色成功", call("/web/permiss/modifyRole", "username", "13900000001", "role", "admin").get("successMsg").asText());
        assertEquals("员工更新角色失败，没有此员工", call("/web/permiss/modifyRole", "username", "1", "role", "admin").get("errorMsg").asText());

        // The new password and role take effect at the next sign-in, which then reaches the admin
        // path.
        JsonNode answer = login("13900000001", "new1");
        assertEquals("admin", answer.at("/result/role").asText());
        assertEquals("success", read("/admin/getMessage").get("status").asText());
    }
}
