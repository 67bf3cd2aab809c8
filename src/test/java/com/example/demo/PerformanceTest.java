/*
 * Checks the attendance punch, overtime and trail endpoints against two staff members. The @Before
 * method signs in as admin and adds those two, and the fields keep their staff ids for every case.
 * Times are milliseconds built from now() plus offsets. Punches and overtime are created through
 * the endpoints, while trails are inserted straight into t_whereabout. Each case then reads the
 * list and search answers and, after deletions, the table rows.
 */
package com.example.demo;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;

public class PerformanceTest extends ApiTest {

    /**
     * Staff ids answered by addStaff in twoStaff, for the first and second member.
     */
    private long zhang;
    private long li;

    @Before
    public void twoStaff() throws Exception {
        loginAdmin();
        zhang = addStaff("张三", "13900000001", "staff");
        li = addStaff("李四", "13900000002", "staff");
    }

    @Test
    public void punchesAreAddedSignedOutListedSearchedAndDeleted() throws Exception {
        String base = "/web/performance/attendance/";
        long start = now();
        // addPunch answers the new record id in result; it is needed later to sign out and delete
        // this punch.
        long rid = call(base + "addPunch", "sid", zhang, "position", "长沙", "timestart", start).get("result").asLong();
        call(base + "addPunch", "sid", li, "position", "武汉", "timestart", start + DAY);
        // A punch without position and start time is refused.
        assertEquals("添加打卡记录失败，没有位置、时间、员工id", call(base + "addPunch", "sid", li).get("errorMsg").asText());
        assertEquals("签退成功", call(base + "updatePunch", "rid", rid, "timeend", start + 3600000).get("successMsg").asText());
        // An overtime record for the same staff member must not show up in the punch list, which
        // still counts two.
        call("/web/performance/worklate/addOvertime", "sid", zhang, "position", "长沙", "timestart", start);

        JsonNode list = call(base + "punchList");
        assertEquals(2, list.at("/result/totalCount").asInt());
        // The second member's punch, starting a day later, is listed first. The signed-out punch
        // at index 1 reports its end time as milliseconds in text.
        assertEquals("李四", list.at("/result/listData/0/name").asText());
        assertEquals(String.valueOf(start + 3600000), list.at("/result/listData/1/timeend").asText());
        assertEquals(rid, call(base + "searchPunch", "name", "张三").at("/result/listData/0/rid").asLong());
        assertEquals("没有数据", call(base + "searchPunch", "name", "无此人").get("successMsg").asText());
        // The window's lower bound is inclusive: a punch starting exactly at start is found.
        assertEquals(rid, call(base + "searchPunch", "sid", zhang, "timestart", start, "timeend", start + DAY).at("/result/listData/0/rid").asLong());
        // Moving the start to start + 1 leaves neither punch in the window, including the one that
        // starts exactly at start + DAY.
        assertEquals("没有数据", call(base + "searchPunch", "timestart", start + 1, "timeend", start + DAY).get("successMsg").asText());

        assertEquals("删除记录成功", call(base + "deletePunch", "rid", rid).get("successMsg").asText());
        // Deletion is soft: the t_register row stays, with status unavailable, and drops out of
        // the list.
        assertEquals("unavailable", jdbc.queryForObject("SELECT status FROM t_register WHERE rid = ?", String.class, rid));
        assertEquals(1, call(base + "punchList").at("/result/totalCount").asInt());
        // The batch form takes ridlist; an id with no record fails.
        assertEquals("id错误，没有此记录", call(base + "deletePunch", "ridlist", "999").get("errorMsg").asText());
        assertEquals("没有此记录", call(base + "updatePunch", "rid", id("SELECT MAX(rid) FROM t_register"), "timeend", start).get("errorMsg").asText());
    }

    @Test
    public void overtimeRecordsShowTheirHours() throws Exception {
        String base = "/web/performance/worklate/";
        long start = now();
        // Both overtime records start at the same moment, and only the first is given an end time.
        long rid = call(base + "addOvertime", "sid", zhang, "position", "长沙", "timestart", start).get("result").asLong();
        long open = call(base + "addOvertime", "sid", li, "position", "武汉", "timestart", start).get("result").asLong();
        assertEquals("加班签退成功", call(base + "updateOvertime", "rid", rid, "timeend", start + 9000000).get("successMsg").asText());

        JsonNode list = call(base + "overtimeList");
        assertEquals(2, list.at("/result/totalCount").asInt());
        assertEquals(open, list.at("/result/listData/0/rid").asLong());
        // The open record is listed first. The closed one spans 9000000 ms, and 9000000 / 3600000
        // = 2.5 hours.
        assertEquals(2.5, list.at("/result/listData/1/hours").asDouble(), 0);
        assertEquals("张三", call(base + "searchOvertime", "name", "张三").at("/result/listData/0/name").asText());
        assertEquals(1, call(base + "searchOvertime", "sid", li).at("/result/totalCount").asInt());

        // ridlist takes comma-separated ids, here both records at once, after which the list is
        // empty.
        call(base + "deleteOvertime", "ridlist", rid + "," + open);
        assertEquals("没有数据", call(base + "overtimeList").get("successMsg").asText());
        assertEquals("记录删除失败，没有传递加班记录id", call(base + "deleteOvertime").get("errorMsg").asText());
    }

    @Test
    public void trailsAreListedSearchedAndDeleted() throws Exception {
        // Trails are inserted directly: position holds lng,lat pairs separated by semicolons, and
        // timestamp is text.
        jdbc.update("INSERT INTO t_whereabout (sid, position, timestamp) VALUES (?, '112.9,28.2;113.0,28.3', '100')", zhang);
        jdbc.update("INSERT INTO t_whereabout (sid, position, timestamp) VALUES (?, '114.3,30.6', '200')", li);
        String base = "/web/performance/trail/";
        JsonNode list = call(base + "getTrailList");
        assertEquals(2, list.at("/result/totalCount").asInt());
        JsonNode zhangs = list.at("/result/listData/1");
        assertEquals("张三", zhangs.get("name").asText());
        // The trail row carries a code made of C followed by the staff member's phone.
        assertEquals("C13900000001", zhangs.get("code").asText());
        // The answer splits position into an array of lng/lat objects. Index 1 is the second pair,
        // 113.0,28.3, and both values stay text.
        assertEquals("113.0", zhangs.at("/position/1/lng").asText());
        assertEquals("28.3", zhangs.at("/position/1/lat").asText());

        assertEquals(li, call(base + "searchTrail", "code", "C13900000002").at("/result/listData/0/sid").asLong());
        assertEquals(zhang, call(base + "searchTrail", "phone", "13900000001").at("/result/listData/0/sid").asLong());
        // Filters combine: the first member's name with the second member's phone matches nothing.
        assertEquals("没有数据", call(base + "searchTrail", "name", "张", "phone", "13900000002").get("successMsg").asText());
        // The window 150 to 250 holds only the second member's timestamp 200; 300 to 400 holds
        // none.
        assertEquals(1, call(base + "searchTrail", "name", "李", "timestart", "150", "timeend", "250").at("/result/totalCount").asInt());
        assertEquals("没有数据", call(base + "searchTrail", "name", "李", "timestart", "300", "timeend", "400").get("successMsg").asText());

        // Deleting by whid removes one trail from the list.
        call(base + "deleteTrail", "whid", zhangs.get("whid").asLong());
        assertEquals(1, call(base + "getTrailList").at("/result/totalCount").asInt());
    }
}
